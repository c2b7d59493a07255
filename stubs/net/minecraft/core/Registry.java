// Stand-in for Minecraft's Registry so the mod can build and run here.
package net.minecraft.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Entries by id in the order they were registered. A data-driven registry also reads a missing
 * entry from data/&lt;ns&gt;/&lt;registry&gt;/&lt;path&gt;.json on the classpath, as the game loads data packs;
 * tags come from data/&lt;ns&gt;/tags/&lt;registry&gt;/&lt;path&gt;.json plus the members the stand-in binds itself.
 */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Function<JsonObject, T> dataReader;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<ResourceLocation>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, Function<JsonObject, T> dataReader) {
        this.key = key;
        this.dataReader = dataReader;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * Registration is never frozen here, whereas the game's registries reject new entries once
     * they are frozen after startup.
     */
    public Holder.Reference<T> register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        }
        Holder.Reference<T> reference = new Holder.Reference<>(this, ResourceKey.create(key, id), value);
        byId.put(id, reference);
        byValue.put(value, reference);
        return reference;
    }

    public ResourceLocation getKey(T value) {
        Holder.Reference<T> reference = byValue.get(value);
        return reference == null ? null : reference.key().location();
    }

    public T get(ResourceLocation id) {
        return getHolder(ResourceKey.create(key, id)).map(Holder.Reference::value).orElse(null);
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> reference = byValue.get(value);
        return reference == null ? Holder.direct(value) : reference;
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> entry) {
        Holder.Reference<T> reference = byId.get(entry.location());
        // A data-driven entry is read from its JSON the first time it is looked up, and then
        // registered. The game instead loads every data-pack entry when the world loads, and its
        // lookups never read files.
        if (reference == null && dataReader != null) {
            JsonElement json = readJson(entry.location(), key.location().getPath());
            if (json != null) {
                reference = register(entry.location(), dataReader.apply(json.getAsJsonObject()));
            }
        }
        return Optional.ofNullable(reference);
    }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> entry) {
        return getHolder(entry).orElseThrow(() -> new IllegalStateException("Missing key in " + key.location() + ": " + entry.location()));
    }

    /** Adds members to a tag beside those its data file lists. */
    public void bindTag(TagKey<T> tag, ResourceLocation... members) {
        tagMembers(tag).addAll(Set.of(members));
    }

    boolean isInTag(ResourceLocation id, TagKey<T> tag) {
        return tagMembers(tag).contains(id);
    }

    private Set<ResourceLocation> tagMembers(TagKey<T> tag) {
        // A tag's members are read from its file the first time the tag is queried, plus any
        // bindTag additions. In the game, tags are bound from data packs at reload.
        return tags.computeIfAbsent(tag, missing -> {
            Set<ResourceLocation> members = new HashSet<>();
            JsonElement json = readJson(missing.location(), "tags/" + key.location().getPath());
            if (json != null) {
                json.getAsJsonObject().getAsJsonArray("values").forEach(value -> members.add(ResourceLocation.parse(value.getAsString())));
            }
            return members;
        });
    }

    private static JsonElement readJson(ResourceLocation id, String folder) {
        String path = "data/" + id.getNamespace() + "/" + folder + "/" + id.getPath() + ".json";
        try (InputStream in = Registry.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }
}
