/*
 * Stores backend answers as UTF-8 text files, one per key, under the app's cache directory. Every
 * method locates its file through file(), which URL-encodes the key into a file name. loadCache
 * reads synchronously; readCache also reads on the calling thread but delivers on the main thread.
 * saveCache and clearCache write and delete the same file.
 */
package com.selrovel.blappsta_backend_sdk.data;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The answer cache: one file per key (a request URL, see {@link BackendApi}) in the app's
 * private cache directory "backend".
 */
public class CacheUtils {

    /** The cached text, or null when nothing is stored under the key. */
    public String loadCache(Context context, String key) {
        File file = file(context, key);
        // A missing entry, or a directory with that name, counts as no entry.
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read error also gives null, so callers cannot tell it apart from a missing entry.
            return null;
        }
    }

    public void saveCache(Context context, String key, String data) {
        File file = file(context, key);
        // Creates the "backend" directory on the first save. The result is not checked; a failure
        // shows up as the IOException of the write.
        file.getParentFile().mkdirs();
        try {
            // Overwrites any existing entry completely.
            Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // An answer that cannot be stored is loaded again next time.
            file.delete();
        }
    }

    public void clearCache(Context context, String key) {
        // Deleting a key that has no entry does nothing.
        file(context, key).delete();
    }

    /**
     * Hands the cached text to the callback on the main thread; nothing happens when the key has
     * no entry.
     */
    public void readCache(Context context, String key, CacheCallback callback) {
        // The file is read on the calling thread; only the callback is posted to the main thread.
        final String data = loadCache(context, key);
        if (data != null) {
            NetworkUtils.runOnMain(() -> callback.onCacheLoaded(data));
        }
    }

    private static File file(Context context, String key) {
        try {
            return new File(new File(context.getCacheDir(), "backend"), URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available in Java, so this branch does not occur in practice.
            throw new IllegalStateException(e);
        }
    }
}
