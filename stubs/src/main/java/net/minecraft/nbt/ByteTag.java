// Stand-in for Minecraft's ByteTag: an immutable byte tag.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    public static final ByteTag ZERO = new ByteTag((byte) 0);
    public static final ByteTag ONE = new ByteTag((byte) 1);

    public static ByteTag valueOf(boolean value) { return value ? ONE : ZERO; }

    private final byte value;

    private ByteTag(byte value) { this.value = value; }

    @Override
    public byte getId() { return TAG_BYTE; }

    @Override
    public Number getAsNumber() { return value; }

    @Override
    public String toString() { return value + "b"; }
}
