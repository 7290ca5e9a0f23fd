// Stand-in for Minecraft's ClickType: how a menu slot was clicked; nothing here clicks, so it lists none.
package net.minecraft.world.inventory;

public enum ClickType {
}
