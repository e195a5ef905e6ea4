// Stand-in for Minecraft's Style: a text colour and format flags (immutable).
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));
    @Nullable
    private final TextColor color;
    private final Set<ChatFormatting> formats;

    private Style(@Nullable TextColor color, Set<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    @Nullable
    public TextColor getColor() { return color; }

    /** A colour replaces the colour, a format is added, RESET clears everything. */
    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) return EMPTY;
        if (format.isColor()) return new Style(TextColor.fromLegacyFormat(format), formats);
        EnumSet<ChatFormatting> set = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        set.add(format);
        return new Style(color, set);
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style style = this;
        // Here formats after a RESET still apply, while the game's applyFormats returns the empty
        // style as soon as it meets RESET.
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return style;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(color, s.color) && formats.equals(s.formats);
    }

    @Override
    public int hashCode() { return Objects.hash(color, formats); }

    @Override
    public String toString() { return "Style{color=" + color + ", formats=" + formats + "}"; }
}
