/*
 * Reads the answer as List<Appointment> through a runtime TypeToken type; Appointment here is the
 * video chat model.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.google.gson.reflect.TypeToken;
import com.selrovel.blappsta_backend_sdk.data.models.videoChat.Appointment;

import java.util.List;

/**
 * The answer of POST "/api/3.0/videochatmobilapp/appgetappointments": free video chat slots.
 */
public class BackendApi$55 extends BackendApi.ResponseHandler {

    public BackendApi$55(BackendApi api, Callback callback) {
        super(api, callback, TypeToken.getParameterized(List.class, Appointment.class).getType());
    }
}
