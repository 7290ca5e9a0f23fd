// Stand-in for Minecraft's Inventory: the player's own inventory, handed to every menu they open.
package net.minecraft.world.entity.player;

public class Inventory {
}
