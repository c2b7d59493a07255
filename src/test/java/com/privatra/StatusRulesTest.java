/*
 * Checks how the mod's statuses change healing, other effects and knockback, all on a neutral
 * zombie with no trait. A static listener refuses every effect while refusing is true, which lets
 * one test see which effects still get through. Each test resets that flag in a finally block so
 * later tests see normal behaviour. The effect helper builds 200-tick instances at a given
 * amplifier.
 */
package com.privatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privatra.data.PrivaTraData;
import com.privatra.element.MobElement;
import com.privatra.registry.ModEffects;
import com.privatra.trait.MobTrait;

import org.junit.jupiter.api.Test;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/** Jobs 7, 8 and 9: heal reduction, effect rules and knockback immunity. */
class StatusRulesTest extends GameTest {
    /**
     * Static because the listener is registered once in the class initializer and reads it for
     * every test. It is only set to true inside the try at 287.
     */
    private static boolean refusing;

    static {
        // Registered at HIGH priority on the global event bus. It marks any applicable check
        // DO_NOT_APPLY while the flag is set.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, MobEffectEvent.Applicable.class, event -> {
            if (refusing) {
                event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
            }
        });
    }

    private Mob zombie() {
        return spawn(EntityType.ZOMBIE, MobElement.NEUTRAL, MobTrait.NONE);
    }

    private static MobEffectInstance effect(Holder<MobEffect> effect, int amplifier) {
        return new MobEffectInstance(effect, 200, amplifier);
    }

    @Test
    void frostbiteAndHpBurnCutHealsAndStack() {
        Mob mob = zombie();
        mob.setHealth(1);
        mob.addEffect(effect(ModEffects.FROSTBITE, 0));
        mob.heal(10);
        // Healing 10 from health 1 lands on 5, so frostbite lets through 40% (1 + 4). With HP burn
        // added, 5 + 2.8 = 7.8, so the two cuts multiply: 0.4 × 0.7 = 28%. Without frostbite, 7.8
        // + 7 = 14.8 shows that HP burn alone lets through 70%.
        assertEquals(5, mob.getHealth(), 1e-4);
        mob.addEffect(effect(ModEffects.HP_BURN, 0));
        mob.heal(10);
        assertEquals(7.8F, mob.getHealth(), 1e-4);
        mob.removeEffect(ModEffects.FROSTBITE);
        mob.heal(10);
        assertEquals(14.8F, mob.getHealth(), 1e-4);
    }

    @Test
    void antibodyRemovesPoisonAndVenomGazeLandingAgainAndRefusesThemFresh() {
        Mob mob = zombie();
        // A hit from a poison-element mob puts venom gaze on the target, so the antibody has
        // something to remove.
        spawn(EntityType.ZOMBIE, MobElement.POISON, MobTrait.NONE).doHurtTarget(mob);
        assertTrue(mob.hasEffect(ModEffects.VENOM_GAZE));
        mob.addEffect(effect(MobEffects.POISON, 0));
        // Antibody is added after poison and venom gaze are already present. The next two adds try
        // to land them again at amplifier 1.
        mob.addEffect(effect(ModEffects.ANTIBODY, 0));
        mob.addEffect(effect(MobEffects.POISON, 1));
        mob.addEffect(effect(ModEffects.VENOM_GAZE, 1));
        assertFalse(mob.hasEffect(MobEffects.POISON));
        assertFalse(mob.hasEffect(ModEffects.VENOM_GAZE));
        // Removal also clears the venom stack counter kept in the mod's tag, not just the effect.
        assertEquals(0, PrivaTraData.tag(mob).getInt(PrivaTraData.VENOM_STACKS));
        // addEffect returns false here because the effect is refused outright, not merely hidden.
        assertFalse(mob.addEffect(effect(MobEffects.POISON, 0)));
        assertFalse(mob.addEffect(effect(ModEffects.VENOM_GAZE, 0)));
        assertFalse(mob.hasEffect(MobEffects.POISON));
        assertFalse(mob.hasEffect(ModEffects.VENOM_GAZE));
    }

    @Test
    void onlyTheNewestElementResistanceStays() {
        Mob mob = zombie();
        mob.addEffect(effect(ModEffects.GEO_RESISTANCE, 0));
        mob.addEffect(effect(ModEffects.AQUA_RESISTANCE, 0));
        // A tick is needed before the check. Geo resistance is gone once aqua resistance arrives,
        // and vanilla fire resistance counts as an element resistance too, since it pushes out
        // aqua.
        tick(1);
        assertFalse(mob.hasEffect(ModEffects.GEO_RESISTANCE));
        assertTrue(mob.hasEffect(ModEffects.AQUA_RESISTANCE));
        mob.addEffect(effect(MobEffects.FIRE_RESISTANCE, 0));
        tick(1);
        assertFalse(mob.hasEffect(ModEffects.AQUA_RESISTANCE));
        assertTrue(mob.hasEffect(MobEffects.FIRE_RESISTANCE));
    }

    @Test
    void theModsStatusesOverrideARefusal() {
        Mob mob = zombie();
        refusing = true;
        try {
            // Shock gets past the refusal, but weakness and even the mod's own geo resistance do
            // not. So only some of the mod's effects override a refusal.
            assertTrue(mob.addEffect(effect(ModEffects.SHOCK, 0)));
            assertFalse(mob.addEffect(effect(MobEffects.WEAKNESS, 0)));
            assertFalse(mob.addEffect(effect(ModEffects.GEO_RESISTANCE, 0)));
        } finally {
            refusing = false;
        }
        assertTrue(mob.hasEffect(ModEffects.SHOCK));
    }

    @Test
    void fullSteadyStopsKnockback() {
        Mob mob = zombie();
        // Steady at amplifier 4 cancels knockback completely. At amplifier 3 a knockback of
        // strength 1 along x still sets x motion to the full -1.
        mob.addEffect(effect(ModEffects.STEADY, 4));
        mob.knockback(1, 1, 0);
        assertEquals(Vec3.ZERO, mob.getDeltaMovement());
        mob.removeEffect(ModEffects.STEADY);
        mob.addEffect(effect(ModEffects.STEADY, 3));
        mob.knockback(1, 1, 0);
        assertEquals(-1, mob.getDeltaMovement().x(), 1e-6);
    }
}
