// Stand-in for Minecraft's TextureAtlasSprite: only a parameter type here.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
