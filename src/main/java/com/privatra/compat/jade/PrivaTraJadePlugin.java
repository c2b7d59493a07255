/*
 * Shows an entity's element, trait and venom stacks in its Jade tooltip. On the server,
 * appendServerData copies the assigned values from PrivaTraData into the accessor's tag as enum
 * names. On the client, appendTooltip reads them back, maps alias names through readEnum and
 * builds coloured lines. The three key strings tie the two halves together, so renaming one side
 * alone would hide the tooltip.
 */
package com.privatra.compat.jade;

import com.privatra.data.PrivaTraData;
import com.privatra.element.MobElement;
import com.privatra.trait.MobTrait;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

@WailaPlugin
public final class PrivaTraJadePlugin implements IWailaPlugin {
    public static final ResourceLocation ELEMENTAL_TRAITS = ResourceLocation.fromNamespaceAndPath("privatra", "elemental_traits");

    @Override
    public void register(IWailaCommonRegistration registration) {
        // Server side: data is gathered for every living entity and sent with the accessor to the
        // client.
        registration.registerEntityDataProvider(PrivaTraEntityProvider.INSTANCE, LivingEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerEntityComponent(PrivaTraEntityProvider.INSTANCE, LivingEntity.class);
    }

    /**
     * A single enum constant acts as both the server data provider and the client component,
     * sharing one getUid.
     */
    public enum PrivaTraEntityProvider implements IEntityComponentProvider, IServerDataProvider<EntityAccessor> {
        INSTANCE;

        private static final String JADE_ELEMENT = "PrivaTraElement";
        private static final String JADE_TRAIT = "PrivaTraTrait";
        private static final String JADE_VENOM = "PrivaTraVenom";

        @Override
        public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
            CompoundTag data = accessor.getServerData();
            // No element key means appendServerData skipped this entity (unassigned or not
            // living), so no lines are added.
            if (!data.contains(JADE_ELEMENT)) {
                return;
            }
            MobElement element = readEnum(data.getString(JADE_ELEMENT), MobElement.NEUTRAL);
            MobTrait trait = readEnum(data.getString(JADE_TRAIT), MobTrait.NONE);
            // Only elements with an overlay get their colour; the rest keep the default tooltip
            // style.
            Style elementStyle = element.hasOverlay()
                    ? Style.EMPTY.withColor(TextColor.fromRgb(element.color()))
                    : Style.EMPTY;
            tooltip.add(Component.literal("Element: " + element.displayName()).withStyle(elementStyle));
            tooltip.add(Component.literal("Trait: " + trait.displayName()).withStyle(traitStyle(trait)));
            // getInt gives 0 for a missing key, so the venom line appears only with at least one
            // stack.
            int venomStacks = data.getInt(JADE_VENOM);
            if (venomStacks > 0) {
                tooltip.add(Component.literal("Venom: " + venomStacks));
            }
        }

        @Override
        public void appendServerData(CompoundTag data, EntityAccessor accessor) {
            if (!(accessor.getEntity() instanceof LivingEntity living) || !PrivaTraData.isAssigned(living)) {
                return;
            }
            data.putString(JADE_ELEMENT, PrivaTraData.element(living).name());
            data.putString(JADE_TRAIT, PrivaTraData.trait(living).name());
            // Venom stacks come from the raw entity tag under the VENOM_STACKS key.
            data.putInt(JADE_VENOM, PrivaTraData.tag(living).getInt(PrivaTraData.VENOM_STACKS));
        }

        @Override
        public ResourceLocation getUid() {
            return ELEMENTAL_TRAITS;
        }

        /**
         * Turns a stored name into a constant of fallback's enum; null, empty or unknown names
         * yield fallback. For example "THUNDER" gives LIGHTNING, "AQUA" reaches valueOf and gives
         * AQUA, and "XYZ" returns NEUTRAL.
         */
        private static <T extends Enum<T>> T readEnum(String name, T fallback) {
            if (name == null || name.isEmpty()) {
                return fallback;
            }
            // Which alias table applies depends on the identity of fallback, so only callers
            // passing NEUTRAL or NONE get the alias mappings; any other fallback goes straight to
            // valueOf.
            if (fallback == MobElement.NEUTRAL) {
                if ("AUQA".equals(name)) {
                    return (T) MobElement.AQUA;
                }
                if ("WATER".equals(name)) {
                    return (T) MobElement.AQUA;
                }
                if ("EARTH".equals(name)) {
                    return (T) MobElement.GEO;
                }
                if ("THUNDER".equals(name)) {
                    return (T) MobElement.LIGHTNING;
                }
                if ("FROZEN".equals(name)) {
                    return (T) MobElement.ICE;
                }
            } else if (fallback == MobTrait.NONE) {
                if ("AUQA_ABSORB".equals(name)) {
                    return (T) MobTrait.AQUA_ABSORB;
                }
                if ("AUQA_SHRED".equals(name)) {
                    return (T) MobTrait.AQUA_SHRED;
                }
                if ("WATER_ABSORB".equals(name)) {
                    return (T) MobTrait.AQUA_ABSORB;
                }
                if ("EARTH_ABSORB".equals(name)) {
                    return (T) MobTrait.GEO_ABSORB;
                }
                if ("THUNDER_ABSORB".equals(name)) {
                    return (T) MobTrait.LIGHTNING_ABSORB;
                }
            }
            try {
                // getDeclaringClass still gives the enum type when a constant has its own body.
                return Enum.valueOf(fallback.getDeclaringClass(), name);
            } catch (IllegalArgumentException ignored) {
                return fallback;
            }
        }

        private static Style traitStyle(MobTrait trait) {
            // Colour is keyed on the rarity's display string, e.g. "Rare" gives 0x55FFFF; any
            // unmatched string falls to grey 0xAAAAAA.
            int color = switch (trait.rarityName()) {
                case "Common" -> 0xFFFFFF;
                case "Uncommon" -> 0x55FF55;
                case "Rare" -> 0x55FFFF;
                case "Epic" -> 0xAA00FF;
                case "Legendary" -> 0xFFD700;
                case "Mystic" -> 0xFF3333;
                default -> 0xAAAAAA;
            };
            return Style.EMPTY.withColor(TextColor.fromRgb(color));
        }
    }
}
