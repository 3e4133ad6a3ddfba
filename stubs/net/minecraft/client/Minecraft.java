// Stand-in for Minecraft's client: the local player, options, camera, resource manager and entity render dispatcher.
package net.minecraft.client;

import java.nio.file.Path;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;

    /** The local player. */
    public Player f_91074_;
    /** The options. */
    public final Options f_91066_ = new Options();
    /** The game renderer. */
    public final GameRenderer f_91063_ = new GameRenderer();
    private final ResourceManager resourceManager;
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public Minecraft(Path gameDir) {
        resourceManager = new ResourceManager(gameDir.resolve("resourcepacks"));
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** getResourceManager */
    public ResourceManager m_91098_() {
        return resourceManager;
    }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }
}
