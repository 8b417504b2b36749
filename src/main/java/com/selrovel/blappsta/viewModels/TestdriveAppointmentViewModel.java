/*
 * Keeps the test drive form's item, its definition and the values entered.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.testdriveAppointment.TestdriveAppointment;

/**
 * State of the test drive form: its definition and the values entered, by item key.
 */
public class TestdriveAppointmentViewModel extends ViewModel {
    public String title;
    public ItemRoot params;
    public TestdriveAppointment appointment;
    /**
     * Created once with the view model and never replaced, so every cell writes into the same
     * object and the values survive view re-creation.
     */
    private final JsonObject formValues = new JsonObject();

    public JsonObject getFormValues() {
        return formValues;
    }
}
