// Stand-in for Minecraft's SoundEvents so the mod can build and run here; the sound engine is not rebuilt.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * These are direct holders made in place, unlike Minecraft, which registers each sound and
     * hands out registry references.
     */
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(sound("entity.generic.explode"));
    public static final Holder<SoundEvent> TRIDENT_THUNDER = Holder.direct(sound("item.trident.thunder"));
    public static final SoundEvent FIRECHARGE_USE = sound("item.firecharge.use");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = sound("entity.lightning_bolt.thunder");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = sound("entity.lightning_bolt.impact");
    public static final SoundEvent SOUL_SAND_PLACE = sound("block.soul_sand.place");
    public static final SoundEvent SPLASH_POTION_BREAK = sound("entity.splash_potion.break");
    public static final SoundEvent WARDEN_SONIC_BOOM = sound("entity.warden.sonic_boom");

    private SoundEvents() {
    }

    private static SoundEvent sound(String name) {
        return new SoundEvent(ResourceLocation.withDefaultNamespace(name));
    }
}
