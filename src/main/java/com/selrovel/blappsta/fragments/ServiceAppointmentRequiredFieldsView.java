/*
 * Shows the required-fields form for a service appointment. The title comes from the view model,
 * or from the language default when the view model has none. After a successful save it fetches
 * the appointment operations for the chosen location, model id and vehicle, then switches to the
 * operations screen with them.
 */
package com.selrovel.blappsta.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.helpers.AppUtils;

import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.models.OperationsDelivery;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentOperations;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

public class ServiceAppointmentRequiredFieldsView extends RequiredFieldsBaseView {
    public final String serviceAppointmentTag = ServiceAppointmentRequiredFieldsView.class.getSimpleName();

    @Override
    public void onResume() {
        super.onResume();
        if (getMainActivity() != null) {
            // Runs on every resume, so the screen is logged again each time the fragment returns
            // to the foreground.
            getMainActivity().analytics.logScreenView("ServiceAppointmentRequiredFieldsView", serviceAppointmentTag);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Falls back to the default text when no title was set
        if (!TextUtils.isEmpty(viewModel.title)) {
            setTitle(viewModel.title);
        } else {
            setTitle(viewModelMainActivity.getLanguage().getServiceAppoinment_yourdata());
        }
    }

    @Override
    public void onSaveSuccess() {
        // The query uses the same location, model id and vehicle held in the view model, so the
        // operations match what was just saved.
        NH_Application.backendApi.loadAppointmentOperations(viewModel.locationId, AppUtils.getModelIdString(viewModelMainActivity), viewModel.vehicleId, new Callback() {
            @Override
            public void onSuccess(Object result, Boolean fromCache) {
                final AppointmentOperations operations = (AppointmentOperations) result;

                // The callback can arrive after the fragment was detached, and this guard stops it
                // from touching views or the activity then.
                if (isAdded()){
                    if (getMainActivity() != null) {
                        // The delivery carries the location and ids along with the operations, so
                        // the next screen keeps the same context.
                        OperationsDelivery delivery = new OperationsDelivery();
                        delivery.operations = operations;
                        delivery.location = viewModel.location;
                        delivery.vehicleId = viewModel.vehicleId;
                        delivery.locationId = viewModel.locationId;
                        getMainActivity().switchToFragment(ItemType.APPOINTMENT_OPERATIONS,null,delivery,null);
                    }
                    // The overlay is hidden even when no activity is available, as long as the
                    // fragment is still added.
                    hideLoadingOverlay();
                }
            }

            @Override
            public void onFailure(Callback.Error error, RootBaseModel responseObject) {
                // On failure the form stays open and only the overlay is cleared, with no message
                // shown.
                if (!isAdded()) return;
                hideLoadingOverlay();
            }
        });

    }
}
