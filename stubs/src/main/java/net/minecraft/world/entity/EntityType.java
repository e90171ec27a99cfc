// Stand-in for Minecraft's EntityType: id, size and factory of the entity kinds Espiritual Magic uses.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.rabbit.Rabbit;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.skeleton.Stray;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;

public class EntityType<T extends Entity> implements EntityTypeTest<Entity, T> {
    private static final Map<Identifier, EntityType<?>> BY_ID = new LinkedHashMap<>();
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new, 0.0F, 0.0F);
    public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F);
    public static final EntityType<Rabbit> RABBIT = register("rabbit", Rabbit::new, 0.49F, 0.6F);
    public static final EntityType<Slime> SLIME = register("slime", Slime::new, 0.52F, 0.52F);
    public static final EntityType<Stray> STRAY = register("stray", Stray::new, 0.6F, 1.99F);
    public static final EntityType<Vex> VEX = register("vex", Vex::new, 0.4F, 0.8F);

    private final Identifier id;
    private final EntityType.EntityFactory<T> factory;
    private final float width;
    private final float height;

    private EntityType(Identifier id, EntityType.EntityFactory<T> factory, float width, float height) {
        this.id = id;
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityType.EntityFactory<T> factory, float width, float height) {
        EntityType<T> type = new EntityType<>(Identifier.withDefaultNamespace(name), factory, width, height);
        BY_ID.put(type.id, type);
        return type;
    }

    /**
     * Only the six types registered above are known, so byString gives an empty Optional for any
     * other vanilla id such as zombie, which the game's registry would find.
     */
    public static Optional<EntityType<?>> byString(String id) {
        Identifier parsed = Identifier.tryParse(id);
        return parsed == null ? Optional.empty() : Optional.ofNullable(BY_ID.get(parsed));
    }

    public static Identifier getKey(EntityType<?> type) {
        return type.id;
    }

    public T create(Level level, EntitySpawnReason reason) {
        return factory == null ? null : factory.create(this, level);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T tryCast(Entity entity) {
        return entity.getType() == this ? (T) entity : null;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public String getDescriptionId() {
        return id.toLanguageKey("entity");
    }

    @Override
    public String toString() {
        return id.getPath();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
