/*
 * Checks the rules the mod runs each tick on mobs. These cover venom pulses, frostbite damage
 * growth, overgrowth healing and unleash speed, steady regeneration and effect immunities,
 * identity particles, and abilities tied to lava, water, blocks overhead, height, weather and
 * nearby plants. Mobs are placed at y 100, at x values 10 apart on z 0 with health 10, and blocks
 * are placed at those x values with put. Tests advance time with tick(n), then read health, effect
 * amplifiers and named speed modifiers. Several also check that turning a config option off clears
 * the related state.
 */
package com.privatra;

import static com.privatra.element.MobElement.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.privatra.config.PrivaTraConfig;
import com.privatra.data.PrivaTraData;
import com.privatra.element.MobElement;
import com.privatra.registry.ModEffects;
import com.privatra.registry.ModParticles;
import com.privatra.trait.MobTrait;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** Job 12: the per-tick rules. */
class TickRulesTest extends GameTest {
    /**
     * Starting every mob at health 10 means any gain or loss reads directly, for example hp(11,
     * ...) is a heal of 1.
     */
    private Mob at(MobElement element, int x) {
        Mob mob = spawn(EntityType.ZOMBIE, element, MobTrait.NONE);
        mob.setPos(x, 100, 0);
        mob.setHealth(10);
        return mob;
    }

    /**
     * Raises max health to 1000 so that repeated venom and frostbite damage never kills the mob
     * mid-test.
     */
    private Mob tough() {
        Mob mob = at(NEUTRAL, 0);
        mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
        mob.setHealth(1000);
        return mob;
    }

    private void put(int x, int y, Block block) {
        level.setBlock(new BlockPos(x, y, 0), block.defaultBlockState(), 3);
    }

    private static void hp(double expected, Mob mob) {
        // The 1e-3 tolerance absorbs float rounding in fractional amounts such as 0.4 or 0.5.
        assertEquals(expected, mob.getHealth(), 1e-3);
    }

    /**
     * Looks up the modifier with id privatra:<id> on movement speed. It returns 0 when the
     * modifier is absent, so a removed modifier reads as 0.
     */
    private static double speed(Mob mob, String id) {
        var modifier = mob.getAttribute(Attributes.MOVEMENT_SPEED).getModifier(ResourceLocation.fromNamespaceAndPath("privatra", id));
        return modifier == null ? 0 : modifier.amount();
    }

    private static int amplifier(Mob mob, Holder<MobEffect> effect) {
        // Returns -1 when the effect is missing, which keeps it distinct from amplifier 0.
        return mob.hasEffect(effect) ? mob.getEffect(effect).getAmplifier() : -1;
    }

    private static void give(Mob mob, Holder<MobEffect> effect, int amplifier) {
        // A 2000-tick duration keeps the effect running for the whole test.
        mob.addEffect(new MobEffectInstance(effect, 2000, amplifier));
    }

    @Test
    void venomPulsesPerStackUntilItsWindowEnds() {
        Mob target = tough();
        Mob poison = at(POISON, 1);
        poison.doHurtTarget(target);
        // Clearing invulnerableTime lets the second hit land straight away, giving the target two
        // venom stacks.
        target.invulnerableTime = 0;
        poison.doHurtTarget(target);
        float health = target.getHealth();
        // Nothing happens for 59 ticks, and the 60th tick takes 24, which is 12 for each of the
        // two stacks. By 120 ticks later the total is 48 and the effect has expired.
        tick(59);
        hp(health, target);
        tick(1);
        hp(health - 24, target);
        tick(120);
        hp(health - 48, target);
        assertFalse(target.hasEffect(ModEffects.VENOM_GAZE));
    }

    @Test
    void frostbiteDoublesToItsCapAndStartsOverAfterwards() {
        Mob mob = tough();
        give(mob, ModEffects.FROSTBITE, 0);
        // The extra tick starts the effect. After that, each 40-tick window deals twice the
        // previous damage, going 0.5, 1, 2, up to 32, and then stays at 32.
        tick(1);
        for (float damage : new float[] {0.5F, 1, 2, 4, 8, 16, 32, 32}) {
            float health = mob.getHealth();
            tick(40);
            hp(health - damage, mob);
        }
        // Removing frostbite and ticking once clears its progress, so a fresh application deals
        // 0.5 again in its first window.
        mob.removeEffect(ModEffects.FROSTBITE);
        tick(1);
        give(mob, ModEffects.FROSTBITE, 0);
        float health = mob.getHealth();
        tick(41);
        hp(health - 0.5, mob);
    }

    @Test
    void overgrowthHealsAndUnleashSpeeds() {
        Mob mob = at(NEUTRAL, 0);
        give(mob, ModEffects.OVERGROWTH, 0);
        give(mob, ModEffects.UNLEASH, 0);
        tick(1);
        // Unleash adds a 0.4 speed modifier, and the modifier is gone once the effect is removed.
        assertEquals(0.4D, speed(mob, "unleash_speed"), 1e-9);
        mob.removeEffect(ModEffects.UNLEASH);
        tick(119);
        // No healing by tick 120. The 121st tick heals 4, taking health from 10 to 14.
        hp(10, mob);
        assertEquals(0, speed(mob, "unleash_speed"));
        tick(1);
        hp(14, mob);
    }

    @Test
    void steadyRegenImmunitiesAndWhirlpool() {
        Mob geo = at(GEO, 0);
        Mob geo4 = at(GEO, 10);
        Mob fire = at(FIRE, 20);
        Mob aegis = at(NEUTRAL, 30);
        Mob pool = at(NEUTRAL, 40);
        give(geo, ModEffects.STEADY, 4);
        give(geo4, ModEffects.STEADY, 3);
        give(fire, MobEffects.MOVEMENT_SLOWDOWN, 0);
        give(fire, ModEffects.FROSTBITE, 0);
        wear(aegis, "geo_aegis");
        give(aegis, ModEffects.SHOCK, 0);
        give(pool, ModEffects.WHIRLPOOL, 0);
        give(pool, MobEffects.REGENERATION, 0);
        give(pool, MobEffects.WEAKNESS, 0);
        tick(1);
        // Geo with steady at amplifier 4 gets regeneration at amplifier 1, while amplifier 3 gives
        // none. The same tick shows fire shedding slowness and frostbite, geo_aegis shedding
        // shock, and whirlpool blocking regeneration while leaving weakness in place.
        assertEquals(1, amplifier(geo, MobEffects.REGENERATION));
        assertFalse(geo4.hasEffect(MobEffects.REGENERATION));
        assertFalse(fire.hasEffect(MobEffects.MOVEMENT_SLOWDOWN) || fire.hasEffect(ModEffects.FROSTBITE));
        assertFalse(aegis.hasEffect(ModEffects.SHOCK));
        assertFalse(pool.hasEffect(MobEffects.REGENERATION));
        assertTrue(pool.hasEffect(ModEffects.WHIRLPOOL) && pool.hasEffect(MobEffects.WEAKNESS));
        tick(40);
        // After 40 more ticks the geo mob's regeneration has healed 1.
        hp(11, geo);
    }

    @Test
    void identityParticlesEveryFiveTicks() {
        at(FIRE, 0);
        wear(at(NEUTRAL, 10), "sculk_aegis");
        tick(4);
        // Identity particles appear only every fifth tick. The fire mob emits its particle plus
        // campfire smoke, and the sculk_aegis wearer emits the sculk particle.
        assertTrue(level.getParticles().isEmpty());
        tick(1);
        assertEquals(List.of(ModParticles.FIRE.get(), ParticleTypes.CAMPFIRE_COSY_SMOKE, ModParticles.SCULK.get()), level.getParticles());
        PrivaTraConfig.ELEMENT_IDENTITY_PARTICLES.set(false);
        tick(5);
        // With the config off, five more ticks add nothing, so the count stays at 3.
        assertEquals(3, level.getParticles().size());
    }

    @Test
    void lavaAndWaterStrideHealAndWeaknessUntilTheConfigIsOff() {
        Mob fire = at(FIRE, 0);
        Mob aqua = at(AQUA, 10);
        Mob wet = at(FIRE, 20);
        put(0, 100, Blocks.LAVA);
        put(10, 100, Blocks.WATER);
        put(20, 100, Blocks.WATER);
        tick(1);
        // Lava gives the fire mob a 0.85 speed modifier and water gives the aqua mob 0.65. The
        // fire mob standing in water gets weakness instead.
        assertEquals(0.85D, speed(fire, "fire_lava_speed"), 1e-9);
        assertEquals(0.65D, speed(aqua, "aqua_water_speed"), 1e-9);
        tick(19);
        // At tick 20 aqua has healed 1 and fire has healed nothing. By tick 60 fire is at 12 and
        // aqua is at 13.
        hp(10, fire);
        hp(11, aqua);
        assertEquals(0, amplifier(wet, MobEffects.WEAKNESS));
        tick(40);
        hp(12, fire);
        hp(13, aqua);
        tick(160);
        // After 220 ticks in water the fire mob's weakness has risen to amplifier 1.
        assertEquals(1, amplifier(wet, MobEffects.WEAKNESS));
        put(0, 100, Blocks.AIR);
        tick(1);
        // Removing the lava drops the fire speed modifier on the next tick.
        assertEquals(0, speed(fire, "fire_lava_speed"));
        PrivaTraConfig.ENVIRONMENT_ABILITIES.set(false);
        tick(1);
        assertEquals(0, speed(aqua, "aqua_water_speed"));
        // Turning ENVIRONMENT_ABILITIES off also clears the stored weakness level, not just the
        // speed modifier.
        assertFalse(PrivaTraData.tag(wet).contains(PrivaTraData.FIRE_WATER_WEAKNESS_LEVEL));
    }

    @Test
    void terrainAbilities() {
        Mob wind = at(WIND, 0);
        Mob roofedWind = at(WIND, 10);
        Mob geo = at(GEO, 20);
        // Moved down to y -64, while highGeo stays at y 100, so the two differ only by height.
        geo.setPos(20, -64, 0);
        Mob highGeo = at(GEO, 110);
        Mob ice = at(ICE, 30);
        Mob dryIce = at(ICE, 40);
        Mob storm = at(LIGHTNING, 50);
        Mob roofedStorm = at(LIGHTNING, 60);
        Mob poison = at(POISON, 70);
        Mob highPoison = at(POISON, 80);
        Mob sculk = at(SCULK, 90);
        Mob quietSculk = at(SCULK, 100);
        // Stone at 103 roofs the second wind mob, snow under the first ice mob gives it ground to
        // heal on, and stone at 120 roofs the second storm mob. For the poison pair, stone sits 4
        // blocks above the first and 5 above the second.
        put(10, 103, Blocks.STONE);
        put(30, 99, Blocks.SNOW_BLOCK);
        put(60, 120, Blocks.STONE);
        put(70, 104, Blocks.STONE);
        put(80, 105, Blocks.STONE);
        // Only the sensor at x 91 is powered (power 3). The plain sensor beside the second sculk
        // mob gives no strength.
        level.setBlock(new BlockPos(91, 101, 0), Blocks.SCULK_SENSOR.defaultBlockState().setValue(BlockStateProperties.POWER, 3), 3);
        put(101, 101, Blocks.SCULK_SENSOR);
        // Stormy weather is what the open-sky wind and lightning checks rely on.
        level.setWeather(true, true);
        tick(1);
        // An open-sky wind mob gets speed at amplifier 2, and a roofed one gets amplifier 1.
        assertEquals(2, amplifier(wind, MobEffects.MOVEMENT_SPEED));
        assertEquals(1, amplifier(roofedWind, MobEffects.MOVEMENT_SPEED));
        tick(19);
        hp(11, geo);
        assertEquals(1, amplifier(geo, MobEffects.DAMAGE_RESISTANCE));
        hp(10, highGeo);
        hp(11, ice);
        hp(10, dryIce);
        hp(11, storm);
        assertEquals(1, amplifier(storm, MobEffects.MOVEMENT_SPEED));
        hp(10, roofedStorm);
        // Stone 4 blocks up heals the poison mob 0.4, and stone 5 blocks up gives nothing.
        hp(10.4, poison);
        hp(10, highPoison);
        assertEquals(0, amplifier(sculk, MobEffects.DAMAGE_BOOST));
        assertFalse(quietSculk.hasEffect(MobEffects.DAMAGE_BOOST));
        tick(20);
        // The powered sensor's strength is amplifier 0 after 20 ticks and amplifier 1 after 40.
        assertEquals(1, amplifier(sculk, MobEffects.DAMAGE_BOOST));
        geo.setHealth(20);
        // Magic damage of 10 from health 20 leaves 11, so the deep geo mob takes 9, a 10%
        // reduction.
        geo.hurt(level.damageSources().magic(), 10);
        hp(11, geo);
        PrivaTraConfig.ENVIRONMENT_ABILITIES.set(false);
        tick(1);
        // Turning the config off removes the stored geo reduction from the mob's tag.
        assertFalse(PrivaTraData.tag(geo).contains(PrivaTraData.ENVIRONMENT_GEO_REDUCTION));
    }

    @Test
    void iceHealsInColdRainOnlyUnderTheOpenSky() {
        Mob ice = at(ICE, 0);
        Mob roofedIce = at(ICE, 10);
        put(10, 103, Blocks.STONE);
        // Rain with temperature 0 makes the weather count as cold. Only the ice mob without the
        // stone roof heals 1 in 20 ticks.
        level.setWeather(true, false);
        level.setTemperature(0.0F);
        tick(20);
        hp(11, ice);
        hp(10, roofedIce);
    }

    @Test
    void natureGrowsNearbyCropsAndTakesLessDamageAmongPlants() {
        Mob nature = at(NATURE, 0);
        assertEquals(0, crops(true));
        tick(19);
        assertEquals(0, crops(false));
        tick(1);
        // Crops get no growth for 19 ticks, then total age rises by 3 on tick 20.
        assertEquals(3, crops(false));
        nature.setHealth(20);
        // Damage of 10 from health 20 leaves 11.5, so among plants nature takes 8.5, 15% less.
        nature.hurt(level.damageSources().magic(), 10);
        hp(11.5, nature);
    }

    /**
     * Walks 75 spots in a 5×5 square from -2 to 2 on x and z, over y 99 to 101, and sums wheat
     * age. For example, i = 26 gives x -1, y 100, z -2. When plant is true it first places age-0
     * wheat at each spot.
     */
    private int crops(boolean plant) {
        int sum = 0;
        for (int i = 0; i < 75; i++) {
            BlockPos pos = new BlockPos(i % 5 - 2, 99 + i / 25, i / 5 % 5 - 2);
            if (plant) {
                level.setBlock(pos, Blocks.WHEAT.defaultBlockState(), 3);
            }
            sum += level.getBlockState(pos).getValue(BlockStateProperties.AGE_7);
        }
        return sum;
    }
}
