// Stand-in for Minecraft's Player so the mod can build and run here.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Records client messages in a list; attack returns whether the hurt landed and deals only base
 * attack damage, unlike the game's void attack with cooldown, critical hits, sweeping and
 * knockback.
 */
public class Player extends LivingEntity {
    private final String name;
    private final List<Component> messages = new ArrayList<>();
    private boolean shiftKeyDown;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        shiftKeyDown = down;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** Kept so the driver can read what the player was shown. */
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    public List<Component> getMessages() {
        return messages;
    }

    /** Hurts the target with a player-attack source for this player's attack damage. */
    public boolean attack(Entity target) {
        return target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }
}
