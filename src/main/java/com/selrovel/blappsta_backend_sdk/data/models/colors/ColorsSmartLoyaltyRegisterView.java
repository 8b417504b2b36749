package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the SmartLoyaltyRegisterView screen group.
 */
public class ColorsSmartLoyaltyRegisterView extends ColorsScreen {

}
