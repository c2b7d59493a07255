// Stand-in for Jade's runtime (plugin registration and the looked-at entity's tooltip) so the mod can run here.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;

/**
 * Looking at an entity runs the data providers on the server side into a compound, then the
 * components with an accessor holding that data, and returns the lines they added.
 */
public final class StandInJade implements IWailaCommonRegistration, IWailaClientRegistration {
    private final List<Registered<IServerDataProvider<EntityAccessor>>> dataProviders = new ArrayList<>();
    private final List<Registered<IEntityComponentProvider>> components = new ArrayList<>();

    @Override
    public void registerEntityDataProvider(IServerDataProvider<EntityAccessor> provider, Class<? extends Entity> entityClass) {
        dataProviders.add(new Registered<>(provider, entityClass));
    }

    @Override
    public void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> entityClass) {
        components.add(new Registered<>(provider, entityClass));
    }

    public List<Component> lookAt(Entity entity) {
        CompoundTag data = new CompoundTag();
        EntityAccessor server = accessor(entity, new CompoundTag());
        dataProviders.stream().filter(entry -> entry.entityClass().isInstance(entity)).forEach(entry -> entry.provider().appendServerData(data, server));
        EntityAccessor client = accessor(entity, data);
        List<Component> lines = new ArrayList<>();
        components.stream().filter(entry -> entry.entityClass().isInstance(entity)).forEach(entry -> entry.provider().appendTooltip(lines::add, client, key -> true));
        return lines;
    }

    private static EntityAccessor accessor(Entity entity, CompoundTag data) {
        return new EntityAccessor() {
            public Entity getEntity() {
                return entity;
            }

            public Entity getTarget() {
                return entity;
            }

            public CompoundTag getServerData() {
                return data;
            }
        };
    }

    private record Registered<P>(P provider, Class<? extends Entity> entityClass) {
    }
}
