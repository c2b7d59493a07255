// Stand-in for Jade's ITooltip so the mod can build and run here.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

public interface ITooltip {
    void add(Component component);
}
