/*
 * Lists the connect dialog's pages, each with the text used in its screen name.
 */
package com.selrovel.blappsta.fragments.connectapp;

/**
 * The pages of the ConnectDialog; screenName is the analytics suffix after "appCoupling-".
 */
public enum ConnectDialogViewType {
    CUSTOMERCHOICE("customerchoice"),
    NOCUSTOMER("nocustomer"),
    CUSTOMER("customer"),
    CUSTOMER_NEWREGISTRY("customer-newregistry"),
    CUSTOMER_CHAT("customer-chat"),
    CUSTOMER_ACCOUNTLINKING("customer-accountlinking"),
    /**
     * Shares its screenName with CUSTOMER_ACCOUNTLINKING, so both pages report the same name; only
     * the enum constant tells them apart.
     */
    CUSTOMER_ACCOUNTLINKING_WITHOUT_BACKBUTTON("customer-accountlinking"),
    CODELOGIN("codelogin"),
    NEWCODEREQUEST("newcoderequest");

    public final String screenName;

    ConnectDialogViewType(String screenName) {
        this.screenName = screenName;
    }
}
