/*
 * Runnable that, when run, passes its stored Camera2VideoCapturer to that class's static method g.
 */
package app.video;

import com.opentok.android.Camera2VideoCapturer;

public final class CameraCapturerTask implements Runnable {
    public final Camera2VideoCapturer capturer;

    public CameraCapturerTask(Camera2VideoCapturer capturer) {
        this.capturer = capturer;
    }

    @Override
    public final void run() {
        Camera2VideoCapturer.g(capturer);
    }
}
