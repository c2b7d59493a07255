// Stand-in for Minecraft's ServerLevel so the mod can build and run here.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

/** The server's level: it ticks, keeps the particles it sends, and lets players break blocks. */
public class ServerLevel extends Level {
    private final List<ParticleOptions> particles = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    /** Advances game time by one and ticks every living entity, dropping the dead. */
    public void tick() {
        gameTime++;
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity instanceof LivingEntity living && living.isAlive()) {
                living.tick();
            }
        }
        entities.removeIf(entity -> !entity.isAlive());
    }

    /** Keeps one entry per call; the renderer that would draw them is not rebuilt. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        particles.add(type);
        return count;
    }

    public List<ParticleOptions> getParticles() {
        return particles;
    }

    /**
     * A player breaking a block: posts BlockEvent.BreakEvent, and unless it is cancelled the block
     * turns to air and drops its own item.
     */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (breaker instanceof Player player && NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(this, pos, state, player)).isCanceled()) {
            return false;
        }
        setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        ItemStack drop = new ItemStack(state.getBlock().asItem());
        if (dropBlock && !drop.isEmpty()) {
            addFreshEntity(new ItemEntity(this, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, drop));
        }
        return true;
    }
}
