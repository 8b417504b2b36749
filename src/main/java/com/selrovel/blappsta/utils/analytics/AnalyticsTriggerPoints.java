/*
 * Lists every analytics event the app can report, each tied to a fixed lowercase event name.
 * Reports only see the identifier, so the constants can be renamed freely, while changing an
 * identifier puts the event under a new name.
 */
package com.selrovel.blappsta.utils.analytics;

/**
 * The app's analytics events; identifier is the event name sent to Firebase Analytics.
 */
public enum AnalyticsTriggerPoints {
    /**
     * Most identifiers are the constant name in lowercase, made of lowercase letters and
     * underscores only.
     */
    APPOINTMENT_COMPLETE("appointment_complete"),
    APPOINTMENT_START("appointment_start"),
    CAR_REQUEST_BY_CHAT("car_request_by_chat"),
    CAR_REQUEST_BY_PHONE("car_request_by_phone"),
    CHAT_ENGAGED_BY_USER("chat_engaged_by_user"),
    CHAT_INITIATED_BY_DEALER("chat_initiated_by_dealer"),
    CHAT_INITIATED_BY_USER("chat_initiated_by_user"),
    CHAT_USER_GET_MESSAGE("chat_user_get_message"),
    CHAT_USER_READ_UNREAD_MESSAGE("chat_user_read_unread_message"),
    CHAT_USER_SENT_MESSAGE("chat_user_sent_message"),
    COUPLE_CUSTOMER("couple_customer"),
    COUPLE_CUSTOMER_ID_FOUND("couple_customer_id_found"),
    COUPLE_CUSTOMER_ID_NOTFOUND("couple_customer_id_notfound"),
    COUPLE_CUSTOMER_ID_NOTFOUND_SUPPORT("couple_customer_id_notfound_support"),
    COUPLE_CUSTOMER_LOGIN_ID_FAILED("couple_customer_login_id_failed"),
    COUPLE_CUSTOMER_LOGIN_ID_SUCCESS("couple_customer_login_id_success"),
    COUPLE_CUSTOMER_LOGIN_MAIL_FAILED("couple_customer_login_mail_failed"),
    COUPLE_CUSTOMER_LOGIN_MAIL_SUCCESS("couple_customer_login_mail_success"),
    COUPLE_CUSTOMER_MAIL_FOUND("couple_customer_mail_found"),
    COUPLE_CUSTOMER_MAIL_NOTFOUND("couple_customer_mail_notfound"),
    COUPLE_CUSTOMER_MAIL_NOTFOUND_REGISTER("couple_customer_mail_notfound_register"),
    COUPLE_CUSTOMER_REQUEST_NEWCODE("couple_customer_request_newcode"),
    COUPLE_CUSTOMER_SCAN_CANCEL("couple_customer_scan_cancel"),
    COUPLE_CUSTOMER_SCAN_INVALID("couple_customer_scan_invalid"),
    COUPLE_CUSTOMER_SCAN_LOGIN("couple_customer_scan_login"),
    COUPLE_CUSTOMER_SCAN_START("couple_customer_scan_start"),
    COUPLE_NOCUSTOMER("couple_nocustomer"),
    COUPLE_NOCUSTOMER_VERIFY("couple_nocustomer_verify"),
    COUPLE_SETUPLATER("couple_setuplater"),
    COUPLE_VERIFY("couple_verify"),
    DATASYNCHRO_FAILED("datasynchro_failed"),
    DATASYNCHRO_FAILED_SUPPORT("datasynchro_failed_support"),
    /**
     * The one exception: select_content is the name Firebase Analytics predefines for its select
     * content event, not the lowercased constant name.
     */
    FIREBASE_SELECTEDCONTENT("select_content"),
    KEYFINDER_DISCONNECT("keyfinder_disconnect"),
    KEYFINDER_OPEN("keyfinder_open"),
    KEYFINDER_REGISTERED("keyfinder_registered"),
    NOTIFICATION_CENTER_USED("notification_center_used"),
    POST_OPENED("post_opened"),
    POST_URL_OPENED("post_url_opened"),
    SLIDE_LINK_OPENED("slide_link_opened"),
    TESTDRIVE_START("testdrive_start"),
    USER_EDITS_DATA("user_edits_data"),
    USER_INPUTS_DATA("user_inputs_data"),
    /**
     * The last constant ends with a semicolon because the enum goes on with a field and a
     * constructor.
     */
    WARRANTY_EXTENDED("warranty_extended");

    /**
     * Final and set only by the constructor, so an event's name cannot change at runtime.
     */
    public final String identifier;

    AnalyticsTriggerPoints(String identifier) {
        this.identifier = identifier;
    }
}
