// Stand-in for Pixelmon's Nature: the 25 natures.
package com.pixelmonmod.pixelmon.api.pokemon;

public enum Nature {
    HARDY, LONELY, BRAVE, ADAMANT, NAUGHTY,
    BOLD, DOCILE, RELAXED, IMPISH, LAX,
    TIMID, HASTY, SERIOUS, JOLLY, NAIVE,
    MODEST, MILD, QUIET, BASHFUL, RASH,
    CALM, GENTLE, SASSY, CAREFUL, QUIRKY;

    /**
     * Capitalises the constant (HARDY gives "Hardy") instead of Pixelmon's translated name.
     */
    public String getLocalizedName() {
        return name().charAt(0) + name().substring(1).toLowerCase();
    }
}
