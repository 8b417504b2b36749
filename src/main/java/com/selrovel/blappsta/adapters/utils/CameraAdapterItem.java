/*
 * Mutable tile holder; isCameraButton tells whether imageResId or path is meant.
 */
package com.selrovel.blappsta.adapters.utils;

/**
 * A tile of the photo grid: a stored photo (path) or the camera button (imageResId).
 */
public class CameraAdapterItem {
    public String path;
    public int imageResId;
    public boolean isCameraButton;
}
