package com.selrovel.blappsta.utils.customViews.smartLoyalty;

import com.selrovel.blappsta_backend_sdk.data.models.smartLoyalty.SmartLoyaltyRegister;

/**
 * Callbacks from the loyalty registration cells to the registration screen.
 */
public interface SmartLoyaltyListener {
    /** A link in a text cell was tapped. */
    void openWebView(String url);

    /** A consent switch was turned on or off. */
    void onSwitchChanged(SmartLoyaltyRegister item, boolean checked);

    /** The register button was tapped. */
    void onButtonClicked(SmartLoyaltyRegister item);
}
