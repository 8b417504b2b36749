/*
 * Connects with the key, session id and token from the extras. Only after the session reports
 * connected does it create the local publisher and add its view. The first remote stream is
 * subscribed and shown, and other streams are ignored while it lasts. Every user or error exit
 * goes through endCall, and onDestroy disconnects the session on any exit path.
 */
package com.selrovel.blappsta.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.blappsta.ernstauto.R;
import com.google.android.material.button.MaterialButton;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;

/**
 * The live video call of a video chat: joins the OpenTok session the backend handed out (extras
 * arg_chat_apikey, arg_chat_sessionid, arg_chat_token), shows this device's camera and the agent's
 * video, and ends with RESULT_OK; key_chat_open_getappointment tells the caller to open the
 * appointment list (the user asked for an appointment, or the call could not be held).
 */
public class VideoChatActivity extends AppCompatActivity implements Session.SessionListener {

    public Session session;
    public Publisher publisher;
    public Subscriber subscriber;
    public ViewGroup publisherContainer;
    public ViewGroup subscriberContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videochat_activity);
        publisherContainer = findViewById(R.id.publisher_container);
        subscriberContainer = findViewById(R.id.subscriber_container);

        NH_Application app = (NH_Application) getApplication();
        Language language = app.getLanguage();
        MaterialButton hangUp = findViewById(R.id.button_hangup);
        MaterialButton appointment = findViewById(R.id.button_appointment);
        // Labels come from the backend language texts; colours are applied only when settings
        // exist, otherwise the layout's defaults remain.
        hangUp.setText(language.getVideoChat_overview_alert_cancel_button());
        appointment.setText(language.getVideoChat_overview_alert_getappoinment_button());
        Settings settings = app.getSettings();
        if (settings != null) {
            appointment.setBackgroundColor(ColorUtils.parseColor(settings.getColors().getColorsVideoChatView().getColorButtonBackgroundVideoCall()));
            appointment.setTextColor(ColorUtils.parseColor(settings.getColors().getColorsVideoChatView().getColorButtonTextVideoCall()));
        }
        hangUp.setOnClickListener(v -> endCall(false));
        appointment.setOnClickListener(v -> endCall(true));

        Intent intent = getIntent();
        session = new Session.Builder(this, intent.getStringExtra("arg_chat_apikey"), intent.getStringExtra("arg_chat_sessionid")).build();
        session.setSessionListener(this);
        session.connect(intent.getStringExtra("arg_chat_token"));
    }

    /**
     * Leaves the call and hands the caller whether to open the appointment list.
     */
    public void endCall(boolean openAppointmentList) {
        // Always RESULT_OK, even after an error; the caller tells outcomes apart only by the
        // boolean extra.
        setResult(RESULT_OK, new Intent().putExtra("key_chat_open_getappointment", openAppointmentList));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disconnecting here covers every way the activity ends, including destruction started by
        // the system.
        session.disconnect();
        super.onDestroy();
    }

    @Override
    public void onConnected(Session session) {
        // Publishing waits for onConnected, because a session must be connected before it can
        // publish.
        publisher = new Publisher.Builder(this).build();
        publisherContainer.addView(publisher.getView());
        session.publish(publisher);
    }

    @Override
    public void onDisconnected(Session session) {
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        // Only one remote video is shown. While a subscriber exists, newly received streams are
        // not subscribed, and they are not picked up later when the first one drops.
        if (subscriber == null) {
            subscriber = new Subscriber.Builder(this, stream).build();
            session.subscribe(subscriber);
            subscriberContainer.addView(subscriber.getView());
        }
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        // The stream is compared by reference, so dropping an unrelated stream leaves the current
        // video in place.
        if (subscriber != null && subscriber.getStream() == stream) {
            session.unsubscribe(subscriber);
            subscriberContainer.removeAllViews();
            subscriber = null;
        }
    }

    @Override
    public void onError(Session session, OpentokError error) {
        endCall(true);
    }
}
