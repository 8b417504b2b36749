/*
 * A booking's text and points. The points stay a string as received, so a sign as in "-50" is kept
 * and callers must parse it.
 */
package com.selrovel.blappsta_backend_sdk.data.models.smartLoyalty;

/**
 * One booking on the loyalty card: its text and the points earned (negative when redeemed).
 */
public class SmartLoyaltyTransactionItem {
    public String entrytext;
    public String earnedpoints;

    public String getEntrytext() {
        return entrytext;
    }

    public String getEarnedpoints() {
        return earnedpoints;
    }
}
