// Stand-in for Minecraft's InteractionResult: the outcome of using an entity, block or item.
package net.minecraft.world;

public sealed interface InteractionResult permits InteractionResult.Success, InteractionResult.Fail, InteractionResult.Pass {
    InteractionResult.Success SUCCESS = new InteractionResult.Success(SwingSource.CLIENT);
    InteractionResult.Success SUCCESS_SERVER = new InteractionResult.Success(SwingSource.SERVER);
    InteractionResult.Success CONSUME = new InteractionResult.Success(SwingSource.NONE);
    InteractionResult.Fail FAIL = new InteractionResult.Fail();
    InteractionResult.Pass PASS = new InteractionResult.Pass();

    default boolean consumesAction() {
        return false;
    }

    enum SwingSource {
        NONE,
        CLIENT,
        SERVER
    }

    /**
     * Holds only the swing source; the game's Success also carries an item context.
     */
    record Success(SwingSource swingSource) implements InteractionResult {
        @Override
        public boolean consumesAction() {
            return true;
        }
    }

    record Fail() implements InteractionResult {
    }

    record Pass() implements InteractionResult {
    }
}
