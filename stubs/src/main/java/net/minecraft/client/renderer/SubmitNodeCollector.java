// Stand-in for Minecraft's SubmitNodeCollector: an OrderedSubmitNodeCollector that also hands out ordered ones.
package net.minecraft.client.renderer;

public interface SubmitNodeCollector extends OrderedSubmitNodeCollector {
    OrderedSubmitNodeCollector order(int order);
}
