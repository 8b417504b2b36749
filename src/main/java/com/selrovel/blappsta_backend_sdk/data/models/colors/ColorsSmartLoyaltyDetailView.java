package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the SmartLoyaltyDetailView screen group.
 */
public class ColorsSmartLoyaltyDetailView extends ColorsScreen {

}
