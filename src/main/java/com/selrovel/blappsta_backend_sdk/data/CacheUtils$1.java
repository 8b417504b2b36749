/*
 * Saves a converted JSON text as the cache entry of the captured key as soon as the conversion
 * delivers it.
 */
package com.selrovel.blappsta_backend_sdk.data;

import android.content.Context;

/**
 * Stores a converted JSON text in the answer cache under the given key (for example the profile
 * after a local change, so the next start reads the changed one).
 */
public class CacheUtils$1 implements JsonCallback<String> {
    /**
     * These values are captured when the callback is created, so the entry is written under the
     * key given at that moment.
     */
    public final CacheUtils cacheUtils;
    public final Context context;
    public final String key;

    public CacheUtils$1(CacheUtils cacheUtils, Context context, String key) {
        this.cacheUtils = cacheUtils;
        this.context = context;
        this.key = key;
    }

    @Override
    public void onResult(String data) {
        // A null result means there is nothing to store, and saveCache is skipped because it would
        // fail on a null text.
        if (data != null) {
            cacheUtils.saveCache(context, key, data);
        }
    }
}
