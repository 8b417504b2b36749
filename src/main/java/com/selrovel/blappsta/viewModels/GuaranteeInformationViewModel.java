/*
 * A passive holder for the product information screen's vehicle, form and day count.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta_backend_sdk.data.models.Vehicle;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.VehicleSequence;

/**
 * State of the car guarantee product information screen; guaranteeValue is the number of
 * remaining guarantee days.
 */
public class GuaranteeInformationViewModel extends ViewModel {
    public String title;
    public Vehicle vehicle;
    /**
     * A primitive long, so a day count read before being set is 0 rather than null.
     */
    public long guaranteeValue;
    public VehicleSequence sequence;
}
