/*
 * Two enums that name how long a toast stays on screen and what kind of message it reports.
 */
package com.selrovel.androidutils;

/**
 * Kinds of the short messages of InputCheckUtils.showToast: how long they stay and what they
 * report.
 */
public class MessageUtils {

    public enum ToastDurationType {
        SHORT, LONG
    }

    public enum ToastType {
        ERROR
    }
}
