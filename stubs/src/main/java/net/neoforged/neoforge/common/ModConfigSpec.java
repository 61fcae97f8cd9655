// Stand-in for NeoForge's ModConfigSpec: config entries in sections, kept in a TOML file by Night Config.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private Config config = Config.inMemory();

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return config instanceof FileConfig;
    }

    /** Reads the file, fills each entry that it lacks or holds out of bounds with its default, and writes it back. */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        FileConfig loaded = FileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().sync().build();
        loaded.load();
        for (ConfigValue<?> value : values) {
            if (!value.accepts(loaded.get(value.path))) loaded.set(value.path, value.defaultValue);
        }
        config = loaded;
        save();
    }

    public void save() {
        ((FileConfig) config).save();
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(name, defaultValue));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(name, defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(name, defaultValue, min, max));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.path.addAll(0, section);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(values);
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        final List<String> path = new ArrayList<>();
        final T defaultValue;
        private ModConfigSpec spec;

        ConfigValue(String name, T defaultValue) {
            this.path.add(name);
            this.defaultValue = defaultValue;
        }

        boolean accepts(Object value) {
            return defaultValue.getClass().isInstance(value);
        }

        public T get() {
            // Before load this returns the default from the empty in-memory config, whereas
            // NeoForge throws IllegalStateException when a value is read before its config is
            // loaded.
            return spec.config.getOrElse(path, defaultValue);
        }

        public void set(T value) {
            spec.config.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String name, boolean defaultValue) {
            super(name, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(String name, int defaultValue, int min, int max) {
            super(name, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean accepts(Object value) {
            // Out-of-range or non-Integer values are replaced by the default in load, whereas
            // NeoForge's range correction clamps an out-of-range number to the nearer bound.
            return value instanceof Integer i && i >= min && i <= max;
        }
    }
}
