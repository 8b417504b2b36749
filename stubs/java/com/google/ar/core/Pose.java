// Stand-in for ARCore (com.google.ar:core, not served): a position in the world, in metres
// (rotation is not modelled).
package com.google.ar.core;

public class Pose {

    private final float[] translation;

    /**
     * ARCore's constructor also takes a rotation.
     */
    public Pose(float x, float y, float z) {
        translation = new float[]{x, y, z};
    }

    public float[] getTranslation() {
        return translation.clone();
    }
}
