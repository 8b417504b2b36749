// Stand-in for Sceneform (com.google.ar.sceneform:core, not served): the time of a rendered frame.
package com.google.ar.sceneform;

/**
 * Carries no times.
 */
public class FrameTime {

    FrameTime() {
    }
}
