// Stand-in for Minecraft's Level so the mod can build and run here.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Blocks (air where none was set), entities, weather and one biome temperature that the driver
 * sets. Sounds played are kept, since the sound engine is not rebuilt.
 */
public abstract class Level {
    /**
     * Keeps set blocks in one position map, with no chunks or build height, so canSeeSky scans
     * every set block.
     */
    public final RandomSource random = RandomSource.create();
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final List<String> sounds = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources(RegistryAccess.SERVER);
    protected long gameTime;
    private boolean raining;
    private boolean thundering;
    private float temperature = 0.8F;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.SERVER;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Flags are ignored and true is always returned in this stub; Minecraft returns false when
     * nothing changes and uses the flags for updates.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return true;
    }

    /** True when no non-air block stands anywhere above the position. */
    public boolean canSeeSky(BlockPos pos) {
        return blocks.keySet().stream().noneMatch(other -> other.getX() == pos.getX() && other.getZ() == pos.getZ() && other.getY() > pos.getY());
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isThundering() {
        return thundering;
    }

    public void setWeather(boolean rain, boolean thunder) {
        raining = rain;
        thundering = thunder;
    }

    public void setTemperature(float value) {
        temperature = value;
    }

    /**
     * The position is ignored and each call builds a new biome with the one set temperature;
     * Minecraft looks the biome up at the position.
     */
    public Holder<Biome> getBiome(BlockPos pos) {
        return Holder.direct(new Biome(temperature));
    }

    /** Posts EntityJoinLevelEvent; a cancelled join leaves the entity out. */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream()
                .filter(type::isInstance)
                .map(type::cast)
                .filter(entity -> !entity.isRemoved() && entity.getBoundingBox().intersects(box) && filter.test(entity))
                .toList();
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound.location().getPath());
    }

    public List<String> getSounds() {
        return sounds;
    }
}
