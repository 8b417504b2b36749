/*
 * Keeps the chosen services, the extra options and the location ids across view re-creation.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentLocationItem;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.ExtraOptions;

import java.util.List;

/**
 * State of the extra options screen; all form cells write into the one form data object.
 */
public class ServiceAppointmentExtraOptionsViewModel extends ViewModel {
    /**
     * The ids and the names are separate lists, and nothing here keeps their lengths or order in
     * step.
     */
    public List<String> selectedServiceIds;
    public List<String> selectedServiceNames;
    public ExtraOptions extraOptions;
    public AppointmentLocationItem location;
    public String vehicleId;
    public String locationId;
    public String groupId;
    public String title;
    /**
     * Created with the view model and never replaced, so values written by form cells survive view
     * re-creation. It can never be null.
     */
    private final JsonObject formData = new JsonObject();

    public JsonObject getFormData() {
        return formData;
    }
}
