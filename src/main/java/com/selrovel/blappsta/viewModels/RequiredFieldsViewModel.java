/*
 * Keeps a required-fields form's state across view re-creation. The two lazy getters give every
 * user-section cell one shared object and every vehicle-section cell another. Values from the two
 * kinds of section therefore stay apart until they are merged into profileJson. The other fields
 * are passed through untouched.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentLocationItem;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.RequiredFields;

/**
 * State of a required-fields form: the missing fields, the values typed for the user and the
 * vehicle sections, the profile JSON they are merged into, and what the flow that opened the
 * form hands on to its next step (location, vehicle, make/model JSON).
 */
public class RequiredFieldsViewModel extends ViewModel {
    public String title;
    public RequiredFields sequenceModel;
    public String locationId;
    public String vehicleId;
    /**
     * Kept as a JSON string; nothing here parses it.
     */
    public String makeJson;
    public AppointmentLocationItem location;
    public JsonObject profileJson;
    public JsonObject userProfileData;
    public JsonObject vehicleProfileData;

    /**
     * Values of the cells of "userProfile" sections, keyed by item key.
     */
    public JsonObject getUserProfileData() {
        // Created on the first call. If a caller sets the public field to null, the next call
        // creates a new empty object and the earlier values are gone from this view model.
        if (userProfileData == null) {
            userProfileData = new JsonObject();
        }
        return userProfileData;
    }

    /**
     * Values of the cells of "vehicleProfile" sections, keyed by item key.
     */
    public JsonObject getVehicleProfileData() {
        // Follows the same lazy rule as the user data: created once, then the same object is
        // returned.
        if (vehicleProfileData == null) {
            vehicleProfileData = new JsonObject();
        }
        return vehicleProfileData;
    }
}
