// Stand-in for Minecraft's Options: the camera type.
package net.minecraft.client;

public class Options {
    private CameraType cameraType = CameraType.FIRST_PERSON;

    /** getCameraType */
    public CameraType m_92176_() {
        return cameraType;
    }

    /** setCameraType */
    public void m_92157_(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
