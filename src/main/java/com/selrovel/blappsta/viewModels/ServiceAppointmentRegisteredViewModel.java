/*
 * Keeps the booking result and the form values across view re-creation.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.RegisterAppointment;

/**
 * State of the booking summary screen.
 */
public class ServiceAppointmentRegisteredViewModel extends ViewModel {
    public String title;
    /**
     * Null until the result is stored.
     */
    public RegisterAppointment registerAppointment;
    public JsonObject formValues;
}
