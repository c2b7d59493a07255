// Stand-in for the Entity Color Overlay mod's API so the mod can build and run here; the tint renderer is not rebuilt.
package com.coloroverlay.mod.api;

import net.minecraft.world.entity.Entity;

/** Keeps an entity's overlay in its persistent data, under RenderColor and RenderAlpha. */
public final class EntityColorOverlayAPI {
    private EntityColorOverlayAPI() {
    }

    public static void setOverlay(Entity entity, int color, float alpha) {
        entity.getPersistentData().putInt("RenderColor", color);
        entity.getPersistentData().putFloat("RenderAlpha", alpha);
    }

    public static void removeOverlay(Entity entity) {
        entity.getPersistentData().remove("RenderColor");
        entity.getPersistentData().remove("RenderAlpha");
    }
}
