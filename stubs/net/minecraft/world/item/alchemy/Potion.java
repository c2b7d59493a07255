// Stand-in for Minecraft's Potion so the mod can build and run here.
package net.minecraft.world.item.alchemy;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    private final String name;
    private final List<MobEffectInstance> effects;

    public Potion(MobEffectInstance... effects) {
        this(null, effects);
    }

    public Potion(String name, MobEffectInstance... effects) {
        this.name = name;
        this.effects = List.of(effects);
    }

    public List<MobEffectInstance> getEffects() {
        return effects;
    }

    /** The translation key: the prefix, then the potion's own name or else its registry path. */
    public static String getName(Optional<Holder<Potion>> potion, String prefix) {
        return prefix + potion.map(holder -> holder.value().name != null
                ? holder.value().name
                : holder.unwrapKey().orElseThrow().location().getPath()).orElse("empty");
    }
}
