// Stand-in for Minecraft's DamageType so the mod can build and run here.
package net.minecraft.world.damagesource;

import com.google.gson.JsonObject;

public record DamageType(String msgId, float exhaustion) {
    /** Reads a data/&lt;ns&gt;/damage_type/*.json file. */
    public static DamageType fromJson(JsonObject json) {
        return new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat());
    }
}
