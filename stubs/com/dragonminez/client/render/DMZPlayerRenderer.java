// Stand-in for DragonMineZ's GeckoLib player renderer.
package com.dragonminez.client.render;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

public class DMZPlayerRenderer<T extends GeoAnimatable> implements GeoRenderer<T> {
    private final GeoModel<T> model = new GeoModel<>();

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }
}
