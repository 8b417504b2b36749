// Stand-in for Mobile Vision's camera source (com.google.android.gms:play-services-vision, not
// served): there is no camera; while started it lets its detector receive what a test shows to the
// camera (BarcodeDetector.showToCamera).
package com.google.android.gms.vision;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {

    public static class Builder {
        private final Context context;
        private final Detector<?> detector;
        private boolean autoFocusEnabled;

        public Builder(Context context, Detector<?> detector) {
            this.context = context;
            this.detector = detector;
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            this.autoFocusEnabled = autoFocusEnabled;
            return this;
        }

        public CameraSource build() {
            return new CameraSource(context, detector, autoFocusEnabled);
        }
    }

    private final Context context;
    private final Detector<?> detector;
    /** Test hook: whether the source was asked to focus by itself. */
    public final boolean autoFocusEnabled;

    private CameraSource(Context context, Detector<?> detector, boolean autoFocusEnabled) {
        this.context = context;
        this.detector = detector;
        this.autoFocusEnabled = autoFocusEnabled;
    }

    /** Needs the camera permission. */
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("camera permission not granted");
        }
        // surfaceHolder is ignored and no camera is opened, while Mobile Vision's start shows the
        // camera preview on that surface.
        detector.receivingFrames = true;
        return this;
    }

    public void stop() {
        detector.receivingFrames = false;
    }

    /** Stops and releases the detector as well. */
    public void release() {
        stop();
        detector.release();
    }
}
