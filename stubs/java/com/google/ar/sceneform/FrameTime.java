// Stand-in for Sceneform (com.google.ar.sceneform:core, not served): the time of a rendered frame.
package com.google.ar.sceneform;

public class FrameTime {

    private final long startNanos;
    private final long deltaNanos;

    FrameTime(long startNanos, long deltaNanos) {
        this.startNanos = startNanos;
        this.deltaNanos = deltaNanos;
    }

    public float getStartSeconds() {
        return startNanos / 1e9f;
    }

    public float getDeltaSeconds() {
        return deltaNanos / 1e9f;
    }
}
