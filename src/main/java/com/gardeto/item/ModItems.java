/*
 * Registers two items under the espiritual_magic namespace when the class is first loaded, so the
 * empty register() method serves only to trigger that loading. Caramelized apples stack to 16;
 * melted sugar uses default properties.
 */
package com.gardeto.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public final class ModItems {

	public static final Item MELTED_SUGAR = register("azucar_derretido", new Item.Properties());
	public static final Item CARAMELIZED_APPLE = register("manzana_caramelizada", new Item.Properties().stacksTo(16));

	private ModItems() {
	}

	public static void register() {
	}

	/**
	 * The key is stored in the properties before the Item is built, and the same key is used for
	 * registration.
	 */
	private static Item register(String name, Item.Properties properties) {
		Identifier id = Identifier.fromNamespaceAndPath("espiritual_magic", name);
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);
		return Registry.register(BuiltInRegistries.ITEM, key, new Item(properties.setId(key)));
	}
}
