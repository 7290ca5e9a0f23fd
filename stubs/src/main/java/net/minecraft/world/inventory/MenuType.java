// Stand-in for Minecraft's MenuType: the chest menu layout that the mod opens.
package net.minecraft.world.inventory;

public enum MenuType {
    GENERIC_9x3
}
