/*
 * Subclasses IOException so that an OkHttp interceptor can throw it, and the call then fails
 * through the same path as other network errors.
 */
package com.selrovel.blappsta_backend_sdk.data.remote;

import java.io.IOException;

/**
 * Thrown by {@link NetworkConnectionInterceptor} when the device is offline; the request is not
 * sent and the caller gets {@code Callback.Error.NO_CONNECTION}.
 */
public class NoConnectivityException extends IOException {

    public NoConnectivityException() {
        super("No network connection");
    }
}
