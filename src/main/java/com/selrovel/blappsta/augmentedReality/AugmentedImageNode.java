/*
 * Keeps a Sceneform anchor node pinned to the centre of one augmented image. setImage must be
 * called first: it stores the image and anchors the node at the image's centre pose. refresh,
 * called again and again, re-anchors only while the image is tracked and only when its centre has
 * moved or the old anchor is no longer tracking. The replaced anchor is detached afterwards.
 */
package com.selrovel.blappsta.augmentedReality;

import android.content.Context;

import com.google.ar.core.Anchor;
import com.google.ar.core.AugmentedImage;
import com.google.ar.core.TrackingState;
import com.google.ar.sceneform.AnchorNode;

import java.util.Arrays;

/**
 * The scene node of one recognised marker image (named by its database name): it is held at the
 * image's centre and follows the image while ARCore tracks it.
 */
public class AugmentedImageNode extends AnchorNode {
    public final Context context;
    public final String imageName;
    /**
     * Null until setImage runs; until then refresh returns at once.
     */
    public AugmentedImage image;

    public AugmentedImageNode(Context context, String imageName) {
        this.context = context;
        this.imageName = imageName;
    }

    public void setImage(AugmentedImage image) {
        this.image = image;
        setAnchor(image.createAnchor(image.getCenterPose()));
    }

    /** Moves the node to the image's current centre when it moved while the image is tracked. */
    public void refresh() {
        if (image == null || image.getTrackingState() != TrackingState.TRACKING) {
            return;
        }
        Anchor old = getAnchor();
        // Translations are compared exactly with Arrays.equals, so even a tiny change in one
        // coordinate makes a new anchor. An old anchor that is no longer tracking is replaced even
        // when the centre did not move.
        if (old != null && old.getTrackingState() == TrackingState.TRACKING
                && Arrays.equals(old.getPose().getTranslation(), image.getCenterPose().getTranslation())) {
            return;
        }
        setAnchor(image.createAnchor(image.getCenterPose()));
        // The old anchor is detached only after the node holds the new one, so ARCore stops
        // tracking an anchor nobody uses.
        if (old != null) {
            old.detach();
        }
    }
}
