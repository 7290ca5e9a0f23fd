// Stand-in for Minecraft's HoverEvent: the text shown when a chat part is hovered.
package net.minecraft.network.chat;

public record HoverEvent(Action action, Component value) {
    public enum Action { SHOW_TEXT }
}
