// Stand-in for Fabric Loader's ModInitializer: just what Espiritual Magic calls.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
