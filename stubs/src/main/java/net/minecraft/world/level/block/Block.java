// Stand-in for Minecraft's Block: properties (with the id) and its one default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    private final BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        if (properties.id() == null) {
            throw new NullPointerException("Block id not set");
        }
        // Only one state per block here, while Minecraft builds one per combination of property
        // values.
        this.defaultBlockState = new BlockState(this);
    }

    public BlockState defaultBlockState() {
        return defaultBlockState;
    }

    public String getDescriptionId() {
        return properties.id().identifier().toLanguageKey("block");
    }

    @Override
    public String toString() {
        return "Block{" + properties.id().identifier() + "}";
    }
}
