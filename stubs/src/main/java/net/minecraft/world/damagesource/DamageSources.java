// Stand-in for Minecraft's DamageSources: the damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Fixed instances built from bare ids, where the game builds them from the level's damage type
     * registry.
     */
    private final DamageSource magic = new DamageSource("magic", null, null);
    private final DamageSource freeze = new DamageSource("freeze", null, null);
    private final DamageSource generic = new DamageSource("generic", null, null);
    private final DamageSource genericKill = new DamageSource("genericKill", null, null);
    private final DamageSource onFire = new DamageSource("onFire", null, null);
    private final DamageSource lightningBolt = new DamageSource("lightningBolt", null, null);
    private final DamageSource starve = new DamageSource("starve", null, null);

    public DamageSource magic() {
        return magic;
    }

    public DamageSource freeze() {
        return freeze;
    }

    public DamageSource generic() {
        return generic;
    }

    public DamageSource genericKill() {
        return genericKill;
    }

    public DamageSource onFire() {
        return onFire;
    }

    public DamageSource lightningBolt() {
        return lightningBolt;
    }

    public DamageSource starve() {
        return starve;
    }

    public DamageSource thorns(Entity source) {
        return new DamageSource("thorns", source, source);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource("mob", mob, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource("player", player, player);
    }
}
