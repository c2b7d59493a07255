// Stand-in for Jade's Accessor so the mod can build and run here.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;

/** What the player looks at, with the data the server sent for it. */
public interface Accessor<T> {
    T getTarget();

    CompoundTag getServerData();
}
