// Stand-in for ARCore (com.google.ar:core, not served): what a session does. Without a camera only
// the image database matters; the modes are taken and not kept.
package com.google.ar.core;

public class Config {

    public enum UpdateMode {
        LATEST_CAMERA_IMAGE
    }

    public enum FocusMode {
        AUTO
    }

    public enum PlaneFindingMode {
        DISABLED
    }

    private AugmentedImageDatabase augmentedImageDatabase;

    /**
     * The session is not kept; ARCore uses it to build the default configuration.
     */
    public Config(Session session) {
    }

    public Config setUpdateMode(UpdateMode updateMode) {
        return this;
    }

    public Config setFocusMode(FocusMode focusMode) {
        return this;
    }

    public Config setPlaneFindingMode(PlaneFindingMode planeFindingMode) {
        return this;
    }

    public Config setAugmentedImageDatabase(AugmentedImageDatabase augmentedImageDatabase) {
        this.augmentedImageDatabase = augmentedImageDatabase;
        return this;
    }

    public AugmentedImageDatabase getAugmentedImageDatabase() {
        return augmentedImageDatabase;
    }
}
