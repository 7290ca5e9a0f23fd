// Stand-in for Pixelmon's ImmutableAttack: a move, known by its name.
package com.pixelmonmod.pixelmon.battles.attacks;

public record ImmutableAttack(String name) {
    public String getLocalizedName() {
        return name;
    }
}
