// Stand-in for Minecraft's Potions (the base potions) so the mod can build and run here.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Potions {
    public static final Holder<Potion> WATER = register("water");
    public static final Holder<Potion> AWKWARD = register("awkward");

    private Potions() {
    }

    private static Holder<Potion> register(String name) {
        return BuiltInRegistries.POTION.register(ResourceLocation.withDefaultNamespace(name), new Potion(name));
    }
}
