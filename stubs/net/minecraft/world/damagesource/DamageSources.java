// Stand-in for Minecraft's DamageSources so the mod can build and run here.
package net.minecraft.world.damagesource;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class DamageSources {
    private final RegistryAccess registries;

    public DamageSources(RegistryAccess registries) {
        this.registries = registries;
    }

    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(registries.registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(key), direct, causing);
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return source(key, null, null);
    }

    /**
     * Each call builds a new DamageSource, whereas Minecraft keeps one shared instance for fixed
     * sources such as magic, inFire and lava.
     */
    public DamageSource magic() {
        return source(DamageTypes.MAGIC);
    }

    public DamageSource indirectMagic(Entity direct, Entity causing) {
        return source(DamageTypes.INDIRECT_MAGIC, direct, causing);
    }

    public DamageSource freeze() {
        return source(DamageTypes.FREEZE);
    }

    public DamageSource thorns(Entity causing) {
        return source(DamageTypes.THORNS, causing, causing);
    }

    public DamageSource inFire() {
        return source(DamageTypes.IN_FIRE);
    }

    public DamageSource onFire() {
        return source(DamageTypes.ON_FIRE);
    }

    public DamageSource lava() {
        return source(DamageTypes.LAVA);
    }

    public DamageSource hotFloor() {
        return source(DamageTypes.HOT_FLOOR);
    }

    public DamageSource lightningBolt() {
        return source(DamageTypes.LIGHTNING_BOLT);
    }

    /** An arrow shot by its owner: the arrow is the direct entity, the owner the cause. */
    public DamageSource arrow(Entity arrow, Entity owner) {
        // Minecraft's arrow takes an AbstractArrow here, not any entity.
        return source(DamageTypes.ARROW, arrow, owner);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob, mob);
    }

    public DamageSource playerAttack(Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player, player);
    }

    public DamageSource generic() {
        return source(DamageTypes.GENERIC);
    }
}
