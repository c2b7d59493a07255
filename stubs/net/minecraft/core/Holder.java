// Stand-in for Minecraft's Holder so the mod can build and run here.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * Declares four methods, fewer than the game's Holder, which also offers checks by location or
 * predicate, tags() and kind().
 */
public interface Holder<T> {
    T value();

    boolean is(ResourceKey<T> key);

    boolean is(TagKey<T> tag);

    Optional<ResourceKey<T>> unwrapKey();

    /** A holder with no registry entry behind it: no key and no tags. */
    static <T> Holder<T> direct(T value) {
        return new Holder<>() {
            public T value() {
                return value;
            }

            public boolean is(ResourceKey<T> key) {
                return false;
            }

            public boolean is(TagKey<T> tag) {
                return false;
            }

            public Optional<ResourceKey<T>> unwrapKey() {
                return Optional.empty();
            }
        };
    }

    /** A registry entry; holders of one key are equal, whichever object stands for them. */
    final class Reference<T> implements Holder<T> {
        private final Registry<T> registry;
        private final ResourceKey<T> key;
        private final T value;

        Reference(Registry<T> registry, ResourceKey<T> key, T value) {
            this.registry = registry;
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public boolean is(ResourceKey<T> other) {
            return key.equals(other);
        }

        @Override
        public boolean is(TagKey<T> tag) {
            return registry.isInTag(key.location(), tag);
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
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
            return "Reference{" + key.location() + "}";
        }
    }
}
