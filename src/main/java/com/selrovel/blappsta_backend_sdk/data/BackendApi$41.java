/*
 * Parses the answer into a SmartLoyaltyData model through the base handler's Gson reading.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.smartLoyalty.SmartLoyaltyData;

/**
 * The "v1/cardTransactions/{card}" answer: the loyalty card with its transactions.
 */
public class BackendApi$41 extends BackendApi.ResponseHandler {

    public BackendApi$41(BackendApi api, Callback callback) {
        super(api, callback, SmartLoyaltyData.class);
    }
}
