/*
 * Handles the appointment-dates response requested by submitOptions. When at least one appointment
 * item comes back, it hands the result, the fragment's Gson and a
 * ServiceAppointmentExtraOptionsView$2$1 follow-up to JsonUtils.ObjectToStringTask and runs it.
 * Otherwise it shows a message and hides the loading overlay.
 */
package com.selrovel.blappsta.fragments;

import android.text.TextUtils;
import app.helpers.AppUtils;

import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.Appointments;

public class ServiceAppointmentExtraOptionsView$2 implements Callback {
    public final ServiceAppointmentExtraOptionsView fragment;

    public ServiceAppointmentExtraOptionsView$2(ServiceAppointmentExtraOptionsView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data, Boolean fromCache) {
        Appointments received = (Appointments) data;

        // If the fragment is no longer attached, neither message nor overlay change is attempted.
        if (fragment.isAdded()) {
            // A null item list and an empty list are both treated as "no appointment available".
            if (received.getItems() != null && received.getItems().size() > 0) {
                // The overlay stays visible here; it is hidden later by
                // ServiceAppointmentExtraOptionsView$2$1$1.
                new JsonUtils.ObjectToStringTask(fragment.getGson(), received, new ServiceAppointmentExtraOptionsView$2$1(this)).execute();
            } else {
                InputCheckUtils.showMessage(fragment.getContext(), fragment.viewModel.getLanguage().getAlertNoAppointmentAvailable());
                fragment.hideLoadingOverlay();
            }
        }
    }

    @Override
    public void onFailure(Callback.Error error, RootBaseModel response) {
        // The formatted response text is not used further here.
        AppUtils.formatErrorMessage("failure: ", error, ">", response);

        if (fragment.isAdded()) {
            // The backend message is shown only when the response exists and its message is
            // non-empty; the overlay is hidden in every case while attached.
            if (response != null) {
                if (!TextUtils.isEmpty(response.getMessage())) {
                    InputCheckUtils.showMessage(fragment.getContext(), response.getMessage());
                }
            }
            fragment.hideLoadingOverlay();
        }
    }
}
