/*
 * Turns Retrofit's raw responses into the text-based Callback of the backend client. onResponse
 * reads the body or the error body, and onFailure maps exceptions to error kinds. Both post the
 * outcome to the main thread through NetworkUtils.runOnMain. readModel reads error bodies with the
 * shared Gson of NetworkUtils.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.google.gson.JsonParseException;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Hands the text of an HTTP answer to the wrapped handler on the main thread (fromCache false).
 * An HTTP error becomes SERVER_ERROR with the error body read as {@link RootBaseModel} (null when
 * it is none); a failed connection (offline, see NoConnectivityException) becomes NO_CONNECTION.
 */
public class NetworkCallback implements retrofit2.Callback<ResponseBody> {
    public final NetworkUtils networkUtils;
    public final Callback<String> handler;

    public NetworkCallback(NetworkUtils networkUtils, Callback<String> handler) {
        this.networkUtils = networkUtils;
        this.handler = handler;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // isSuccessful covers HTTP codes 200 to 299; every other code takes the error branch,
            // even when it has a JSON body.
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                // string() reads the whole body and closes it. A missing body is delivered as an
                // empty text, not as null.
                final String text = body == null ? "" : body.string();
                NetworkUtils.runOnMain(() -> handler.onSuccess(text, false));
            } else {
                ResponseBody body = response.errorBody();
                // For example, a 500 with the body "<html>" still gives SERVER_ERROR, but with a
                // null model, because readModel returns null for it.
                final RootBaseModel model = readModel(body == null ? null : body.string());
                NetworkUtils.runOnMain(() -> handler.onFailure(Callback.Error.SERVER_ERROR, model));
            }
        } catch (IOException e) {
            // An IOException while reading a body is reported like a failed connection, as
            // NO_CONNECTION.
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // IOException, which includes timeouts and unknown hosts, means NO_CONNECTION; any other
        // throwable counts as SERVER_ERROR.
        final Callback.Error error = t instanceof IOException ? Callback.Error.NO_CONNECTION : Callback.Error.SERVER_ERROR;
        // No response model exists on this path, so it is always null.
        NetworkUtils.runOnMain(() -> handler.onFailure(error, null));
    }

    private RootBaseModel readModel(String text) {
        try {
            // A null text gives a null model without an exception.
            return networkUtils.gson.fromJson(text, RootBaseModel.class);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
