/*
 * Calls BackendApi directly with a recording Callback to see in what order answers arrive: from
 * the answer cache, from the server, or as an error. startCalls builds the five start-up loads
 * with the arguments MainActivity uses. answers runs one call, waits for a given number of
 * callbacks and returns a copy of what was recorded, and the last successful result is left in
 * last. The tests compare these sequences with a filled cache, after a changed server answer, and
 * offline.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$5;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.MenuItem;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.notifications.Notification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Test;

/**
 * The SDK calls of the start (settings, language, menu, notifications, categories, profile load
 * and save) against the stand-in: from the answer cache, and offline.
 */
public class SdkTest extends AppTestBase {

    /** What reached the callback: "cache", "server" or the error; results go to last. */
    final List<String> answers = new ArrayList<>();
    /**
     * Result of the latest success; a failure leaves it unchanged.
     */
    Object last;

    final Callback<Object> recorder = new Callback<Object>() {
        @Override
        public void onSuccess(Object result, Boolean fromCache) {
            last = result;
            answers.add(fromCache ? "cache" : "server");
        }

        @Override
        public void onFailure(Callback.Error error, RootBaseModel response) {
            // The error's enum name is recorded, such as NO_NEW_DATA or NO_CONNECTION.
            answers.add(error.name());
        }
    };

    /** Runs a call and gives the first n answers it got. */
    List<String> answers(int n, Consumer<Callback<Object>> call) {
        // Clearing first keeps the earlier calls' answers out; callbacks that come after the copy
        // is taken still append to answers.
        answers.clear();
        call.accept(recorder);
        waitFor(() -> answers.size() >= n);
        return new ArrayList<>(answers);
    }

    /** The start's cached calls, with MainActivity's arguments (categories without force). */
    static List<Consumer<Callback<Object>>> startCalls() {
        BackendApi api = NH_Application.backendApi;
        return Arrays.asList(
                c -> api.load(true, "settings", null, Settings.class, c),
                c -> api.load(true, "language", null, Language.class, c),
                c -> api.load(true, "menu", null, TypeToken.getParameterized(List.class, MenuItem.class).getType(), c),
                c -> api.load(true, "notifications", null, Notification.class, c),
                c -> api.load(false, api.baseUrl, "categories", new BackendApi$5(api, c)));
    }

    @Test
    public void startCallsAnswerFromTheCacheThenFromTheServer() {
        startApp();
        BackendApi api = NH_Application.backendApi;
        List<Consumer<Callback<Object>>> calls = startCalls();
        // The first four loads answer from the cache and then report NO_NEW_DATA when the server
        // sends the same; the categories load, called without force, answers once from the server.
        for (int i = 0; i < 4; i++) {
            assertEquals(Arrays.asList("cache", "NO_NEW_DATA"), answers(2, calls.get(i)));
        }
        assertEquals(Collections.singletonList("server"), answers(1, calls.get(4)));

        // A changed answer comes as a second success and replaces the cached one.
        answerSettings(settings -> settings.addProperty("requiredAndroid", "5.3.00"));
        assertEquals(Arrays.asList("cache", "server"), answers(2, calls.get(0)));
        // Running the call again takes the cached answer; NO_NEW_DATA does not set last, so last
        // is the cache's copy, which must now hold the new version.
        answers(2, calls.get(0));
        assertEquals("5.3.00", ((Settings) last).getRequiredAndroid());

        // The profile: saved at the stand-in, read from the server, offline from the cache.
        JsonObject profile = new JsonObject();
        profile.addProperty("firstname", "Eva");
        // saveProfile without a hash creates a profile, and its hash comes back in the answer.
        assertEquals(Collections.singletonList("server"), answers(1, c -> api.saveProfile(profile, null, null, (Callback) c)));
        String hash = ((JsonObject) last).get("hash").getAsString();
        assertEquals("Eva", BackendServer.store("profile").get(hash).getAsJsonObject().get("firstname").getAsString());
        // Changing the stored copy directly shows that getProfile reads from the server, not the
        // saved copy.
        BackendServer.store("profile").get(hash).getAsJsonObject().addProperty("firstname", "Eva-Maria");
        Map<String, String> user = Collections.singletonMap("hash", hash);
        assertEquals(Collections.singletonList("server"), answers(1, c -> api.getProfile(false, false, user, (Callback) c)));
        assertEquals("Eva-Maria", ((Profile) last).getFirstname());
        // Offline, getProfile and the categories load each answer once from the cache and report
        // no error.
        offline();
        assertEquals(Collections.singletonList("cache"), answers(1, c -> api.getProfile(false, false, user, (Callback) c)));
        assertEquals(Collections.singletonList("cache"), answers(1, calls.get(4)));
    }

    @Test
    public void offlineCallsFailWithNoConnection() {
        // Offline from the start, every call, profile load and save included, gives one
        // NO_CONNECTION answer.
        offline();
        BackendApi api = NH_Application.backendApi;
        List<Consumer<Callback<Object>>> calls = new ArrayList<>(startCalls());
        calls.add(c -> api.getProfileJson(true, null, (Callback) c));
        calls.add(c -> api.saveProfile(new JsonObject(), null, null, (Callback) c));
        for (Consumer<Callback<Object>> call : calls) {
            assertEquals(Collections.singletonList("NO_CONNECTION"), answers(1, call));
        }
        // No request at all reached BackendServer.
        assertTrue(BackendServer.requests.isEmpty());
    }
}
