// Stand-in for Minecraft's LivingEntity: health and absorption, hurtServer, effects that count down, attributes, hands.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private float health;
    private float absorptionAmount;
    protected float lastHurt;
    public int invulnerableTime;
    public int hurtTime;
    protected boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        for (Holder<Attribute> attribute : new Holder[] {Attributes.MAX_HEALTH, Attributes.ARMOR, Attributes.ATTACK_DAMAGE, Attributes.MOVEMENT_SPEED}) {
            attributes.put(attribute, new AttributeInstance(attribute, this::onAttributeUpdated));
        }
        this.health = getMaxHealth();
    }

    private void onAttributeUpdated(AttributeInstance instance) {
        if (instance.getAttribute() == Attributes.MAX_HEALTH && health > getMaxHealth()) {
            setHealth(getMaxHealth());
        }
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        return instance == null ? attribute.value().getDefaultValue() : instance.getValue();
    }

    public double getAttributeBaseValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        return instance == null ? attribute.value().getDefaultValue() : instance.getBaseValue();
    }

    public Collection<AttributeInstance> getAttributes() {
        return attributes.values();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(getMaxHealth(), health));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (health > 0.0F) {
            setHealth(health + amount);
        }
    }

    public float getAbsorptionAmount() {
        return absorptionAmount;
    }

    public void setAbsorptionAmount(float amount) {
        this.absorptionAmount = Math.max(0.0F, amount);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0.0F;
    }

    /** Mixin target (HEAD and TAIL): damage, absorption first; true when it did damage. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved() || isDeadOrDying() || amount <= 0.0F) {
            return false;
        }
        // Only a source whose message id is onFire is blocked by fire resistance here; the game
        // blocks every damage type tagged as fire, so in-fire and lava damage still hurt in this
        // stub.
        if (source.getMsgId().equals("onFire") && hasEffect(MobEffects.FIRE_RESISTANCE)) {
            return false;
        }
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) {
                return false;
            }
            actuallyHurt(level, source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            hurtTime = 10;
            actuallyHurt(level, source, amount);
        }
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    /**
     * Armor and protection enchantments are ignored: only resistance and absorption reduce the
     * damage, while the game also cuts it by the armor attribute before absorption.
     */
    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        float resistance = hasEffect(MobEffects.RESISTANCE) ? Math.min(1.0F, 0.2F * (getEffect(MobEffects.RESISTANCE).getAmplifier() + 1)) : 0.0F;
        float damage = amount * (1.0F - resistance);
        float absorbed = Math.min(absorptionAmount, damage);
        setAbsorptionAmount(absorptionAmount - absorbed);
        setHealth(health - (damage - absorbed));
    }

    public void die(DamageSource source) {
        if (!dead) {
            dead = true;
            if (!(this instanceof Player)) {
                // A killed mob is removed at once in this stub; the game leaves it in the world
                // for its death animation and removes it about twenty ticks later.
                remove(Entity.RemovalReason.KILLED);
            }
        }
    }

    @Override
    public void kill(ServerLevel level) {
        invulnerableTime = 0;
        hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
    }

    @Override
    protected void burnTick() {
        if (level() instanceof ServerLevel serverLevel) {
            hurtServer(serverLevel, serverLevel.damageSources().onFire(), 1.0F);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        if (hurtTime > 0) {
            hurtTime--;
        }
        tickEffects();
        if (tickCount % 40 == 0 && isFullyFrozen() && level() instanceof ServerLevel serverLevel) {
            hurtServer(serverLevel, serverLevel.damageSources().freeze(), 1.0F);
        }
    }

    protected void tickEffects() {
        for (MobEffectInstance effect : new ArrayList<>(activeEffects.values())) {
            if (effect.getEffect() == MobEffects.REGENERATION && effect.getDuration() % Math.max(1, 50 >> effect.getAmplifier()) == 0) {
                heal(1.0F);
            }
            if (effect.getEffect() == MobEffects.POISON && getHealth() > 1.0F && effect.getDuration() % Math.max(1, 25 >> effect.getAmplifier()) == 0
                    && level() instanceof ServerLevel serverLevel) {
                hurtServer(serverLevel, serverLevel.damageSources().magic(), 1.0F);
            }
            if (!effect.tick()) {
                removeEffect(effect.getEffect());
            }
        }
    }

    /**
     * Every effect is accepted here, unlike the game, which refuses some effects for certain mobs,
     * such as poison on undead ones like the stray.
     */
    public final boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance current = activeEffects.get(effect.getEffect());
        if (current == null) {
            activeEffects.put(effect.getEffect(), effect);
            if (effect.getEffect() == MobEffects.ABSORPTION) {
                setAbsorptionAmount(Math.max(absorptionAmount, 4.0F * (effect.getAmplifier() + 1)));
            }
            updateEffectModifiers(effect.getEffect(), effect);
            return true;
        }
        boolean changed = current.update(effect);
        updateEffectModifiers(current.getEffect(), current);
        return changed;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null && effect == MobEffects.ABSORPTION) {
            setAbsorptionAmount(0.0F);
        }
        updateEffectModifiers(effect, null);
        return removed != null;
    }

    /** Speed, slowness, strength and weakness change attributes through a modifier, as in the game. */
    private void updateEffectModifiers(Holder<MobEffect> effect, MobEffectInstance instance) {
        Holder<Attribute> attribute = effect == MobEffects.SPEED || effect == MobEffects.SLOWNESS ? Attributes.MOVEMENT_SPEED
                : effect == MobEffects.STRENGTH || effect == MobEffects.WEAKNESS ? Attributes.ATTACK_DAMAGE : null;
        if (attribute == null) {
            return;
        }
        Identifier id = Identifier.parse("effect." + effect.getRegisteredName().replace("minecraft:", ""));
        getAttribute(attribute).removeModifier(id);
        if (instance != null) {
            int level = instance.getAmplifier() + 1;
            double amount = effect == MobEffects.SPEED ? 0.2D * level : effect == MobEffects.SLOWNESS ? -0.15D * level
                    : effect == MobEffects.STRENGTH ? 3.0D * level : -4.0D * level;
            AttributeModifier.Operation operation = attribute == Attributes.MOVEMENT_SPEED
                    ? AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL : AttributeModifier.Operation.ADD_VALUE;
            getAttribute(attribute).addOrUpdateTransientModifier(new AttributeModifier(id, amount, operation));
        }
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    @Override
    public String describe() {
        StringBuilder line = new StringBuilder(super.describe());
        line.append(String.format(" hp=%.1f/%.1f", health, getMaxHealth()));
        if (absorptionAmount > 0.0F) {
            line.append(String.format(" absorption=%.1f", absorptionAmount));
        }
        if (!activeEffects.isEmpty()) {
            line.append(" effects=").append(activeEffects.values());
        }
        return line.toString();
    }
}
