/*
 * Checks Last Stand and Momentum by dealing lethal damage and reading health and effects
 * afterwards. Each killer starts at 5 health, so any heal shows as a change from 5.
 */
package com.privatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privatra.element.MobElement;
import com.privatra.trait.MobTrait;

import org.junit.jupiter.api.Test;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/** Job 11: death rules, Last Stand and Momentum. */
class DeathTest extends GameTest {
    @Test
    void lastStandSurvivesOnceWithinItsCooldown() {
        Mob mob = spawn(EntityType.ZOMBIE, MobElement.NEUTRAL, MobTrait.LAST_STAND);
        Mob killer = spawn(EntityType.ZOMBIE, MobElement.NEUTRAL, MobTrait.MOMENTUM);
        killer.setHealth(5);
        // A 100 hit leaves the Last Stand mob at 1 with Strength amplifier 4 for 60 ticks, and the
        // killer stays at 5 because nothing died.
        assertTrue(mob.hurt(level.damageSources().mobAttack(killer), 100));
        assertTrue(mob.isAlive());
        assertEquals(1, mob.getHealth());
        assertEquals(4, mob.getEffect(MobEffects.DAMAGE_BOOST).getAmplifier());
        assertEquals(60, mob.getEffect(MobEffects.DAMAGE_BOOST).getDuration());
        assertEquals(5, killer.getHealth());

        // 59 ticks later even a 100 magic hit is refused and health stays 1; one tick after that a
        // 100 hit kills, and Momentum heals the killer from 5 to 9.
        tick(59);
        assertFalse(mob.hurt(level.damageSources().magic(), 100));
        assertEquals(1, mob.getHealth());
        tick(1);
        assertTrue(mob.hurt(level.damageSources().mobAttack(killer), 100));
        assertFalse(mob.isAlive());
        assertEquals(9, killer.getHealth(), 1e-4);
    }

    private float killACow(MobTrait trait) {
        Mob killer = spawn(EntityType.ZOMBIE, MobElement.NEUTRAL, trait);
        killer.setHealth(5);
        Mob cow = spawn(EntityType.COW, MobElement.NEUTRAL, MobTrait.NONE);
        cow.setHealth(1);
        killer.doHurtTarget(cow);
        assertFalse(cow.isAlive());
        return killer.getHealth();
    }

    @Test
    void momentumHealsTheKiller() {
        // Killing a 1-health cow heals a Momentum killer from 5 to 9; without the trait it stays
        // at 5.
        assertEquals(9, killACow(MobTrait.MOMENTUM), 1e-4);
        assertEquals(5, killACow(MobTrait.NONE));
    }
}
