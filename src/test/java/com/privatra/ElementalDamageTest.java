/*
 * Checks how a mob's damage is reshaped in LivingDamageEvent.Pre by elements, traits,
 * enchantments, effects and config. Each test builds zombies with a fixed element and trait
 * through mob(). It then measures the health lost either from a direct elemental DamageSource, via
 * hit(), or from a melee swing, via swing(). Both helpers reset health to 50 and clear the
 * invulnerability window first, so consecutive calls on one target stay independent. Config values
 * changed here are put back to their defaults by the base class after each test.
 */
package com.privatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.privatra.config.PrivaTraConfig;
import com.privatra.element.MobElement;
import com.privatra.registry.ModDamageTypes;
import com.privatra.registry.ModEffects;
import com.privatra.trait.MobTrait;

import org.junit.jupiter.api.Test;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/** Job 4: elemental damage in LivingDamageEvent.Pre. */
class ElementalDamageTest extends GameTest {
    /**
     * Tolerance for float comparisons, since products such as 10 × 1.12 × 0.88 are not exact in
     * float.
     */
    private static final float D = 1e-3F;

    /**
     * Raises max health to 100 because setHealth clamps to max health: a plain zombie's 20 would
     * turn the later setHealth(50) into 20 and distort every "lost from 50" figure. Attack damage
     * 10 gives swings a base of 10.
     */
    private Mob mob(MobElement element, MobTrait trait) {
        Mob mob = spawn(EntityType.ZOMBIE, element, trait);
        mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100.0D);
        mob.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(10.0D);
        return mob;
    }

    /**
     * Shorthand for a mob with no trait.
     */
    private Mob mob(MobElement element) {
        return mob(element, MobTrait.NONE);
    }

    /** Health lost from 50 (negative when healed). */
    private static float hit(LivingEntity target, DamageSource source) {
        // Resetting health and invulnerableTime before each hurt keeps the vanilla damage-cooldown
        // window from swallowing or shrinking a repeated hit on the same target.
        target.setHealth(50.0F);
        target.invulnerableTime = 0;
        target.hurt(source, 10.0F);
        return 50.0F - target.getHealth();
    }

    /**
     * Hits with a source of the given element whose direct and causing entity are both the
     * attacker, so attacker traits and held gear apply. The base amount is 10.
     */
    private float hit(Mob attacker, LivingEntity target, MobElement element) {
        return hit(target, ModDamageTypes.source(level, element, attacker, attacker));
    }

    /**
     * Uses the attacker's real melee attack, so the 10 from ATTACK_DAMAGE and the attacker's own
     * element and weapon decide the result.
     */
    private static float swing(Mob attacker, LivingEntity target) {
        target.setHealth(50.0F);
        target.invulnerableTime = 0;
        attacker.doHurtTarget(target);
        return 50.0F - target.getHealth();
    }

    /**
     * Enchants one new stack with every listed id at the same level. An id with exactly one colon
     * is read as namespace:path. Any other id, including one with two or more colons, is looked up
     * whole under the privatra namespace.
     */
    private ItemStack gear(Item item, int level, String... ids) {
        ItemStack stack = new ItemStack(item);
        for (String id : ids) {
            String[] parts = id.split(":");
            stack.enchant(parts.length == 2 ? enchantment(parts[0], parts[1]) : enchantment("privatra", id), level);
        }
        return stack;
    }

    @Test
    void mobHitSplitsIntoPhysicalAndASecondElementalHit() {
        List<MobElement> types = new ArrayList<>();
        List<Float> amounts = new ArrayList<>();
        // The listener runs at LOWEST priority, so it records each Pre event's amount after the
        // other handlers have changed it.
        Consumer<LivingDamageEvent.Pre> record = event -> {
            types.add(ModDamageTypes.elementOf(event.getSource()));
            amounts.add(event.getNewDamage());
        };
        // Registered on the shared bus, so the finally block must unregister it, or later tests
        // would keep appending to these lists.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, LivingDamageEvent.Pre.class, record);
        try {
            Mob geo = mob(MobElement.GEO);
            Mob fire = mob(MobElement.FIRE);
            // With 0.4 conversion, a geo swing of 10 on a fire mob yields two Pre events. The
            // geo-sourced one is seen first and the neutral one second, 6 each. The total lost is
            // 12 and one 20-tick invulnerability window is left.
            PrivaTraConfig.ELEMENTAL_CONVERSION.set(0.4);
            assertEquals(12.0F, swing(geo, fire), D);
            assertEquals(List.of(MobElement.GEO, MobElement.NEUTRAL), types);
            assertEquals(6.0F, amounts.get(0), D);
            assertEquals(6.0F, amounts.get(1), D);
            assertEquals(20, fire.invulnerableTime);

            types.clear();
            // Full conversion and zero conversion each leave a single event tagged NEUTRAL. Full
            // conversion costs 15 and zero conversion the plain 10.
            PrivaTraConfig.ELEMENTAL_CONVERSION.set(1.0);
            assertEquals(15.0F, swing(geo, fire), D);
            assertEquals(List.of(MobElement.NEUTRAL), types);
            types.clear();
            PrivaTraConfig.ELEMENTAL_CONVERSION.set(0.0);
            assertEquals(10.0F, swing(geo, fire), D);
            assertEquals(List.of(MobElement.NEUTRAL), types);
        } finally {
            NeoForge.EVENT_BUS.unregister(record);
        }
    }

    @Test
    void elementMatchups() {
        // Incoming element first, target element second, base 10. Fire on ice gives 15 (×1.5), ice
        // on fire 7 (×0.7), and fire on fire 8 (×0.8). Fire on poison and sculk on neutral stay at
        // 10, while poison and sculk are each ×1.5 against the other.
        Mob a = mob(MobElement.NEUTRAL);
        assertEquals(15.0F, hit(a, mob(MobElement.ICE), MobElement.FIRE), D);
        assertEquals(7.0F, hit(a, mob(MobElement.FIRE), MobElement.ICE), D);
        assertEquals(8.0F, hit(a, mob(MobElement.FIRE), MobElement.FIRE), D);
        assertEquals(10.0F, hit(a, mob(MobElement.POISON), MobElement.FIRE), D);
        assertEquals(10.0F, hit(a, mob(MobElement.NEUTRAL), MobElement.SCULK), D);
        assertEquals(15.0F, hit(a, mob(MobElement.SCULK), MobElement.POISON), D);
        assertEquals(15.0F, hit(a, mob(MobElement.POISON), MobElement.SCULK), D);
    }

    @Test
    void resistancePierceShredLordAndAntibody() {
        Mob resisted = mob(MobElement.NEUTRAL);
        resisted.addEffect(new MobEffectInstance(ModEffects.GEO_RESISTANCE, 600));
        Mob open = mob(MobElement.NEUTRAL);
        // A geo swing on a target with geo resistance loses nothing.
        assertEquals(0.0F, swing(mob(MobElement.GEO), resisted), D);

        // Geo shred, whether as a trait or as an enchantment on the main-hand sword, halves the
        // loss on a resisted target (10 → 5). It gives ×1.5 on an unresisted one and leaves other
        // elements such as aqua at 10.
        Mob shred = mob(MobElement.NEUTRAL, MobTrait.GEO_SHRED);
        assertEquals(5.0F, hit(shred, resisted, MobElement.GEO), D);
        assertEquals(15.0F, hit(shred, open, MobElement.GEO), D);
        Mob sword = mob(MobElement.NEUTRAL);
        sword.setItemSlot(EquipmentSlot.MAINHAND, gear(Items.DIAMOND_SWORD, 1, "geo_shred"));
        assertEquals(5.0F, hit(sword, resisted, MobElement.GEO), D);
        assertEquals(15.0F, hit(sword, open, MobElement.GEO), D);
        assertEquals(10.0F, hit(sword, open, MobElement.AQUA), D);

        // A geo lord uses the configured multipliers instead of the shred figures even with a
        // shred sword: 10 × 0.25 = 2.5 resisted and 10 × 2.0 = 20 unresisted.
        PrivaTraConfig.LORD_RESISTED_MULTIPLIER.set(0.25);
        PrivaTraConfig.LORD_UNRESISTED_MULTIPLIER.set(2.0);
        Mob lord = mob(MobElement.NEUTRAL, MobTrait.LORD_OF_GEO);
        lord.setItemSlot(EquipmentSlot.MAINHAND, gear(Items.DIAMOND_SWORD, 1, "geo_shred"));
        assertEquals(2.5F, hit(lord, resisted, MobElement.GEO), D);
        assertEquals(20.0F, hit(lord, open, MobElement.GEO), D);

        Mob poisonLord = mob(MobElement.NEUTRAL, MobTrait.LORD_OF_POISON);
        assertEquals(20.0F, hit(poisonLord, open, MobElement.POISON), D);
        // Antibody on the target turns the poison lord's 20 into 0.
        open.addEffect(new MobEffectInstance(ModEffects.ANTIBODY, 600));
        assertEquals(0.0F, hit(poisonLord, open, MobElement.POISON), D);
    }

    @Test
    void boostOnTheWeaponAndProtectionSummedOverArmor() {
        Mob a = mob(MobElement.NEUTRAL);
        // Fire boost III in the main hand gives 10 × 1.12 = 11.2, or 4% per level. The aqua boost
        // V in the off hand never shows up: the aqua hit below is 10 × 0.96 = 9.6, with no boost.
        a.setItemSlot(EquipmentSlot.MAINHAND, gear(Items.DIAMOND_SWORD, 3, "fire_boost"));
        a.setItemSlot(EquipmentSlot.OFFHAND, gear(Items.DIAMOND_SWORD, 5, "aqua_boost"));
        Mob target = mob(MobElement.NEUTRAL);
        assertEquals(11.2F, hit(a, target, MobElement.FIRE), D);
        // Fire protection levels add across pieces, 4 + 2 = 6, for ×0.88, and aqua protection II
        // gives ×0.96, both 2% per level. Geo has no protection and stays 10.
        target.setItemSlot(EquipmentSlot.CHEST, gear(Items.DIAMOND_CHESTPLATE, 4, "minecraft:fire_protection"));
        target.setItemSlot(EquipmentSlot.HEAD, gear(Items.DIAMOND_HELMET, 2, "minecraft:fire_protection", "aqua_protection"));
        assertEquals(10.0F * 1.12F * 0.88F, hit(a, target, MobElement.FIRE), D);
        assertEquals(9.6F, hit(a, target, MobElement.AQUA), D);
        assertEquals(10.0F, hit(a, target, MobElement.GEO), D);
    }

    @Test
    void weaponImbueOverridesTheMobElementInFixedOrder() {
        Mob geo = mob(MobElement.GEO);
        Mob ice = mob(MobElement.ICE);
        // A geo swing on ice loses 7. Adding ice and fire imbues in that enchant order yields 15,
        // the fire-on-ice figure, so fire wins regardless of the listed order.
        assertEquals(7.0F, swing(geo, ice), D);
        geo.setItemSlot(EquipmentSlot.MAINHAND, gear(Items.DIAMOND_SWORD, 1, "ice_imbue", "fire_imbue"));
        assertEquals(15.0F, swing(geo, ice), D);
    }

    @Test
    void chestAegisAddsASecondMatchupAndWearsTheChest() {
        Mob a = mob(MobElement.NEUTRAL);
        Mob target = mob(MobElement.ICE);
        ItemStack chest = gear(Items.DIAMOND_CHESTPLATE, 1, "nature_aegis");
        target.setItemSlot(EquipmentSlot.CHEST, chest);
        // On an ice target, a nature aegis chest multiplies the fire-on-ice 15 by a second ×1.5 to
        // 22.5. The chest then shows 2 damage.
        assertEquals(22.5F, hit(a, target, MobElement.FIRE), D);
        assertEquals(2, chest.getDamageValue());
        // With the aegis power at 0.5, the second factor becomes 1.5^0.5, so 15 × √1.5, and the
        // chest reaches 4 damage.
        PrivaTraConfig.AEGIS_MATCHUP_POWER.set(0.5);
        assertEquals(15.0F * (float) Math.sqrt(1.5), hit(a, target, MobElement.FIRE), D);
        assertEquals(4, chest.getDamageValue());

        Mob cursed = mob(MobElement.NEUTRAL);
        ItemStack curse = gear(Items.DIAMOND_CHESTPLATE, 1, "curse_nature_aegis");
        cursed.setItemSlot(EquipmentSlot.CHEST, curse);
        // The cursed aegis on a neutral target gives 10 × √1.5 (power is still 0.5). Its chest is
        // at 4 after a single hit.
        assertEquals(10.0F * (float) Math.sqrt(1.5), hit(a, cursed, MobElement.FIRE), D);
        assertEquals(4, curse.getDamageValue());
    }

    @Test
    void absorbNeedsTraitNativeElementAndIncomingToMatch() {
        PrivaTraConfig.ABSORB_RATE.set(0.25);
        Mob a = mob(MobElement.NEUTRAL);
        // Absorb applies only when the trait, the native element and the incoming element are all
        // fire. The expected loss is written as fire-on-fire 8 less two parts of 2, each 0.25 of
        // 8. A mismatch in either element leaves the plain ×1.5 of 15.
        assertEquals(8.0F - 2.0F - 2.0F, hit(a, mob(MobElement.FIRE, MobTrait.FIRE_ABSORB), MobElement.FIRE), D);
        assertEquals(15.0F, hit(a, mob(MobElement.FIRE, MobTrait.FIRE_ABSORB), MobElement.AQUA), D);
        assertEquals(15.0F, hit(a, mob(MobElement.ICE, MobTrait.FIRE_ABSORB), MobElement.FIRE), D);
        Mob aegis = mob(MobElement.NEUTRAL, MobTrait.FIRE_ABSORB);
        aegis.setItemSlot(EquipmentSlot.CHEST, gear(Items.DIAMOND_CHESTPLATE, 1, "fire_aegis"));
        // A neutral mob with a fire aegis and the absorb trait loses the aegis-matched 8 with no
        // absorb reduction.
        assertEquals(8.0F, hit(a, aegis, MobElement.FIRE), D);
    }

    @Test
    void statusMultipliersAndPoisonHealing() {
        Mob a = mob(MobElement.NEUTRAL);
        var s = level.damageSources();
        Mob shocked = mob(MobElement.NEUTRAL);
        shocked.addEffect(new MobEffectInstance(ModEffects.SHOCK, 200, 2));
        // Shock at amplifier 2 makes lightning hits ×1.21 (12.1) while fire hits stay 10.
        assertEquals(12.1F, hit(a, shocked, MobElement.LIGHTNING), D);
        assertEquals(10.0F, hit(a, shocked, MobElement.FIRE), D);

        Mob burning = mob(MobElement.NEUTRAL);
        burning.addEffect(new MobEffectInstance(ModEffects.HP_BURN, 200));
        // HP burn triples both vanilla in-fire damage and fire-element hits to 30, but leaves
        // magic at 10.
        assertEquals(30.0F, hit(burning, s.inFire()), D);
        assertEquals(30.0F, hit(a, burning, MobElement.FIRE), D);
        assertEquals(10.0F, hit(burning, s.magic()), D);

        Mob steady = mob(MobElement.NEUTRAL);
        steady.addEffect(new MobEffectInstance(ModEffects.STEADY, 200, 1));
        // Steady at amplifier 1 gives ×0.88. Open wound stacks a further ×1.35 on top of it.
        assertEquals(8.8F, hit(steady, s.magic()), D);
        steady.addEffect(new MobEffectInstance(ModEffects.OPEN_WOUND, 200));
        assertEquals(10.0F * 0.88F * 1.35F, hit(steady, s.magic()), D);

        Mob poison = mob(MobElement.POISON);
        // A poison mob gains 10 from magic damage, so the loss is negative, while in-fire still
        // costs 10.
        assertEquals(-10.0F, hit(poison, s.magic()), D);
        assertEquals(10.0F, hit(poison, s.inFire()), D);
    }
}
