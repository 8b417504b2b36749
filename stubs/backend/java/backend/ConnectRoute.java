/*
 * Dispatches each profile request by its query and method: checkInvitation and resendCode go to
 * invitation, a POST with a code or a request with user and code goes to codeLogin, other POSTs go
 * to save, and every remaining request goes to profileRoute after a pending DMS answer is applied.
 * All state lives in BackendServer's static stores, so it lasts across requests until
 * BackendServer.reset() clears it. find seeds the invitations on its first lookup after a reset. A
 * DMS answer stored at code login is removed by the next remaining request carrying that hash, so
 * it is applied at most once. save lets profileRoute build the profile, then recomputes
 * appJoinDmsStatus from the mail of the profile stored before.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the app connection part of the backend's "profile" endpoint, in front of
 * {@link ProfileRoute}. Invitations (login = mail or customer ID, a six-character code and the
 * customer's profile) come from data/connect/invitations.json into the store "invitations".
 * <ul>
 * <li>action=checkInvitation&amp;value=login: whether an invitation exists (invitationStatus,
 * invitationType, message).</li>
 * <li>action=resendCode&amp;value=login: a new code for the invitation, kept in the store
 * "codeMails" (what the mail to the customer would carry).</li>
 * <li>POST with code=...: code login; the body holds the login as mail or customerID. The right
 * code makes the invitation's profile this user's (hash) profile, with a verified mail
 * (VERIFIED) while the dealer system (DMS) synchronises its data; a wrong one answers 403. The
 * invitation's "dmsStatus" is the DMS's answer, which the profile's next GET shows; without one
 * the DMS never answers.</li>
 * <li>GET with user=login&amp;code=...: login by link, as the code login.</li>
 * <li>Any other POST stores the profile through ProfileRoute; the e-mail check state
 * (appJoinDmsStatus) stays the server's: a new mail is NOTVERIFIED, sendmail=true records a
 * verification mail in the store "verificationMails".</li>
 * <li>GET /verifymail?hash=...[&amp;status=...]: the link of that mail; the mail counts as
 * verified (status VERIFIED unless another AppJoinDmsStatus is given).</li>
 * </ul>
 */
class ConnectRoute implements BackendServer.Route {

    private static final Random RANDOM = new Random();
    private final BackendServer.Route profileRoute;

    ConnectRoute(BackendServer.Route profileRoute) {
        this.profileRoute = profileRoute;
    }

    @Override
    public BackendServer.Answer handle(BackendServer.Request request) throws IOException {
        String action = request.query.get("action");
        if ("checkInvitation".equals(action) || "resendCode".equals(action)) {
            return invitation(action, request.query.get("value"));
        }
        if (request.method.equals("POST") && request.query.containsKey("code")) {
            JsonObject body = request.json();
            return codeLogin(body == null ? null : body.has("mail") ? text(body, "mail") : text(body, "customerID"), request);
        }
        if (request.method.equals("POST")) {
            return save(request);
        }
        if (request.query.get("user") != null && request.query.get("code") != null) {
            return codeLogin(request.query.get("user"), request);
        }
        JsonElement dmsAnswer = BackendServer.store("dmsAnswers").remove(String.valueOf(request.query.get("hash")));
        JsonElement profile = BackendServer.store("profile").get(String.valueOf(request.query.get("hash")));
        if (dmsAnswer != null && profile != null) {
            profile.getAsJsonObject().add("appJoinDmsStatus", dmsAnswer);
        }
        return profileRoute.handle(request);
    }

    private BackendServer.Answer invitation(String action, String login) throws IOException {
        JsonObject invitation = find(login);
        JsonObject answer = new JsonObject();
        answer.addProperty("invitationStatus", invitation != null);
        answer.addProperty("invitationType", login != null && login.contains("@") ? "EMAIL" : "COSTUMERNR");
        if (invitation == null) {
            answer.addProperty("message", "Zu " + login + " wurde keine Einladung gefunden.");
        } else if (action.equals("resendCode")) {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            invitation.addProperty("code", code);
            JsonObject mail = new JsonObject();
            mail.addProperty("login", login);
            mail.addProperty("code", code);
            Map<String, JsonElement> mails = BackendServer.store("codeMails");
            mails.put(String.valueOf(mails.size() + 1), mail);
            answer.addProperty("message", "Ein neuer Code wurde versendet.");
        }
        return BackendServer.Answer.ok(answer);
    }

    private BackendServer.Answer codeLogin(String login, BackendServer.Request request) throws IOException {
        JsonObject invitation = find(login);
        if (invitation == null || !request.query.get("code").equals(invitation.get("code").getAsString())) {
            return BackendServer.Answer.error(HttpURLConnection.HTTP_FORBIDDEN, "Der Code ist ungültig.");
        }
        Map<String, JsonElement> profiles = BackendServer.store("profile");
        String hash = request.query.get("hash");
        if (hash == null || hash.isEmpty()) {
            hash = UUID.randomUUID().toString().replace("-", "");
        }
        JsonObject profile = invitation.getAsJsonObject("profile").deepCopy();
        JsonElement old = profiles.get(hash);
        if (old != null && old.getAsJsonObject().has("id")) {
            profile.add("id", old.getAsJsonObject().get("id"));
        }
        profile.addProperty("hash", hash);
        profile.addProperty("appJoinDmsStatus", "VERIFIED");
        profiles.put(hash, profile);
        if (invitation.has("dmsStatus")) {
            BackendServer.store("dmsAnswers").put(hash, invitation.get("dmsStatus"));
        }
        return BackendServer.Answer.ok(profile);
    }

    private BackendServer.Answer save(BackendServer.Request request) throws IOException {
        Map<String, JsonElement> profiles = BackendServer.store("profile");
        String hash = request.query.get("hash");
        JsonElement old = hash == null ? null : profiles.get(hash);
        BackendServer.Answer answer = profileRoute.handle(request);
        if (answer.status != HttpURLConnection.HTTP_OK) {
            return answer;
        }
        JsonObject profile = JsonParser.parseString(answer.body).getAsJsonObject();
        String mail = text(profile, "mail");
        String status = old == null ? null : text(old.getAsJsonObject(), "appJoinDmsStatus");
        if (mail != null && (old == null || !mail.equalsIgnoreCase(String.valueOf(text(old.getAsJsonObject(), "mail"))))) {
            status = "NOTVERIFIED";
        }
        if ("true".equals(request.query.get("sendmail")) && mail != null) {
            JsonObject sent = new JsonObject();
            sent.addProperty("hash", text(profile, "hash"));
            sent.addProperty("mail", mail);
            Map<String, JsonElement> mails = BackendServer.store("verificationMails");
            mails.put(String.valueOf(mails.size() + 1), sent);
            if (status == null || status.equals("UNKNOWN")) {
                status = "NOTVERIFIED";
            }
        }
        profile.remove("appJoinDmsStatus");
        if (status != null) {
            profile.addProperty("appJoinDmsStatus", status);
        }
        profiles.put(text(profile, "hash"), profile);
        return BackendServer.Answer.ok(profile);
    }

    /** The link of the verification mail. */
    static BackendServer.Answer verify(BackendServer.Request request) {
        JsonElement profile = BackendServer.store("profile").get(String.valueOf(request.query.get("hash")));
        if (profile == null) {
            return BackendServer.Answer.error(HttpURLConnection.HTTP_NOT_FOUND, "Profile not found");
        }
        String status = request.query.get("status");
        profile.getAsJsonObject().addProperty("appJoinDmsStatus", status != null ? status : "VERIFIED");
        return BackendServer.Answer.ok(profile);
    }

    /** The invitation of a login (mail without regard to case, or customer ID), null when none. */
    private static JsonObject find(String login) throws IOException {
        Map<String, JsonElement> invitations = BackendServer.store("invitations");
        if (invitations.isEmpty()) {
            File file = new File(BackendServer.DATA, "connect/invitations.json");
            if (file.isFile()) {
                JsonArray seeds = JsonParser.parseString(BackendServer.read(file)).getAsJsonArray();
                for (JsonElement seed : seeds) {
                    invitations.put(String.valueOf(invitations.size() + 1), seed);
                }
            }
        }
        for (JsonElement element : invitations.values()) {
            JsonObject invitation = element.getAsJsonObject();
            if (login != null && (login.equalsIgnoreCase(text(invitation, "mail")) || login.equals(text(invitation, "customerID")))) {
                return invitation;
            }
        }
        return null;
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : null;
    }
}
