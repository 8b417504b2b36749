/*
 * Exercises the Firebase messaging service, the notification-hub registration it starts and the
 * push centre list under Robolectric. A new token or a stored one makes the app start
 * AzureRegistrationIntentService. runStartedServices drains those started intents and runs each
 * one by hand; afterwards NotificationHub.registrations holds what was sent. Incoming data
 * messages are fed straight to the service, and the shown notifications are read back from the
 * shadow NotificationManager. The hub's registration list and the chat manager are static, so both
 * are cleared after every test.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.google.firebase.messaging.RemoteMessage;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.microsoft.windowsazure.messaging.Registration;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.fragments.ArticleView;
import com.selrovel.blappsta.fragments.PushCenterView;
import com.selrovel.blappsta.utils.push.AzureRegistrationIntentService;
import com.selrovel.blappsta.utils.push.MyFirebaseMessagingService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.chat21.android.core.ChatManager;
import org.chat21.android.core.authentication.ChatAuthentication;
import org.chat21.android.core.users.models.ChatUser;
import org.chat21.android.core.users.models.IChatUser;
import org.chat21.android.notifications.ChatFirebaseMessagingServiceUtil;
import org.chat21.android.ui.ChatUI;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Push messages, the push token's registration on the notification hub and the push centre.
 */
public class PushTest extends AppTestBase {

    /**
     * The nine topic ids a fresh install subscribes to; the push centre shows one row per id, with
     * id 11 at row 1.
     */
    private static final List<String> CATEGORIES = Arrays.asList("10", "11", "12", "20", "21", "22", "30", "31", "32");

    @After
    public void forgetRegistrations() {
        // Both are static and would otherwise carry registrations and a chat login into the next
        // test.
        NotificationHub.registrations.clear();
        ChatManager.reset();
    }

    @Test
    public void newTokenRegistersOnTheHub() {
        // onNewToken is called on a service that Robolectric built; the registration service it
        // starts runs only once drained below.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-1");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runStartedServices();

        // The token is saved to the preferences and also handed to the chat library.
        assertEquals("token-1", prefs().getString("FCMPushtoken", null));
        assertEquals("token-1", ChatFirebaseMessagingServiceUtil.lastToken);
        Registration registration = registration("token-1");
        assertTrue(tags(registration).containsAll(CATEGORIES));
        // Besides the topics, the tags carry the app version, the token, the backend base URL with
        // its trailing slash dropped and its slashes turned into '#', and "A".
        assertTrue(tags(registration).containsAll(Arrays.asList("v5.2.00", "token-1",
                BackendServer.baseUrl().replaceAll("/$", "").replace("/", "#"), "A")));
        // The registration id is kept in the preferences; the push centre test checks that a later
        // update keeps this id.
        assertEquals(registration.getRegistrationId(),
                prefs().getString("AzureRegistrationID", null));
    }

    @Test
    public void pushCentreTogglesReachTheHub() {
        // With a stored token, startApp registers without onNewToken; commit writes it
        // synchronously, before the app reads it.
        prefs().edit().putString("FCMPushtoken", "token-2").commit();
        MainActivity activity = startApp();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runStartedServices();
        String id = registration("token-2").getRegistrationId();

        openMenuItem(activity, "pushcenter");
        PushCenterView centre = screen(activity, PushCenterView.class);
        assertEquals("Push-Themen", centre.toolbar.getTitle().toString());
        RecyclerView list = centre.getView().findViewById(R.id.recyclerView);
        assertEquals(9, list.getAdapter().getItemCount());
        View offers = row(list, 1);
        assertEquals("Angebote", ((TextView) offers.findViewById(R.id.textView_title)).getText().toString());
        assertTrue(((SwitchCompat) offers.findViewById(R.id.switch_active)).isChecked());

        // Tapping the row toggles the topic: id 11 goes into the inactivePushIDs set and another
        // registration service is started.
        offers.performClick();
        assertFalse(((SwitchCompat) row(list, 1).findViewById(R.id.switch_active)).isChecked());
        assertEquals(Collections.singleton("11"),
                prefs().getStringSet("inactivePushIDs", null));
        runStartedServices();
        Registration registration = registration("token-2");
        // The update keeps the same hub registration and drops only the inactive topic's tag.
        assertEquals(id, registration.getRegistrationId());
        assertFalse(tags(registration).contains("11"));
        assertTrue(tags(registration).containsAll(Arrays.asList("10", "12", "32")));
    }

    @Test
    public void pushMessageShowsANotificationThatOpensTheArticle() {
        Notification notification = push("101", "Licht, Batterie und Reifen für 29 €.");
        assertEquals("Licht, Batterie und Reifen für 29 €.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved content intent starts a fresh MainActivity, as a tap would with the app
        // closed, which must open the article and request it.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        screen(controller.get(), ArticleView.class);
        waitFor(() -> !BackendServer.requests("/article/101").isEmpty());

        // A push tapped while the app runs opens its content too.
        controller.newIntent(shadowOf(push("102", "Samstags jetzt bis 14 Uhr.").contentIntent).getSavedIntent());
        waitFor(() -> !BackendServer.requests("/article/102").isEmpty());
    }

    @Test
    public void chatMessageIsShownUnlessItsConversationIsOpen() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The data has a channel_type, a sender and a text but no type field, which sets it apart
        // from the article pushes sent by push.
        RemoteMessage message = new RemoteMessage.Builder("chat@fcm.googleapis.com").addData("channel_type", "direct")
                .addData("sender", "u1").addData("sender_fullname", "Anna").addData("text", "Hallo").build();
        service.onMessageReceived(message);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // The tap intent carries the sender as a serializable chat user under BUNDLE_RECIPIENT.
        assertEquals("u1", ((IChatUser) tap.getSerializableExtra("BUNDLE_RECIPIENT")).getId());

        // Logging in and then opening the conversation with u1 makes it the open one, so a second
        // message from u1 must add no notification.
        ChatManager.startWithToken(context, "app", "chat-token", new ChatAuthentication.OnChatLoginCallback() {
            @Override
            public void onChatLoginSuccess() {
                ChatUI.getInstance().openConversationMessagesActivity(new ChatUser("u1", "Anna"), "direct");
            }

            @Override
            public void onChatLoginError(Exception e) {
            }
        });
        // Runs the tasks the login and the opening posted to the main thread before the second
        // message arrives.
        shadowOf(Looper.getMainLooper()).idle();
        service.onMessageReceived(message);
        // The count stays at 1: the first notification remains and none is added.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    // --- helpers ---

    /** Receives a push on an article; answers the newest notification shown. */
    private Notification push(String article, String text) {
        // Sends an article push with a fixed title; the notification is then found by its text,
        // because earlier pushes in the same test stay in the manager.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("dealer@fcm.googleapis.com")
                .addData("type", "article").addData("id", article).addData("title", "Neu").addData("msg", text).build());
        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (Notification notification : shown) {
            if (text.equals(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
                return notification;
            }
        }
        // Fails the test when no shown notification has this text.
        throw new AssertionError(text + " not shown");
    }

    /** Runs the registration services the app started, as Android would. */
    private static void runStartedServices() {
        Intent intent;
        // Drains started services in order; each one must be the registration service, and
        // handleIntent runs it synchronously.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            assertEquals(AzureRegistrationIntentService.class.getName(), intent.getComponent().getClassName());
            Robolectric.buildIntentService(AzureRegistrationIntentService.class, intent).create().handleIntent();
        }
    }

    /** The hub's registration of a push token. */
    private static Registration registration(String token) {
        // If several registrations carry the token, the last one in the list is returned.
        Registration found = null;
        for (Registration registration : NotificationHub.registrations) {
            if (registration.pnsHandle.equals(token)) {
                found = registration;
            }
        }
        assertTrue(token, found != null);
        return found;
    }

    /** The tags of a registration; the app sends them as one comma-separated tag. */
    private static List<String> tags(Registration registration) {
        // Joining and then splitting gives single tags whether they came as one comma-separated
        // entry or as several.
        return Arrays.asList(String.join(",", registration.tags).split(","));
    }
}
