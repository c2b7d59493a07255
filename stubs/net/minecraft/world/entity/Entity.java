// Stand-in for Minecraft's Entity so the mod can build and run here.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final RandomSource random = RandomSource.create();
    private final CompoundTag persistentData = new CompoundTag();
    private double x;
    private double y;
    private double z;
    private int remainingFireTicks;
    private boolean removed;
    private String team;
    private Vec3 deltaMovement = Vec3.ZERO;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public RandomSource getRandom() {
        return random;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public Component getName() {
        // Gives the type's plain name as a literal, whereas Minecraft shows a custom name if one
        // is set and otherwise a translated type name.
        return Component.literal(type.getName());
    }

    public void setPos(double newX, double newY, double newZ) {
        x = newX;
        y = newY;
        z = newZ;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 movement) {
        deltaMovement = movement;
    }

    /** Entities on the same team are allies; an entity with no team has none. */
    public void setTeam(String newTeam) {
        team = newTeam;
    }

    public boolean isAlliedTo(Entity other) {
        // Teams are compared as plain strings here, not as scoreboard teams as in Minecraft.
        return team != null && team.equals(other.team);
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public void clearFire() {
        remainingFireTicks = 0;
    }

    public boolean isInWater() {
        // Only the block at the entity's own position counts, and it must be the water block
        // itself; Minecraft tests the fluid against the bounding box, so waterlogged blocks and
        // partial overlap count there.
        return level.getBlockState(blockPosition()).is(Blocks.WATER);
    }

    public boolean isInLava() {
        return level.getBlockState(blockPosition()).is(Blocks.LAVA);
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public boolean hurt(DamageSource source, float amount) {
        // Minecraft's base Entity also returns false here, but it first checks invulnerability and
        // marks the entity hurt.
        return false;
    }

    /** Counts the tick and burns fire down by one. */
    public void tick() {
        tickCount++;
        // Fire only counts down here and deals no damage, unlike Minecraft, where a burning entity
        // takes fire damage at intervals.
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
    }
}
