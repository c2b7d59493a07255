// Stand-in for Minecraft's Attributes so the mod can build and run here.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/**
 * Unregistered direct holders, lacking the game's minimum and maximum bounds.
 */
public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(new Attribute("attribute.name.generic.max_health", 20.0D));
    public static final Holder<Attribute> ATTACK_DAMAGE = Holder.direct(new Attribute("attribute.name.generic.attack_damage", 2.0D));
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(new Attribute("attribute.name.generic.movement_speed", 0.25D));
    public static final Holder<Attribute> ARMOR = Holder.direct(new Attribute("attribute.name.generic.armor", 0.0D));

    private Attributes() {
    }
}
