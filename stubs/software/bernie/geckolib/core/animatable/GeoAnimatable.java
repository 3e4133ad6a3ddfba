// Stand-in for GeckoLib's GeoAnimatable: something that GeckoLib renders.
package software.bernie.geckolib.core.animatable;

public interface GeoAnimatable {
}
