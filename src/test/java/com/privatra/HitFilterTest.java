/*
 * Checks which incoming hits are cancelled before they land, by element, resistance, armor
 * enchantment or a trait's timed window. lands() clears the invulnerability window and returns
 * hurt()'s result, so false means the hit was refused. Zombies keep their default 20 health here,
 * which is what the health assertions compare against.
 */
package com.privatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.privatra.config.PrivaTraConfig;
import com.privatra.data.PrivaTraData;
import com.privatra.element.MobElement;
import com.privatra.registry.ModDamageTypes;
import com.privatra.registry.ModEffects;
import com.privatra.trait.MobTrait;

import org.junit.jupiter.api.Test;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Job 3: hit filtering in LivingIncomingDamageEvent. */
class HitFilterTest extends GameTest {
    private static boolean lands(LivingEntity target, DamageSource source, float amount) {
        target.invulnerableTime = 0;
        return target.hurt(source, amount);
    }

    private Mob mob(MobElement element, MobTrait trait) {
        return spawn(EntityType.ZOMBIE, element, trait);
    }

    @Test
    void vanillaFireFreezeAndLightningBoltAreCancelledByElement() {
        var s = level.damageSources();
        List<DamageSource> vanillaFire = List.of(s.inFire(), s.onFire(), s.lava(), s.hotFloor());
        for (MobElement element : List.of(MobElement.AQUA, MobElement.GEO, MobElement.LIGHTNING)) {
            Mob mob = mob(element, MobTrait.NONE);
            // Aqua, geo and lightning mobs refuse all four vanilla fire sources and keep full
            // health. A modded fire source with no attacker still lands.
            vanillaFire.forEach(source -> assertFalse(lands(mob, source, 4.0F), element + " " + source));
            assertEquals(20.0F, mob.getHealth());
            assertTrue(lands(mob, ModDamageTypes.source(level, MobElement.FIRE, null, null), 1.0F));
        }
        Mob neutral = mob(MobElement.NEUTRAL, MobTrait.NONE);
        assertTrue(lands(neutral, s.lava(), 1.0F));
        assertTrue(lands(neutral, s.freeze(), 1.0F));
        // A neutral mob takes lava and freeze until it wears an aqua aegis, which then refuses
        // lava.
        wear(neutral, "aqua_aegis");
        assertFalse(lands(neutral, s.lava(), 1.0F));

        Mob ice = mob(MobElement.ICE, MobTrait.NONE);
        // Ice refuses only freeze and lightning refuses only the lightning bolt; each still takes
        // the other.
        assertFalse(lands(ice, s.freeze(), 1.0F));
        assertTrue(lands(ice, s.lightningBolt(), 1.0F));
        Mob lightning = mob(MobElement.LIGHTNING, MobTrait.NONE);
        assertFalse(lands(lightning, s.lightningBolt(), 1.0F));
        assertTrue(lands(lightning, s.freeze(), 1.0F));
    }

    @Test
    void resistedElementIsCancelledUnlessPierced() {
        Mob target = mob(MobElement.NEUTRAL, MobTrait.NONE);
        target.addEffect(new MobEffectInstance(ModEffects.GEO_RESISTANCE, 600));
        Mob plain = mob(MobElement.NEUTRAL, MobTrait.NONE);
        Mob shred = mob(MobElement.NEUTRAL, MobTrait.GEO_SHRED);
        // Geo on a geo-resistant target is refused whether or not it has an attacker. A refused
        // hit leaves invulnerableTime at 0.
        assertFalse(lands(target, ModDamageTypes.source(level, MobElement.GEO, plain, plain), 4.0F));
        assertFalse(lands(target, ModDamageTypes.source(level, MobElement.GEO, null, null), 4.0F));
        assertEquals(0, target.invulnerableTime);
        assertTrue(lands(target, ModDamageTypes.source(level, MobElement.AQUA, plain, plain), 4.0F));
        // A shred attacker's geo hit lands but at half: 20 − 4 (aqua) − 2 (shredded geo) = 14.
        assertTrue(lands(target, ModDamageTypes.source(level, MobElement.GEO, shred, shred), 4.0F));
        assertEquals(20.0F - 4.0F - 2.0F, target.getHealth(), 1e-4);
    }

    @Test
    void cowardAndLastStandWindowsCancelEveryHit() {
        PrivaTraConfig.COWARD_SECONDS.set(1.0);
        PrivaTraConfig.LAST_STAND_SECONDS.set(1.0);
        var magic = level.damageSources().magic();
        Mob coward = mob(MobElement.NEUTRAL, MobTrait.COWARD);
        // The first hit on a coward is reported as landing but costs nothing. It stores the window
        // end as 20, one second in ticks at the configured 1.0. Every later hit, lava included, is
        // refused.
        assertTrue(lands(coward, magic, 19.0F));
        assertEquals(20.0F, coward.getHealth());
        assertEquals(20L, PrivaTraData.tag(coward).getLong(PrivaTraData.COWARD_UNTIL));
        assertFalse(lands(coward, magic, 1.0F));
        assertFalse(lands(coward, level.damageSources().lava(), 1.0F));

        Mob stand = mob(MobElement.NEUTRAL, MobTrait.LAST_STAND);
        // Last stand turns a 30-point killing blow into survival at 1 health. Any further hit,
        // elemental or not, is refused until the window ends.
        assertTrue(lands(stand, magic, 30.0F));
        assertTrue(stand.isAlive());
        assertEquals(1.0F, stand.getHealth());
        assertFalse(lands(stand, magic, 5.0F));
        assertFalse(lands(stand, ModDamageTypes.source(level, MobElement.FIRE, coward, coward), 5.0F));

        // After 20 ticks both windows have ended: the coward takes 5 (20 → 15) and the last-stand
        // mob dies from 5 at 1 health.
        tick(20);
        assertTrue(lands(coward, magic, 5.0F));
        assertEquals(15.0F, coward.getHealth());
        assertTrue(lands(stand, magic, 5.0F));
        assertFalse(stand.isAlive());
    }
}
