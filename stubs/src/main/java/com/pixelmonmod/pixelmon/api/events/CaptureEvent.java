// Stand-in for Pixelmon's CaptureEvent: a player's capture of a Pokémon.
package com.pixelmonmod.pixelmon.api.events;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class CaptureEvent extends Event {
    private final Player player;
    private final Pokemon pokemon;

    protected CaptureEvent(Player player, Pokemon pokemon) {
        this.player = player;
        this.pokemon = pokemon;
    }

    public Player getPlayer() {
        return player;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public static class SuccessfulCapture extends CaptureEvent {
        public SuccessfulCapture(Player player, Pokemon pokemon) {
            super(player, pokemon);
        }
    }
}
