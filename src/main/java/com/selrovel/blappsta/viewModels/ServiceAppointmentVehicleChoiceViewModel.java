/*
 * A plain holder for the first booking step; nothing here builds the form or fills the values.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.Appointmentmakes;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.ServiceAppointmentStep1Sequence;

/**
 * State of the vehicle and garage choice screen: garages per make, the built form and its values.
 */
public class ServiceAppointmentVehicleChoiceViewModel extends ViewModel {
    public String title;
    public ItemRoot itemRoot;
    public String preselectedVehicleId;
    public Appointmentmakes appointmentMakes;
    public ServiceAppointmentStep1Sequence sequence;
    /**
     * Sits beside sequence, but nothing here keeps the two in sync.
     */
    public JsonObject sequenceJson;
    public JsonObject formValues;
}
