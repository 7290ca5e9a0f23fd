// Stand-in for Minecraft's MinecraftServer: the console and the list of players online.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    /** What the console has been sent, in order, until the stand-in host prints it. */
    public final List<Component> received = new ArrayList<>();

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void sendSystemMessage(Component message) {
        received.add(message);
    }
}
