// Stand-in for Pixelmon's StorageProxy: the parties loaded for the players online.
package com.pixelmonmod.pixelmon.api.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class StorageProxy {
    /** A party is loaded here when its player joins. */
    public static final Map<UUID, PlayerPartyStorage> LOADED_PARTIES = new HashMap<>();

    /** Null while the player's party is not loaded. */
    public static PlayerPartyStorage getPartyNow(ServerPlayer player) {
        return LOADED_PARTIES.get(player.getUUID());
    }
}
