// Stand-in for Fabric API's DataGeneratorEntrypoint: just what Espiritual Magic calls.
package net.fabricmc.fabric.api.datagen.v1;

@FunctionalInterface
public interface DataGeneratorEntrypoint {
    void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator);
}
