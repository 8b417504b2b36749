// Stand-in for ARCore (com.google.ar:core, not served): an image of the session's database seen by
// the camera. A test shows images to the session with Session.seeImage.
package com.google.ar.core;

public class AugmentedImage {

    public enum TrackingMethod {
        NOT_TRACKING, FULL_TRACKING, LAST_KNOWN_POSE
    }

    private final String name;
    TrackingState trackingState = TrackingState.PAUSED;
    TrackingMethod trackingMethod = TrackingMethod.NOT_TRACKING;
    /**
     * Always the origin here; ARCore estimates the image's center in the world.
     */
    Pose centerPose = new Pose(0f, 0f, 0f);

    AugmentedImage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public TrackingState getTrackingState() {
        return trackingState;
    }

    public TrackingMethod getTrackingMethod() {
        return trackingMethod;
    }

    public Pose getCenterPose() {
        return centerPose;
    }

    public Anchor createAnchor(Pose pose) {
        if (trackingState != TrackingState.TRACKING) {
            throw new IllegalStateException("image is not tracked");
        }
        return new Anchor(this, pose);
    }
}
