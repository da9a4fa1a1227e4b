// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Reads and writes its own file through load and save, whereas in the game ModConfig and
 * ConfigTracker handle the file and hand the parsed config to the spec.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Reads the file (writing defaults if missing); wrong values fall back to defaults and the file is rewritten. */
    public synchronized void load(Path file) {
        this.file = file;
        Config read = null;
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                read = new TomlParser().parse(r);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (RuntimeException e) {
                read = null; // unparsable file: start over from defaults
            }
        }
        boolean ok = read != null;
        for (ConfigValue<?> v : values) ok &= v.load(read == null ? null : read.get(v.path));
        if (!ok) save();
    }

    public synchronized void save() {
        if (file == null) return; // not loaded yet: no file to write
        CommentedConfig c = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> v : values) {
            c.set(v.path, v.get());
            if (v.comment != null) c.setComment(v.path, v.comment);
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                new TomlWriter().write(c, w);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<String> stack = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment;

        public Builder push(String name) {
            stack.add(name);
            return this;
        }

        public Builder pop() {
            stack.remove(stack.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = lines;
            return this;
        }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(path(name), def, note(null), o -> o instanceof Boolean));
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(path(name), def, note(min + " ~ " + max),
                    o -> (o instanceof Integer || o instanceof Long) && ((Number) o).longValue() >= min && ((Number) o).longValue() <= max));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(path(name), def, note(min + " ~ " + max),
                    o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> def, Predicate<Object> element) {
            return add(new ConfigValue<>(path(name), def, note(null),
                    o -> o instanceof List<?> l && l.stream().allMatch(element), o -> (List<? extends T>) new ArrayList<>((List<?>) o)));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new ArrayList<>(values));
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(stack);
            p.add(name);
            return p;
        }

        private String note(String range) {
            List<String> lines = new ArrayList<>();
            if (comment != null) lines.addAll(List.of(comment));
            if (range != null) lines.add("Range: " + range);
            comment = null;
            return lines.isEmpty() ? null : " " + String.join("\n ", lines);
        }

        private <V extends ConfigValue<?>> V add(V v) {
            values.add(v);
            return v;
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final String comment;
        private final T def;
        private final Predicate<Object> valid;
        private final Function<Object, T> convert;
        private volatile T value;

        ConfigValue(List<String> path, T def, String comment, Predicate<Object> valid, Function<Object, T> convert) {
            this.path = path;
            this.def = def;
            this.comment = comment;
            this.valid = valid;
            this.convert = convert;
            this.value = def;
        }

        /**
         * Returns the default until load has run, whereas the game's ConfigValue.get throws when
         * its config is not yet loaded.
         */
        public T get() {
            return value;
        }

        /**
         * Changes only the value held in memory, so the file does not change until save is called.
         */
        public void set(T v) {
            value = v;
        }

        /** Takes the raw value read from the file; answers false (and uses the default) if it was missing or wrong. */
        boolean load(Object raw) {
            boolean ok = raw != null && valid.test(raw);
            value = ok ? convert.apply(raw) : def;
            return ok;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def, String comment, Predicate<Object> valid) {
            super(path, def, comment, valid, o -> (Boolean) o);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, String comment, Predicate<Object> valid) {
            super(path, def, comment, valid, o -> ((Number) o).intValue());
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double def, String comment, Predicate<Object> valid) {
            super(path, def, comment, valid, o -> ((Number) o).doubleValue());
        }
    }
}
