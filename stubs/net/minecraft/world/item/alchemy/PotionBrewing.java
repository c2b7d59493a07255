// Stand-in for Minecraft's PotionBrewing so the mod can build and run here.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Potion mixes: a potion plus an ingredient gives another potion in the same container. */
public final class PotionBrewing {
    private final List<Mix> mixes;

    private PotionBrewing(List<Mix> mixes) {
        this.mixes = List.copyOf(mixes);
    }

    public boolean hasMix(ItemStack potion, ItemStack ingredient) {
        return find(ingredient, potion) != null;
    }

    /** The brewed stack, or the potion unchanged when no mix takes this ingredient. */
    public ItemStack mix(ItemStack ingredient, ItemStack potion) {
        Mix mix = find(ingredient, potion);
        return mix == null ? potion : PotionContents.createItemStack(potion.getItem(), mix.to());
    }

    private Mix find(ItemStack ingredient, ItemStack potion) {
        PotionContents contents = potion.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        return mixes.stream().filter(mix -> ingredient.is(mix.ingredient()) && contents.is(mix.from())).findFirst().orElse(null);
    }

    public List<Mix> getMixes() {
        return mixes;
    }

    public record Mix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {
    }

    public static final class Builder {
        private final List<Mix> mixes = new ArrayList<>();

        public void addMix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {
            mixes.add(new Mix(from, ingredient, to));
        }

        public PotionBrewing build() {
            return new PotionBrewing(mixes);
        }
    }
}
