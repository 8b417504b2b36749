// Stand-in for the OpenTok Android SDK (not served): the camera capturer that app/video's leftover
// task names. There is no camera, so there is nothing to capture.
package com.opentok.android;

public class Camera2VideoCapturer {

    /** Test hook: how often the capturer's camera-thread step ran. */
    public int steps;

    /** The capturer's step run on its camera thread (an internal accessor of the SDK). */
    public static void g(Camera2VideoCapturer capturer) {
        capturer.steps++;
    }
}
