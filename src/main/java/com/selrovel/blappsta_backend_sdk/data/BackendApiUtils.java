/*
 * Builds the backend's request URLs and the cache keys of their answers from one base URL. Each
 * instance holds its base URL and registers itself in the static current field for the static
 * getUrl lookup. cacheKey chains join calls for endpoint and path id, then adds the extra
 * parameter and cache id. addParams then lets OkHttp's HttpUrl append the sorted query parameters.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.androidutils.InputCheckUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;

/**
 * Builds the backend's URLs: base URL + endpoint [+ "/" + path id] [+ "?" + extra request param],
 * then the query parameters (sorted, values kept when already URL-encoded). The URL without the
 * query parameters is also the answer's cache key (see {@link BackendApi}).
 */
public class BackendApiUtils {

    /** The builder of the latest {@link BackendApi}; {@link #getUrl} uses it. */
    static BackendApiUtils current;

    /**
     * buildPath cuts exactly this many characters off the built URL, so the base must appear there
     * unchanged, in the form HttpUrl prints it (for example a lower-case scheme and host).
     */
    public final String baseUrl;

    public BackendApiUtils(String baseUrl) {
        this.baseUrl = baseUrl;
        // Each new instance replaces the static one, so getUrl always uses the base URL of the
        // latest builder constructed.
        current = this;
    }

    /** Base URL + endpoint of the current backend, e.g. the cache key of the profile. */
    public static String getUrl(String endpoint) {
        // Throws NullPointerException when no builder has been constructed yet, because current is
        // still null.
        return join(current.baseUrl, endpoint);
    }

    /** The auth parameters of the messenger calls: app user id, user hash and key. */
    public static Map<String, String> createAuthParams(String appUser, String userHash, String apiSecret) {
        Map<String, String> params = new HashMap<>();
        params.put("appuser", appUser);
        params.put("hash", userHash);
        // The key is the hash of the user hash followed by the secret; for example, hash "h1" and
        // secret "s" hash the text "h1s". The secret itself never goes into the map.
        params.put("key", InputCheckUtils.hashString(userHash + apiSecret));
        return params;
    }

    /**
     * The absolute URL of a request. The name, flag and cache id of the request arguments are not
     * part of it.
     */
    public String buildUrl(String endpoint, String name, boolean flag, String extra, String pathId, String cacheId, Map<String, String> params) {
        // The cache id is replaced by null, so the URL never gets a "#" part. Query parameters
        // follow the extra parameter; for example, extra "a=1" and params {b=2} give
        // "...?a=1&b=2".
        return addParams(cacheKey(baseUrl, endpoint, pathId, extra, null), params);
    }

    /** Like {@link #buildUrl}, without the base URL (for callers that put the base in front). */
    public String buildPath(String endpoint, String name, boolean flag, String extra, String pathId, String cacheId, Map<String, String> params) {
        return buildUrl(endpoint, name, flag, extra, pathId, cacheId, params).substring(baseUrl.length());
    }

    /** URL without query parameters, + "#" + cache id when one is given. */
    static String cacheKey(String baseUrl, String endpoint, String pathId, String extra, String cacheId) {
        String url = join(baseUrl, endpoint);
        if (pathId != null && !pathId.isEmpty()) {
            url = join(url, pathId);
        }
        if (extra != null && !extra.isEmpty()) {
            // Only one leading "?" or "&" is removed, so extra "&page=2" becomes "?page=2". The
            // text is otherwise not encoded or checked.
            url += "?" + (extra.startsWith("?") || extra.startsWith("&") ? extra.substring(1) : extra);
        }
        if (cacheId != null && !cacheId.isEmpty()) {
            // For example, ".../v1/x" with cache id "7" gives ".../v1/x#7".
            url += "#" + cacheId;
        }
        return url;
    }

    static String addParams(String url, Map<String, String> params) {
        // HttpUrl.get throws IllegalArgumentException when the text is not an http or https URL,
        // for example when the base URL lacks a scheme.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            // The TreeMap sorts by key, so equal parameter maps always give the same URL text
            // whatever the HashMap order. A null key would make the TreeMap throw
            // NullPointerException.
            for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
                // Entries with a null value are left out rather than sent as empty parameters.
                if (param.getValue() != null) {
                    // The encoded variant keeps existing percent escapes such as %20 as they are
                    // instead of turning them into %2520.
                    builder.addEncodedQueryParameter(param.getKey(), param.getValue());
                }
            }
        }
        return builder.build().toString();
    }

    /** Joins two URL parts with exactly one "/". */
    static String join(String base, String path) {
        // An empty or null path returns the base untouched, with no slash added.
        if (path == null || path.isEmpty()) {
            return base;
        }
        boolean slashEnd = base.endsWith("/");
        boolean slashStart = path.startsWith("/");
        // When both sides have a slash, one is dropped, so "a/" and "/b" give "a/b". Only one is
        // removed: "a/" and "//b" give "a//b".
        if (slashEnd && slashStart) {
            return base + path.substring(1);
        }
        // When exactly one side has a slash, the parts are simply concatenated. When neither does,
        // one is inserted, so "a" and "b" give "a/b".
        return slashEnd || slashStart ? base + path : base + "/" + path;
    }
}
