/*
 * Registers the messenger, file, chat and chat-login handlers; all their state sits in the
 * server's stores. send splits the multipart body with parts, stores each file part under the next
 * number and links it by URL, and looks the channel up in the locations data file. It reuses the
 * user's conversation whose channel equals that one, or opens one numbered after the store size,
 * and appends the message through addMessage, which numbers messages per conversation as
 * "{conversation}-{n}". conversations and messages answer only for the matching appuser. messages
 * answers a copy taken before the stored messages are marked read, so a dealerReply shows as
 * unread exactly once. array orders keys by length and then text, so "10" follows "9".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the backend's messenger and chat logins. The locations with their channels come
 * from data/api/2.0/messenger/locations.json; conversations (store "messenger-conversations", by
 * uid), their messages (store "messenger-messages", by conversation uid) and uploaded files (store
 * "messenger-files") are made by what the app sends: a message to a channel goes into the user's
 * conversation with that channel, which is opened by the first one. A dealer's answer
 * ({@link #dealerReply}) is unread until the app has fetched it once.
 */
public final class MessengerRoutes {

    static final String API = "/api/2.0/messenger/";
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private MessengerRoutes() {
    }

    static void register() {
        BackendServer.route("GET", API + "conversations", MessengerRoutes::conversations);
        BackendServer.route("GET", API + "conversation", MessengerRoutes::messages);
        BackendServer.route("POST", API + "message", MessengerRoutes::send);
        BackendServer.route("GET", API + "file", r -> {
            JsonElement file = BackendServer.store("messenger-files").get(r.path.split("/")[5]);
            return file == null ? BackendServer.Answer.error(HttpURLConnection.HTTP_NOT_FOUND, "No file") : new BackendServer.Answer(HttpURLConnection.HTTP_OK, file.getAsString(), "application/octet-stream");
        });
        // "chat": the chat21 contact groups; "chat/{user id}": the messenger locations kept for that user.
        BackendServer.route("GET", "/chat", r -> r.path.equals("/chat") ? BackendServer.file("/chat")
                : BackendServer.Answer.ok(array(BackendServer.store(r.path.substring(1)))));
        BackendServer.route("GET", "/firebaseuser", r -> {
            String hash = r.query.get("hash");
            if (hash == null || hash.isEmpty()) {
                return BackendServer.Answer.error(HttpURLConnection.HTTP_UNAUTHORIZED, "No user");
            }
            JsonObject user = new JsonObject();
            user.addProperty("uid", "chat-" + hash);
            JsonObject login = new JsonObject();
            login.add("user", user);
            login.addProperty("token", "token-" + hash);
            return BackendServer.Answer.ok(login);
        });
    }

    /** Adds the dealer's answer to a conversation; the app sees it at its next load. */
    public static void dealerReply(int conversationUid, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        message.addProperty("internalSender", 0);
        message.addProperty("isUnreadForAppuser", true);
        addMessage(String.valueOf(conversationUid), message);
    }

    /** The user's conversations (query "appuser"), each with its last message. */
    static BackendServer.Answer conversations(BackendServer.Request request) {
        JsonArray answer = new JsonArray();
        for (JsonElement conversation : array(BackendServer.store("messenger-conversations"))) {
            JsonObject copy = conversation.getAsJsonObject().deepCopy();
            if (copy.get("appuser").getAsString().equals(request.query.get("appuser"))) {
                JsonArray messages = messagesOf(copy.get("uid").getAsString());
                if (messages.size() > 0) {
                    copy.add("lastMessage", messages.get(messages.size() - 1));
                }
                answer.add(copy);
            }
        }
        return BackendServer.Answer.ok(answer);
    }

    /** The messages of conversation/{uid} of the user; the dealer's count as read afterwards. */
    static BackendServer.Answer messages(BackendServer.Request request) {
        String uid = request.path.substring(request.path.lastIndexOf('/') + 1);
        JsonElement conversation = BackendServer.store("messenger-conversations").get(uid);
        if (conversation == null || !conversation.getAsJsonObject().get("appuser").getAsString().equals(request.query.get("appuser"))) {
            return BackendServer.Answer.error(HttpURLConnection.HTTP_NOT_FOUND, "No conversation " + uid);
        }
        JsonArray messages = messagesOf(uid);
        JsonArray answer = messages.deepCopy();
        for (JsonElement message : messages) {
            message.getAsJsonObject().addProperty("isUnreadForAppuser", false);
        }
        return BackendServer.Answer.ok(answer);
    }

    /** A multipart message (appuser, channel, message, request[...], files[]) of the user. */
    static BackendServer.Answer send(BackendServer.Request request) throws IOException {
        Map<String, String> fields = new TreeMap<>();
        JsonArray files = new JsonArray();
        for (String[] part : parts(request.body)) {
            if (part[1] != null) {
                Map<String, JsonElement> stored = BackendServer.store("messenger-files");
                String id = String.valueOf(stored.size() + 1);
                stored.put(id, new com.google.gson.JsonPrimitive(part[2]));
                files.add(BackendServer.baseUrl() + API.substring(1) + "file/" + id + "/" + part[1]);
            } else {
                fields.put(part[0], part[2]);
            }
        }
        String appuser = fields.get("appuser");
        JsonObject channel = channel(fields.get("channel"));
        if (appuser == null || channel == null) {
            return BackendServer.Answer.error(HttpURLConnection.HTTP_BAD_REQUEST, "Unknown user or channel");
        }
        JsonObject conversation = null;
        for (JsonElement existing : array(BackendServer.store("messenger-conversations"))) {
            JsonObject candidate = existing.getAsJsonObject();
            if (candidate.get("appuser").getAsString().equals(appuser) && candidate.getAsJsonObject("channel").equals(channel)) {
                conversation = candidate;
            }
        }
        if (conversation == null) {
            conversation = new JsonObject();
            conversation.addProperty("uid", BackendServer.store("messenger-conversations").size() + 1);
            conversation.addProperty("appuser", appuser);
            conversation.add("channel", channel);
            BackendServer.store("messenger-conversations").put(conversation.get("uid").getAsString(), conversation);
        }
        JsonObject message = new JsonObject();
        message.addProperty("message", fields.getOrDefault("message", ""));
        message.addProperty("internalSender", 1);
        message.addProperty("isUnreadForAppuser", false);
        message.add("files", files);
        JsonObject inquiry = new JsonObject();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getKey().startsWith("request[")) {
                inquiry.addProperty(field.getKey().substring(8, field.getKey().length() - 1), field.getValue());
            }
        }
        if (inquiry.size() > 0) {
            message.add("request", inquiry);
        }
        addMessage(conversation.get("uid").getAsString(), message);
        JsonObject answer = new JsonObject();
        answer.add("conversation", conversation);
        return BackendServer.Answer.ok(answer);
    }

    /** The channel of that uid among the locations' channels; null when there is none. */
    static JsonObject channel(String uid) throws IOException {
        JsonElement locations = JsonParser.parseString(BackendServer.file(API + "locations").body);
        for (JsonElement location : locations.getAsJsonArray()) {
            for (JsonElement channel : location.getAsJsonObject().getAsJsonArray("messengerChannelObjects")) {
                if (channel.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                    return channel.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The parts of a multipart body: name, file name (null for a field) and content. */
    static List<String[]> parts(String body) {
        List<String[]> parts = new ArrayList<>();
        String boundary = body.substring(0, Math.max(body.indexOf("\r\n"), 0));
        if (boundary.isEmpty()) {
            return parts;
        }
        for (String part : body.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            Matcher name = NAME.matcher(head);
            Matcher filename = FILENAME.matcher(head);
            String content = part.substring(headEnd + 4);
            content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
            parts.add(new String[]{name.find() ? name.group(1) : "", filename.find() ? filename.group(1) : null, content});
        }
        return parts;
    }

    private static JsonArray messagesOf(String conversationUid) {
        JsonElement messages = BackendServer.store("messenger-messages").get(conversationUid);
        return messages == null ? new JsonArray() : messages.getAsJsonArray();
    }

    private static synchronized void addMessage(String conversationUid, JsonObject message) {
        JsonArray messages = messagesOf(conversationUid);
        message.addProperty("uid", conversationUid + "-" + (messages.size() + 1));
        messages.add(message);
        BackendServer.store("messenger-messages").put(conversationUid, messages);
    }

    /** The stored values in key order ("1", "2", ... by number). */
    private static JsonArray array(Map<String, JsonElement> store) {
        JsonArray array = new JsonArray();
        List<String> keys = new ArrayList<>(store.keySet());
        keys.sort((a, b) -> a.length() != b.length() ? a.length() - b.length() : a.compareTo(b));
        for (String key : keys) {
            array.add(store.get(key));
        }
        return array;
    }
}
