// Stand-in for Minecraft's Component: a piece of chat text with its style and the parts appended to it.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** The text followed by the text of its siblings, without styling. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
