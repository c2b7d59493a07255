// Stand-in for Minecraft's EntityType so the mod can build and run here.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A kind of entity: its id, size, default attributes and how to make one. */
public final class EntityType<T extends Entity> {
    /**
     * Health and attack damage are stored on the type here, whereas Minecraft keeps default
     * attributes apart from EntityType.
     */
    public static final EntityType<Mob> ZOMBIE = register("zombie", Mob::new, "Zombie", 0.6F, 1.95F, 20, 3);
    public static final EntityType<Mob> SKELETON = register("skeleton", Mob::new, "Skeleton", 0.6F, 1.99F, 20, 2);
    public static final EntityType<Mob> SPIDER = register("spider", Mob::new, "Spider", 1.4F, 0.9F, 16, 2);
    public static final EntityType<Mob> COW = register("cow", Mob::new, "Cow", 0.9F, 1.4F, 10, 0);
    public static final EntityType<EnderDragon> ENDER_DRAGON = register("ender_dragon", EnderDragon::new, "Ender Dragon", 16.0F, 8.0F, 200, 10);
    public static final EntityType<WitherBoss> WITHER = register("wither", WitherBoss::new, "Wither", 0.9F, 3.5F, 300, 8);
    /**
     * The null factory makes create throw NullPointerException for PLAYER and ITEM; in Minecraft,
     * create gives null for a player and a new ItemEntity for an item.
     */
    public static final EntityType<Player> PLAYER = register("player", null, "Player", 0.6F, 1.8F, 20, 1);
    public static final EntityType<ItemEntity> ITEM = register("item", null, "Item", 0.25F, 0.25F, 0, 0);

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final String name;
    private final float width;
    private final float height;
    private final double maxHealth;
    private final double attackDamage;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory, String name, float width, float height, double maxHealth, double attackDamage) {
        this.factory = factory;
        this.name = name;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
        this.attackDamage = attackDamage;
    }

    private static <T extends Entity> EntityType<T> register(String id, BiFunction<EntityType<T>, Level, T> factory, String name,
                                                             float width, float height, double maxHealth, double attackDamage) {
        EntityType<T> type = new EntityType<>(factory, name, width, height, maxHealth, attackDamage);
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(id), type);
        return type;
    }

    public T create(Level level) {
        return factory.apply(this, level);
    }

    public String getName() {
        return name;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    public double getAttackDamage() {
        return attackDamage;
    }
}
