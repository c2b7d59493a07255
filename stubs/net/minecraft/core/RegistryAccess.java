// Stand-in for Minecraft's RegistryAccess (the server's data-driven registries) so the mod can build and run here.
package net.minecraft.core;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * Damage types and enchantments of a loaded world: the vanilla entries the mod names are the
 * stand-in's own, every other entry is read from the data folders on the classpath.
 */
public final class RegistryAccess {
    public static final RegistryAccess SERVER = new RegistryAccess();
    private final Registry<DamageType> damageTypes = new Registry<>(Registries.DAMAGE_TYPE, DamageType::fromJson);
    private final Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT, Enchantment::fromJson);

    private RegistryAccess() {
        for (ResourceKey<DamageType> key : List.of(DamageTypes.IN_FIRE, DamageTypes.ON_FIRE, DamageTypes.LAVA, DamageTypes.HOT_FLOOR,
                DamageTypes.MAGIC, DamageTypes.INDIRECT_MAGIC, DamageTypes.FREEZE, DamageTypes.LIGHTNING_BOLT, DamageTypes.THORNS,
                DamageTypes.ARROW, DamageTypes.MOB_ATTACK, DamageTypes.PLAYER_ATTACK, DamageTypes.GENERIC)) {
            // The message id is the key's path (in_fire stays in_fire), whereas the game's damage
            // types use ids such as inFire. Exhaustion is 0.1 for every entry here.
            damageTypes.register(key.location(), new DamageType(key.location().getPath(), 0.1F));
        }
        // Only arrow is bound to is_projectile here, while the game's tag also lists trident and
        // other projectile damage types.
        damageTypes.bindTag(DamageTypeTags.IS_PROJECTILE, DamageTypes.ARROW.location());
        enchantments.register(Enchantments.FIRE_PROTECTION.location(), vanilla("fire_protection", 4, "armor"));
        enchantments.register(Enchantments.SHARPNESS.location(), vanilla("sharpness", 5, "sharp_weapon"));
    }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        if (key.equals(Registries.DAMAGE_TYPE)) {
            return (Registry<E>) damageTypes;
        }
        if (key.equals(Registries.ENCHANTMENT)) {
            return (Registry<E>) enchantments;
        }
        Registry<E> registry = BuiltInRegistries.get((ResourceKey<Registry<E>>) key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key.location());
        }
        return registry;
    }

    private static Enchantment vanilla(String name, int maxLevel, String items) {
        return new Enchantment(Component.translatable("enchantment.minecraft." + name), maxLevel,
                TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("enchantable/" + items)), List.of(items.equals("armor") ? "armor" : "mainhand"));
    }
}
