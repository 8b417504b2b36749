/*
 * Builds the hand-off to the appointments screen. When the fragment still has a MainActivity, it
 * packs the view model's extra options, selected service ids, vehicle id, location id and group
 * id, plus both JSON strings, into an AppointmentsDelivery. It then switches to the
 * APPOINTMENT_APPOINTMENTS fragment.
 */
package com.selrovel.blappsta.fragments;

import com.selrovel.blappsta.models.AppointmentsDelivery;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

/**
 * Final step after both JSON strings exist. The appointments JSON comes from the earlier step and
 * the form data JSON arrives in onResult.
 */
public class ServiceAppointmentExtraOptionsView$2$1$1 implements JsonCallback {
    /**
     * The fragment is reached through the parent's appointmentsCallback, so this step reads the
     * same view model that submitOptions used.
     */
    public final ServiceAppointmentExtraOptionsView$2$1 parent;
    public final String appointmentsJson;

    public ServiceAppointmentExtraOptionsView$2$1$1(ServiceAppointmentExtraOptionsView$2$1 parent, String appointmentsJson) {
        this.parent = parent;
        this.appointmentsJson = appointmentsJson;
    }

    @Override
    public void onResult(Object result) {
        String formDataJson = (String) result;
        // Without a MainActivity no navigation happens, but the loading overlay is still hidden at
        // the end, so the screen does not stay blocked.
        if (this.parent.appointmentsCallback.fragment.getMainActivity() != null) {
            AppointmentsDelivery appointmentsDelivery = new AppointmentsDelivery();
            ServiceAppointmentExtraOptionsView serviceAppointmentExtraOptionsView = this.parent.appointmentsCallback.fragment;
            appointmentsDelivery.extraOptions = serviceAppointmentExtraOptionsView.extraOptionsViewModel.extraOptions;
            // The selected service ids are sent as the delivery's operations.
            appointmentsDelivery.operations = serviceAppointmentExtraOptionsView.extraOptionsViewModel.selectedServiceIds;
            appointmentsDelivery.vehicleId = serviceAppointmentExtraOptionsView.extraOptionsViewModel.vehicleId;
            appointmentsDelivery.locationId = serviceAppointmentExtraOptionsView.extraOptionsViewModel.locationId;
            appointmentsDelivery.groupId = serviceAppointmentExtraOptionsView.extraOptionsViewModel.groupId;
            appointmentsDelivery.appointmentsJson = this.appointmentsJson;
            // The string passed to onResult is stored as the form data JSON.
            appointmentsDelivery.formDataJson = formDataJson;
            serviceAppointmentExtraOptionsView.getMainActivity().switchToFragment(ItemType.APPOINTMENT_APPOINTMENTS, null, appointmentsDelivery, null);
        }
        // Runs on both branches, so every result that reaches this step clears the overlay that
        // submitOptions showed.
        this.parent.appointmentsCallback.fragment.hideLoadingOverlay();
    }
}
