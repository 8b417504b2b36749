/*
 * Creates Retrofit over an OkHttp client whose only interceptor checks connectivity first, and
 * turns strings into multipart text parts.
 */
package com.selrovel.blappsta_backend_sdk.data.remote;

import android.content.Context;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit client of the backend: OkHttp with the connectivity check of
 * {@link NetworkConnectionInterceptor}. Every call names its absolute URL ({@code @Url}), so
 * Retrofit's base URL is a placeholder.
 */
public class RetrofitClient {

    public static Retrofit create(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new NetworkConnectionInterceptor(context))
                .build();
        // Retrofit requires a base URL ending in "/" and throws otherwise, even when every call
        // uses an absolute URL.
        return new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(client)
                .build();
    }

    /** A text part of a multipart request. */
    public static RequestBody createPartFromString(String text) {
        // OkHttp encodes the text with the media type's charset, which is UTF-8 here.
        return RequestBody.create(text, MediaType.get("text/plain; charset=utf-8"));
    }
}
