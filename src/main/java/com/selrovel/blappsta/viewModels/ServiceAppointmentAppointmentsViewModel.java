/*
 * Carries the booking choices from earlier steps (operations, extra options, group, location,
 * vehicle and form data) together with the loaded slots. It also keeps one row list for the
 * adapter.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selrovel.blappsta.adapters.utils.AppointmentsAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.Appointments;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.ExtraOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the free slot list of a service appointment. The row list is one instance for the
 * adapter's lifetime.
 */
public class ServiceAppointmentAppointmentsViewModel extends ViewModel {
    public String title;
    public List<String> operations;
    public ExtraOptions extraOptions;
    public String groupId;
    public String locationId;
    public String vehicleId;
    public JsonObject formData;
    public Appointments appointments;
    /**
     * Final and returned by reference from getAdapterItems, so updates must clear and refill this
     * list. A new list would not reach an adapter that holds the old one.
     */
    private final List<AppointmentsAdapterItem> adapterItems = new ArrayList<>();

    public List<AppointmentsAdapterItem> getAdapterItems() {
        return adapterItems;
    }
}
