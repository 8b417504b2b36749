/*
 * Converts between model objects, Gson trees and JSON text with one shared Gson. fromJson works
 * synchronously. The task classes share JsonTask, which converts in AsyncTask's doInBackground and
 * delivers in onPostExecute. FromJsonTask serves both tree and text input, and objectToJsonObject
 * chains a text conversion with parsing in JsonUtils$1.
 */
package com.selrovel.blappsta_backend_sdk.data;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

/**
 * JSON conversions between models, JSON trees and JSON text. The tasks convert off the main
 * thread and hand the result (null when the conversion failed) to a {@link JsonCallback} on the
 * main thread.
 */
public class JsonUtils {

    /**
     * Shared by all tasks started here; Gson instances are thread-safe, so several background
     * tasks may use it at once.
     */
    public final Gson gson;

    public JsonUtils(Gson gson) {
        this.gson = gson;
    }

    /** The Gson the backend models are read and written with. */
    public static Gson createGson() {
        // A default Gson reads and writes fields by their Java names and leaves null fields out of
        // its output.
        return new Gson();
    }

    public <T> T fromJson(JsonObject json, Class<T> type) {
        // Runs on the calling thread and throws JsonSyntaxException when the tree does not fit the
        // class, unlike the tasks, which return null in that case.
        return gson.fromJson(json, type);
    }

    /** The object as JSON text. */
    public void objectToJson(Object object, JsonCallback<String> callback) {
        // AsyncTask.execute must be called on the main thread. By default the tasks run one after
        // another on a single background queue.
        new ObjectToStringTask(gson, object, callback).execute();
    }

    /** The object as a JSON tree. */
    public void objectToJsonObject(Object object, JsonCallback<JsonObject> callback) {
        // The object is first turned into text in the background, then parsed into a tree on the
        // main thread by JsonUtils$1.
        objectToJson(object, new JsonUtils$1(this, callback));
    }

    /** A conversion run off the main thread; its result goes to the callback on the main thread. */
    abstract static class JsonTask<T> extends AsyncTask<Object, Void, T> {
        final Gson gson;
        final JsonCallback<T> callback;

        JsonTask(Gson gson, JsonCallback<T> callback) {
            this.gson = gson;
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(T result) {
            // Runs on the main thread after doInBackground and passes null results on unchanged.
            callback.onResult(result);
        }
    }

    /** Model (or any object) to JSON text. */
    public static class ObjectToStringTask extends JsonTask<String> {
        final Object object;

        /**
         * A raw JsonCallback is accepted, so the String result reaches whatever callback type the
         * caller supplies.
         */
        @SuppressWarnings("unchecked")
        public ObjectToStringTask(Gson gson, Object object, JsonCallback callback) {
            super(gson, callback);
            this.object = object;
        }

        @Override
        protected String doInBackground(Object... unused) {
            // A null object gives the text "null", not a null result.
            return gson.toJson(object);
        }
    }

    /** JSON (a tree or text) to a model of the given class; null when it does not fit. */
    abstract static class FromJsonTask<T> extends JsonTask<T> {
        /**
         * Holds either a String or a JsonElement; the two subclass constructors allow nothing
         * else.
         */
        final Object json;
        final Class<T> type;

        FromJsonTask(Gson gson, Object json, Class<T> type, JsonCallback<T> callback) {
            super(gson, callback);
            this.json = json;
            this.type = type;
        }

        @Override
        protected T doInBackground(Object... unused) {
            try {
                // Picks the Gson overload that matches the input; a null input gives a null
                // result.
                return json instanceof String ? gson.fromJson((String) json, type) : gson.fromJson((JsonElement) json, type);
            } catch (JsonParseException e) {
                return null;
            }
        }
    }

    /** JSON tree to a model of the given class. Callers start it with or without (raw) arguments. */
    public static class JsonObjectToObjectTask<T> extends FromJsonTask<T> {
        public JsonObjectToObjectTask(Gson gson, JsonObject json, Class<T> type, JsonCallback<T> callback) {
            super(gson, json, type, callback);
        }
    }

    /** JSON text to a model (or JSON tree) of the given class. */
    public static class StringToObjectTask<T> extends FromJsonTask<T> {
        public StringToObjectTask(Gson gson, String json, Class<T> type, JsonCallback<T> callback) {
            super(gson, json, type, callback);
        }
    }
}
