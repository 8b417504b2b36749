/*
 * Holds the booking values until onResult receives the make as JSON, then builds the body and
 * posts it through BackendApi, whose ResponseHandler reads the answer for the callback.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.RegisterAppointment;

import java.util.Map;

/**
 * Books a test drive once the stored make object is parsed back to JSON: POST
 * "v2/testdriveAppointment/addappointment" (user, location, the chosen slot's times and the make
 * object; hash and key as parameters); the callback gets the {@link RegisterAppointment}.
 */
public class BackendApi$46 implements JsonCallback<JsonObject> {
    public final BackendApi api;
    public final String userId;
    public final String locationId;
    /**
     * Sent under the key checkInTime_, next to checkInTime; both go into the body unchanged.
     */
    public final String checkInTime_;
    public final String checkInTime;
    public final String checkOutTime;
    public final Callback callback;

    public BackendApi$46(BackendApi api, String userId, String locationId, String checkInTime_, String checkInTime, String checkOutTime, Callback callback) {
        this.api = api;
        this.userId = userId;
        this.locationId = locationId;
        this.checkInTime_ = checkInTime_;
        this.checkInTime = checkInTime;
        this.checkOutTime = checkOutTime;
        this.callback = callback;
    }

    @Override
    public void onResult(JsonObject make) {
        // With null, authParams gives only the stored user's hash and key; uid is put after them.
        Map<String, String> query = api.authParams(null);
        query.put("uid", userId);
        JsonObject body = new JsonObject();
        body.addProperty("locationid", locationId);
        body.addProperty("checkInTime_", checkInTime_);
        body.addProperty("checkInTime", checkInTime);
        body.addProperty("checkOutTime", checkOutTime);
        // The make object is added as it was received, not copied.
        body.add("make", make);
        // A plain ResponseHandler keeps the default JSON reading with no member, so the whole
        // answer becomes the RegisterAppointment.
        api.post("v2/testdriveAppointment/addappointment", query, body, new BackendApi.ResponseHandler(api, callback, RegisterAppointment.class));
    }
}
