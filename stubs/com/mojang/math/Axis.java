// Stand-in for Minecraft's Axis: rotations about the Y axis.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** YP */
    Axis f_252436_ = radians -> new Quaternionf().rotationY(radians);

    /** rotation */
    Quaternionf m_252961_(float radians);

    /** rotationDegrees */
    default Quaternionf m_252977_(float degrees) {
        return m_252961_((float) Math.toRadians(degrees));
    }
}
