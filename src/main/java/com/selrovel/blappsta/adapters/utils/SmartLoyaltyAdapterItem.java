/*
 * Mutable row holder whose flags and transactionItem decide the row kind in SmartLoyaltyAdapter.
 */
package com.selrovel.blappsta.adapters.utils;

import com.selrovel.blappsta_backend_sdk.data.models.smartLoyalty.SmartLoyaltyTransactionItem;

/**
 * One row of the loyalty card list: a header (text), the points, the card (QR code and number) or
 * a transaction.
 */
public class SmartLoyaltyAdapterItem {
    public String text;
    public String pointsText;
    public boolean isPoints;
    public String qrCode;
    public String cardNumberText;
    public boolean isCard;
    public SmartLoyaltyTransactionItem transactionItem;

    /**
     * Leaves both flags false and transactionItem null, which SmartLoyaltyAdapter reads as a
     * header row.
     */
    public static SmartLoyaltyAdapterItem createHeader(String text) {
        SmartLoyaltyAdapterItem item = new SmartLoyaltyAdapterItem();
        item.text = text;
        return item;
    }
}
