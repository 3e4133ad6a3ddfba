// Stand-in for GeckoLib's BakedGeoModel: no bones are baked here, only the model's location is kept.
package software.bernie.geckolib.cache.object;

import net.minecraft.resources.ResourceLocation;

public record BakedGeoModel(ResourceLocation location) {
}
