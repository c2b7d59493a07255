// Stand-in for Minecraft's SoundSource so the mod can build and run here.
package net.minecraft.sounds;

public enum SoundSource {
    HOSTILE,
    PLAYERS
}
