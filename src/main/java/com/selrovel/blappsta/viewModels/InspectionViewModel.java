/*
 * Passive state for the inspection screen; nothing here loads, copies or compares. userData and
 * originalUserData are separate fields, so a baseline only holds if a caller stores a distinct
 * object in each.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.models.Vehicle;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.VehicleSequence;

/**
 * State of the HU / service inspection screen: the vehicle, the profile JSON being edited and
 * its saved baseline.
 */
public class InspectionViewModel extends ViewModel {
    public String title;
    public String vehicleId;
    public Vehicle vehicle;
    public FormularItemType inspectionType;
    public JsonObject userData;
    public JsonObject originalUserData;
    public JsonObject vehicleData;
    /**
     * A primitive, so it reads 0 until set.
     */
    public long remainingDays;
    public VehicleSequence vehicleSequence;
}
