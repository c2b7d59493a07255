// Stand-in for NeoForge's AnvilUpdateEvent so the mod can build and run here.
package net.neoforged.neoforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when both anvil inputs are filled; cancelling leaves the output empty. */
public final class AnvilUpdateEvent extends Event implements ICancellableEvent {
    private final ItemStack left;
    private final ItemStack right;
    private final Player player;
    private ItemStack output = ItemStack.EMPTY;

    public AnvilUpdateEvent(ItemStack left, ItemStack right, Player player) {
        this.left = left;
        this.right = right;
        this.player = player;
    }

    public ItemStack getLeft() {
        return left;
    }

    public ItemStack getRight() {
        return right;
    }

    public Player getPlayer() {
        return player;
    }

    public ItemStack getOutput() {
        return output;
    }

    public void setOutput(ItemStack stack) {
        output = stack;
    }
}
