/*
 * Sends the backend's HTTP requests through a Retrofit service and hands the raw answers to
 * NetworkCallback. get and the JSON POST helpers enqueue their calls asynchronously. post joins
 * base and path and delegates to postJson, which serialises the body with the shared Gson.
 * runOnMain is how answers and cached data reach the main thread.
 */
package com.selrovel.blappsta_backend_sdk.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.remote.RetrofitClient;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * The HTTP side of the backend client: the Retrofit service and the JSON POST helpers. Calls run
 * on OkHttp's threads; answers reach their handler on the main thread (see {@link NetworkCallback}).
 */
public class NetworkUtils {

    /** How an answer is read (see {@link BackendApi.ResponseHandler}). */
    public enum DataType {
        /** JSON; a named member of the answer object is the result when present. */
        JSON,
        /** JSON whose root is a RootBaseModel; a named member missing from it is an error. */
        JSON_WITH_ROOTBASEMODEL,
        /** JSON of the loyalty card service. */
        JSON_SMARTLOYALTY,
        /** The answer text as it is. */
        HTML
    }

    /** The backend's calls; every URL is absolute. */
    public interface ApiService {
        @GET
        Call<ResponseBody> get(@Url String url);

        @POST
        Call<ResponseBody> post(@Url String url, @Body RequestBody body);

        /**
         * The part map carries the text fields and the list carries the file parts of one
         * multipart POST.
         */
        @Multipart
        @POST
        Call<ResponseBody> uploadMultipart(@Url String url, @PartMap Map<String, RequestBody> parts, @Part List<MultipartBody.Part> files);
    }

    public final ApiService apiService;
    public final Gson gson;

    public NetworkUtils(Context context, Gson gson) {
        // The service comes from the Retrofit instance that RetrofitClient builds for the context.
        this.apiService = RetrofitClient.create(context).create(ApiService.class);
        this.gson = gson;
    }

    public static void runOnMain(Runnable runnable) {
        // Always posts, even when already on the main thread, so the runnable runs after the
        // current message and never inside the caller.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** GET of an absolute URL; the handler gets the answer text. */
    public void get(String url, Callback<String> handler) {
        // enqueue returns at once; the result arrives later through NetworkCallback.
        apiService.get(url).enqueue(new NetworkCallback(this, handler));
    }

    /** POST of a JSON body to base URL + path. */
    public void post(String baseUrl, String path, JsonObject body, Callback<String> handler) {
        postJson(null, BackendApiUtils.join(baseUrl, path), body, handler);
    }

    /** POST of a JSON body to an absolute URL; the context is not needed for it. */
    public void postJson(Context context, String url, JsonObject body, Callback<String> handler) {
        // The JSON tree is sent as UTF-8 text with the application/json type.
        RequestBody requestBody = RequestBody.create(gson.toJson(body), MediaType.get("application/json; charset=utf-8"));
        apiService.post(url, requestBody).enqueue(new NetworkCallback(this, handler));
    }
}
