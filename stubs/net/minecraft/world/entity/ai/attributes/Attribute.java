// Stand-in for Minecraft's Attribute so the mod can build and run here.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String descriptionId, double defaultValue) {
}
