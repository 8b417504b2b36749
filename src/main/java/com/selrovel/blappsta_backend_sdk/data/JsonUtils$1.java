/*
 * Adapts a text callback to a tree callback. It parses the JSON text delivered by objectToJson and
 * forwards the object, or null, to the wrapped callback on the same thread.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Turns the JSON text of {@link JsonUtils#objectToJson} into a JSON tree for the wrapped
 * callback (null when the text is no JSON object).
 */
public class JsonUtils$1 implements JsonCallback<String> {
    public final JsonCallback<JsonObject> callback;

    public JsonUtils$1(JsonUtils jsonUtils, JsonCallback<JsonObject> callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String json) {
        JsonObject result;
        try {
            // Every failure becomes null. Unreadable text throws JsonParseException and a null
            // text throws NullPointerException. A non-object such as "null" (from a null object)
            // or "[1]" throws IllegalStateException in getAsJsonObject.
            result = JsonParser.parseString(json).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException | NullPointerException e) {
            result = null;
        }
        // The wrapped callback is always called, even with null.
        callback.onResult(result);
    }
}
