// Stand-in for Minecraft's Entity: position, delta movement, box, tags, fire/freeze, removal, attachments.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements AttachmentTarget {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    private final Set<String> tags = new LinkedHashSet<>();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private Entity.RemovalReason removalReason;
    private Component customName;
    private boolean customNameVisible;
    private int remainingFireTicks;
    private int ticksFrozen;
    public int tickCount;
    public double fallDistance;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public void tick() {
        baseTick();
        // Moves by the delta and scales it by 0.91 each tick, setting it to zero once its squared
        // length falls under 1.0E-5; the game's Entity.tick only calls baseTick and leaves
        // movement to the subclasses.
        Vec3 delta = getDeltaMovement();
        if (delta != Vec3.ZERO) {
            setPos(x + delta.x, y + delta.y, z + delta.z);
            Vec3 slowed = delta.scale(0.91D);
            setDeltaMovement(slowed.lengthSqr() < 1.0E-5D ? Vec3.ZERO : slowed);
        }
    }

    public void baseTick() {
        tickCount++;
        // Burns every 20 ticks and counts down by one tick, with no lava check and no fire
        // immunity, which in the game drains the fire by 4 ticks a tick.
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0) {
                burnTick();
            }
            remainingFireTicks--;
        }
        // Thaws by 2 on every tick, for any entity; the game thaws only living entities, and only
        // outside powder snow.
        if (ticksFrozen > 0) {
            ticksFrozen = Math.max(0, ticksFrozen - 2);
        }
    }

    /** Called once a second while on fire (LivingEntity takes the fire damage). */
    protected void burnTick() {
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public float getBbWidth() {
        return type.getWidth() * getDimensionScale();
    }

    public float getBbHeight() {
        return type.getHeight() * getDimensionScale();
    }

    protected float getDimensionScale() {
        return 1.0F;
    }

    public float getEyeHeight() {
        return getBbHeight() * 0.85F;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + getEyeHeight(), z);
    }

    public Vec3 getLookAngle() {
        return Vec3.directionFromRotation(xRot, yRot);
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        setDeltaMovement(new Vec3(dx, dy, dz));
    }

    public void addDeltaMovement(Vec3 add) {
        setDeltaMovement(deltaMovement.add(add));
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public Entity.RemovalReason getRemovalReason() {
        return removalReason;
    }

    public void remove(Entity.RemovalReason reason) {
        setRemoved(reason);
    }

    public void setRemoved(Entity.RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
    }

    public void discard() {
        remove(Entity.RemovalReason.DISCARDED);
    }

    public void kill(ServerLevel level) {
        remove(Entity.RemovalReason.KILLED);
    }

    public boolean isInvisible() {
        // Always false here, where the game reads the entity's shared invisible flag.
        return false;
    }

    public boolean isAlliedTo(Entity other) {
        // Always false here, where the game compares scoreboard teams.
        return false;
    }

    public Set<String> entityTags() {
        return tags;
    }

    public boolean addTag(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    public boolean removeTag(String tag) {
        return tags.remove(tag);
    }

    public Component getCustomName() {
        return customName;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    public void igniteForSeconds(float seconds) {
        setRemainingFireTicks(Math.max(remainingFireTicks, (int) (seconds * 20.0F)));
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public void clearFire() {
        remainingFireTicks = 0;
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticks) {
        this.ticksFrozen = ticks;
    }

    public int getTicksRequiredToFreeze() {
        return 140;
    }

    public boolean isFullyFrozen() {
        return ticksFrozen >= getTicksRequiredToFreeze();
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void playerTouch(Player player) {
    }

    public void sendSystemMessage(Component message) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A> A getAttached(AttachmentType<A> type) {
        return (A) attachments.get(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A> A setAttached(AttachmentType<A> type, A value) {
        return (A) (value == null ? attachments.remove(type) : attachments.put(type, value));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A> A removeAttached(AttachmentType<A> type) {
        return (A) attachments.remove(type);
    }

    /** One console line: id, type, position and what the subclasses add. */
    public String describe() {
        StringBuilder line = new StringBuilder();
        line.append('#').append(id).append(' ').append(type).append(String.format(" at (%.2f, %.2f, %.2f)", x, y, z));
        if (customName != null) {
            line.append(" name=\"").append(customName.getString()).append('"');
        }
        if (!tags.isEmpty()) {
            line.append(" tags=").append(tags);
        }
        if (remainingFireTicks > 0) {
            line.append(" fire=").append(remainingFireTicks).append('t');
        }
        if (ticksFrozen > 0) {
            line.append(" frozen=").append(ticksFrozen).append('t');
        }
        if (isRemoved()) {
            line.append(" removed=").append(removalReason);
        }
        return line.toString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + type + "'/" + id + String.format(", x=%.2f, y=%.2f, z=%.2f]", x, y, z);
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION
    }
}
