/*
 * Checks attack and defence traits by spawning neutral zombies with one trait each and measuring
 * the health a single hurt call removes. hurt clears the target's invulnerability timer first so
 * back-to-back hits all land, and hit wraps it with a mob-attack source from the attacker. tough
 * lifts a target to 100 health so long sequences never kill it.
 */
package com.privatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privatra.config.PrivaTraConfig;
import com.privatra.element.MobElement;
import com.privatra.registry.ModEffects;
import com.privatra.trait.MobTrait;

import org.junit.jupiter.api.Test;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Job 5: attack and defence traits. */
class CombatTraitTest extends GameTest {
    /**
     * Tolerance for comparing float damage.
     */
    private static final float D = 1e-3F;

    private Mob mob(MobTrait trait) {
        return spawn(EntityType.ZOMBIE, MobElement.NEUTRAL, trait);
    }

    private Mob tough(Mob mob) {
        mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
        mob.setHealth(100);
        return mob;
    }

    private float hurt(LivingEntity target, DamageSource source, float amount) {
        float before = target.getHealth();
        target.invulnerableTime = 0;
        target.hurt(source, amount);
        return before - target.getHealth();
    }

    private float hit(LivingEntity attacker, LivingEntity target, float amount) {
        return hurt(target, level.damageSources().mobAttack(attacker), amount);
    }

    @Test
    void doubleImpactDoublesAMobsSwing() {
        Mob attacker = mob(MobTrait.DOUBLE_IMPACT);
        Mob target = mob(MobTrait.NONE);
        // With the chance forced to 1 the swing takes the target from 20 to 14, twice the 3 that
        // the plain swing takes next.
        PrivaTraConfig.DOUBLE_IMPACT_CHANCE.set(1.0);
        attacker.doHurtTarget(target);
        assertEquals(14, target.getHealth(), D);
        PrivaTraConfig.DOUBLE_IMPACT_CHANCE.set(0.0);
        // Cleared so the second swing is not blocked by the hurt cooldown from the first.
        target.invulnerableTime = 0;
        attacker.doHurtTarget(target);
        assertEquals(11, target.getHealth(), D);
    }

    @Test
    void countedAndTimedTraits() {
        tick(1);
        Mob target = tough(mob(MobTrait.NONE));
        Mob patient = mob(MobTrait.PATIENT_STRIKES);
        assertEquals(3, hit(patient, target, 3), D);
        // A hit 139 ticks after the previous one stays at 3; one 140 ticks after that is tripled
        // to 9.
        tick(139);
        assertEquals(3, hit(patient, target, 3), D);
        tick(140);
        assertEquals(9, hit(patient, target, 3), D);

        Mob odds = mob(MobTrait.THE_ODDS);
        // Hits of 10 deal 3, 3, 3, then 30 on the fourth, then 3 again.
        for (float expected : new float[] {3, 3, 3, 30, 3}) {
            assertEquals(expected, hit(odds, target, 10), D);
        }

        Mob butcher = mob(MobTrait.BUTCHER);
        Mob fresh = mob(MobTrait.NONE);
        assertEquals(10, hit(butcher, fresh, 10), D);
        assertTrue(fresh.hasEffect(ModEffects.OPEN_WOUND));
        // The Open Wound left by Butcher makes a plain hit of 4 deal 5.4, 1.35 times as much.
        assertEquals(5.4F, hit(mob(MobTrait.NONE), fresh, 4), D);
    }

    @Test
    void conditionalAndFlatAttackTraits() {
        PrivaTraConfig.HUNTER_CRIT_CHANCE.set(1.0);
        Mob hunterZombie = mob(MobTrait.HUNTER);
        Mob spider = spawn(EntityType.SPIDER, MobElement.NEUTRAL, MobTrait.HUNTER);
        // With crit chance 1 the Hunter spider turns 3 into 4.5 against a zombie, while the Hunter
        // zombie's hit on a zombie stays at 3.
        assertEquals(4.5F, hit(spider, hunterZombie, 3), D);
        assertEquals(3, hit(hunterZombie, mob(MobTrait.NONE), 3), D);

        Mob duelist = mob(MobTrait.DUELIST);
        Mob foe = mob(MobTrait.NONE);
        Mob other = mob(MobTrait.NONE);
        duelist.setPos(50, 0, 0);
        foe.setPos(51, 0, 0);
        other.setPos(60, 0, 0);
        // Duelist doubles 3 to 6 while the only other mob stands 10 blocks off, falls back to 3
        // with that mob 2 blocks away, and doubles again once that mob shares the duelist's team.
        assertEquals(6, hit(duelist, foe, 3), D);
        other.setPos(52, 0, 0);
        assertEquals(3, hit(duelist, foe, 3), D);
        other.setTeam("pack");
        duelist.setTeam("pack");
        assertEquals(6, hit(duelist, foe, 3), D);

        Mob master = spawn(EntityType.ZOMBIE, MobElement.GEO, MobTrait.ELEMENTAL_MASTER);
        // Geo against Fire multiplies by 2.25, so 3 becomes 6.75; against a neutral target there
        // is no bonus.
        assertEquals(6.75F, hit(master, spawn(EntityType.ZOMBIE, MobElement.FIRE, MobTrait.NONE), 3), D);
        assertEquals(3, hit(master, mob(MobTrait.NONE), 3), D);

        Mob target = tough(mob(MobTrait.NONE));
        // The Power deals 1.2 times (3.6), and All In both deals and takes 1.5 times (4.5).
        assertEquals(3.6F, hit(mob(MobTrait.THE_POWER), target, 3), D);
        assertEquals(4.5F, hit(mob(MobTrait.ALL_IN), target, 3), D);
        assertEquals(4.5F, hit(mob(MobTrait.NONE), mob(MobTrait.ALL_IN), 3), D);

        Mob berserker = mob(MobTrait.BERSERKER);
        // At full health Berserker adds nothing; at 5 of 20 it deals 1.35 times, so 3 becomes
        // 4.05.
        assertEquals(3, hit(berserker, target, 3), D);
        berserker.setHealth(5);
        assertEquals(4.05F, hit(berserker, target, 3), D);
    }

    @Test
    void cowardNegatesTheSavingHitOpensAWindowThenCoolsDown() {
        tick(1);
        Mob coward = mob(MobTrait.COWARD);
        Mob attacker = mob(MobTrait.NONE);
        // After a 5 hit leaves 15 health, the hit of 14 and the following hit of 1 are both fully
        // negated; 140 ticks later the same 14 lands and leaves 1.
        assertEquals(5, hit(attacker, coward, 5), D);
        assertEquals(0, hit(attacker, coward, 14), D);
        assertEquals(0, hit(attacker, coward, 1), D);
        tick(140);
        assertEquals(14, hit(attacker, coward, 14), D);
        assertEquals(1, coward.getHealth(), D);
    }

    @Test
    void reductionsAndParryCaps() {
        Mob shooter = mob(MobTrait.NONE);
        // Thick Skin cuts a 10 hit to 8; Arrow Proof cuts only the arrow source, to 7, and leaves
        // melee at 10.
        assertEquals(8, hit(shooter, mob(MobTrait.THICK_SKIN), 10), D);
        Mob arrowProof = mob(MobTrait.ARROW_PROOF);
        assertEquals(7, hurt(arrowProof, level.damageSources().arrow(null, shooter), 10), D);
        assertEquals(10, hit(shooter, arrowProof, 10), D);

        Mob parry = mob(MobTrait.PARRY);
        // Parry leaves a 5 hit whole and lowers a 15 hit to 12; Master Parry and Perfect Parry
        // lower the same 15 to 8 and 6.6.
        assertEquals(5, hurt(parry, level.damageSources().generic(), 5), D);
        assertEquals(12, hurt(parry, level.damageSources().generic(), 15), D);
        assertEquals(8, hurt(mob(MobTrait.MASTER_PARRY), level.damageSources().generic(), 15), D);
        assertEquals(6.6F, hurt(mob(MobTrait.PERFECT_PARRY), level.damageSources().generic(), 15), D);
    }

    @Test
    void skinsReflectAShareAsThornsButNeverReflectThorns() {
        Mob attacker = tough(mob(MobTrait.NONE));
        MobTrait[] skins = {MobTrait.SHARP_SKIN, MobTrait.RAZOR_SKIN, MobTrait.SERRATED_SKIN};
        float[] reflected = {2, 3, 4};
        for (int i = 0; i < skins.length; i++) {
            attacker.invulnerableTime = 0;
            float before = attacker.getHealth();
            assertEquals(10, hit(attacker, mob(skins[i]), 10), D);
            // Each skin takes the full 10 while the attacker loses 2, 3 or 4 in the order Sharp,
            // Razor, Serrated.
            assertEquals(reflected[i], before - attacker.getHealth(), D);
        }

        Mob sharp = mob(MobTrait.SHARP_SKIN);
        Mob razor = mob(MobTrait.RAZOR_SKIN);
        // Sharp hitting Razor loses 3 to Razor's reflection, and Razor ends at exactly 10, so
        // Sharp Skin did not reflect the thorns damage back.
        assertEquals(10, hit(sharp, razor, 10), D);
        assertEquals(17, sharp.getHealth(), D);
        assertEquals(10, razor.getHealth(), D);
        Mob plain = mob(MobTrait.NONE);
        // A thorns hit on Serrated Skin reflects nothing; the source mob stays at 20.
        assertEquals(10, hurt(mob(MobTrait.SERRATED_SKIN), level.damageSources().thorns(plain), 10), D);
        assertEquals(20, plain.getHealth(), D);
    }
}
