// Stand-in for Minecraft's ParticleTypes: the vanilla particle types the mod sends.
package net.minecraft.core.particles;

/**
 * Unregistered here; Minecraft registers each particle type by name.
 */
public final class ParticleTypes {
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>(false) {};
    public static final SimpleParticleType BUBBLE = new SimpleParticleType(false);
    public static final SimpleParticleType CLOUD = new SimpleParticleType(false);
    public static final SimpleParticleType CRIT = new SimpleParticleType(false);
    public static final ParticleType<DustParticleOptions> DUST = new ParticleType<>(false) {};
    public static final SimpleParticleType SWEEP_ATTACK = new SimpleParticleType(true);

    private ParticleTypes() {}
}
