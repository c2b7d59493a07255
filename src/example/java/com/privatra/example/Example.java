package com.privatra.example;

import com.privatra.data.PrivaTraData;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;

/**
 * Does the host's part through the stand-in loader: starts the mod, adds a few mobs to a server
 * level, ticks it and prints what each mob rolled.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        StandInLoader.start(Dist.CLIENT);
        ServerLevel level = new ServerLevel();
        for (EntityType<Mob> type : java.util.List.of(EntityType.ZOMBIE, EntityType.SKELETON, EntityType.SPIDER)) {
            Mob mob = type.create(level);
            level.addFreshEntity(mob);
        }
        for (int tick = 0; tick < 20; tick++) {
            level.tick();
        }
        level.getEntities().forEach(entity -> {
            Mob mob = (Mob) entity;
            System.out.println(mob.getName().getString() + ": element " + PrivaTraData.element(mob).displayName()
                    + ", trait " + PrivaTraData.trait(mob).displayName() + " (" + PrivaTraData.trait(mob).rarityName() + ")");
        });
    }
}
