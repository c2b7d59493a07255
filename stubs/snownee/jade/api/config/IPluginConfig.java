// Stand-in for Jade's IPluginConfig so the mod can build and run here.
package snownee.jade.api.config;

import net.minecraft.resources.ResourceLocation;

public interface IPluginConfig {
    boolean get(ResourceLocation key);
}
