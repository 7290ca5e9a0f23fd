// Stand-in for Pixelmon's Ability: a Pokémon's ability, known by its name.
package com.pixelmonmod.pixelmon.api.pokemon;

public record Ability(String name) {
    public String getLocalizedName() {
        return name;
    }
}
