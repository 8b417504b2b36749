/*
 * Callbacks for one image load: a start, then either the loaded size in pixels or a failure.
 */
package com.selrovel.androidutils;

/**
 * Told how loading an image goes: started, loaded (with its size in pixels) or failed.
 */
public interface ImageLoadListener {
    void onLoadStarted();

    void onImageLoaded(int width, int height);

    void onLoadFailed();
}
