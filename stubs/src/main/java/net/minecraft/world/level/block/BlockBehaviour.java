// Stand-in for Minecraft's BlockBehaviour: block properties (collision, air, liquid) and the state base they feed.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class BlockBehaviour {
    protected final boolean hasCollision;
    private final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
    }

    public Properties properties() { return properties; }

    public static class Properties {
        private boolean hasCollision = true;
        private boolean isAir;
        private boolean liquid;

        public static Properties of() { return new Properties(); }

        public Properties noCollission() { hasCollision = false; return this; }

        public Properties air() { isAir = true; return this; }

        public Properties liquid() { liquid = true; return this; }
    }

    public abstract static class BlockStateBase {
        protected final Block owner;
        protected final Map<Property<?>, Comparable<?>> values;

        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            this.owner = owner;
            // States do not override equals, so two built with equal values are unequal; the game
            // keeps one shared instance per value combination.
            this.values = Map.copyOf(values);
        }

        public boolean is(Block block) { return owner == block; }
        public boolean isAir() { return owner.properties().isAir; }
        public boolean liquid() { return owner.properties().liquid; }
        /** Stone-like blocks: a full cube that stops movement and rays. */
        public boolean blocksMotion() { return owner.hasCollision && !isAir(); }

        public <T extends Comparable<T>> T getValue(Property<T> property) {
            Object value = values.get(property);
            if (value == null) throw new IllegalArgumentException("No value for " + property.getName() + " on " + owner);
            return property.getValueClass().cast(value);
        }
    }
}
