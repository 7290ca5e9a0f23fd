// Stand-in for Minecraft's MutableComponent: a Component that can be appended to and styled.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Colours pile up in this set here, unlike Minecraft, where a later colour replaces the
     * earlier one.
     */
    public MutableComponent withStyle(ChatFormatting... formats) {
        EnumSet<ChatFormatting> merged = EnumSet.noneOf(ChatFormatting.class);
        merged.addAll(style.formats());
        merged.addAll(List.of(formats));
        style = new Style(merged, style.hoverEvent(), style.clickEvent());
        return this;
    }

    public MutableComponent withStyle(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(text);
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }
}
