/*
 * Optional bridge to another mod's colour-overlay API: it looks up the API's static methods by
 * reflection once, on first use. Afterwards every call either invokes them or does nothing when
 * that mod is absent or the lookup failed.
 */
package com.privatra.compat;

import java.lang.reflect.Method;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.ModList;

public final class EntityColorOverlayCompat {
    private static final String MOD_ID = "entitycoloroverlay";
    private static final String API_CLASS = "com.coloroverlay.mod.api.EntityColorOverlayAPI";

    private static Method setOverlay;
    private static Method removeOverlay;
    /**
     * Set before the lookup runs, so a failed lookup is not retried; the null method fields then
     * keep isLoaded false.
     */
    private static boolean initialized;

    private EntityColorOverlayCompat() {
    }

    public static boolean isLoaded() {
        // The ModList check comes first, so Class.forName is never tried when the other mod is
        // absent.
        return ModList.get().isLoaded(MOD_ID) && init();
    }

    public static void setOverlay(LivingEntity entity, int color, float alpha) {
        if (!isLoaded()) {
            return;
        }
        try {
            setOverlay.invoke(null, entity, color, alpha);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    public static void removeOverlay(LivingEntity entity) {
        if (!isLoaded()) {
            return;
        }
        try {
            removeOverlay.invoke(null, entity);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private static boolean init() {
        if (initialized) {
            return setOverlay != null && removeOverlay != null;
        }
        initialized = true;
        try {
            Class<?> api = Class.forName(API_CLASS);
            // Parameter types must match the API signatures exactly, which is why Entity rather
            // than LivingEntity is used here.
            setOverlay = api.getMethod("setOverlay", Entity.class, int.class, float.class);
            removeOverlay = api.getMethod("removeOverlay", Entity.class);
        } catch (ReflectiveOperationException ignored) {
            setOverlay = null;
            removeOverlay = null;
        }
        return setOverlay != null && removeOverlay != null;
    }
}
