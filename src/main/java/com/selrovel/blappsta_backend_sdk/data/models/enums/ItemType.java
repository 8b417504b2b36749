/*
 * Maps the backend's item type strings to constants and back. create finds a name ignoring case by
 * scanning values(), and getValue lower-cases the constant's name. Because both directions use the
 * constant name, renaming a constant changes what the app sends and what it accepts.
 */
package com.selrovel.blappsta_backend_sdk.data.models.enums;

import java.util.Locale;

/**
 * Kind of a menu item, teaser, article or push target; it decides which screen opens. The backend
 * sends it as the lower-case constant name ("article", "cargarantie", ...).
 */
public enum ItemType {
    UNKNOWN, START, CATEGORY, NEWSFEED, ARTICLE, POST, PAGE, SEARCH, SEARCHFILTER, WEBVIEW, SIMPLEWEBVIEW,
    FOURPLUS, NOTIFICATIONS, PUSHCENTER, MYPROFILE, CONNECTYOURAPP, CONNECTDIALOG, MAILVERIFICATIONSTATUS,
    ONLINEAPPOINMENT, APPOINTMENT_REQUIREDFIELDS, APPOINTMENT_OPERATIONS, APPOINTMENT_EXTRAOPTIONS,
    APPOINTMENT_APPOINTMENTS, APPOINTMENT_REGISTERED, TESTDRIVE, TESTDRIVE_APPOINTMENT, TESTDRIVE_APPOINTMENT_REQUIREDFIELDS,
    TESTDRIVE_APPOINTMENTS_LIST, VIDEOCHAT, VIDEOCHAT_APPOINTMENT, VIDEOCHAT_APPOINTMENTS_LIST, DOCUMENTS,
    DOCUMENTSINVOICES, INVOICES, INVOICE_DETAIL, STORED_TIRES, STORED_TIRE_DETAIL, CARGARANTIE,
    CARGARANTIE_INFORMATION, INSPECTION, SMARTLOYALTYCARD, SMARTLOYALTYCARD_REGISTER,
    SMARTLOYALTYCARD_REQUIREDFIELDS, SMARTLOAYLTY_COUPONS, INQUERY, CHAT, KEYFINDER, AR, VEHICLE, MYVEHICLE,
    ADDVEHICLE, LOGOUT, ALERT, APPUPDATE;

    /** The backend's name of the type; null or an unknown name gives UNKNOWN. */
    public static ItemType create(String value) {
        // A linear scan over all constants; with equalsIgnoreCase, "ARTICLE", "Article" and
        // "article" all give ARTICLE.
        for (ItemType type : values()) {
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * Locale.ROOT keeps the lower-casing independent of the device's language, so "ARTICLE" always
     * gives "article".
     */
    public String getValue() {
        return name().toLowerCase(Locale.ROOT);
    }
}
