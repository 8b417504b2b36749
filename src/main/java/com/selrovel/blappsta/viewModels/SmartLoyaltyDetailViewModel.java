/*
 * Keeps the loaded loyalty data, its transactions and the rows shown.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta.adapters.utils.SmartLoyaltyAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.models.smartLoyalty.SmartLoyaltyData;
import com.selrovel.blappsta_backend_sdk.data.models.smartLoyalty.SmartLoyaltyTransactionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the loyalty card screen. The adapter rows are one list instance that is refilled in
 * place.
 */
public class SmartLoyaltyDetailViewModel extends ViewModel {
    public String title;
    public SmartLoyaltyData smartLoyaltyData;
    /**
     * Starts empty rather than null, and is public and replaceable, unlike adapterItems.
     */
    public List<SmartLoyaltyTransactionItem> transactionItems = new ArrayList<>();
    /**
     * Public and final, so the field and getAdapterItems give the same list. Its content can
     * change, but the list is never swapped.
     */
    public final List<SmartLoyaltyAdapterItem> adapterItems = new ArrayList<>();

    public List<SmartLoyaltyAdapterItem> getAdapterItems() {
        return adapterItems;
    }
}
