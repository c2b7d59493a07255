package com.privatra;

import com.privatra.config.PrivaTraConfig;
import com.privatra.data.PrivaTraData;
import com.privatra.element.MobElement;
import com.privatra.trait.MobTrait;

import org.junit.jupiter.api.AfterEach;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Starts the mod once through the stand-in loader; each test gets a fresh server level and the default config back. */
public abstract class GameTest {
    protected static final StandInLoader LOADER = StandInLoader.start(Dist.CLIENT);
    protected final ServerLevel level = new ServerLevel();

    @AfterEach
    void restoreConfig() {
        PrivaTraConfig.SPEC.getValues().forEach(GameTest::reset);
    }

    private static <T> void reset(ModConfigSpec.ConfigValue<T> value) {
        value.set(value.getDefault());
    }

    /** A mob whose element and trait are already saved, so joining the level keeps them. */
    protected Mob spawn(EntityType<Mob> type, MobElement element, MobTrait trait) {
        Mob mob = type.create(level);
        PrivaTraData.assign(mob, element, trait);
        level.addFreshEntity(mob);
        return mob;
    }

    protected void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    /** Puts a diamond chestplate carrying the given privatra enchantment in the chest slot. */
    protected void wear(LivingEntity entity, String aegis) {
        ItemStack chest = new ItemStack(Items.DIAMOND_CHESTPLATE);
        chest.enchant(enchantment("privatra", aegis), 1);
        entity.setItemSlot(EquipmentSlot.CHEST, chest);
    }

    protected Holder<Enchantment> enchantment(String namespace, String id) {
        return level.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                .getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath(namespace, id)));
    }
}
