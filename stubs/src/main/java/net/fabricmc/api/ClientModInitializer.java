// Stand-in for Fabric Loader's ClientModInitializer: just what Espiritual Magic calls.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
