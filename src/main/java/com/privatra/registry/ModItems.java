package com.privatra.registry;

import com.privatra.item.ElementTraitTunerItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the mod's items under the privatra namespace.
 */
public final class ModItems {
    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "privatra");

    /**
     * A single tuner is a tool, so it does not stack.
     */
    public static final DeferredHolder<Item, Item> ELEMENT_TRAIT_TUNER = ITEMS.register(
            "element_trait_tuner",
            () -> new ElementTraitTunerItem(new Item.Properties().stacksTo(1))
    );

    private ModItems() {
    }

    /**
     * Must be called with the mod event bus, or the tuner is never registered.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
