// Stand-in for NeoForge's ModConfigSpec: typed config values with defaults and ranges, loaded by the mod container.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    // Stand-in: the values in definition order, so a run can list them.
    public List<ConfigValue<?>> getAllValues() { return values; }

    @Override
    public void acceptConfig(Map<String, ?> config) {
        for (ConfigValue<?> value : values) value.load(config.get(String.join(".", value.getPath())));
        loaded = true;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The comment is dropped in this stub, while NeoForge's builder attaches it to the next
         * value it defines.
         */
        public Builder comment(String comment) { return this; }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, new Range<>(min, max)));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, new Range<>(min, max)));
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(values);
            for (ConfigValue<?> value : values) value.spec = spec;
            return spec;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class Range<V extends Comparable<? super V>> {
        private final V min;
        private final V max;

        Range(V min, V max) {
            this.min = min;
            this.max = max;
        }

        // Out-of-range values are clamped to the nearest bound.
        V correct(V value) {
            return value.compareTo(min) < 0 ? min : value.compareTo(max) > 0 ? max : value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private ModConfigSpec spec;
        private T value;

        ConfigValue(String path, T defaultValue) {
            this.path = List.of(path.split("\\."));
            this.defaultValue = defaultValue;
        }

        public List<String> getPath() { return path; }

        public T get() {
            if (spec == null || !spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }

        // Loads a raw value (null means absent), correcting its type and range; an unusable value becomes the default.
        void load(Object raw) {
            T converted = raw == null ? null : convert(raw);
            value = converted == null ? defaultValue : converted;
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return defaultValue.getClass().isInstance(raw) ? (T) raw : null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) { super(path, defaultValue); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final Range<Integer> range;

        IntValue(String path, int defaultValue, Range<Integer> range) {
            super(path, defaultValue);
            this.range = range;
        }

        @Override
        Integer convert(Object raw) {
            return raw instanceof Number n ? range.correct(n.intValue()) : null;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final Range<Double> range;

        DoubleValue(String path, double defaultValue, Range<Double> range) {
            super(path, defaultValue);
            this.range = range;
        }

        @Override
        Double convert(Object raw) {
            return raw instanceof Number n ? range.correct(n.doubleValue()) : null;
        }
    }
}
