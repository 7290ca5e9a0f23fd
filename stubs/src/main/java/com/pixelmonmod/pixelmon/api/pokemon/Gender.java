// Stand-in for Pixelmon's Gender.
package com.pixelmonmod.pixelmon.api.pokemon;

public enum Gender {
    MALE, FEMALE, NONE;

    /**
     * Capitalises the constant (MALE gives "Male"), where Pixelmon translates it.
     */
    public String getLocalizedName() {
        return name().charAt(0) + name().substring(1).toLowerCase();
    }
}
