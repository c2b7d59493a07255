// Stand-in for FML's ModList so the mod can build and run here.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

/** The ids of the mods the host loaded. */
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** The host's part: marks a mod loaded or not. */
    public void setLoaded(String modId, boolean isLoaded) {
        if (isLoaded) {
            loaded.add(modId);
        } else {
            loaded.remove(modId);
        }
    }
}
