/*
 * Holds the whole loyalty card answer in public fields that are read through getters. Only the
 * status getter alters what it returns: it turns a missing status into UNKNOWN, so screens can
 * switch on it without a null check. The other getters return their fields exactly as held, nulls
 * included.
 */
package com.selrovel.blappsta_backend_sdk.data.models.smartLoyalty;

import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

import java.util.List;

/**
 * The user's loyalty card: its status, points, number and QR code, the registration cells while
 * the card is not registered, and the transactions (answer of v1/cardTransactions).
 */
public class SmartLoyaltyData extends RootBaseModel {
    /**
     * Public and possibly null when no status was set or the value matched no constant; that is
     * why getInternalStatus falls back to UNKNOWN.
     */
    public SmartLoyaltyStatus status;
    /**
     * An Integer, so a missing score is null, not 0.
     */
    public Integer pointscore;
    public String cardno;
    public String qrcode;
    public String alertMessageClose;
    public String termsofuse;
    public String termsofusetitle;
    public List<SmartLoyaltyRegister> register;
    public List<SmartLoyaltyTransactionItem> transactions;

    /** A missing or unknown status counts as UNKNOWN. */
    public SmartLoyaltyStatus getInternalStatus() {
        return status != null ? status : SmartLoyaltyStatus.UNKNOWN;
    }

    public Integer getPointscore() {
        return pointscore;
    }

    public String getCardno() {
        return cardno;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getAlertMessageClose() {
        return alertMessageClose;
    }

    public String getTermsofuse() {
        return termsofuse;
    }

    public String getTermsofusetitle() {
        return termsofusetitle;
    }

    public List<SmartLoyaltyRegister> getRegister() {
        return register;
    }

    public List<SmartLoyaltyTransactionItem> getSmartLoyaltyTransactionItems() {
        return transactions;
    }
}
