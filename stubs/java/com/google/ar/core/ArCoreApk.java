// Stand-in for ARCore (com.google.ar:core, not served): this machine has no ARCore, so the device
// reports AR as not supported unless a test says otherwise.
package com.google.ar.core;

import android.content.Context;

public class ArCoreApk {

    public enum Availability {
        UNKNOWN_CHECKING, UNSUPPORTED_DEVICE_NOT_CAPABLE, SUPPORTED_NOT_INSTALLED, SUPPORTED_APK_TOO_OLD, SUPPORTED_INSTALLED;

        /** The answer is not known yet: ask again shortly. */
        public boolean isTransient() {
            return this == UNKNOWN_CHECKING;
        }

        public boolean isSupported() {
            return this == SUPPORTED_NOT_INSTALLED || this == SUPPORTED_APK_TOO_OLD || this == SUPPORTED_INSTALLED;
        }
    }

    private static final ArCoreApk instance = new ArCoreApk();

    private volatile Availability availability = Availability.UNSUPPORTED_DEVICE_NOT_CAPABLE;

    public static ArCoreApk getInstance() {
        return instance;
    }

    public Availability checkAvailability(Context context) {
        // Ignores the context and returns what was last set, while ARCore queries the device.
        return availability;
    }

    /** Test hook: what the device answers from now on. */
    public void setAvailability(Availability availability) {
        this.availability = availability;
    }
}
