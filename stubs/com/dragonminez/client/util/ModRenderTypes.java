// Stand-in for DragonMineZ's ModRenderTypes: the render type of an energy texture.
package com.dragonminez.client.util;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class ModRenderTypes {
    public static RenderType energy(ResourceLocation texture) {
        return new RenderType(texture);
    }
}
