package com.selrovel.blappsta.fragments;

import android.text.TextUtils;
import app.helpers.AppUtils;

import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.Appointments;

/**
 * Handles the appointment query result. UI work happens only while the fragment is still added.
 */
public class ServiceAppointmentExtraOptionsView$2 implements Callback {
    public final ServiceAppointmentExtraOptionsView fragment;

    public ServiceAppointmentExtraOptionsView$2(ServiceAppointmentExtraOptionsView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data, Boolean requestSuccessful) {
        Appointments received = (Appointments) data;
        String message = "onResponse: " + received;

        if (fragment.isAdded()) {
            // A non-empty result is serialised to JSON before navigating. The overlay stays
            // visible until that finishes.
            if (received.getItems() != null && received.getItems().size() > 0) {
                new JsonUtils.JsonObjectToStringTask(fragment.getGson(), received, new ServiceAppointmentExtraOptionsView$2$1(this)).execute();
            } else {
                // No appointments: the user is told, and stays on this screen.
                InputCheckUtils.showMessage(fragment.getContext(), fragment.viewModel.getLanguage().getAlertNoAppointmentAvailable());
                fragment.hideLoadingOverlay();
            }
        }
    }

    @Override
    public void onFailure(Callback.Error errorCode, RootBaseModel error) {
        // The formatted error text is not used further here.
        AppUtils.formatErrorMessage("failure: ", errorCode, ">", error);

        if (fragment.isAdded()) {
            if (error != null) {
                // A backend message is shown only when present. The overlay is hidden either way.
                if (!TextUtils.isEmpty(error.getMessage())) {
                    InputCheckUtils.showMessage(fragment.getContext(), error.getMessage());
                }
            }
            fragment.hideLoadingOverlay();
        }
    }
}
