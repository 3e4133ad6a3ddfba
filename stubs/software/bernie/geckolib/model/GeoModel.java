// Stand-in for GeckoLib's GeoModel: hands out the baked model at a location.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class GeoModel<T extends GeoAnimatable> {
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return new BakedGeoModel(location);
    }
}
