/*
 * Checks registered content against the mod's resources on the classpath: the English language
 * file, the tuner's item model, particle definitions and textures. json parses a resource into a
 * JsonObject, lang holds the parsed language file for every check, named asserts a key exists in
 * it, and art asserts a texture PNG exists. ids narrows a registry to the privatra namespace so
 * vanilla entries are not checked.
 */
package com.privatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privatra.element.MobElement;
import com.privatra.registry.ModDamageTypes;
import com.privatra.registry.ModEnchantments;

import org.junit.jupiter.api.Test;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.alchemy.Potion;
import net.neoforged.neoforge.registries.DeferredHolder;

/** Job 20: the mod's data, art and English names. */
class DataAndNamesTest extends GameTest {
    private final JsonObject lang = json("assets/privatra/lang/en_us.json");

    private static JsonObject json(String path) {
        return JsonParser.parseReader(new InputStreamReader(DataAndNamesTest.class.getResourceAsStream("/" + path), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void art(String path) {
        assertNotNull(DataAndNamesTest.class.getResource("/assets/privatra/textures/" + path + ".png"), path);
    }

    private void named(String key) {
        assertTrue(lang.has(key), key);
    }

    private static List<ResourceLocation> ids(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("privatra")).toList();
    }

    @Test
    void damageTypesAreElementalAndHaveDeathMessages() {
        for (MobElement element : MobElement.values()) {
            DamageSource source = ModDamageTypes.source(level, element, null, null);
            // Neutral has no damage type of its own, so its source is expected to carry Fire.
            MobElement type = element == MobElement.NEUTRAL ? MobElement.FIRE : element;
            assertEquals(type, ModDamageTypes.elementOf(source));
            assertTrue(ModDamageTypes.isElemental(source));
            // The message id is the namespace plus the lowercase element name, such as
            // privatra.ice, and both the plain and the .player death messages must be named.
            assertEquals("privatra." + type.name().toLowerCase(Locale.ROOT), source.getMsgId());
            named("death.attack." + source.getMsgId());
            named("death.attack." + source.getMsgId() + ".player");
        }
        // A vanilla magic source must not count as elemental.
        assertFalse(ModDamageTypes.isElemental(level.damageSources().magic()));
    }

    @Test
    void all53EnchantmentsLoadAndAreNamed() throws IllegalAccessException {
        // getFields counts public fields only, so 53 is the number of public fields on
        // ModEnchantments; each is read statically and cast to DeferredHolder.
        Field[] fields = ModEnchantments.class.getFields();
        assertEquals(53, fields.length);
        for (Field field : fields) {
            String path = ((DeferredHolder<?, ?>) field.get(null)).getId().getPath();
            // The enchantment's description must be exactly the translation key built from its
            // path, and that key must exist in the language file.
            String key = enchantment("privatra", path).value().description().getString();
            assertEquals("enchantment.privatra." + path, key);
            named(key);
        }
    }

    @Test
    void everythingRegisteredIsNamedAndHasItsArt() {
        ids(BuiltInRegistries.ITEM).forEach(id -> named(BuiltInRegistries.ITEM.get(id).getDescriptionId()));
        ids(BuiltInRegistries.CREATIVE_MODE_TAB).forEach(id -> named(BuiltInRegistries.CREATIVE_MODE_TAB.get(id).getDisplayName().getString()));
        ids(BuiltInRegistries.MOB_EFFECT).forEach(id -> {
            named("effect.privatra." + id.getPath());
            art("mob_effect/" + id.getPath());
        });
        for (ResourceLocation id : ids(BuiltInRegistries.POTION)) {
            Holder<Potion> potion = BuiltInRegistries.POTION.getHolderOrThrow(ResourceKey.create(Registries.POTION, id));
            for (String form : List.of("potion", "splash_potion", "lingering_potion", "tipped_arrow")) {
                // Each potion needs a name under all four item forms, built from the vanilla
                // item.minecraft.<form>.effect. prefix.
                named(Potion.getName(Optional.of(potion), "item.minecraft." + form + ".effect."));
            }
        }
        // The tuner's texture is taken from layer0 of its item model, so the check follows
        // whatever that model names.
        String layer = json("assets/privatra/models/item/element_trait_tuner.json").getAsJsonObject("textures").get("layer0").getAsString();
        art(ResourceLocation.parse(layer).getPath());
        for (ResourceLocation id : ids(BuiltInRegistries.PARTICLE_TYPE)) {
            // Every registered particle type needs a definition file of the same name, and each
            // texture it lists must exist under particle/.
            json("assets/privatra/particles/" + id.getPath() + ".json").getAsJsonArray("textures")
                    .forEach(texture -> art("particle/" + ResourceLocation.parse(texture.getAsString()).getPath()));
        }
    }
}
