// Stand-in for Pixelmon's PlayerPartyStorage: a player's six party slots.
package com.pixelmonmod.pixelmon.api.storage;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

public class PlayerPartyStorage {
    private final Pokemon[] slots = new Pokemon[6];

    /** An empty slot holds null. */
    public Pokemon get(int slot) {
        return slots[slot];
    }

    public void set(int slot, Pokemon pokemon) {
        slots[slot] = pokemon;
    }
}
