// Stand-in for Minecraft's RenderType: a name and a texture (there is no GPU state here).
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public class RenderType {
    private final String name;
    private final Identifier texture;

    public RenderType(String name, Identifier texture) {
        this.name = name;
        this.texture = texture;
    }

    @Override
    public String toString() {
        return name + "(" + texture + ")";
    }
}
