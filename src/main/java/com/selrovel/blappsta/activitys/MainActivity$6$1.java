/*
 * Takes the profile as JSON text, parses it with Gson into a JsonObject and hands it to
 * saveProfile with no further arguments or callbacks.
 */
package com.selrovel.blappsta.activitys;

import com.google.gson.JsonParser;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;

/**
 * Sends the profile with its new chat id to the backend.
 */
public class MainActivity$6$1 implements JsonCallback<String> {
    public final MainActivity$6 parent;

    public MainActivity$6$1(MainActivity$6 parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(String profileJson) {
        // The text must be a JSON object: Gson throws on malformed text and also on any other JSON
        // type, such as an array.
        NH_Application.backendApi.saveProfile(JsonParser.parseString(profileJson).getAsJsonObject(), null, null, null);
    }
}
