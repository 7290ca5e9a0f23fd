// Stand-in for Pixelmon's Pokemon: one Pokémon with what the mod shows of it.
package com.pixelmonmod.pixelmon.api.pokemon;

import com.pixelmonmod.pixelmon.api.pokemon.stats.EVStore;
import com.pixelmonmod.pixelmon.api.pokemon.stats.IVStore;
import com.pixelmonmod.pixelmon.battles.attacks.Attack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Pokemon {
    private final String species;
    private final IVStore ivs = new IVStore();
    private final EVStore evs = new EVStore();
    private final List<Attack> moveset = new ArrayList<>();
    private int level = 1;
    private Nature nature = Nature.HARDY;
    private Ability ability = new Ability("None");
    private Gender gender = Gender.NONE;
    private ItemStack heldItem = ItemStack.EMPTY;
    private boolean shiny;
    private boolean egg;

    public Pokemon(String species) {
        this.species = species;
    }

    public String getLocalizedName() {
        return species;
    }

    public IVStore getIVs() {
        return ivs;
    }

    public EVStore getEVs() {
        return evs;
    }

    /**
     * Any number of moves can be added to this list, while Pixelmon's moveset holds at most four.
     */
    public List<Attack> getMoveset() {
        return moveset;
    }

    public int getPokemonLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Nature getNature() {
        return nature;
    }

    public void setNature(Nature nature) {
        this.nature = nature;
    }

    public Ability getAbility() {
        return ability;
    }

    public void setAbility(Ability ability) {
        this.ability = ability;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public ItemStack getHeldItem() {
        return heldItem;
    }

    public void setHeldItem(ItemStack heldItem) {
        this.heldItem = heldItem;
    }

    public boolean isShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public boolean isEgg() {
        return egg;
    }

    public void setEgg(boolean egg) {
        this.egg = egg;
    }
}
