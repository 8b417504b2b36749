// Stand-in for ARCore (com.google.ar:core, not served): an AR session without a camera. A test shows
// it the images of its database (seeImage); the next frame carries them.
package com.google.ar.core;

import android.content.Context;

import com.google.ar.core.exceptions.UnavailableApkTooOldException;
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException;
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;
import com.google.ar.core.exceptions.UnavailableException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Session {

    private static Session last;

    private Config config;
    private boolean resumed;
    private final Map<String, AugmentedImage> images = new LinkedHashMap<>();
    private final Set<Object> updated = new LinkedHashSet<>();
    private Runnable updateListener;

    /** Fails as ARCore does when the device cannot run AR (see ArCoreApk). */
    public Session(Context context) throws UnavailableException {
        switch (ArCoreApk.getInstance().checkAvailability(context)) {
            case SUPPORTED_INSTALLED:
                break;
            case SUPPORTED_NOT_INSTALLED:
                throw new UnavailableArcoreNotInstalledException();
            case SUPPORTED_APK_TOO_OLD:
                throw new UnavailableApkTooOldException();
            case UNSUPPORTED_DEVICE_NOT_CAPABLE:
                throw new UnavailableDeviceNotCompatibleException();
            default:
                throw new UnavailableException("ARCore availability is not known yet");
        }
        config = new Config(this);
        synchronized (Session.class) {
            last = this;
        }
    }

    /** Test hook: the session made last. */
    public static synchronized Session getLastSession() {
        return last;
    }

    public synchronized void configure(Config config) {
        // Any config is accepted here; ARCore throws UnsupportedConfigurationException for
        // settings the device cannot meet.
        this.config = config;
    }

    public synchronized void resume() {
        // Never fails here; ARCore's resume throws CameraNotAvailableException when the camera
        // cannot be opened.
        resumed = true;
    }

    public synchronized void pause() {
        resumed = false;
    }

    public synchronized boolean isResumed() {
        return resumed;
    }

    /** Told (on any thread) when the camera has seen something new. */
    public synchronized void setOnUpdateListener(Runnable listener) {
        updateListener = listener;
    }

    /** The frame with everything whose state changed since the previous update. */
    public synchronized Frame update() {
        Frame frame = new Frame(new ArrayList<>(updated));
        updated.clear();
        return frame;
    }

    /**
     * Test hook: the camera sees the named image in this state. Only images of the configured
     * database are recognised; returns whether this one was.
     */
    public boolean seeImage(String name, TrackingState state, AugmentedImage.TrackingMethod method) {
        Runnable listener;
        synchronized (this) {
            AugmentedImageDatabase db = config.getAugmentedImageDatabase();
            if (db == null || !db.names.contains(name)) {
                return false;
            }
            AugmentedImage image = images.get(name);
            if (image == null) {
                image = new AugmentedImage(name);
                images.put(name, image);
            }
            image.trackingState = state;
            image.trackingMethod = method;
            updated.add(image);
            listener = updateListener;
        }
        if (listener != null) {
            listener.run();
        }
        return true;
    }
}
