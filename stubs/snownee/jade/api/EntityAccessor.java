// Stand-in for Jade's EntityAccessor so the mod can build and run here.
package snownee.jade.api;

import net.minecraft.world.entity.Entity;

public interface EntityAccessor extends Accessor<Entity> {
    Entity getEntity();
}
