// Stand-in for DragonMineZ's ConfigLoader: reads and writes its JSON config files with Gson.
package com.dragonminez.common.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ConfigLoader {
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    public <T> T loadConfig(Path path, Class<T> type) throws IOException {
        return gson.fromJson(Files.readString(path, StandardCharsets.UTF_8), type);
    }

    public void saveConfig(Path path, Object config) throws IOException {
        Files.writeString(path, gson.toJson(config), StandardCharsets.UTF_8);
    }
}
