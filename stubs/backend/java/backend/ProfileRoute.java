// Stand-in for the "profile" endpoint of the app's backend server.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the backend's "profile" endpoint; profiles live in the store "profile" under their
 * user hash ("hash" parameter).
 * <ul>
 * <li>GET without hash: a new profile from data/profile.json (or empty) with a new "hash" and
 * "id" is stored and answered.</li>
 * <li>GET with hash: the stored profile; one not stored yet is taken from data/profile/{hash}.json;
 * else 404 with code PROFILE_NOT_FOUND.</li>
 * <li>POST: the body is stored as the profile of the hash (a new hash when there is none), its
 * vehicles without an "id" get one, and it is answered.</li>
 * <li>action=logout forgets the profile of the hash; every action (logout, checkInvitation,
 * resendCode, ...) is answered by data/profile/{action}.json, logout without one by "{}".</li>
 * </ul>
 */
class ProfileRoute implements BackendServer.Route {

    private static final AtomicInteger IDS = new AtomicInteger();

    @Override
    public BackendServer.Answer handle(BackendServer.Request request) throws IOException {
        Map<String, JsonElement> profiles = BackendServer.store("profile");
        String hash = request.query.get("hash");
        String action = request.query.get("action");
        if (request.method.equals("POST")) {
            JsonObject profile = request.json();
            if (profile == null) {
                return BackendServer.Answer.error(HttpURLConnection.HTTP_BAD_REQUEST, "No profile");
            }
            if (hash == null || hash.isEmpty()) {
                hash = newHash();
            }
            JsonElement old = profiles.get(hash);
            if (!profile.has("id")) {
                profile.add("id", old != null && old.getAsJsonObject().has("id") ? old.getAsJsonObject().get("id") : newId());
            }
            profile.addProperty("hash", hash);
            for (JsonElement vehicle : profile.has("vehicles") ? profile.getAsJsonArray("vehicles") : new JsonArray()) {
                if (!vehicle.getAsJsonObject().has("id")) {
                    vehicle.getAsJsonObject().add("id", newId());
                }
            }
            profiles.put(hash, profile);
            return BackendServer.Answer.ok(profile);
        }
        if (action != null) {
            if (action.equals("logout") && hash != null) {
                profiles.remove(hash);
            }
            BackendServer.Answer answer = BackendServer.file("/profile/" + action);
            return answer.status == HttpURLConnection.HTTP_NOT_FOUND && action.equals("logout") ? BackendServer.Answer.ok(new JsonObject()) : answer;
        }
        if (hash == null || hash.isEmpty()) {
            JsonObject profile = template(new File(BackendServer.DATA, "profile.json"));
            hash = newHash();
            profile.addProperty("hash", hash);
            profile.add("id", newId());
            profiles.put(hash, profile);
            return BackendServer.Answer.ok(profile);
        }
        if (!profiles.containsKey(hash)) {
            File seeded = new File(BackendServer.DATA, "profile/" + hash + ".json");
            if (!seeded.isFile()) {
                JsonObject notFound = new JsonObject();
                notFound.addProperty("code", "PROFILE_NOT_FOUND");
                notFound.addProperty("message", "Profile not found");
                return BackendServer.Answer.json(HttpURLConnection.HTTP_NOT_FOUND, notFound);
            }
            profiles.put(hash, template(seeded));
        }
        return BackendServer.Answer.ok(profiles.get(hash));
    }

    private static JsonObject template(File file) throws IOException {
        return file.isFile() ? JsonParser.parseString(BackendServer.read(file)).getAsJsonObject() : new JsonObject();
    }

    private static String newHash() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JsonElement newId() {
        return new JsonPrimitive(IDS.incrementAndGet());
    }
}
