// Stand-in for Fabric's FabricRenderState: extra data on render states (EntityRenderState implements it).
package net.fabricmc.fabric.api.client.rendering.v1;

public interface FabricRenderState {
    <T> T getData(RenderStateDataKey<T> key);

    <T> void setData(RenderStateDataKey<T> key, T value);
}
