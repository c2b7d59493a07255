/*
 * Checks the element and trait a mob rolls when it joins the level, as driven by config chances
 * and weights. The tests make each roll deterministic by leaving a single positive weight through
 * onlyWeight, then read the outcome through PrivaTraData. They also check the colour overlay
 * written to persistent data, that a saved roll survives rejoining, that a blacklisted entity type
 * is reset to nothing, and that players get no assignment.
 */
package com.privatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import com.privatra.config.PrivaTraConfig;
import com.privatra.data.PrivaTraData;
import com.privatra.element.MobElement;
import com.privatra.trait.MobTrait;

import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Job 2: element and trait rolled on spawn. */
class SpawnTest extends GameTest {
    /**
     * These are the traits accepted at 156, when the mystic tier is chosen but the mob has no
     * element.
     */
    private static final Set<MobTrait> LEGENDARY = Set.of(MobTrait.LAST_STAND, MobTrait.COWARD, MobTrait.THE_ODDS, MobTrait.PERFECT_PARRY, MobTrait.SERRATED_SKIN);

    /**
     * Adding the mob through addFreshEntity is what triggers the roll in these tests, so every
     * call produces a freshly rolled zombie.
     */
    private Mob join() {
        Mob mob = EntityType.ZOMBIE.create(level);
        level.addFreshEntity(mob);
        return mob;
    }

    /**
     * Compares config objects by identity. The kept value gets 5 and all others get 0, so any
     * positive number would make kept the only possible pick.
     */
    private static void onlyWeight(ModConfigSpec.IntValue kept, List<ModConfigSpec.IntValue> all) {
        all.forEach(value -> value.set(value == kept ? 5 : 0));
    }

    /**
     * Lists all nine element weights, fire included, so that onlyWeight can zero every element
     * except the kept one.
     */
    private static List<ModConfigSpec.IntValue> elementWeights() {
        return List.of(PrivaTraConfig.FIRE_WEIGHT, PrivaTraConfig.AQUA_WEIGHT, PrivaTraConfig.GEO_WEIGHT, PrivaTraConfig.WIND_WEIGHT,
                PrivaTraConfig.LIGHTNING_WEIGHT, PrivaTraConfig.NATURE_WEIGHT, PrivaTraConfig.ICE_WEIGHT, PrivaTraConfig.POISON_WEIGHT, PrivaTraConfig.SCULK_WEIGHT);
    }

    /**
     * Lists the five trait tier weights in rising rarity, used the same way for trait rolls.
     */
    private static List<ModConfigSpec.IntValue> tierWeights() {
        return List.of(PrivaTraConfig.COMMON_TRAIT_WEIGHT, PrivaTraConfig.RARE_TRAIT_WEIGHT, PrivaTraConfig.EPIC_TRAIT_WEIGHT,
                PrivaTraConfig.LEGENDARY_TRAIT_WEIGHT, PrivaTraConfig.MYSTIC_TRAIT_WEIGHT);
    }

    @Test
    void joiningMobRollsByTheWeightsAndGetsItsOverlay() {
        onlyWeight(PrivaTraConfig.NATURE_WEIGHT, elementWeights());
        // Repeats five joins to show the result does not depend on luck once only nature has
        // weight.
        for (int i = 0; i < 5; i++) {
            Mob mob = join();
            assertEquals(MobElement.NATURE, PrivaTraData.element(mob));
            assertEquals(MobElement.NATURE.color(), mob.getPersistentData().getInt("RenderColor"));
            // An alpha of 1.0 means the element colour is applied fully opaque.
            assertEquals(1.0F, mob.getPersistentData().getFloat("RenderAlpha"));
        }
        onlyWeight(PrivaTraConfig.SCULK_WEIGHT, elementWeights());
        assertEquals(MobElement.SCULK, PrivaTraData.element(join()));
    }

    @Test
    void noChanceOrNoWeightGivesNeutral() {
        // With the element chance at 0, the mob is neutral whatever the weights say.
        PrivaTraConfig.ELEMENT_CHANCE.set(0.0);
        assertEquals(MobElement.NEUTRAL, PrivaTraData.element(join()));
        PrivaTraConfig.ELEMENT_CHANCE.set(1.0);
        // With the chance at 1 but every weight at 0, the mob is still neutral. A neutral mob also
        // gets no RenderColor, so no overlay is written.
        elementWeights().forEach(value -> value.set(0));
        Mob mob = join();
        assertEquals(MobElement.NEUTRAL, PrivaTraData.element(mob));
        assertFalse(mob.getPersistentData().contains("RenderColor"));
    }

    @Test
    void traitTiers() {
        // Common tier combined with a fire element only ever yields one of the two fire traits,
        // which the six joins confirm.
        onlyWeight(PrivaTraConfig.COMMON_TRAIT_WEIGHT, tierWeights());
        onlyWeight(PrivaTraConfig.FIRE_WEIGHT, elementWeights());
        for (int i = 0; i < 6; i++) {
            assertTrue(Set.of(MobTrait.FIRE_ABSORB, MobTrait.FIRE_SHRED).contains(PrivaTraData.trait(join())));
        }
        // With a poison element, the common tier narrows to a single trait.
        onlyWeight(PrivaTraConfig.POISON_WEIGHT, elementWeights());
        assertEquals(MobTrait.POISON_SHRED, PrivaTraData.trait(join()));

        onlyWeight(PrivaTraConfig.MYSTIC_TRAIT_WEIGHT, tierWeights());
        // Mystic tier plus poison element gives LORD_OF_POISON. Dropping the element chance to 0
        // on the next line makes the mystic roll land in LEGENDARY instead.
        assertEquals(MobTrait.LORD_OF_POISON, PrivaTraData.trait(join()));
        PrivaTraConfig.ELEMENT_CHANCE.set(0.0);
        assertTrue(LEGENDARY.contains(PrivaTraData.trait(join())));

        // With every tier weight at 0 no trait is picked. Restoring the defaults and then zeroing
        // TRAIT_CHANCE shows that the chance gate alone also yields NONE.
        tierWeights().forEach(value -> value.set(0));
        assertEquals(MobTrait.NONE, PrivaTraData.trait(join()));
        tierWeights().forEach(value -> value.set(value.getDefault()));
        PrivaTraConfig.TRAIT_CHANCE.set(0.0);
        assertEquals(MobTrait.NONE, PrivaTraData.trait(join()));
    }

    @Test
    void savedElementSurvivesALaterJoinButTheBlacklistResetsIt() {
        Mob mob = join();
        MobElement element = PrivaTraData.element(mob);
        MobTrait trait = PrivaTraData.trait(mob);
        // Re-adding the same mob five times keeps its element and trait, so an already assigned
        // mob is not rolled again.
        for (int i = 0; i < 5; i++) {
            level.addFreshEntity(mob);
            assertEquals(element, PrivaTraData.element(mob));
            assertEquals(trait, PrivaTraData.trait(mob));
        }

        Mob fire = spawn(EntityType.SKELETON, MobElement.FIRE, MobTrait.HUNTER);
        // The blacklist is set after the skeleton got FIRE and HUNTER. Its rejoin at 178 then
        // clears both values and removes the overlay colour.
        PrivaTraConfig.ENTITY_BLACKLIST.set(List.of("minecraft:skeleton"));
        level.addFreshEntity(fire);
        assertEquals(MobElement.NEUTRAL, PrivaTraData.element(fire));
        assertEquals(MobTrait.NONE, PrivaTraData.trait(fire));
        assertFalse(fire.getPersistentData().contains("RenderColor"));
        // A zombie joining under the same blacklist is still assigned, so the blacklist only
        // affects the listed type.
        assertTrue(PrivaTraData.isAssigned(join()));
    }

    @Test
    void playersAreNotMobsAndGetNothing() {
        // A player added like a mob gets no assignment at all.
        Player player = new Player(level, "Steve");
        level.addFreshEntity(player);
        assertFalse(PrivaTraData.isAssigned(player));
    }
}
