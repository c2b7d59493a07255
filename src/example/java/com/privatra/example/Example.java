/*
 * Runs a scripted session in one process: main starts the loader, builds a ServerLevel and drives
 * it tick by tick, while the private helpers do the repeated work. spawn places a mob whose
 * element and trait are fixed through PrivaTraData, fight turns one attack into a printed line by
 * comparing the target's health before and after, describe reads a mob's element and trait back,
 * and lastMessage returns the player's newest chat text. The level, its entity list and the
 * player's message list are the state the steps share.
 */
package com.privatra.example;

import com.privatra.data.PrivaTraData;
import com.privatra.element.MobElement;
import com.privatra.registry.ModItems;
import com.privatra.trait.MobTrait;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;

/**
 * Does the host's part through the stand-in loader: starts the mod, adds a few mobs to a server
 * level, ticks it and prints what each mob rolled, lets two mobs of different elements fight, then
 * sets a mob's element with the tuner and prints its Jade lines.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        StandInLoader loader = StandInLoader.start(Dist.CLIENT);
        ServerLevel level = new ServerLevel();
        for (EntityType<Mob> type : List.of(EntityType.ZOMBIE, EntityType.SKELETON, EntityType.SPIDER)) {
            Mob mob = type.create(level);
            level.addFreshEntity(mob);
        }
        for (int tick = 0; tick < 20; tick++) {
            level.tick();
        }
        // The cast to Mob holds because only the three mobs are in the level at this point; the
        // fighters and the player are added afterwards.
        level.getEntities().forEach(entity -> System.out.println(describe((Mob) entity)));

        System.out.println();
        System.out.println("A fire zombie and an ice skeleton trade five blows each:");
        Mob fire = spawn(level, EntityType.ZOMBIE, MobElement.FIRE, MobTrait.THE_POWER);
        Mob ice = spawn(level, EntityType.SKELETON, MobElement.ICE, MobTrait.THICK_SKIN);
        // A round runs only while both mobs live, and at most five times; between exchanges the
        // level advances twenty ticks.
        for (int round = 1; round <= 5 && fire.isAlive() && ice.isAlive(); round++) {
            fight(fire, ice);
            fight(ice, fire);
            for (int tick = 0; tick < 20; tick++) {
                level.tick();
            }
        }

        System.out.println();
        System.out.println("A player tunes a fire zombie to Sculk and looks at it with Jade:");
        Player player = new Player(level, "Alex");
        level.addFreshEntity(player);
        ItemStack tuner = new ItemStack(ModItems.ELEMENT_TRAIT_TUNER.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, tuner);
        // The loop ends only when the player's newest message is exactly "Element: Sculk", so the
        // tuner is used in hand as many times as it takes for that message to appear before it
        // touches the zombie.
        while (!"Element: Sculk".equals(lastMessage(player))) {
            tuner.use(level, player, InteractionHand.MAIN_HAND);
        }
        Mob zombie = spawn(level, EntityType.ZOMBIE, MobElement.FIRE, MobTrait.HUNTER);
        tuner.interactLivingEntity(player, zombie, InteractionHand.MAIN_HAND);
        System.out.println("  " + lastMessage(player));
        loader.jade().lookAt(zombie).forEach(line -> System.out.println("  " + line.getString()));
    }

    private static String lastMessage(Player player) {
        // An empty message list yields an empty string, so the loop above can compare before the
        // tuner has sent anything.
        return player.getMessages().isEmpty() ? "" : player.getMessages().get(player.getMessages().size() - 1).getString();
    }

    private static Mob spawn(ServerLevel level, EntityType<Mob> type, MobElement element, MobTrait trait) {
        Mob mob = type.create(level);
        // Element and trait are set before the mob joins the level; the first three mobs were
        // added with none set and are described only after twenty ticks.
        PrivaTraData.assign(mob, element, trait);
        level.addFreshEntity(mob);
        return mob;
    }

    private static void fight(Mob attacker, Mob target) {
        // The round loop checks life only before both blows, so the second call of a round can
        // find a mob the first call already killed.
        if (!attacker.isAlive() || !target.isAlive()) {
            return;
        }
        // Damage dealt is the health drop across the one attack, so 20 before and 17 after prints
        // 3.00; the maximum health is printed without decimals.
        float before = target.getHealth();
        attacker.doHurtTarget(target);
        System.out.printf("  %s hits %s for %.2f: health %.2f/%.0f, statuses %s%n", attacker.getName().getString(), target.getName().getString(),
                before - target.getHealth(), target.getHealth(), target.getMaxHealth(),
                target.getActiveEffects().stream().map(MobEffectInstance::toString).toList());
        if (!target.isAlive()) {
            System.out.println("  " + target.getName().getString() + " dies.");
        }
    }

    private static String describe(Mob mob) {
        return mob.getName().getString() + ": element " + PrivaTraData.element(mob).displayName()
                + ", trait " + PrivaTraData.trait(mob).displayName() + " (" + PrivaTraData.trait(mob).rarityName() + ")";
    }
}
