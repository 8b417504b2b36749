// Stand-in for Mobile Vision (com.google.android.gms:play-services-vision, not served): a detector
// hands what it finds in camera frames to its processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    /** Receives the items found in one frame. */
    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    /** The items found in one frame, by id. */
    public static class Detections<T> {
        private final SparseArray<T> items;

        public Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }

    private Processor<T> processor;
    /** Set while a started CameraSource feeds this detector. */
    boolean receivingFrames;

    public void setProcessor(Processor<T> processor) {
        if (this.processor != null) {
            this.processor.release();
        }
        this.processor = processor;
    }

    public void release() {
        setProcessor(null);
    }

    protected boolean isReceivingFrames() {
        return receivingFrames;
    }

    /**
     * Nothing is found in frames here: deliver hands ready items on, where Mobile Vision's
     * detector finds them with detect(Frame).
     */
    protected void deliver(SparseArray<T> items) {
        if (processor != null) {
            processor.receiveDetections(new Detections<>(items));
        }
    }
}
