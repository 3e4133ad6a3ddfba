// Stand-in for Minecraft's ResourceManager: finds a resource in the folders under <game dir>/resourcepacks.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final Path packsDir;

    public ResourceManager(Path packsDir) {
        this.packsDir = packsDir;
    }

    /** getResource: the file of the first pack that holds assets/<namespace>/<path>. */
    public Optional<Path> m_213713_(ResourceLocation location) {
        try (Stream<Path> packs = Files.list(packsDir)) {
            return packs.map(pack -> pack.resolve("assets").resolve(location.m_135827_()).resolve(location.m_135815_()))
                    .filter(Files::isRegularFile)
                    .findFirst();
        } catch (IOException e) {
            return Optional.empty();
        }
    }
}
