/*
 * Registers one creative-mode tab in the privatra namespace that lists the element/trait tuner
 * followed by each listed resistance potion in four item forms. The tab is built lazily through a
 * DeferredRegister, so the item and potion holders it references are resolved only when the icon
 * and contents are requested. register must be called on the mod event bus for the tab to exist.
 */
package com.privatra.registry;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
    /**
     * Owns the tab registration; nothing reaches the game until register hooks it into the mod
     * event bus.
     */
    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "privatra");

    /**
     * The icon is a supplier, so ModItems is read only when the icon is requested, not when this
     * class loads.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ELEMENTAL_MOB = TABS.register("elemental_mob", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.privatra.elemental_mob"))
            .icon(() -> ModItems.ELEMENT_TRAIT_TUNER.get().getDefaultInstance())
            .displayItems((parameters, output) -> {
                // Entries appear in call order: the tuner first, then eight short/long potion
                // pairs, giving 1 + 16 × 4 = 65 stacks.
                output.accept(ModItems.ELEMENT_TRAIT_TUNER.get());
                acceptPotionSet(output, ModPotions.GEO_RESISTANCE);
                acceptPotionSet(output, ModPotions.LONG_GEO_RESISTANCE);
                acceptPotionSet(output, ModPotions.AQUA_RESISTANCE);
                acceptPotionSet(output, ModPotions.LONG_AQUA_RESISTANCE);
                acceptPotionSet(output, ModPotions.WIND_RESISTANCE);
                acceptPotionSet(output, ModPotions.LONG_WIND_RESISTANCE);
                acceptPotionSet(output, ModPotions.NATURE_RESISTANCE);
                acceptPotionSet(output, ModPotions.LONG_NATURE_RESISTANCE);
                acceptPotionSet(output, ModPotions.LIGHTNING_RESISTANCE);
                acceptPotionSet(output, ModPotions.LONG_LIGHTNING_RESISTANCE);
                acceptPotionSet(output, ModPotions.ICE_RESISTANCE);
                acceptPotionSet(output, ModPotions.LONG_ICE_RESISTANCE);
                acceptPotionSet(output, ModPotions.POISON_RESISTANCE);
                acceptPotionSet(output, ModPotions.LONG_POISON_RESISTANCE);
                acceptPotionSet(output, ModPotions.SCULK_RESISTANCE);
                acceptPotionSet(output, ModPotions.LONG_SCULK_RESISTANCE);
            })
            .build());

    private ModCreativeTabs() {
    }

    public static void register(IEventBus modEventBus) {
        TABS.register(modEventBus);
    }

    /**
     * Adds four stacks per potion in fixed order: drinkable, splash, lingering, tipped arrow.
     */
    private static void acceptPotionSet(CreativeModeTab.Output output, Holder<Potion> potion) {
        output.accept(potionItem(Items.POTION, potion));
        output.accept(potionItem(Items.SPLASH_POTION, potion));
        output.accept(potionItem(Items.LINGERING_POTION, potion));
        output.accept(potionItem(Items.TIPPED_ARROW, potion));
    }

    private static ItemStack potionItem(Item item, Holder<Potion> potion) {
        // Builds a stack of the given item carrying the potion in its potion contents.
        return PotionContents.createItemStack(item, potion);
    }
}
