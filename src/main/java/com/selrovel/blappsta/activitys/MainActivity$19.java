/*
 * Cache callback that calls MainActivity.loadProfileWithDefaults with false and three null
 * arguments once cached data is loaded, ignoring the cached string itself.
 */
package com.selrovel.blappsta.activitys;

import com.selrovel.blappsta_backend_sdk.data.CacheCallback;

public class MainActivity$19 implements CacheCallback {
    public final MainActivity activity;

    public MainActivity$19(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCacheLoaded(String data) {
        MainActivity.loadProfileWithDefaults(activity, false, null, null, null);
    }
}
