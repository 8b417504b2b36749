/*
 * Registers this device's Firebase token with a push notification hub. startRegistration only
 * queues the IntentService, and onHandleIntent later runs on its worker thread. There it reads the
 * token saved under "FCMPushtoken", builds a comma-separated tag list, registers token and tags,
 * and saves the returned id under "AzureRegistrationID". Errors in that step are logged and not
 * rethrown.
 */
package com.selrovel.blappsta.utils.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.microsoft.windowsazure.messaging.NotificationHub;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.LogUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.NH_Application;

import java.util.Iterator;

public class AzureRegistrationIntentService extends IntentService {

    private static final String listenDeviceToHubConnectionString = "Endpoint=sb://push-hub.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=<SHARED_ACCESS_KEY>";
    private static final String hubName = "sampleapp";

    public AzureRegistrationIntentService() {
        // IntentService uses this string as the name of its worker thread.
        super("RegIntentService");
    }

    /**
     * startService can throw IllegalStateException or SecurityException. These are caught and
     * passed to LogUtils.logException, so callers never see them.
     */
    public static void startRegistration(Context context) {
        Intent intent = new Intent(context, AzureRegistrationIntentService.class);
        try {
            context.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            e.toString();
            LogUtils.logException(e);
        }
    }

    public final String buildTags(String token) {
        String res = "";
        Iterator<String> iterator = InputCheckUtils.getActivePushIds(this).iterator();
        while (iterator.hasNext())
            res += iterator.next() + ",";
        res += "v5.2.00,";
        res += (InputCheckUtils.formatTokenTag(token) + ",");

        String appUrl = ((NH_Application) getApplication()).baseUrl;
        if (appUrl != null && appUrl.length() > 0 && appUrl.substring(appUrl.length() - 1).equals("/")) {
            appUrl = appUrl.substring(0, appUrl.length() - 1);
        }
        appUrl = appUrl.replace("/", "#");
        res += (appUrl + ",");

        res += "A";

        return res;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            // Reads the token under the same key that onNewToken passes to PreferenceUtils.putString.
            String token = PreferenceUtils.getString(this, "FCMPushtoken");
            NotificationHub hub = new NotificationHub(hubName,
                    listenDeviceToHubConnectionString, this);

            // This call runs on the service's worker thread, so the network round trip does not
            // hold up the main thread.
            String regID = hub.register(token, buildTags(token)).getRegistrationId();

            String message = "New NH Registration Successfully - RegId : " + regID;
            PreferenceUtils.putString(this, "AzureRegistrationID", regID);
        } catch (Exception e) {
            Log.e("RegIntentService", "Failed to complete registration", e);
            LogUtils.logException(e);
        }
    }
}
