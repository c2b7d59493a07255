/*
 * Declares a final class with no members; its private constructor blocks instantiation.
 */
package com.privatra.enchantment;

public final class ElementalShredEnchantment {
    private ElementalShredEnchantment() {
    }
}
