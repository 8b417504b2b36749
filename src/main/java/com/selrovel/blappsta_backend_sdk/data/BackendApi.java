/*
 * Sends the app's backend requests and turns their text answers into models for callers. Each
 * public call builds a URL or a JSON body, picks a ResponseHandler for the wanted model type and
 * hands the request to NetworkUtils. Cached GETs go through send, which may deliver the stored
 * text first and wraps the handler in a Refresh that compares the server's answer with the cache,
 * stores it or falls back to it. Refresh and the profile POST pass plain text on to the
 * ResponseHandler, which parses it and calls the caller's Callback. The handler's readAs must be
 * set before the request goes out, because the answer is read with it.
 */
package com.selrovel.blappsta_backend_sdk.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.Search;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentOperations;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.Appointments;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Conversation;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Location;
import com.selrovel.blappsta_backend_sdk.data.models.smartLoyalty.SmartLoyaltyData;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's client of its backend. A request names the base URL, an endpoint, an optional path
 * id and extra request param (see {@link BackendApiUtils}) and query parameters; its
 * {@link ResponseHandler} (the {@code BackendApi$N} classes) reads the answer into the caller's
 * model and calls the caller's {@link Callback} on the main thread. Calls that need the user send
 * {@code hash} (preference "userhash") and {@code key} = hash(userhash + {@link #apiSecret});
 * callers of the generic requests put these into their parameters themselves.
 *
 * <p>Answer cache (per URL without query parameters, + cache id; app-private storage):
 * <ul>
 * <li>{@code request(String base, ...)} without a force flag, the POSTs and the domain calls
 * (search, appointments, conversations, ...) always ask the server and cache nothing.</li>
 * <li>The requests with a {@code Boolean force} first flag ({@code request}, {@code requestData},
 * {@code requestModel}, {@code requestSequence}, {@code loadDataWithExtraParam}, {@code load}):
 * with force a cached answer is delivered at once with fromCache true, then the server is asked,
 * and its answer comes as {@code Error.NO_NEW_DATA} when it equals the cached one, else as a
 * second success with fromCache false (and replaces the cached one). Without force the server is
 * asked and its answer comes once, fromCache false, and is cached; only when the server can't be
 * reached (NO_CONNECTION) the cached answer, if any, comes instead with fromCache true.</li>
 * <li>The profile ({@link #getProfile}, {@link #getProfileJson}) answers once: as a request
 * without force, or from the server alone when ignoreCache is set. Saving it caches the server's
 * answer. Its cache key is {@code BackendApiUtils.getUrl("profile")}.</li>
 * </ul>
 * A request that fails (offline, HTTP error, unreadable answer) calls onFailure with
 * NO_CONNECTION, SERVER_ERROR (with the server's error model, if any) or PARSE_ERROR.
 */
public class BackendApi {

    /**
     * Used for preferences, cache storage and POSTs; the constructor also takes the package name
     * from it as appId.
     */
    public Context context;
    /** The backend, e.g. "https://backend.example.com/". */
    public String baseUrl;
    /** The backend of the test-drive forms (the same one unless set otherwise). */
    public String testdriveBaseUrl;
    /** The backend's id of this app (the "appid" parameter). */
    public String appId;
    /** Secret joined to the user hash for the "key" parameter. */
    public String apiSecret = "";
    public String clientId = "android";
    public String clientVersion = "2.0";
    /**
     * The same instance is handed to NetworkUtils and used by every ResponseHandler to read
     * answers.
     */
    public Gson gson;
    /**
     * Built from the constructor's baseUrl; assigning baseUrl later does not rebuild it, while
     * post and profileRequest read the baseUrl field at call time.
     */
    public BackendApiUtils urlBuilder;
    public NetworkUtils networkUtils;
    /**
     * One store for all cached answers, keyed by the keys built in requestData and profileRequest;
     * only Refresh writes to it.
     */
    public final CacheUtils cacheUtils = new CacheUtils();

    /**
     * testdriveBaseUrl starts as baseUrl and appId as the package name; both are public and may be
     * reassigned afterwards.
     */
    public BackendApi(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.testdriveBaseUrl = baseUrl;
        this.appId = context.getPackageName();
        this.gson = JsonUtils.createGson();
        this.urlBuilder = new BackendApiUtils(baseUrl);
        this.networkUtils = new NetworkUtils(context, gson);
    }

    //region generic requests

    /** GET without cache. */
    public void request(String base, NetworkUtils.DataType type, String endpoint, String member, String pathId, String cacheId, String extra, Map<String, String> params, ResponseHandler handler) {
        // The URL is built as in requestData, but the handler gets the answer directly, so the
        // cache is neither read nor written.
        handler.readAs(type, member);
        networkUtils.get(BackendApiUtils.addParams(BackendApiUtils.cacheKey(base, endpoint, pathId, extra, null), params), handler);
    }

    /** Cached GET (see the class comment); every other cached request comes here. */
    public void requestData(Boolean force, String base, String pathId, NetworkUtils.DataType type, String endpoint, String member, String cacheId, String extra, Map<String, String> params, ResponseHandler handler) {
        handler.readAs(type, member);
        // The URL omits the cache id, and the cache key omits the query params. Two calls that
        // differ only in cacheId fetch the same URL but keep separate cached answers, while calls
        // that differ only in params share one cache entry.
        String url = BackendApiUtils.addParams(BackendApiUtils.cacheKey(base, endpoint, pathId, extra, null), params);
        // A null force counts as false; useCache is always true here.
        send(url, BackendApiUtils.cacheKey(base, endpoint, pathId, extra, cacheId), true, Boolean.TRUE.equals(force), handler);
    }

    public void request(Boolean force, String base, String pathId, String endpoint, String member, String cacheId, String extra, Map<String, String> params, ResponseHandler handler) {
        requestData(force, base, pathId, NetworkUtils.DataType.JSON, endpoint, member, cacheId, extra, params, handler);
    }

    public void requestModel(Boolean force, String base, String pathId, String endpoint, String cacheId, String extra, Map<String, String> params, ResponseHandler handler) {
        requestData(force, base, pathId, NetworkUtils.DataType.JSON, endpoint, null, cacheId, extra, params, handler);
    }

    /**
     * requestSequence, loadDataWithExtraParam and load fix pathId and cacheId to null, so their
     * cache key is built from base, endpoint and extra alone.
     */
    public void requestSequence(Boolean force, String base, String endpoint, String member, ResponseHandler handler) {
        requestData(force, base, null, NetworkUtils.DataType.JSON, endpoint, member, null, null, null, handler);
    }

    public void loadDataWithExtraParam(Boolean force, String base, String endpoint, String member, Map<String, String> params, String extra, ResponseHandler handler) {
        requestData(force, base, null, NetworkUtils.DataType.JSON, endpoint, member, null, extra, params, handler);
    }

    public void load(Boolean force, String base, String endpoint, ResponseHandler handler) {
        requestData(force, base, null, NetworkUtils.DataType.JSON, endpoint, null, null, null, null, handler);
    }

    /** Cached GET of base URL + endpoint, the whole answer read as the given type. */
    public void load(Boolean force, String endpoint, Map<String, String> params, Type type, Callback callback) {
        // The whole answer is read, with no member, into the given type through a new handler; the
        // base is always baseUrl.
        requestData(force, baseUrl, null, NetworkUtils.DataType.JSON, endpoint, null, null, null, params, new ResponseHandler(this, callback, type));
    }

    /** Cached GET of "chat/{userId}", the messenger locations kept for that user. */
    public void loadUserLocations(String userId, Callback callback) {
        // force is FALSE, so the server is asked first, and the cached list comes only when there
        // is no connection.
        requestData(Boolean.FALSE, baseUrl, userId, NetworkUtils.DataType.JSON, "chat", null, null, null, null,
                new ResponseHandler(this, callback, TypeToken.getParameterized(List.class, Location.class).getType()));
    }

    //endregion

    //region profile

    public void getProfile(Boolean ignoreCache, Boolean silent, Map<String, String> params, Callback<Profile> callback) {
        profileRequest(ignoreCache, params, new ResponseHandler(this, callback, Profile.class));
    }

    public void getProfileJson(Boolean ignoreCache, Map<String, String> params, Callback<JsonObject> callback) {
        profileRequest(ignoreCache, params, new ResponseHandler(this, callback, JsonObject.class));
    }

    /** Stores the profile; the callback (may be null) gets the stored profile. Tag is unused. */
    public void saveProfile(JsonObject profile, Map<String, String> params, Object tag, Callback<JsonObject> callback) {
        postProfile(profile, params, new ResponseHandler(this, callback, JsonObject.class));
    }

    /** Stores the profile and has the backend send the verification mail; the callback gets the answer text. */
    public void saveProfileAndSendMail(Profile profile, Map<String, String> params, Callback<String> callback) {
        // The caller's map is copied so that adding sendmail=true leaves it unchanged; a null map
        // gives just sendmail.
        Map<String, String> mailParams = new HashMap<>();
        if (params != null) {
            mailParams.putAll(params);
        }
        mailParams.put("sendmail", "true");
        ResponseHandler handler = new ResponseHandler(this, callback, String.class);
        // Read as HTML, so the callback gets the raw answer text instead of a parsed model.
        handler.readAs(NetworkUtils.DataType.HTML, null);
        // The Profile is turned into a JSON tree with the shared Gson; getAsJsonObject needs it to
        // serialize to an object.
        postProfile(gson.toJsonTree(profile).getAsJsonObject(), mailParams, handler);
    }

    private void profileRequest(Boolean ignoreCache, Map<String, String> params, ResponseHandler handler) {
        // With a null member, the JSON_WITH_ROOTBASEMODEL check in ResponseHandler never applies,
        // so the whole answer is read as the model.
        handler.readAs(NetworkUtils.DataType.JSON_WITH_ROOTBASEMODEL, null);
        boolean force = Boolean.TRUE.equals(ignoreCache);
        String key = BackendApiUtils.join(baseUrl, "profile");
        // With ignoreCache true, useCache is false and force is true: nothing cached is loaded or
        // delivered, and the server's answer is stored and delivered once, since cached is null
        // and can't match. With ignoreCache false, the stored profile is only an offline fallback.
        // The key has no query params, so a different hash doesn't change it.
        send(BackendApiUtils.addParams(key, authParams(params)), key, !force, force, handler);
    }

    private void postProfile(JsonObject profile, Map<String, String> params, ResponseHandler handler) {
        String key = BackendApiUtils.join(baseUrl, "profile");
        // Refresh gets null as cached and no force, so the server's answer replaces the cached
        // profile before the handler reads it, and a failure is passed on with no cached fallback.
        networkUtils.postJson(context, BackendApiUtils.addParams(key, authParams(params)), profile, new Refresh(this, handler, key, null, false));
    }

    //endregion

    //region domain calls

    /** Search (POST "search", the filter as body); sorting is the id of the chosen sort order. */
    public void search(String searchOptionsId, int offset, int limit, String sorting, JsonObject filter, Callback<Search> callback) {
        // Offset and limit go as decimal strings (offset 20, limit 10 become "20" and "10"); a
        // null filter is sent as an empty object.
        Map<String, String> params = new HashMap<>();
        params.put("searchoptions", searchOptionsId);
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("sorting", sorting);
        post("search", params, filter == null ? new JsonObject() : filter, new ResponseHandler(this, callback, Search.class));
    }

    /** The loyalty card of the user (GET "v1/card"). Card is unused. */
    public void getSmartLoyaltyData(String userId, Object card, Map<String, String> params, Callback<SmartLoyaltyData> callback) {
        // appuser is put after authParams has copied the caller's params, so it replaces any
        // appuser the caller passed.
        Map<String, String> query = authParams(params);
        query.put("appuser", userId);
        // JSON_SMARTLOYALTY only reaches readAs, and ResponseHandler reads any type other than
        // HTML as JSON, with special handling only for JSON_WITH_ROOTBASEMODEL.
        request(baseUrl, NetworkUtils.DataType.JSON_SMARTLOYALTY, "v1/card", null, null, null, null, query, new ResponseHandler(this, callback, SmartLoyaltyData.class));
    }

    /** The messenger conversations of a user (GET "/api/2.0/messenger/conversations"). */
    public void getConversations(String profileId, Callback<List<Conversation>> callback) {
        // The query comes from createAuthParams with the profile id, the stored user hash and the
        // secret, not from authParams.
        Map<String, String> query = BackendApiUtils.createAuthParams(profileId, PreferenceUtils.getString(context, "userhash"), apiSecret);
        request(baseUrl, NetworkUtils.DataType.JSON, "/api/2.0/messenger/conversations", null, null, null, null, query,
                new ResponseHandler(this, callback, TypeToken.getParameterized(List.class, Conversation.class).getType()));
    }

    /** Free service appointments (POST "/api/2.0/appointments/dates", the form data plus the booking fields). */
    public void getAppointmentDates(String groupId, String locationId, String userId, String vehicleId, List<String> operations, JsonObject formData, Callback callback) {
        // appointmentBody works on a copy of formData, so the caller's object stays as it was, and
        // the ids and hash it sets replace form fields of the same name.
        JsonObject body = appointmentBody(formData, userId, vehicleId, locationId);
        body.addProperty("groupid", groupId);
        JsonArray operationIds = new JsonArray();
        // A null list sends an empty Operations array; the ids are added in list order as JSON
        // strings.
        if (operations != null) {
            for (String operation : operations) {
                operationIds.add(operation);
            }
        }
        body.add("Operations", operationIds);
        post("/api/2.0/appointments/dates", null, body, new ResponseHandler(this, callback, Appointments.class));
    }

    /** The services a garage offers for a vehicle (POST "/api/2.0/appointments/operations"). */
    public void loadAppointmentOperations(String locationId, String userId, String vehicleId, Callback callback) {
        // No form data, so the body holds only the ids, hash and private key.
        post("/api/2.0/appointments/operations", null, appointmentBody(null, userId, vehicleId, locationId),
                new ResponseHandler(this, callback, AppointmentOperations.class));
    }

    /** Free test-drive appointments (POST "v2/testdriveAppointment/getappointments"). */
    public void getTestdriveAppointments(String userId, String locationId, JsonObject make, Callback callback) {
        // The stored user's hash and key go into the query with uid added after them, while the
        // location and make go into the body.
        Map<String, String> query = authParams(null);
        query.put("uid", userId);
        JsonObject body = new JsonObject();
        body.addProperty("locationid", locationId);
        body.add("make", make);
        post("v2/testdriveAppointment/getappointments", query, body, new ResponseHandler(this, callback, Appointments.class));
    }

    //endregion

    //region helpers

    /** The caller's parameters plus hash and key of the stored user (unless the caller names a hash). */
    Map<String, String> authParams(Map<String, String> params) {
        // The caller's params are copied and never changed.
        Map<String, String> query = new HashMap<>();
        if (params != null) {
            query.putAll(params);
        }
        // A hash the caller names wins over the stored one, and the key is always computed from
        // the hash that is used. A caller's own key entry is replaced whenever a hash is found;
        // with no hash at all, neither hash nor key is added. Example: params {hash: "abc"} give
        // key = hashString("abc" + apiSecret).
        String hash = query.containsKey("hash") ? query.get("hash") : PreferenceUtils.getString(context, "userhash");
        if (hash != null) {
            query.put("hash", hash);
            query.put("key", InputCheckUtils.hashString(hash + apiSecret));
        }
        return query;
    }

    /** The fields every appointment call sends: ids, user hash and private key. */
    JsonObject appointmentBody(JsonObject formData, String userId, String vehicleId, String locationId) {
        // deepCopy keeps the caller's formData unchanged.
        JsonObject body = formData == null ? new JsonObject() : formData.deepCopy();
        String hash = PreferenceUtils.getString(context, "userhash");
        body.addProperty("UserID", userId);
        body.addProperty("VehicleID", vehicleId);
        body.addProperty("LocationID", locationId);
        // Unlike authParams, hash and privateKey are added whether or not a user hash is stored.
        body.addProperty("hash", hash);
        body.addProperty("privateKey", InputCheckUtils.hashString(hash + apiSecret));
        return body;
    }

    void post(String endpoint, Map<String, String> params, JsonObject body, ResponseHandler handler) {
        // The endpoint is joined to baseUrl and the params, which may be null, are appended; every
        // POST except the profile save goes here.
        networkUtils.postJson(context, BackendApiUtils.addParams(BackendApiUtils.join(baseUrl, endpoint), params), body, handler);
    }

    /** Delivers the cached answer and asks the server when needed (see the class comment). */
    void send(String url, String cacheKey, boolean useCache, boolean force, ResponseHandler handler) {
        // The cached text is loaded only when useCache is set.
        final String cached = useCache ? cacheUtils.loadCache(context, cacheKey) : null;
        // Only with force is the cached text delivered at once, posted to the main thread before
        // the network call starts, so the caller first gets the cached model with fromCache true.
        // Without force it travels along in Refresh as the offline fallback. Example: with force,
        // a stored answer and an identical server answer, the caller gets onSuccess(fromCache
        // true) followed by onFailure(NO_NEW_DATA).
        if (cached != null && force) {
            NetworkUtils.runOnMain(() -> handler.onSuccess(cached, true));
        }
        networkUtils.get(url, new Refresh(this, handler, cacheKey, cached, force));
    }

    /**
     * A server answer for the cache. With force the cached answer was delivered already: an equal
     * answer is NO_NEW_DATA. Else the server's answer is cached and delivered; without force and
     * without a connection the cached answer, if there is one, comes instead.
     */
    static class Refresh implements Callback<String> {
        final BackendApi api;
        final ResponseHandler handler;
        final String cacheKey;
        /**
         * The text read when the request was sent; it is null when useCache was off or nothing was
         * stored.
         */
        final String cached;
        final boolean force;

        Refresh(BackendApi api, ResponseHandler handler, String cacheKey, String cached, boolean force) {
            this.api = api;
            this.handler = handler;
            this.cacheKey = cacheKey;
            this.cached = cached;
            this.force = force;
        }

        @Override
        public void onSuccess(String answer, Boolean fromCache) {
            // Raw texts are compared, so any difference, even reordered fields, counts as new
            // data. Without force, an equal answer is still stored and delivered as the only one.
            if (force && answer.equals(cached)) {
                handler.onFailure(Error.NO_NEW_DATA, null);
                return;
            }
            // Stored before parsing, so an answer the handler then fails to read still replaces
            // the cached one.
            api.cacheUtils.saveCache(api.context, cacheKey, answer);
            handler.onSuccess(answer, false);
        }

        @Override
        public void onFailure(Error error, RootBaseModel response) {
            // The fallback applies only to NO_CONNECTION without force; with force the cached
            // answer was already delivered, so the failure is passed on. SERVER_ERROR and
            // PARSE_ERROR never fall back.
            if (!force && error == Error.NO_CONNECTION && cached != null) {
                handler.onSuccess(cached, true);
            } else {
                handler.onFailure(error, response);
            }
        }
    }

    /**
     * Reads an answer text into the caller's model and calls the caller's callback (which may be
     * null). JSON: when the request names a member and the answer object has it, that member is
     * read, else the whole answer; with JSON_WITH_ROOTBASEMODEL a named member that is missing
     * makes the answer a SERVER_ERROR with the answer as RootBaseModel. HTML: the text itself.
     */
    public static class ResponseHandler implements Callback<String> {
        public final BackendApi api;
        public final Callback callback;
        public final Type type;
        /**
         * Defaults to whole-answer JSON reading until readAs changes it.
         */
        NetworkUtils.DataType dataType = NetworkUtils.DataType.JSON;
        String member;

        public ResponseHandler(BackendApi api, Callback callback, Type type) {
            this.api = api;
            this.callback = callback;
            this.type = type;
        }

        void readAs(NetworkUtils.DataType dataType, String member) {
            // A null dataType falls back to JSON.
            this.dataType = dataType == null ? NetworkUtils.DataType.JSON : dataType;
            this.member = member;
        }

        @Override
        public void onSuccess(String answer, Boolean fromCache) {
            // With no callback, the answer is not even parsed.
            if (callback == null) {
                return;
            }
            Object result = null;
            RootBaseModel errorModel = null;
            try {
                if (dataType == NetworkUtils.DataType.HTML) {
                    result = answer;
                } else {
                    JsonElement payload = JsonParser.parseString(answer);
                    // Example: member "searchsorting" with answer {"searchsorting":{...}} reads
                    // the inner object. If the object lacks that member, plain JSON reads the
                    // whole answer as the model, while JSON_WITH_ROOTBASEMODEL reads it as a
                    // RootBaseModel and reports SERVER_ERROR.
                    if (member != null && payload.isJsonObject() && payload.getAsJsonObject().has(member)) {
                        payload = payload.getAsJsonObject().get(member);
                    } else if (member != null && dataType == NetworkUtils.DataType.JSON_WITH_ROOTBASEMODEL) {
                        errorModel = api.gson.fromJson(payload, RootBaseModel.class);
                    }
                    if (errorModel == null) {
                        result = convert(payload);
                    }
                }
            } catch (RuntimeException e) {
                // Catches RuntimeException, which covers Gson's parse and type errors, and reports
                // them as PARSE_ERROR.
                callback.onFailure(Error.PARSE_ERROR, null);
                return;
            }
            // deliver runs outside the try, so an exception thrown by the caller's callback is not
            // turned into PARSE_ERROR.
            if (errorModel != null) {
                callback.onFailure(Error.SERVER_ERROR, errorModel);
            } else {
                deliver(result, fromCache);
            }
        }

        /** The answer as the caller's model. */
        protected Object convert(JsonElement payload) {
            // Reads with the shared Gson into the handler's Type; subclasses may override it.
            return api.gson.fromJson(payload, type);
        }

        /**
         * Subclasses override this to change what the callback gets, as BackendApi$17 does with
         * the flag.
         */
        protected void deliver(Object result, Boolean fromCache) {
            callback.onSuccess(result, fromCache);
        }

        @Override
        public void onFailure(Error error, RootBaseModel response) {
            // A null callback silently drops the failure.
            if (callback != null) {
                callback.onFailure(error, response);
            }
        }
    }

    //endregion
}
