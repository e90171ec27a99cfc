// Stand-in for Minecraft's Level: a flat world of blocks (air unless set) and the entities in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    private final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public MinecraftServer getServer() {
        return null;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public int getSeaLevel() {
        // Fixed here, while Minecraft takes the sea level from the world's generator settings.
        return 63;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        // Unset positions read as plain air at any height here, while Minecraft gives void air
        // outside the build height.
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    /**
     * The flags are ignored in this stub, so no neighbour or client updates follow, unlike
     * Minecraft.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.immutable();
        if (state.isAir()) {
            return blocks.remove(key) != null;
        }
        return blocks.put(key, state) != state;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public Map<BlockPos, BlockState> getBlocks() {
        return blocks;
    }

    /**
     * Any set block higher in the column hides the sky here, even a see-through one, while
     * Minecraft goes by sky light.
     */
    public boolean canSeeSky(BlockPos pos) {
        for (BlockPos other : blocks.keySet()) {
            if (other.getX() == pos.getX() && other.getZ() == pos.getZ() && other.getY() > pos.getY()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every set block counts as a full cube and entities are not checked, unlike Minecraft's
     * collision test.
     */
    public boolean noCollision(Entity entity, AABB box) {
        for (BlockPos pos : blocks.keySet()) {
            if (box.intersects(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1)) {
                return false;
            }
        }
        return true;
    }

    /** Walks the blocks along the ray (voxel by voxel) and stops at the first non-air one. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 ray = to.subtract(from);
        int x = (int) Math.floor(from.x);
        int y = (int) Math.floor(from.y);
        int z = (int) Math.floor(from.z);
        int stepX = (int) Math.signum(ray.x);
        int stepY = (int) Math.signum(ray.y);
        int stepZ = (int) Math.signum(ray.z);
        double deltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0D / ray.x);
        double deltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0D / ray.y);
        double deltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0D / ray.z);
        double tX = stepX == 0 ? Double.MAX_VALUE : deltaX * (stepX > 0 ? x + 1 - from.x : from.x - x);
        double tY = stepY == 0 ? Double.MAX_VALUE : deltaY * (stepY > 0 ? y + 1 - from.y : from.y - y);
        double tZ = stepZ == 0 ? Double.MAX_VALUE : deltaZ * (stepZ > 0 ? z + 1 - from.z : from.z - z);
        double t = 0.0D;
        Direction face = ray.lengthSqr() == 0.0D ? Direction.UP : Direction.DOWN;
        while (t <= 1.0D) {
            BlockPos pos = new BlockPos(x, y, z);
            if (!getBlockState(pos).isAir()) {
                return new BlockHitResult(from.add(ray.scale(t)), face, pos, t == 0.0D);
            }
            if (tX <= tY && tX <= tZ) {
                t = tX;
                tX += deltaX;
                x += stepX;
                face = stepX > 0 ? Direction.WEST : Direction.EAST;
            } else if (tY <= tZ) {
                t = tY;
                tY += deltaY;
                y += stepY;
                face = stepY > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tZ;
                tZ += deltaZ;
                z += stepZ;
                face = stepZ > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        Vec3 dir = ray.normalize();
        Direction missFace = Math.abs(dir.y) >= Math.max(Math.abs(dir.x), Math.abs(dir.z)) ? (dir.y > 0 ? Direction.DOWN : Direction.UP)
                : Math.abs(dir.x) >= Math.abs(dir.z) ? (dir.x > 0 ? Direction.WEST : Direction.EAST) : (dir.z > 0 ? Direction.NORTH : Direction.SOUTH);
        return BlockHitResult.miss(to, missFace, BlockPos.containing(to));
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, sound, source, volume, pitch);
    }

    /**
     * Does nothing in this stub, while Minecraft sends the sound to nearby players.
     */
    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.contains(entity)) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    public Iterable<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    public Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.getId() == id && !entity.isRemoved()) {
                return entity;
            }
        }
        return null;
    }

    public Entity getEntity(UUID uuid) {
        for (Entity entity : entities) {
            if (entity.getUUID().equals(uuid) && !entity.isRemoved()) {
                return entity;
            }
        }
        return null;
    }

    public Player getPlayerByUUID(UUID uuid) {
        return getEntity(uuid) instanceof Player player ? player : null;
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            // Spectators are not skipped here, unlike Minecraft, whose form without a predicate
            // excludes them.
            if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(box)) {
                found.add(entity);
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, entity -> true);
    }
}
