// Stand-in for Minecraft's ServerLevel: the one overworld; ticks its entities, prints sounds and a particle summary.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<String, Integer> pendingParticles = new LinkedHashMap<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    /** Ticks every entity, drops removed ones; prints the particles sent since the last summary first. */
    public void tick() {
        flushParticles();
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }

    /** Prints one `[particles] name xN, ...` line for what was sent since the last call, if anything. */
    public void flushParticles() {
        if (pendingParticles.isEmpty()) {
            return;
        }
        List<String> parts = new ArrayList<>();
        pendingParticles.forEach((name, count) -> parts.add(name + " x" + count));
        pendingParticles.clear();
        System.out.println("[particles] " + String.join(", ", parts));
    }

    public <T extends Entity> List<? extends T> getEntities(EntityTypeTest<Entity, T> typeTest, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            T cast = entity.isRemoved() ? null : typeTest.tryCast(entity);
            if (cast != null && predicate.test(cast)) {
                found.add(cast);
            }
        }
        return found;
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof ServerPlayer player && !player.isRemoved()) {
                players.add(player);
            }
        }
        return players;
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        pendingParticles.merge(particle.toString(), Math.max(1, count), Integer::sum);
        // Counts every player with no distance check and only records the particle for the printed
        // summary; Minecraft sends packets to players within range and returns how many got one.
        return players().size();
    }

    @Override
    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only prints the sound; Minecraft sends it to nearby players other than except.
        System.out.println("[sound] " + sound);
    }

    public Entity getEntityInAnyDimension(UUID uuid) {
        return getEntity(uuid);
    }
}
