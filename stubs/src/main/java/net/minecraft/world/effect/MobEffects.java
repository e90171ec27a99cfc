// Stand-in for Minecraft's MobEffects: the effects Espiritual Magic applies.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class MobEffects {
    public static final Holder<MobEffect> SPEED = register("speed", true);
    public static final Holder<MobEffect> SLOWNESS = register("slowness", false);
    public static final Holder<MobEffect> STRENGTH = register("strength", true);
    public static final Holder<MobEffect> JUMP_BOOST = register("jump_boost", true);
    public static final Holder<MobEffect> REGENERATION = register("regeneration", true);
    public static final Holder<MobEffect> RESISTANCE = register("resistance", true);
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", true);
    public static final Holder<MobEffect> WATER_BREATHING = register("water_breathing", true);
    public static final Holder<MobEffect> WEAKNESS = register("weakness", false);
    public static final Holder<MobEffect> POISON = register("poison", false);
    public static final Holder<MobEffect> ABSORPTION = register("absorption", true);
    public static final Holder<MobEffect> GLOWING = register("glowing", false);
    public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling", true);
    public static final Holder<MobEffect> BAD_OMEN = register("bad_omen", false);

    private MobEffects() {
    }

    private static Holder<MobEffect> register(String name, boolean beneficial) {
        // Unregistered and holding only a beneficial flag, where the game registers each effect
        // with a category, a colour and attribute modifiers.
        return new Holder.Reference<>(ResourceKey.create(Registries.MOB_EFFECT, Identifier.withDefaultNamespace(name)), new MobEffect(beneficial));
    }
}
