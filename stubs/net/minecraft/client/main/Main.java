// Stand-in for Minecraft's client main, the game's part of the example: loads the form files named on the
// command line through DragonMineZ's ConfigLoader, gives a player the named base form and stack form, renders
// one frame of each of DragonMineZ's four aura paths and prints every draw.
// Arguments: <base form file> <base form> [<stack form file> <stack form>]
package net.minecraft.client.main;

import com.dragonminez.client.events.AuraRenderHandler;
import com.dragonminez.client.util.AuraRenderQueue;
import com.dragonminez.common.config.ConfigLoader;
import com.dragonminez.common.config.FormConfig;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Main {
    /**
     * Unlike Minecraft's Main, which parses launch options and starts the game client, this one
     * needs two or four plain arguments, prints each aura draw of one frame and returns; any other
     * count only prints the usage line.
     */
    public static void main(String[] args) throws IOException {
        if (args.length != 2 && args.length != 4) {
            System.out.println("Arguments: <base form file> <base form> [<stack form file> <stack form>]");
            return;
        }
        Minecraft mc = new Minecraft(Path.of(""));
        Player player = new Player(new Level(0), 1, "Player");
        StatsData stats = new StatsData();
        stats.getCharacter().setActiveForm(loadForm(args[0], args[1]));
        if (args.length == 4) {
            stats.getCharacter().setActiveStackForm(loadForm(args[2], args[3]));
        }
        StatsProvider.attach(player, stats);
        AuraRenderHandler.AuraState state = AuraRenderHandler.setAuraProgress(player, 1.0f, 0.5f);

        print("renderAuraEntry", buffers -> AuraRenderHandler.renderAuraEntry(
                new AuraRenderQueue.AuraRenderEntry(player, new Matrix4f(), 0), new PoseStack(), buffers, mc.m_91290_(), mc, true));
        print("renderPulseAura", buffers -> AuraRenderHandler.renderPulseAura(
                new AuraRenderQueue.AuraRenderEntry(player, new Matrix4f(), 0), new PoseStack(), buffers, mc.m_91290_(), mc));
        print("renderFirstPersonAura", buffers -> AuraRenderHandler.renderFirstPersonAura(
                new AuraRenderQueue.FirstPersonAuraEntry(player, new Matrix4f(), 0), new PoseStack(), buffers, mc.m_91290_(), mc));
        print("renderGhostAura", buffers -> AuraRenderHandler.renderGhostAura(player, state, new PoseStack(), buffers, mc.m_91290_(), mc, 0));
    }

    private static FormConfig.FormData loadForm(String file, String name) throws IOException {
        FormConfig.FormData form = new ConfigLoader().loadConfig(Path.of(file), FormConfig.class).getForms().get(name);
        if (form == null) {
            throw new IllegalArgumentException("No form " + name + " in " + file);
        }
        return form;
    }

    private static void print(String path, Consumer<MultiBufferSource.BufferSource> render) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        render.accept(buffers);
        for (MultiBufferSource.Draw draw : buffers.draws) {
            Vector3f scale = draw.pose().getScale(new Vector3f());
            System.out.printf(Locale.ROOT, "%s: texture %s, model %s, colour #%02X%02X%02X, alpha %.3f, scale %.3f %.3f %.3f%n",
                    path, draw.texture(), draw.model(), Math.round(draw.red() * 255), Math.round(draw.green() * 255),
                    Math.round(draw.blue() * 255), draw.alpha(), scale.x, scale.y, scale.z);
        }
    }
}
