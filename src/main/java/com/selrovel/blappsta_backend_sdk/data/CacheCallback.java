/*
 * Receives a cached answer text, which is never null, from readCache.
 */
package com.selrovel.blappsta_backend_sdk.data;

/**
 * Called on the main thread with a cached answer that was found (see {@link CacheUtils#readCache}).
 */
public interface CacheCallback {

    void onCacheLoaded(String data);
}
