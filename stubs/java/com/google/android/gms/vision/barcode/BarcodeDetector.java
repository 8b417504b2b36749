// Stand-in for Mobile Vision's barcode detector (com.google.android.gms:play-services-vision, not
// served): there is no camera, so a test shows the barcodes to it (showToCamera).
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;

import java.util.ArrayList;
import java.util.List;

public class BarcodeDetector extends Detector<Barcode> {

    private static final List<BarcodeDetector> live = new ArrayList<>();

    private final int formats;

    private BarcodeDetector(int formats) {
        this.formats = formats;
    }

    public static class Builder {
        private int formats = Barcode.ALL_FORMATS;

        /**
         * The context is not kept here; the real builder keeps it so build can create the detector
         * with it.
         */
        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            BarcodeDetector detector = new BarcodeDetector(formats);
            synchronized (live) {
                live.add(detector);
            }
            return detector;
        }
    }

    @Override
    public void release() {
        super.release();
        synchronized (live) {
            live.remove(this);
        }
    }

    /**
     * Test hook: the camera sees this barcode. Every detector fed by a started CameraSource that
     * looks for its format hands it to its processor, on the calling thread.
     */
    public static void showToCamera(Barcode barcode) {
        List<BarcodeDetector> detectors;
        synchronized (live) {
            detectors = new ArrayList<>(live);
        }
        for (BarcodeDetector detector : detectors) {
            if (detector.isReceivingFrames()
                    && (detector.formats == Barcode.ALL_FORMATS || (detector.formats & barcode.format) != 0)) {
                SparseArray<Barcode> items = new SparseArray<>();
                items.put(0, barcode);
                detector.deliver(items);
            }
        }
    }
}
