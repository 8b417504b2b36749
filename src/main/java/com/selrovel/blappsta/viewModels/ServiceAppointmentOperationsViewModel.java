/*
 * Keeps the loaded operations, the chosen location and vehicle, and a fixed row list.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta.adapters.utils.OperationsAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentLocationItem;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentOperations;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the operations screen. The row list is one instance for the adapter's lifetime.
 */
public class ServiceAppointmentOperationsViewModel extends ViewModel {
    public String title;
    public AppointmentOperations operations;
    public AppointmentLocationItem location;
    public String vehicleId;
    public String locationId;
    /**
     * Final, so rows are refilled in place. getAdapterItems hands out the live list, not a copy,
     * and it is never null.
     */
    private final List<OperationsAdapterItem> adapterItems = new ArrayList<>();

    public List<OperationsAdapterItem> getAdapterItems() {
        return adapterItems;
    }
}
