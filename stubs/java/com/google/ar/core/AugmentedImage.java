// Stand-in for ARCore (com.google.ar:core, not served): an image of the session's database seen by
// the camera. A test shows images to the session with Session.seeImage.
package com.google.ar.core;

public class AugmentedImage {

    public enum TrackingMethod {
        NOT_TRACKING, FULL_TRACKING, LAST_KNOWN_POSE
    }

    private final String name;
    private final int index;
    TrackingState trackingState = TrackingState.PAUSED;
    TrackingMethod trackingMethod = TrackingMethod.NOT_TRACKING;
    Pose centerPose = new Pose(0f, 0f, 0f);

    AugmentedImage(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    /** Position of the image in the database. */
    public int getIndex() {
        return index;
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
