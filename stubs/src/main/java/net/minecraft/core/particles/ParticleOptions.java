// Stand-in for Minecraft's ParticleOptions: what ServerLevel.sendParticles takes; toString() is its short name.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
