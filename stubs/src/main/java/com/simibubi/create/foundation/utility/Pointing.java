// Stand-in for Create's Pointing: where a mechanical crafter points, relative to its facing.
package com.simibubi.create.foundation.utility;

import net.minecraft.util.StringRepresentable;

public enum Pointing implements StringRepresentable {
    UP,
    LEFT,
    DOWN,
    RIGHT;
}
