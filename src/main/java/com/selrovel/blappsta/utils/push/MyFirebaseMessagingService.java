/*
 * Receives Firebase Cloud Messaging events and turns them into system notifications.
 * onMessageReceived sends chat messages (data containing "channel_type") to the group or direct
 * chat notification builders unless that conversation is already open. Other pushes go to
 * showPushNotification, which reads text, channel, sound and light color from the data map first
 * and from the notification part second. onNewToken saves the token, then fetchCategories loads
 * categories from the backend. handleCategories stores them, starts the hub registration (which
 * reads the saved token), and refreshes navigation. The chat library also receives each new token.
 */
package com.selrovel.blappsta.utils.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.internal.Primitives;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.LogUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.AppConfig;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$5;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Categories;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Random;

import org.chat21.android.core.ChatManager;
import org.chat21.android.core.users.models.ChatUser;
import org.chat21.android.notifications.ChatFirebaseMessagingServiceUtil;
import org.chat21.android.utils.StringUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Builds a notification for a group chat message, titled with the sender and group names. A
     * tap opens MainActivity with the group as recipient plus the channel type. The channel type
     * serves as both channel id and channel name.
     */
    public static void showGroupMessageNotification(Context ctx, String groupId, String reipientFullname, String senderFullname, String text, String channelType) {
        String title = AppUtils.concatThreeStrings(senderFullname, " @", reipientFullname);

        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtra("BUNDLE_RECIPIENT", new ChatUser(groupId, reipientFullname));
        intent.putExtra("BUNDLE_CHANNEL_TYPE", channelType);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // removed rather than a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // PendingIntents are matched on intent and request code, not extras. Every notification
        // has a request code of its own, so each opens its own extras. FLAG_ONE_SHOT: one send.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, new Random().nextInt(),
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(ctx, channelType)
                        .setSmallIcon(R.drawable.ic_notification_small)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setAutoCancel(true)
                        .setSound(notificationSound)
                        .setContentIntent(contentIntent);

        NotificationManager notificationManager =
                (NotificationManager) ctx.getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= 26) { // API 26, Android 8.0
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // From API 26 a notification needs an existing channel. Creating a channel id that
            // already exists does not change its importance, so the first creation for a channel
            // type fixes it.
            NotificationChannel channel = new NotificationChannel(channelType, channelType, importance);
            notificationManager.createNotificationChannel(channel);
        }
        // The notification id is the current time in milliseconds cut to an int, so messages
        // arriving at different times get distinct ids and stay side by side. Two in the same
        // millisecond share an id, and the later one replaces the earlier.
        notificationManager.notify((int) new Date().getTime(), builder.build());
    }

    /**
     * Same steps as the group version, except the title is the sender's name. A tap opens the
     * conversation with the sender.
     */
    public static void showDirectMessageNotification(Context ctx, String senderId, String senderFullname, String text, String channelType) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtra("BUNDLE_RECIPIENT", new ChatUser(senderId, senderFullname));
        intent.putExtra("BUNDLE_CHANNEL_TYPE", channelType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, new Random().nextInt(),
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(ctx, channelType)
                        .setSmallIcon(R.drawable.ic_notification_small)
                        .setContentTitle(senderFullname)
                        .setContentText(text)
                        .setAutoCancel(true)
                        .setSound(notificationSound)
                        .setContentIntent(contentIntent);

        NotificationManager notificationManager =
                (NotificationManager) ctx.getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= 26) { // API 26, Android 8.0
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelType, channelType, importance);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify((int) new Date().getTime(), builder.build());
    }

    /**
     * When the task is not successful the exception goes to LogUtils.logException. Nothing else happens either
     * way.
     */
    public static void subscribeToTopic(String topicString) {
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // The subscription completes asynchronously, so this method returns before the topic is
        // active.
        messaging.subscribeToTopic(topicString)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (!task.isSuccessful()) {
                            Exception e = task.getException();
                            LogUtils.logException(e);
                        }
                    }
                });
    }

    /**
     * startRegistration only queues the service, so its tag building runs later on another thread,
     * after the categories here are saved. Navigation is then fetched for the app's base URL,
     * stored, and applied, in that order.
     */
    public static void handleCategories(MyFirebaseMessagingService context, Categories categories) {
        InputCheckUtils.saveCategories(context, categories);

        /* now that categories are ready, register the device with Azure */
        AzureRegistrationIntentService.startRegistration(context);

        JsonObject oNavigation = InputCheckUtils.getNavigation(context, ((NH_Application) context.getApplication()).baseUrl);

        InputCheckUtils.storeNavigation(oNavigation);

        InputCheckUtils.applyNavigation(oNavigation);
    }

    /**
     * Called when message is received.
     *
     * @param message RemoteMessage object.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {

        // The flag is set whenever the data map is non-empty. The later check therefore shows a
        // notification only for messages that carry no data at all.
        boolean isDataPayload = false;
        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            AppUtils.newBuilder("Message data payload: ").append(message.getData()).toString();
            isDataPayload = true;
            if (message.getData().containsKey("channel_type")) {
                /* message is from the chat: show the notification only if its conversation is not the one currently open */
                if (message.getData().size() > 0) {
                    AppUtils.newBuilder("Message data payload: ").append(message.getData()).toString();
                    String sender = (String) message.getData().get("sender");
                    String senderFullname = (String) message.getData().get("sender_fullname");
                    String type = (String) message.getData().get("channel_type");
                    String text = (String) message.getData().get("text");
                    String timestamp =  (String) message.getData().get("timestamp");
                    String recipientFullname = (String) message.getData().get("recipient_fullname");
                    String recipient = (String) message.getData().get("recipient");
                    String conversationId = null;
                    try {
                        // If the lookup throws a RuntimeException, conversationId stays null and
                        // the message is treated as belonging to no open conversation.
                        conversationId = ChatManager.getInstance().getConversationsHandler().getCurrentOpenConversationId();
                    } catch (RuntimeException e) {
                    }

                    // A group message is matched against the recipient (the group id), a direct
                    // message against the sender, and any other channel type is handled like
                    // direct. A notification appears when no valid conversation is open or a
                    // different one is. Example: with "g1" open, a group message to "g1" shows
                    // nothing, and one to "g2" is shown.
                    if (type.equals("group")) {
                        if (StringUtils.isValid(conversationId) && !conversationId.equals(recipient)) {
                            showGroupMessageNotification(this, recipient, recipientFullname, senderFullname, text, type);
                        } else if (!StringUtils.isValid(conversationId)) {
                            showGroupMessageNotification(this, recipient, recipientFullname, senderFullname, text, type);
                        }
                    } else if (type.equals("direct")) {
                        if (StringUtils.isValid(conversationId) && !conversationId.equals(sender)) {
                            showDirectMessageNotification(this, sender, senderFullname, text, type);
                        } else if (!StringUtils.isValid(conversationId)) {
                            showDirectMessageNotification(this, sender, senderFullname, text, type);
                        }
                    } else {
                        if (StringUtils.isValid(conversationId) && !conversationId.equals(sender)) {
                            showDirectMessageNotification(this, sender, senderFullname, text, type);
                        } else if (!StringUtils.isValid(conversationId)) {
                            showDirectMessageNotification(this, sender, senderFullname, text, type);
                        }
                    }
                }

                if (message.getNotification() != null) {
                    String body = message.getNotification().getBody();
                }
            } else {
                // Data pushes without "channel_type" are ordinary app pushes.
                showPushNotification(message);
            }
        }

        // Only messages with a notification part and an empty data map reach showPushNotification
        // here. FCM delivers notification-part messages to this method only while the app is in
        // the foreground; otherwise the system tray shows them itself.
        if (message.getNotification() != null) {
            if (!isDataPayload) {
                if (!message.getData().containsKey("channel_type")) {
                    showPushNotification(message);
                }
            }
        }
    }

    /**
     * Requests "categories" from the backend at api.baseUrl. On success the result is cast to
     * Categories and handed to handleCategories. On failure nothing happens, so no hub
     * registration is started by this path.
     */
    public final void fetchCategories() {
        BackendApi api = NH_Application.backendApi;
        api.load(
            Boolean.FALSE,
            api.baseUrl,
            "categories",
            new BackendApi$5(api, new Callback() {
                @Override
                public void onSuccess(Object result, Boolean fromCache) {
                    Categories categories = (Categories) result;
                    handleCategories(MyFirebaseMessagingService.this, categories);
                }

                @Override
                public void onFailure(Callback.Error error, RootBaseModel model) {
                }
            }));
    }

    /**
     * Stores the new token and refreshes the registration.
     *
     * @param token new token.
     */
    @Override
    public void onNewToken(String token) {
        // The token is saved before fetchCategories runs, so the registration started after
        // categories arrive reads this new token.
        super.onNewToken(token);
        Log.e("MyFirebaseMsgService", "Token refreshed");

        PreferenceUtils.putString(this, "FCMPushtoken", token);
        fetchCategories();

        /* pass the token on to the chat library */
        ChatFirebaseMessagingServiceUtil.onNewToken(this, token);
    }

    /**
     * Show notification.
     * @param message message detail.
     */
    public final void showPushNotification(RemoteMessage message) {
        // MainActivity learns about the push from the extras: "push_arrives" is true, and some
        // data keys are copied over.
        Intent intent = new Intent(this, MainActivity.class);
        if (message.getData().size() > 0) {
            intent.putExtra("push_arrives", true);
            if (message.getData().containsKey("title")) {
                intent.putExtra("title", message.getData().get("title"));
            }
            // "msg" takes priority over "body"; only one of them becomes the "msg" extra.
            if (message.getData().containsKey("msg")) {
                intent.putExtra("msg", message.getData().get("msg"));
            } else if (message.getData().containsKey("body")) {
                intent.putExtra("msg", message.getData().get("body"));
            }
            if (message.getData().containsKey("type")) {
                intent.putExtra("type", message.getData().get("type"));
            }
            // A direct "id" wins. Only when it is missing is articleHierarchyIDs parsed as a JSON
            // string array, and its second element is passed on. Example: ["10","20","30"] gives
            // "20". A one-element array or a parse error adds no extra.
            if (message.getData().containsKey("id")) {
                intent.putExtra("id", message.getData().get("id"));
            } else if (message.getData().containsKey("articleHierarchyIDs")) {
                String hierarchyIds = message.getData().get("articleHierarchyIDs");
                Gson gson = JsonUtils.createGson();
                String[] modelsList;
                try {
                    Object parsed = gson.fromJson(hierarchyIds, (Type) String[].class);
                    // Primitives.wrap returns a non-primitive class unchanged, so this is a
                    // checked cast of the parsed value to String[].
                    modelsList = Primitives.wrap(String[].class).cast(parsed);
                } catch (JsonParseException e) {
                    AppUtils.handleParseException("Exception: ", e, e);
                    modelsList = null;
                }
                if (modelsList != null) {
                    if (modelsList.length > 1) {
                        intent.putExtra("articleHierarchyIDs", modelsList[1]);
                    }
                }
            }
            // Besides passing the conversation id, a chat-message event is logged to analytics,
            // with collection switched on first.
            if (message.getData().containsKey("conversationId")) {
                intent.putExtra("conversationId", message.getData().get("conversationId"));
                // log for analytics
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
                analytics.setAnalyticsCollectionEnabled(true);
                analytics.logEvent(AnalyticsTriggerPoints.CHAT_USER_GET_MESSAGE.identifier, new Bundle());
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A request code of its own, as with the chat notifications above.
        PendingIntent contentIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // Text fallback order: data "msg", data "body", then the notification's body. Otherwise
        // it stays "".
        String msg = "";
        if (message.getData().size() > 0 && message.getData().containsKey("msg")) {
            msg = message.getData().get("msg");
        } else if (message.getData().size() > 0 && message.getData().containsKey("body")) {
            msg = message.getData().get("body");
        } else if (message.getNotification() != null) {
            msg = message.getNotification().getBody();
        }

        String channelName;

        if (AppConfig.CUSTOM_PUSH_SOUND) {
            channelName = getString(R.string.default_notification_channel_name);
        } else {
            channelName = getString(R.string.default_notification_channel_name);
        }

        // If the data has android_channel_name, the notification's channel id is never consulted, even
        // when TextUtils.isEmpty(temp) is true.
        if (message.getData().size() > 0 && message.getData().containsKey("android_channel_name")) {
            String temp = message.getData().get("android_channel_name");
            if (!TextUtils.isEmpty(temp)) {
                channelName = temp;
            }
        } else if (message.getNotification() != null) {
            String temp = message.getNotification().getChannelId();
            if (!TextUtils.isEmpty(temp)) {
                channelName = temp;
            }
        }

        String channelId;

        if (AppConfig.CUSTOM_PUSH_SOUND) {
            channelId = getString(org.chat21.android.R.string.default_notification_channel_id);
        } else {
            channelId = getString(org.chat21.android.R.string.default_notification_channel_id);
        }

        // The fallback reads the same channel id as the channel name, so on that path id and name are
        // equal.
        if (message.getData().size() > 0 && message.getData().containsKey("android_channel_id")) {
            String temp = message.getData().get("android_channel_id");
            if (!TextUtils.isEmpty(temp)) {
                channelId = temp;
            }
        } else if (message.getNotification() != null) {
            String temp = message.getNotification().getChannelId();
            if (!TextUtils.isEmpty(temp)) {
                channelId = temp;
            }
        }

        Uri notificationSound;
        // The base sound is the bundled raw push_sound when CUSTOM_PUSH_SOUND is set, otherwise
        // the system notification sound. A payload "sound" names a raw resource. An empty value,
        // "default", or a name getIdentifier cannot find (it returns 0) keeps the base sound.
        if (AppConfig.CUSTOM_PUSH_SOUND) {
            notificationSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.push_sound);
        } else {
            notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        if (message.getData().size() > 0 && message.getData().containsKey("sound")) {
            String soundKey = message.getData().get("sound");
            if (!TextUtils.isEmpty(soundKey) && !soundKey.equals("default")) {
                int soundId = getResources().getIdentifier(soundKey, "raw", getPackageName());
                if (soundId != 0) {
                    notificationSound = Uri.parse("android.resource://" + getPackageName() + "/" + soundId);
                }
            }
        } else if (message.getNotification() != null) {
            String soundKey = message.getNotification().getSound();
            if (!TextUtils.isEmpty(soundKey) && !soundKey.equals("default")) {
                int soundId = getResources().getIdentifier(soundKey, "raw", getPackageName());
                if (soundId != 0) {
                    notificationSound = Uri.parse("android.resource://" + getPackageName() + "/" + soundId);
                }
            }
        }

        int color;
        if (AppConfig.CUSTOM_PUSH_SOUND) {
            color = getResources().getColor(R.color.notification_color);
        } else {
            color = getResources().getColor(R.color.notification_color);
        }
        // The payload color replaces the resource color only when it is non-empty, and the data
        // key is checked before the notification part.
        if (message.getData().size() > 0 && message.getData().containsKey("color")) {
            String c = message.getData().get("color");
            if (!TextUtils.isEmpty(c)) {
                color = ColorUtils.parseColor(c);
            }
        } else if (message.getNotification() != null) {
            String c = message.getNotification().getColor();
            if (!TextUtils.isEmpty(c)) {
                color = ColorUtils.parseColor(c);
            }
        }

        /* pattern responsible for use of vibration on incoming notifications in combination with android.permission.VIBRATE */
        long[] vibrationPattern = {0, 500};

        // Below API 26 these builder settings (sound, lights, vibration) take effect. From API 26
        // the channel's settings govern instead, and the builder's channelId picks that channel.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setContentTitle(getString(org.chat21.android.R.string.app_name))
                        .setContentText(msg)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setAutoCancel(true)
                        .setSound(notificationSound)
                        .setLights(color, 1, 1)
                        .setVibrate(vibrationPattern)
                        .setContentIntent(contentIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= 26) { // API 26, Android 8.0
            int importance = NotificationManager.IMPORTANCE_DEFAULT; // IMPORTANCE_DEFAULT: shows everywhere, makes noise, but doesn't visually intrude
            // The system keeps a channel's sound, lights and vibration from when the id was first
            // created. A later push with the same channelId but a different sound or color does
            // not change that channel.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);

            // The channel's sound is applied with these audio attributes; on API 26+ this, and not
            // setSound on the builder, decides what plays.
            channel.setSound(notificationSound, new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build()
            );

            channel.enableLights(true);
            channel.setLightColor(color);
            channel.enableVibration(true);
            channel.setVibrationPattern(vibrationPattern);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        // The id is random, so pushes normally stack rather than replace each other. An id
        // collision replaces the earlier notification.
        notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
    }
}
