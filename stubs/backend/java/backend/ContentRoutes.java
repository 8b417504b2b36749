/*
 * Registers two handlers that read JSON data files and answer a slice of one list. search keeps
 * the items that matches accepts (an empty wanted value accepts anything) and, when sorting has an
 * underscore, sorts them by the key before the last one. It counts the kept items as total before
 * cutting the page. page and number fall back to offset 0 and the whole list when a parameter is
 * missing or not an integer, so offset=2 on five items gives items 2 to 4.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's paged content endpoints. "/articles" (and "/articles/{category id}")
 * answer one page (query offset, limit) of the "articles" list of their data file. "/search" (POST,
 * query offset, limit, sorting; body: the filter, item key → wanted value) filters the items of
 * search.json, sorts them by the sort order ("price_asc", "title_asc", ...: item key and direction)
 * and answers one page with the total.
 */
final class ContentRoutes {

    private ContentRoutes() {
    }

    static void register() {
        BackendServer.route("GET", "/articles", ContentRoutes::articles);
        BackendServer.route("POST", "/search", ContentRoutes::search);
    }

    static BackendServer.Answer articles(BackendServer.Request request) throws IOException {
        BackendServer.Answer file = BackendServer.file(request.path);
        if (file.status != HttpURLConnection.HTTP_OK) {
            return file;
        }
        JsonObject data = JsonParser.parseString(file.body).getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.add("articles", page(list(data.getAsJsonArray("articles")), request.query));
        return BackendServer.Answer.ok(answer);
    }

    static BackendServer.Answer search(BackendServer.Request request) throws IOException {
        JsonObject data = JsonParser.parseString(BackendServer.file("/search").body).getAsJsonObject();
        JsonObject filter = request.json();
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray("items")) {
            if (matches(item.getAsJsonObject(), filter)) {
                found.add(item);
            }
        }

        String sorting = request.query.get("sorting");
        if (sorting != null && sorting.contains("_")) {
            final String key = sorting.substring(0, sorting.lastIndexOf('_'));
            Comparator<JsonElement> order = Comparator.comparing(item -> sortValue(item.getAsJsonObject().get(key)));
            found.sort(sorting.endsWith("_desc") ? order.reversed() : order);
        }

        JsonObject answer = new JsonObject();
        answer.addProperty("total", found.size());
        answer.add("items", page(found, request.query));
        answer.add("filteropen", data.get("filteropen"));
        return BackendServer.Answer.ok(answer);
    }

    /** Every filter value must equal the item's value of that key (a list: any of its values). */
    static boolean matches(JsonObject item, JsonObject filter) {
        if (filter == null) {
            return true;
        }
        for (Map.Entry<String, JsonElement> wanted : filter.entrySet()) {
            JsonElement value = item.get(wanted.getKey());
            String actual = value == null || value.isJsonNull() ? null : value.getAsString();
            List<String> accepted = new ArrayList<>();
            if (wanted.getValue().isJsonArray()) {
                for (JsonElement element : wanted.getValue().getAsJsonArray()) {
                    accepted.add(element.getAsString());
                }
            } else if (wanted.getValue().isJsonPrimitive()) {
                accepted.add(wanted.getValue().getAsString());
            }
            accepted.removeIf(String::isEmpty);
            if (!accepted.isEmpty() && !accepted.contains(actual)) {
                return false;
            }
        }
        return true;
    }

    /** Numbers sort by value (zero-padded), everything else as text. */
    static String sortValue(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return "";
        }
        if (value.getAsJsonPrimitive().isNumber()) {
            return String.format(java.util.Locale.ROOT, "%020.4f", value.getAsDouble());
        }
        return value.getAsString().toLowerCase();
    }

    static List<JsonElement> list(JsonArray array) {
        List<JsonElement> list = new ArrayList<>();
        if (array != null) {
            array.forEach(list::add);
        }
        return list;
    }

    /** The items from "offset" on, at most "limit" of them (all without limit). */
    static JsonArray page(List<JsonElement> items, Map<String, String> query) {
        int offset = number(query.get("offset"), 0);
        int limit = number(query.get("limit"), items.size());
        JsonArray page = new JsonArray();
        for (int i = Math.max(offset, 0); i < items.size() && i < offset + limit; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
