/*
 * Wraps one FirebaseAnalytics instance to send trigger events, item events, screen views and user
 * properties. The constructor gets the instance and turns collection on. Each log method builds a
 * fresh Bundle and passes it to logEvent under the trigger point's identifier. Screen views and
 * user properties are skipped when their values are empty.
 */
package com.selrovel.blappsta.utils.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

public class Analytics {

    public FirebaseAnalytics firebaseAnalytics;

    public Analytics(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    /**
     * Sends an empty Bundle, so only the event name is recorded.
     */
    public void logTriggerEvent(AnalyticsTriggerPoints triggerPoint) {
        Bundle params = new Bundle();
        firebaseAnalytics.logEvent(triggerPoint.identifier, params);
    }

    public void  logItemEvent(AnalyticsTriggerPoints triggerPoint, ItemType type, String itemKey, String name) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemKey);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        // type.getValue() is called without a check, so a null type throws before anything is
        // logged.
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type.getValue());
        firebaseAnalytics.logEvent(triggerPoint.identifier, params);
    }

    public void logItemIdEvent(AnalyticsTriggerPoints triggerPoint, String itemKey) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemKey);
        firebaseAnalytics.logEvent(triggerPoint.identifier, params);
    }

    public void logScreenView(String screenName, String screenClass) {
        // A screen_view event is sent only when at least one value passes the TextUtils.isEmpty test.
        // Each value is then added on its own by the same test.
        if (!TextUtils.isEmpty(screenClass) || !TextUtils.isEmpty(screenName)) {
            Bundle params = new Bundle();
            if (!TextUtils.isEmpty(screenClass)) {
                params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);
            }
            if (!TextUtils.isEmpty(screenName)) {
                params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
            }
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }

    public void setUserProperty(AnalyticsUserPropertyName userProperty, String value) {
        if (!TextUtils.isEmpty(value)) {
            // Example: a 40-character value is cut to its first 36 characters before sending,
            // while a null or empty value sends nothing.
            if (value.length() > 36) {
                value = value.substring(0, 36);
            }
            firebaseAnalytics.setUserProperty(userProperty.identifier, value);
        }
    }
}
