/*
 * Checks each element's on-hit and on-defence effects by spawning zombies of chosen elements and
 * asserting the damage of every hit in order. hit counts health plus absorption, so damage soaked
 * by absorption still counts, and clears the invulnerability timer so hits land back to back. hits
 * asserts a whole sequence of expected amounts against one pair, which is how stacking effects are
 * traced hit by hit. tough raises a target to 100 health so sequences never kill it.
 */
package com.privatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Consumer;

import com.privatra.element.MobElement;
import com.privatra.registry.ModEffects;
import com.privatra.trait.MobTrait;

import org.junit.jupiter.api.Test;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/** Job 6: element on-hit effects. */
class ElementEffectTest extends GameTest {
    private static final float D = 1e-3F;

    private Mob mob(MobElement element) {
        return spawn(EntityType.ZOMBIE, element, MobTrait.NONE);
    }

    private Mob tough(Mob mob) {
        mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
        mob.setHealth(100);
        return mob;
    }

    private float hit(LivingEntity attacker, LivingEntity target, float amount) {
        float before = target.getHealth() + target.getAbsorptionAmount();
        target.invulnerableTime = 0;
        target.hurt(level.damageSources().mobAttack(attacker), amount);
        return before - target.getHealth() - target.getAbsorptionAmount();
    }

    private void hits(LivingEntity attacker, LivingEntity target, float amount, float... expected) {
        for (float each : expected) {
            assertEquals(each, hit(attacker, target, amount), D);
        }
    }

    @Test
    void fireSwingsBurnIgniteAndChain() {
        tick(1);
        Mob fire = mob(MobElement.FIRE);
        Mob target = mob(MobElement.NEUTRAL);
        fire.doHurtTarget(target);
        // A Fire swing takes the target from 20 to 17, adds HP Burn and sets it alight for 80
        // ticks.
        assertEquals(17, target.getHealth(), D);
        assertTrue(target.hasEffect(ModEffects.HP_BURN));
        assertEquals(80, target.getRemainingFireTicks());
        target.setRemainingFireTicks(300);
        // With 300 fire ticks already set, hits of 3 deal 3.6, 5.4 and 3.6, and the longer burn is
        // not cut to 80.
        hits(fire, target, 3, 3.6F, 5.4F, 3.6F);
        assertEquals(300, target.getRemainingFireTicks());
    }

    @Test
    void aquaPutsOutFireThenWhirlpoolsAndRegenerates() {
        Mob aqua = mob(MobElement.AQUA);
        aqua.setHealth(10);
        Mob target = tough(mob(MobElement.NEUTRAL));
        target.setRemainingFireTicks(100);
        // The first two hits of 10 deal 10 each and put out the 100-tick fire without Whirlpool;
        // the fourth deals 12.5 with Whirlpool then present, and the Aqua attacker climbs from 10
        // to 12.5 health.
        hits(aqua, target, 10, 10, 10);
        assertFalse(target.isOnFire());
        assertFalse(target.hasEffect(ModEffects.WHIRLPOOL));
        hits(aqua, target, 10, 10, 12.5F);
        assertTrue(target.hasEffect(ModEffects.WHIRLPOOL));
        assertEquals(12.5F, aqua.getHealth(), D);

        Mob defender = mob(MobElement.AQUA);
        defender.setRemainingFireTicks(100);
        // Being hit puts out a burning Aqua defender and gives it Regeneration.
        hit(mob(MobElement.NEUTRAL), defender, 1);
        assertFalse(defender.isOnFire());
        assertTrue(defender.hasEffect(MobEffects.REGENERATION));
    }

    @Test
    void iceFrostbitesAndSlowsExceptFire() {
        Mob ice = mob(MobElement.ICE);
        Mob target = tough(mob(MobElement.NEUTRAL));
        // Against a neutral target the second hit of 10 deals 12 and leaves Frostbite and Slowness
        // amplifier 1; against Fire both hits deal 7 and neither effect lands.
        hits(ice, target, 10, 10, 12);
        assertTrue(target.hasEffect(ModEffects.FROSTBITE));
        assertEquals(1, target.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        Mob fire = mob(MobElement.FIRE);
        hits(ice, fire, 10, 7, 7);
        assertFalse(fire.hasEffect(ModEffects.FROSTBITE));
        assertFalse(fire.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));

        Mob attacker = mob(MobElement.NEUTRAL);
        hit(attacker, mob(MobElement.ICE), 1);
        // Hitting an Ice defender slows the attacker.
        assertTrue(attacker.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
    }

    @Test
    void lightningShockCapsAtFiveAndTheFifthChainedHitOverloads() {
        tick(1);
        Mob a = mob(MobElement.LIGHTNING);
        Mob b = mob(MobElement.LIGHTNING);
        Mob target = tough(mob(MobElement.NEUTRAL));
        // Each Lightning hit of 10 deals 0.7 more than the one before, also from a second
        // Lightning mob, up to 13.5 with Shock at amplifier 4.
        hits(a, target, 10, 10, 10.7F, 11.4F, 12.1F);
        assertTrue(a.hasEffect(MobEffects.DAMAGE_BOOST));
        hits(b, target, 10, 12.8F, 13.5F);
        assertEquals(4, target.getEffect(ModEffects.SHOCK).getAmplifier());
        assertFalse(a.hasEffect(ModEffects.OVERLOAD));
        // Read while the attacker has Strength, so the bonus includes it; this hit removes Shock
        // and grants Overload, after which a hit of 1 deals just 1.
        float bonus = 0.7F * (float) a.getAttributeValue(Attributes.ATTACK_DAMAGE);
        hits(a, target, 10, 13.5F + bonus);
        assertFalse(target.hasEffect(ModEffects.SHOCK));
        assertTrue(a.hasEffect(ModEffects.OVERLOAD));
        hits(a, target, 1, 1);
    }

    @Test
    void windWhirlStacksThenUnleashDoubles() {
        Mob wind = mob(MobElement.WIND);
        Mob target = tough(mob(MobElement.NEUTRAL));
        // Wind hits of 10 climb by 0.5 each to 12 with Whirl at amplifier 3; the fifth deals a
        // plain 10 and trades Whirl for Unleash, and the next two double to 20 without rebuilding
        // Whirl.
        hits(wind, target, 10, 10.5F, 11, 11.5F, 12);
        assertEquals(3, wind.getEffect(ModEffects.WHIRL).getAmplifier());
        hits(wind, target, 10, 10);
        assertFalse(wind.hasEffect(ModEffects.WHIRL));
        assertTrue(wind.hasEffect(ModEffects.UNLEASH));
        hits(wind, target, 10, 20, 20);
        assertFalse(wind.hasEffect(ModEffects.WHIRL));
        assertTrue(wind.hasEffect(MobEffects.MOVEMENT_SPEED));

        Mob defender = mob(MobElement.WIND);
        hit(mob(MobElement.NEUTRAL), defender, 1);
        // A Wind defender that is hit gains Speed.
        assertTrue(defender.hasEffect(MobEffects.MOVEMENT_SPEED));
    }

    @Test
    void geoArmorBonusSteadyAndEmergencyAbsorptionWithCooldown() {
        Mob geo = mob(MobElement.GEO);
        geo.getAttribute(Attributes.ARMOR).setBaseValue(10);
        // With 10 armour a Geo hit of 10 deals 12.
        hits(geo, mob(MobElement.NEUTRAL), 10, 12);

        tick(1);
        Mob defender = mob(MobElement.GEO);
        defender.setPos(0, 64, 0);
        Mob attacker = mob(MobElement.NEUTRAL);
        // At 20 health a 15 hit leaves Steady at amplifier 0 and no absorption; the next 2.5 hit
        // raises Steady to 1, grants 1.65 absorption and leaves health at 5.
        hits(attacker, defender, 15, 15);
        assertEquals(0, defender.getEffect(ModEffects.STEADY).getAmplifier());
        assertEquals(0, defender.getAbsorptionAmount(), D);
        hit(attacker, defender, 2.5F);
        assertEquals(1, defender.getEffect(ModEffects.STEADY).getAmplifier());
        assertTrue(defender.hasEffect(MobEffects.ABSORPTION));
        assertEquals(1.65F, defender.getAbsorptionAmount(), D);
        assertEquals(5, defender.getHealth(), D);
        // 599 ticks on, no absorption comes and 2.5 lands in full; one tick later a hit of 2
        // grants 2.12 absorption and health falls to 4.15.
        tick(599);
        hits(attacker, defender, 2.5F, 2.5F);
        assertEquals(0, defender.getAbsorptionAmount(), D);
        tick(1);
        hit(attacker, defender, 2);
        assertEquals(2.12F, defender.getAbsorptionAmount(), D);
        assertEquals(4.15F, defender.getHealth(), D);
    }

    @Test
    void natureOvergrowsBothSides() {
        Mob nature = mob(MobElement.NATURE);
        // Nature adds 1 to a hit of 10 and gives the attacker Overgrowth; a Nature defender gains
        // Overgrowth when hit.
        hits(nature, tough(mob(MobElement.NEUTRAL)), 10, 11);
        assertTrue(nature.hasEffect(ModEffects.OVERGROWTH));
        Mob defender = mob(MobElement.NATURE);
        hit(mob(MobElement.NEUTRAL), defender, 1);
        assertTrue(defender.hasEffect(ModEffects.OVERGROWTH));
    }

    @Test
    void venomGazeStacksToTenAndToxinBurstsOnce() {
        Mob poison = mob(MobElement.POISON);
        Mob target = tough(mob(MobElement.NEUTRAL));
        // Each of the first nine hits raises Venom Gaze one level without Slowness; the tenth
        // reaches amplifier 9 with Slowness amplifier 2, and an eleventh stays at 9.
        for (int i = 0; i < 9; i++) {
            hits(poison, target, 1, 1);
            assertEquals(i, target.getEffect(ModEffects.VENOM_GAZE).getAmplifier());
            assertFalse(target.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        }
        hits(poison, target, 1, 1, 1);
        assertEquals(9, target.getEffect(ModEffects.VENOM_GAZE).getAmplifier());
        assertEquals(2, target.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());

        Mob toxin = spawn(EntityType.ZOMBIE, MobElement.POISON, MobTrait.TOXIN);
        Mob victim = tough(mob(MobElement.NEUTRAL));
        for (int i = 0; i < 10; i++) {
            hit(toxin, victim, 1);
        }
        // Ten hits of 1 on 100 health leave 60, so 30 came on top of the hits; Venom Gaze is gone
        // and Antibody present, and the next hit deals 0, adds no Venom Gaze and gives the Toxin
        // attacker Strength amplifier 2.
        assertEquals(60, victim.getHealth(), D);
        assertFalse(victim.hasEffect(ModEffects.VENOM_GAZE));
        assertTrue(victim.hasEffect(ModEffects.ANTIBODY));
        assertFalse(toxin.hasEffect(MobEffects.DAMAGE_BOOST));
        hits(toxin, victim, 1, 0);
        assertFalse(victim.hasEffect(ModEffects.VENOM_GAZE));
        assertEquals(2, toxin.getEffect(MobEffects.DAMAGE_BOOST).getAmplifier());

        Mob kin = mob(MobElement.POISON);
        kin.setHealth(10);
        Mob striker = mob(MobElement.POISON);
        hit(striker, kin, 1);
        // A Poison mob hit by another Poison mob loses only 0.5 of 1 and gets no Venom Gaze, while
        // the striker gains Strength amplifier 2.
        assertEquals(9.5F, kin.getHealth(), D);
        assertFalse(kin.hasEffect(ModEffects.VENOM_GAZE));
        assertEquals(2, striker.getEffect(MobEffects.DAMAGE_BOOST).getAmplifier());

        Mob plain = mob(MobElement.NEUTRAL);
        hit(plain, mob(MobElement.POISON), 1);
        // Hitting a Poison defender puts Venom Gaze on the attacker.
        assertTrue(plain.hasEffect(ModEffects.VENOM_GAZE));
    }

    @Test
    void sculkWeakensAndBurstsOnTheFourthHitOrOnDefenceWithReversePolarity() {
        tick(1);
        Mob sculk = mob(MobElement.SCULK);
        Mob target = tough(mob(MobElement.NEUTRAL));
        // Four Sculk hits of 1 deal 1 each and the fifth deals 7, leaving Weakness; a Reverse
        // Polarity Sculk mob's five hits all deal 1.
        hits(sculk, target, 1, 1, 1, 1, 7);
        assertTrue(target.hasEffect(MobEffects.WEAKNESS));
        Mob reverse = spawn(EntityType.ZOMBIE, MobElement.SCULK, MobTrait.REVERSE_POLARITY);
        hits(reverse, target, 1, 1, 1, 1, 1);

        Mob attacker = tough(mob(MobElement.NEUTRAL));
        // Striking the Reverse Polarity mob four times leaves the attacker at 100 with Weakness,
        // and after a fifth it is at 94.
        hits(attacker, reverse, 1, 1, 1, 1);
        assertEquals(100, attacker.getHealth(), D);
        assertTrue(attacker.hasEffect(MobEffects.WEAKNESS));
        hits(attacker, reverse, 1, 1);
        assertEquals(94, attacker.getHealth(), D);
    }

    @Test
    void refusedStatusIsStillTrackedInData() {
        tick(1);
        Consumer<MobEffectEvent.Applicable> refuseShock = event -> {
            if (event.getEffectInstance().getEffect() == ModEffects.SHOCK) {
                event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
            }
        };
        // Lowest priority so it refuses Shock after every other listener has run; it is removed in
        // finally so it cannot reach other tests.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, MobEffectEvent.Applicable.class, refuseShock);
        try {
            Mob lightning = mob(MobElement.LIGHTNING);
            Mob target = tough(mob(MobElement.NEUTRAL));
            // Damage still climbs by 0.7 per hit although Shock never appears on the target, so
            // the stack count is kept apart from the effect.
            hits(lightning, target, 10, 10, 10.7F, 11.4F);
            assertFalse(target.hasEffect(ModEffects.SHOCK));
        } finally {
            NeoForge.EVENT_BUS.unregister(refuseShock);
        }
    }
}
