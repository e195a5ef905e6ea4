// Stand-in for Minecraft's ParticleOptions: what a particle effect is (nothing is drawn).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
