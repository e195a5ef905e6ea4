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
}
