// Stand-in for Forge's ForgeConfigSpec: boolean options kept in a TOML file through night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only boolean options, whereas Forge's also defines numbers, strings, enums and lists.
 */
public class ForgeConfigSpec {
    private final List<BooleanValue> values;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<BooleanValue> values) {
        this.values = values;
    }

    /** Loads the file, creating it, and writes each option that it lacks or holds as another type. */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig loaded = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        loaded.load();
        boolean corrected = false;
        for (BooleanValue value : values) {
            if (!(loaded.get(value.path) instanceof Boolean)) {
                loaded.set(value.path, value.defaultValue);
                loaded.setComment(value.path, value.comment);
                corrected = true;
            }
        }
        if (corrected) {
            loaded.save();
        }
        config = loaded;
    }

    public static class Builder {
        private final List<BooleanValue> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(path, defaultValue, comment);
            comment = null;
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values));
            values.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class BooleanValue {
        private final String path;
        private final boolean defaultValue;
        private final String comment;
        private ForgeConfigSpec spec;

        private BooleanValue(String path, boolean defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /**
         * Reads the loaded file on every call, with no cache; before load runs, config is null and
         * this throws NullPointerException, whereas Forge throws IllegalStateException.
         */
        public Boolean get() {
            return spec.config.get(path);
        }
    }
}
