/*
 * Second link of a callback chain. It takes the appointments JSON string, starts turning the
 * fragment's extra-option form data into a string, and hands both to
 * ServiceAppointmentExtraOptionsView$2$1$1.
 */
package com.selrovel.blappsta.fragments;

import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;

/**
 * Receives the appointments as a JSON string, then turns the extra options form data into one
 * too; the next step opens the slot list with both.
 */
public class ServiceAppointmentExtraOptionsView$2$1 implements JsonCallback {
    public final ServiceAppointmentExtraOptionsView$2 appointmentsCallback;

    public ServiceAppointmentExtraOptionsView$2$1(ServiceAppointmentExtraOptionsView$2 appointmentsCallback) {
        this.appointmentsCallback = appointmentsCallback;
    }

    @Override
    public void onResult(Object appointmentsJson) {
        ServiceAppointmentExtraOptionsView fragment = appointmentsCallback.fragment;
        // The appointments string goes into the next callback's constructor, so it is still there
        // when the form data conversion finishes. The cast expects a String.
        new JsonUtils.ObjectToStringTask(fragment.getGson(), fragment.extraOptionsViewModel.getFormData(),
                new ServiceAppointmentExtraOptionsView$2$1$1(this, (String) appointmentsJson)).execute();
    }
}
