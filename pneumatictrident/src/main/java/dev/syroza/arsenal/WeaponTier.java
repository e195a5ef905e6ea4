package dev.syroza.arsenal;

/**
 * Per-tier weapon stats; windingMultiplier scales crossbow load time, so values below 1.0 wind
 * faster.
 */
public enum WeaponTier {
  BASE(8, 1.0, 1.0, 1.0),
  NETHERITE(10, 1.0, 1.0, 1.15),
  TRIAL(11, 1.2, 0.8, 1.15),
  CRIMSON(12, 1.0, 1.0, 1.3);

  public final int meleeDamage;
  public final double attackSpeed;
  public final double windingMultiplier;
  public final double arrowDamageMultiplier;

  WeaponTier(int meleeDamage, double attackSpeed, double windingMultiplier, double arrowDamageMultiplier) {
    this.meleeDamage = meleeDamage;
    this.attackSpeed = attackSpeed;
    this.windingMultiplier = windingMultiplier;
    this.arrowDamageMultiplier = arrowDamageMultiplier;
  }

  /**
   * Every tier except BASE counts as an upgrade.
   */
  public boolean upgraded() { return this != BASE; }

  /** Arrow stacks an alchemist quiver holds: 6 for BASE, more for each stronger tier. */
  public int quiverSlots() { return meleeDamage - 2; }

  /** Katana dash length: 6.0 blocks for a perfect BASE release, two thirds of that otherwise. */
  public double dashDistance(boolean perfect) { return meleeDamage * (perfect ? 0.75 : 0.5); }

  /** Forward speed of a spring-knuckle leap. */
  public double leapSpeed() { return meleeDamage / 10.0; }
}
