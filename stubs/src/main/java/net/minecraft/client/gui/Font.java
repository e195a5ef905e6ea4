// Stand-in for Minecraft's Font: keeps the text it is asked to draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class Font {
    public final List<String> drawn = new ArrayList<>();
}
