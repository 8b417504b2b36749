/*
 * Receives the result of a conversion, which is null when the conversion failed.
 */
package com.selrovel.blappsta_backend_sdk.data;

/**
 * Result of a JSON conversion (see {@link JsonUtils}), delivered on the main thread.
 */
public interface JsonCallback<T> {

    void onResult(T result);
}
