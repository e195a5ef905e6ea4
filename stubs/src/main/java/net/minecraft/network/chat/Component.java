// Stand-in for Minecraft's Component: chat text (literal or translated from the lang files), with style and siblings.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text: this component's own text, then its siblings'. */
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
