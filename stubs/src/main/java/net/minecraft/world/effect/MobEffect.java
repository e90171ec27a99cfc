// Stand-in for Minecraft's MobEffect: an effect kind; what it does lives in LivingEntity's few plain rules.
package net.minecraft.world.effect;

public class MobEffect {
    private final boolean beneficial;

    /**
     * A flag here; Minecraft's takes a category and colour instead.
     */
    protected MobEffect(boolean beneficial) {
        this.beneficial = beneficial;
    }

    public boolean isBeneficial() {
        return beneficial;
    }
}
