/*
 * One handler serves three paths. Cards sit in the store under the appuser value, and profileOf
 * scans the "profile" store for the matching id. The card template is reread on every call, and a
 * card is made only on register=true for a user without one. Its number counts the stored cards,
 * so the first is 4711000001. requiredFields drops every section whose items the profile already
 * fills.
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

/**
 * Stand-in for the loyalty card service; cards live in the store "smartLoyalty" under the user id
 * ("appuser"). data/v1/card.json is the answer for a user without card (status "register", the
 * registration cells, terms of use); its "newCard" gives points and transactions of a new card.
 * <ul>
 * <li>GET /v1/card?appuser=id[&amp;register=true]: the user's card; register=true creates it and
 * writes its number into the user's profile (smartLoyaltyCardNumber).</li>
 * <li>GET /v1/cardTransactions/{cardno}: the card with its transactions.</li>
 * <li>GET /v1/smartLoyaltyRequiredFields?uid=id: the fields of data/v1/smartLoyaltyRequiredFields.json
 * that the user's profile lacks, under "fields".</li>
 * </ul>
 */
class LoyaltyRoute implements BackendServer.Route {

    @Override
    public BackendServer.Answer handle(BackendServer.Request request) throws IOException {
        Map<String, JsonElement> cards = BackendServer.store("smartLoyalty");
        if (request.path.startsWith("/v1/cardTransactions/")) {
            String cardno = request.path.substring(request.path.lastIndexOf('/') + 1);
            for (JsonElement card : cards.values()) {
                if (cardno.equals(card.getAsJsonObject().get("cardno").getAsString())) {
                    return BackendServer.Answer.ok(card);
                }
            }
            return BackendServer.Answer.error(HttpURLConnection.HTTP_NOT_FOUND, "Unknown card " + cardno);
        }
        if (request.path.equals("/v1/smartLoyaltyRequiredFields")) {
            return requiredFields(request.query.get("uid"));
        }
        String user = String.valueOf(request.query.get("appuser"));
        JsonObject template = read("v1/card.json");
        if (!cards.containsKey(user) && "true".equals(request.query.get("register"))) {
            JsonObject card = template.has("newCard") ? template.getAsJsonObject("newCard").deepCopy() : new JsonObject();
            card.addProperty("status", "active");
            card.addProperty("cardno", String.format("4711%06d", cards.size() + 1));
            card.addProperty("qrcode", "loyalty:" + card.get("cardno").getAsString());
            card.add("termsofuse", template.get("termsofuse"));
            card.add("termsofusetitle", template.get("termsofusetitle"));
            cards.put(user, card);
            JsonObject profile = profileOf(user);
            if (profile != null) {
                profile.add("smartLoyaltyCardNumber", card.get("cardno"));
            }
        }
        if (cards.containsKey(user)) {
            return BackendServer.Answer.ok(cards.get(user));
        }
        template.remove("newCard");
        return BackendServer.Answer.ok(template);
    }

    private BackendServer.Answer requiredFields(String user) throws IOException {
        JsonObject fields = read("v1/smartLoyaltyRequiredFields.json");
        JsonObject profile = profileOf(user);
        JsonArray sections = new JsonArray();
        for (JsonElement section : fields.getAsJsonArray("items")) {
            JsonArray missing = new JsonArray();
            for (JsonElement item : section.getAsJsonObject().getAsJsonArray("sectionItems")) {
                String key = item.getAsJsonObject().get("itemKey").getAsString();
                if (profile == null || !profile.has(key) || profile.get(key).isJsonNull() || profile.get(key).getAsString().isEmpty()) {
                    missing.add(item);
                }
            }
            if (missing.size() > 0) {
                section.getAsJsonObject().add("sectionItems", missing);
                sections.add(section);
            }
        }
        fields.add("items", sections);
        JsonObject answer = new JsonObject();
        answer.add("fields", fields);
        return BackendServer.Answer.ok(answer);
    }

    /** The stored profile with the given id, null when none. */
    static JsonObject profileOf(String id) {
        for (JsonElement profile : BackendServer.store("profile").values()) {
            JsonElement profileId = profile.getAsJsonObject().get("id");
            if (profileId != null && profileId.getAsString().equals(id)) {
                return profile.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject read(String name) throws IOException {
        return JsonParser.parseString(BackendServer.read(new File(BackendServer.DATA, name))).getAsJsonObject();
    }
}
