/*
 * Asks the loader for the data generation entrypoints, checks that the mod's generator is the only
 * one, and runs it against a temporary output folder.
 */
package com.gardeto.datagen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gardeto.client.EspiritualMagicDataGenerator;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataGeneratorEntrypointTest {
    @TempDir
    Path world;

    @Test
    void datagenRunCallsTheModsGenerator() {
        List<DataGeneratorEntrypoint> entrypoints = FabricLoaderImpl.INSTANCE.getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class);
        // Comparing the list of classes checks both that exactly one entrypoint exists and which
        // class it is.
        assertEquals(List.of(EspiritualMagicDataGenerator.class), entrypoints.stream().map(Object::getClass).toList());
        // The test passes only if generating into the temporary generated folder throws nothing;
        // the files produced are not inspected.
        entrypoints.forEach(entrypoint -> entrypoint.onInitializeDataGenerator(new FabricDataGenerator(world.resolve("generated"))));
    }
}
