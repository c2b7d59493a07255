/*
 * Measures bonus block drops by fixing the first random roll a player makes when breaking a block.
 * seedRolling finds a seed whose first float lands in a chosen band, and drops seeds the player's
 * random with it, breaks the block and counts the dropped items. The tests compare counts on
 * either side of each band edge, with the player's element coming from PrivaTraData or from a worn
 * aegis.
 */
package com.privatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Random;

import com.privatra.config.PrivaTraConfig;
import com.privatra.data.PrivaTraData;
import com.privatra.element.MobElement;
import com.privatra.trait.MobTrait;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Job 10: bonus block drops for Nature and Geo players. */
class BlockDropTest extends GameTest {
    private static long seedRolling(float from, float to) {
        // Tries seeds from 0 upward and returns the first whose first nextFloat lies in [from,
        // to); an empty band would never return.
        for (long seed = 0; ; seed++) {
            float roll = new Random(seed).nextFloat();
            if (roll >= from && roll < to) {
                return seed;
            }
        }
    }

    /** Items dropped when the player breaks the block with its first roll in [from, to). */
    private int drops(Player player, Block block, float from, float to) {
        BlockPos pos = new BlockPos(3, 64, 3);
        level.setBlock(pos, block.defaultBlockState(), 3);
        // Relies on the player's random giving the same first float as java.util.Random for the
        // same seed.
        player.getRandom().setSeed(seedRolling(from, to));
        level.destroyBlock(pos, true, player);
        int count = level.getEntities().stream().filter(ItemEntity.class::isInstance).mapToInt(e -> ((ItemEntity) e).getItem().getCount()).sum();
        // Dropped items are removed after counting so the next call starts from none.
        level.getEntities().removeIf(ItemEntity.class::isInstance);
        return count;
    }

    private Player player(MobElement element) {
        Player player = new Player(level, "Alex");
        PrivaTraData.assign(player, element, MobTrait.NONE);
        return player;
    }

    @Test
    void natureAndGeoPlayersGetExtraPlantsAndOres() {
        Player nature = player(MobElement.NATURE);
        // For Nature on wheat the count is 2 just below a roll of 0.5 and 1 just above it; iron
        // ore gives no bonus even at the lowest rolls.
        assertEquals(2, drops(nature, Blocks.WHEAT, 0.45F, 0.5F));
        assertEquals(1, drops(nature, Blocks.WHEAT, 0.5F, 0.55F));
        assertEquals(1, drops(nature, Blocks.IRON_ORE, 0, 0.1F));
        Player geo = player(MobElement.GEO);
        // Geo on coal ore gives 3 below a roll of 0.15, 2 from 0.15 up to just below 0.5, and 1
        // above 0.5; wheat gets no Geo bonus.
        assertEquals(3, drops(geo, Blocks.COAL_ORE, 0.1F, 0.15F));
        assertEquals(2, drops(geo, Blocks.COAL_ORE, 0.15F, 0.2F));
        assertEquals(2, drops(geo, Blocks.COAL_ORE, 0.45F, 0.5F));
        assertEquals(1, drops(geo, Blocks.COAL_ORE, 0.5F, 0.55F));
        assertEquals(1, drops(geo, Blocks.WHEAT, 0, 0.1F));
    }

    @Test
    void elementFromAChestAegisAndConfigOff() {
        Player player = new Player(level, "Sam");
        wear(player, "curse_geo_aegis");
        assertEquals(3, drops(player, Blocks.GOLD_ORE, 0, 0.15F));
        wear(player, "nature_aegis");
        assertEquals(2, drops(player, Blocks.POPPY, 0, 0.5F));
        // With environment abilities off, neither the worn aegis nor a Geo player gets a bonus.
        PrivaTraConfig.ENVIRONMENT_ABILITIES.set(false);
        assertEquals(1, drops(player, Blocks.POPPY, 0, 0.5F));
        assertEquals(1, drops(player(MobElement.GEO), Blocks.GOLD_ORE, 0, 0.15F));
    }
}
