// Stand-in for Minecraft's PoseStack: a stack of JOML matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    /**
     * Each Pose holds only the pose matrix; Minecraft's Pose also holds a normal matrix, which
     * scale and mulPose update too.
     */
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.add(new Pose(new Matrix4f()));
    }

    /** translate */
    public void m_85837_(double x, double y, double z) {
        m_85850_().m_252922_().translate((float) x, (float) y, (float) z);
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        m_85850_().m_252922_().scale(x, y, z);
    }

    /** mulPose */
    public void m_252781_(Quaternionf rotation) {
        m_85850_().m_252922_().rotate(rotation);
    }

    /** pushPose */
    public void m_85836_() {
        poses.addLast(new Pose(new Matrix4f(m_85850_().m_252922_())));
    }

    /** popPose */
    public void m_85849_() {
        poses.removeLast();
    }

    /** last */
    public Pose m_85850_() {
        return poses.getLast();
    }

    /** A pose; m_252922_ is its matrix. */
    public record Pose(Matrix4f m_252922_) {
    }
}
