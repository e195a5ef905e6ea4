// Stand-in for Minecraft's DataComponentType: the type of one item data component, with the tag codec that saves it (none: not saved).
package net.minecraft.core.component;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;

public interface DataComponentType<T> {
    /** Writes and reads one value under a key of a compound tag (stands in for the game's codecs). */
    interface TagCodec<T> {
        void write(CompoundTag tag, String key, T value);

        T read(CompoundTag tag, String key);
    }

    @Nullable
    TagCodec<T> codec();

    default boolean isTransient() { return codec() == null; }

    static <T> Builder<T> builder() { return new Builder<>(); }

    final class Builder<T> {
        @Nullable
        private TagCodec<T> codec;

        public Builder<T> persistent(TagCodec<T> codec) {
            this.codec = codec;
            return this;
        }

        public DataComponentType<T> build() {
            TagCodec<T> built = codec;
            return new DataComponentType<>() {
                @Override
                public TagCodec<T> codec() { return built; }

                @Override
                public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }
            };
        }
    }
}
