// Stand-in for Minecraft's Style: a chat part's formatting and its hover and click events.
package net.minecraft.network.chat;

import java.util.Set;

import net.minecraft.ChatFormatting;

public record Style(Set<ChatFormatting> formats, HoverEvent hoverEvent, ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(Set.of(), null, null);

    public Style withHoverEvent(HoverEvent event) {
        return new Style(formats, event, clickEvent);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(formats, hoverEvent, event);
    }
}
