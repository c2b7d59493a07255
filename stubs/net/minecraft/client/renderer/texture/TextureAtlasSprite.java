// Stand-in for Minecraft's TextureAtlasSprite (just the texture's name) so the mod can build and run here.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record TextureAtlasSprite(ResourceLocation name) {
}
