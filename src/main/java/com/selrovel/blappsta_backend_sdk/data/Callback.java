/*
 * Defines the two outcomes a backend request reports to its caller, with the reason for a failure
 * given as an enum.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

/**
 * Answer of a backend request, delivered on the main thread: either the parsed result (and
 * whether it came from the answer cache) or an error with the server's model, if it sent one.
 */
public interface Callback<T> {

    /**
     * fromCache is boxed; NetworkCallback always passes false.
     */
    void onSuccess(T result, Boolean fromCache);

    /**
     * response is null when no readable error model exists, for example after a connection
     * failure. Keep the enum order, because moving or inserting constants changes the ordinals
     * shown to users.
     */
    void onFailure(Callback.Error error, RootBaseModel response);

    /**
     * Why a request gave no result. The ordinal is shown to users in error texts.
     */
    enum Error {
        /** A reload brought the same answer as the one already delivered from the cache. */
        NO_NEW_DATA,
        /** No network, or the server could not be reached. */
        NO_CONNECTION,
        /** The server answered with an HTTP error or an error model. */
        SERVER_ERROR,
        /** The answer could not be read as the expected model. */
        PARSE_ERROR
    }
}
