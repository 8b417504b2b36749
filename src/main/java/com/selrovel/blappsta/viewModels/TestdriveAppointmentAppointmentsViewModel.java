/*
 * Keeps the loaded test drive slots and their ids, with one row list for the adapter that survives
 * view re-creation.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta.adapters.utils.AppointmentsAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.Appointments;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the test drive slot list: the slots, the location (item) id and the make object.
 */
public class TestdriveAppointmentAppointmentsViewModel extends ViewModel {
    public String title;
    public String itemId;
    public String makeObj;
    public Appointments appointments;
    /**
     * Final and handed out by getAdapterItems, so rows are refilled in place and the list is never
     * null.
     */
    private final List<AppointmentsAdapterItem> adapterItems = new ArrayList<>();

    public List<AppointmentsAdapterItem> getAdapterItems() {
        return adapterItems;
    }
}
