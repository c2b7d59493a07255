// Stand-in for NeoForge's DeferredHolder so the mod can build and run here.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * A lazy reference to a static registry entry by key. Reading it before the entry is registered,
 * or for a registry that is not static, throws.
 */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private Holder<R> bound;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        return new DeferredHolder<>(ResourceKey.create(registryKey, id));
    }

    private Holder<R> bind() {
        if (bound == null) {
            Registry<R> registry = BuiltInRegistries.get(ResourceKey.createRegistryKey(key.registry()));
            bound = registry == null ? null : registry.getHolder(key).orElse(null);
            if (bound == null) {
                throw new IllegalStateException("Trying to access unbound value: " + key.location());
            }
        }
        return bound;
    }

    @Override
    public R value() {
        return bind().value();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) value();
    }

    public ResourceLocation getId() {
        return key.location();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    public boolean is(ResourceKey<R> other) {
        return key.equals(other);
    }

    @Override
    public boolean is(TagKey<R> tag) {
        // This throws while the entry is unbound, while NeoForge's holder answers false for an
        // entry not yet registered.
        return bind().is(tag);
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Holder<?> holder && holder.unwrapKey().filter(key::equals).isPresent();
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key.location() + "}";
    }
}
