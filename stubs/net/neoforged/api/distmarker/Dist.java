// Stand-in for NeoForge's Dist so the mod can build and run here.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
