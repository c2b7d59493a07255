/*
 * Defines the mob elements, each with a colour and a display name. It also turns an attacker and
 * defender pair into a damage multiplier read from config, using a fixed table of which element
 * beats which. NEUTRAL stays outside that table and never changes damage.
 */
package com.privatra.element;

import com.privatra.config.PrivaTraConfig;

public enum MobElement {
    NEUTRAL(0xFFFFFFFF),
    FIRE(0xFF3B00),
    AQUA(0x006BFF),
    GEO(0x6B3F1D),
    WIND(0xA871FF),
    LIGHTNING(0xFFD400),
    NATURE(0x26A641),
    ICE(0x00D4FF),
    POISON(0x8E24AA),
    SCULK(0x0A494F);

    private final int color;

    MobElement(int color) {
        this.color = color;
    }

    public int color() {
        return color;
    }

    public boolean hasOverlay() {
        return this != NEUTRAL;
    }

    public String displayName() {
        return switch (this) {
            case NEUTRAL -> "None";
            case FIRE -> "Fire";
            case AQUA -> "Aqua";
            case GEO -> "Geo";
            case WIND -> "Wind";
            case LIGHTNING -> "Lightning";
            case NATURE -> "Nature";
            case ICE -> "Ice";
            case POISON -> "Poison";
            case SCULK -> "Sculk";
        };
    }

    /**
     * The checks run in order: a NEUTRAL side gives 1.0, a same-element pair gives the
     * same-element multiplier, an attacker advantage gives the advantage multiplier, and a
     * defender advantage gives the weakness multiplier. For example, FIRE against ICE gets
     * advantage, FIRE against GEO gets weakness because GEO beats FIRE, and FIRE against POISON
     * gets 1.0.
     */
    public float multiplierAgainst(MobElement defender) {
        if (this == NEUTRAL || defender == NEUTRAL) {
            return 1.0F;
        }
        if (this == defender) {
            return PrivaTraConfig.SAME_ELEMENT_MULTIPLIER.get().floatValue();
        }
        if (hasAdvantageOver(defender)) {
            return PrivaTraConfig.ADVANTAGE_MULTIPLIER.get().floatValue();
        }
        if (defender.hasAdvantageOver(this)) {
            return PrivaTraConfig.WEAKNESS_MULTIPLIER.get().floatValue();
        }
        return 1.0F;
    }

    /**
     * Each of the seven main elements beats exactly three others, and none of those pairs is
     * mutual. POISON and SCULK beat only each other, and because the attacker check runs first,
     * either one attacking the other gets the advantage multiplier.
     */
    private boolean hasAdvantageOver(MobElement defender) {
        return switch (this) {
            case FIRE -> defender == ICE || defender == NATURE || defender == WIND;
            case AQUA -> defender == FIRE || defender == GEO || defender == WIND;
            case GEO -> defender == FIRE || defender == LIGHTNING || defender == WIND;
            case WIND -> defender == NATURE || defender == LIGHTNING || defender == ICE;
            case LIGHTNING -> defender == FIRE || defender == AQUA || defender == ICE;
            case NATURE -> defender == AQUA || defender == GEO || defender == LIGHTNING;
            case ICE -> defender == AQUA || defender == GEO || defender == NATURE;
            case POISON -> defender == SCULK;
            case SCULK -> defender == POISON;
            case NEUTRAL -> false;
        };
    }
}
