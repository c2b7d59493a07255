/*
 * Checks two things: that the privatra elemental_mob creative tab shows the tuner followed by
 * every resistance potion, and that brewing makes those potions. The helper potion flattens a
 * stack into one string of potion id, effect id and duration, so each assertion compares all three
 * at once. ELEMENTS fixes the order that both tests walk. The brewing test pairs ELEMENTS with its
 * ingredient list by index, so the two lists must stay aligned.
 */
package com.privatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import com.privatra.registry.ModItems;

import org.junit.jupiter.api.Test;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;

/** Jobs 15 and 16: the creative tab and brewing the resistance potions. */
class PotionsTest extends GameTest {
    /**
     * The order here is load-bearing: the tab test expects its potion entries in exactly this
     * order, and the brewing test matches index i to ingredients.get(i).
     */
    private static final List<String> ELEMENTS = List.of("geo", "aqua", "wind", "nature", "lightning", "ice", "poison", "sculk");

    /**
     * Reads only the first effect of the potion and fails if the stack holds no potion holder. A
     * plain geo potion gives "privatra:geo_resistance privatra:geo_resistance 3600", and its long
     * form gives "privatra:long_geo_resistance privatra:geo_resistance 9600".
     */
    private static String potion(ItemStack stack) {
        Holder<Potion> potion = stack.get(DataComponents.POTION_CONTENTS).potion().orElseThrow();
        MobEffectInstance effect = potion.value().getEffects().get(0);
        return potion.unwrapKey().orElseThrow().location() + " " + effect.getEffect().unwrapKey().orElseThrow().location() + " " + effect.getDuration();
    }

    @Test
    void tabHoldsTheTunerThenEachPotionInFourForms() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath("privatra", "elemental_mob"));
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true));
        List<ItemStack> items = tab.getDisplayItems();
        // The expected size is 1 tuner plus 8 elements × 2 forms × 4 carriers = 1 + 64 = 65.
        assertEquals(65, items.size());
        assertSame(ModItems.ELEMENT_TRAIT_TUNER.get(), items.get(0).getItem());
        // Starts at 1 because index 0 holds the tuner. Each inner pass consumes one entry, so the
        // nested loop order must match the tab's order.
        int i = 1;
        for (String element : ELEMENTS) {
            for (String form : List.of("", "long_")) {
                for (Item item : List.of(Items.POTION, Items.SPLASH_POTION, Items.LINGERING_POTION, Items.TIPPED_ARROW)) {
                    assertSame(item, items.get(i).getItem());
                    // Both forms carry the same effect id. Only the potion id prefix and the
                    // duration change: 3600 for the plain form and 9600 for long_.
                    assertEquals("privatra:" + form + element + "_resistance privatra:" + element + "_resistance " + (form.isEmpty() ? 3600 : 9600),
                            potion(items.get(i++)));
                }
            }
        }
    }

    @Test
    void awkwardPlusIngredientGivesThePotionAndRedstoneOnlyLengthensItOnce() {
        PotionBrewing brewing = LOADER.brewing();
        ItemStack redstone = new ItemStack(Items.REDSTONE);
        // Ingredient i brews ELEMENTS.get(i): amethyst shard gives geo, prismarine crystals give
        // aqua, and so on down to echo shard for sculk.
        List<Item> ingredients = List.of(Items.AMETHYST_SHARD, Items.PRISMARINE_CRYSTALS, Items.FEATHER, Items.HONEYCOMB,
                Items.RAW_COPPER, Items.SNOWBALL, Items.POISONOUS_POTATO, Items.ECHO_SHARD);
        for (int i = 0; i < ELEMENTS.size(); i++) {
            String effect = "privatra:" + ELEMENTS.get(i) + "_resistance";
            // The ingredient comes first and the awkward water potion is the base being
            // transformed.
            ItemStack normal = brewing.mix(new ItemStack(ingredients.get(i)), PotionContents.createItemStack(Items.POTION, Potions.AWKWARD));
            assertEquals(effect + " " + effect + " 3600", potion(normal));
            ItemStack extended = brewing.mix(redstone, normal);
            assertEquals("privatra:long_" + ELEMENTS.get(i) + "_resistance " + effect + " 9600", potion(extended));
            // Redstone applied to an already extended potion must have no recipe, so the long form
            // cannot be lengthened a second time.
            assertFalse(brewing.hasMix(extended, redstone));
        }
    }
}
