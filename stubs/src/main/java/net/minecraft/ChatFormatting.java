// Stand-in for Minecraft's ChatFormatting: the chat colours and styles that the mod uses.
package net.minecraft;

public enum ChatFormatting {
    WHITE, GRAY, RED, GREEN, YELLOW, GOLD, AQUA, BOLD
}
