// Stand-in for ARCore (com.google.ar:core, not served): a fixed point that follows a trackable.
package com.google.ar.core;

public class Anchor {

    private final AugmentedImage trackable;
    private final Pose pose;
    private boolean detached;

    Anchor(AugmentedImage trackable, Pose pose) {
        this.trackable = trackable;
        this.pose = pose;
    }

    public Pose getPose() {
        // Fixed here, while ARCore refines an anchor's pose over time.
        return pose;
    }

    /** STOPPED once detached, else the state of the image it follows. */
    public TrackingState getTrackingState() {
        return detached ? TrackingState.STOPPED : trackable.getTrackingState();
    }

    public void detach() {
        detached = true;
    }
}
