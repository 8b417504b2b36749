/*
 * Drives the video-chat screens against the local BackendServer: starting a call through
 * VideoChatActivity, the dialogs shown when a channel is closed or has no agent, and appointment
 * requests. Every test but widgetWithoutChannelsLeaves starts from openVideoChat and taps through
 * the base class helpers. Each test then checks the visible screen and what BackendServer kept
 * under "videochat-sessions" or "videochat-appointments". Store keys are channel, date and time
 * joined by spaces, as bookVideochat in AppointmentRoutes builds them.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonObject;
import com.opentok.android.Session;
import com.selrovel.blappsta.activitys.VideoChatActivity;
import com.selrovel.blappsta.fragments.StartView;
import com.selrovel.blappsta.fragments.VideoChatAppointmentView;
import com.selrovel.blappsta.fragments.VideoChatAppointmentsView;
import com.selrovel.blappsta.fragments.VideoChatView;
import com.selrovel.blappsta.utils.customViews.FormularCellTextInput;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Video advice from the drawer's "videochat" row: channels, a call when an agent is free, and
 * appointment requests when none is.
 */
public class VideoChatTest extends AppointmentTestBase {

    private VideoChatView openVideoChat() {
        return open("videochat", p -> { }, VideoChatView.class);
    }

    @Test
    public void callWithFreeAgentReturnsToTheAppointments() {
        VideoChatView chat = openVideoChat();
        assertEquals("Verkauf", chat.channelLabel.getText().toString());
        tap(chat, R.id.button_chat);

        // Robolectric records an activity started for a result instead of launching it, so the
        // intent is taken from the shadow and used below to build the call screen by hand.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The main activity is paused and stopped while the call is in front, and it is brought
        // back with restart and resume afterwards in that order.
        controller.pause().stop();
        VideoChatActivity call = Robolectric.buildActivity(VideoChatActivity.class, started.intent).setup().get();
        // The local video view is attached asynchronously, so the test waits for the one child in
        // publisherContainer before looking for the session.
        waitFor(() -> call.publisherContainer.getChildCount() == 1);
        Session session = Session.sessions.get(Session.sessions.size() - 1);
        // startCall stores a session under its id only when the channel is open and has more than
        // zero agents, so this shows the call was granted and not refused.
        assertTrue(BackendServer.store("videochat-sessions").containsKey(session.sessionId));
        session.joinRemoteParticipant("agent");
        waitFor(() -> call.subscriberContainer.getChildCount() == 1);

        call.findViewById(R.id.button_appointment).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(call).getResultCode());
        // The result is not delivered on its own. The call's result code and intent are passed to
        // the main activity by hand, together with the intent that started the call.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(call).getResultIntent());
        controller.restart().resume();
        screen(activity, VideoChatAppointmentsView.class);
    }

    @Test
    public void closedChannelOrNoAgentOffersAppointments() {
        VideoChatView chat = openVideoChat();
        tap(chat, R.id.layout_singlechoice);
        pick(2);
        tap(chat, R.id.button_chat);
        // startCall answers NOT_OPEN for a closed or unknown channel. The negative button only
        // dismisses the dialog, so the same screen is used again below.
        assertEquals(texts().getVideoChat_overview_alert_notOpen_text(), dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);

        tap(chat, R.id.layout_singlechoice);
        pick(1);
        assertEquals("Service", chat.channelLabel.getText().toString());
        tap(chat, R.id.button_chat);
        // When the channel is open but has no agents, startCall answers NO_USER_AVAILABLE; the
        // positive button of this dialog leads to the appointment times.
        assertEquals(texts().getVideoChat_overview_alert_noUserAvailable_text(), dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        loaded(VideoChatAppointmentsView.class);
        // The times are asked for channel "2", the id behind the "Service" entry picked above.
        assertEquals("2", BackendServer.requests("/api/3.0/videochatmobilapp/appgetappointments").get(0).json().get("channel").getAsString());
    }

    @Test
    public void widgetWithoutChannelsLeaves() {
        activity = startApp();
        // A menu item of a widget that has no channels (the stand-in answers [] for it).
        ItemRoot item = activity.getGson().fromJson("{\"id\":\"videochat\",\"type\":\"videochat\",\"extraProperties\":{\"videoChat\":"
                + "{\"chatApiKey\":\"demo-key\",\"holdingID\":\"h1\",\"channelID\":\"c1\",\"widgetID\":\"w0\"}}}", ItemRoot.class);
        activity.switchToFragment(ItemType.VIDEOCHAT, null, item, null);
        loaded(VideoChatView.class);
        assertEquals(texts().getAlert_NoLocationForTheWidget(), dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        screen(activity, StartView.class);
    }

    @Test
    public void appointmentRequestForAPickedTime() {
        tap(openVideoChat(), R.id.button_appointment);
        VideoChatAppointmentsView times = loaded(VideoChatAppointmentsView.class);
        tap(times, R.id.button);
        assertEquals(texts().getVideoChat_appointments_selection_required(), toast());

        row(times, 1).findViewById(R.id.checkBox).performClick();
        tap(times, R.id.button);
        VideoChatAppointmentView form = screen(activity, VideoChatAppointmentView.class);
        ((FormularCellTextInput) form.contentLayout.findViewWithTag("note")).setText("Bitte zum Golf");
        tap(form, R.id.button);
        assertEquals(texts().getVideoChat_appointment_appointment_sent_successfully(), toast());
        screen(activity, VideoChatAppointmentsView.class);
        // bookVideochat keys the body by channel, date and time. The date is tomorrow because
        // videochatSlots starts its days at today plus one: with channel 1 and a 10:00 slot, the
        // key is "1 <tomorrow> 10:00".
        JsonObject sent = BackendServer.store("videochat-appointments").get("1 " + LocalDate.now().plusDays(1) + " 10:00").getAsJsonObject();
        assertEquals("Bitte zum Golf", sent.get("comment").getAsString());
        assertEquals("max.mustermann@example.com", sent.get("email").getAsString());
    }

    @Test
    public void appointmentRequestComesBackAfterTheAppWasEndedAtEachStep() {
        // Each screen passes through restore before it is used, so every step of the request runs
        // on a screen that came back after the app was ended at that step.
        tap(restore(openVideoChat()), R.id.button_appointment);
        VideoChatAppointmentsView times = restore(loaded(VideoChatAppointmentsView.class));
        row(times, 1).findViewById(R.id.checkBox).performClick();
        tap(times, R.id.button);
        tap(restore(screen(activity, VideoChatAppointmentView.class)), R.id.button);
        assertEquals(texts().getVideoChat_appointment_appointment_sent_successfully(), toast());
        assertTrue(BackendServer.store("videochat-appointments").containsKey("1 " + day(1) + " 10:00"));
    }
}
