// Stand-in for Minecraft's ClickEvent: the command a chat part runs when clicked.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    public enum Action { RUN_COMMAND }
}
