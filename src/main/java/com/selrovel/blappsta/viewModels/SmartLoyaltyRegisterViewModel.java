/*
 * Plain state of the registration screen.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta_backend_sdk.data.models.smartLoyalty.SmartLoyaltyData;

/**
 * State of the loyalty card registration: the loaded data, whether all consent switches are on
 * and whether the next request registers.
 */
public class SmartLoyaltyRegisterViewModel extends ViewModel {
    public String title;
    public SmartLoyaltyData smartLoyaltyData;
    /**
     * Both flags start false. Nothing here updates switchesChecked when a switch changes, so the
     * screen must set it.
     */
    public boolean switchesChecked;
    public boolean register;
}
