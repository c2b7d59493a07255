// Stand-in for Jade's IJadeProvider so the mod can build and run here.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

public interface IJadeProvider {
    ResourceLocation getUid();
}
