// Stand-in for Minecraft's ServerPlayer: a player online, what they are sent and the menu they have open.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final String name;
    private final int permissionLevel;
    // An offline-mode server derives the UUID from the name.
    private final UUID uuid;
    private final CompoundTag persistentData = new CompoundTag();
    private final Inventory inventory = new Inventory();
    private int containerCounter;
    /** What the player has been sent, in order, until the stand-in host prints it. */
    public final List<Component> received = new ArrayList<>();
    public ChestMenu containerMenu;
    public Component containerTitle;

    public ServerPlayer(MinecraftServer server, String name, int permissionLevel) {
        this.server = server;
        this.name = name;
        this.permissionLevel = permissionLevel;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public void sendSystemMessage(Component message) {
        received.add(message);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public Component getDisplayName() {
        return getName();
    }

    public String getScoreboardName() {
        return name;
    }

    public MinecraftServer getServer() {
        return server;
    }

    // Sounds are played by the game client, which this server has none of.
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void openMenu(SimpleMenuProvider provider) {
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, inventory, this);
        containerTitle = provider.getDisplayName();
    }
}
