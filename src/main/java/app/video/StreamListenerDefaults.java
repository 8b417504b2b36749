/*
 * Empty static handlers for subscriber audio disabled and enabled events; calling either has no
 * effect.
 */
package app.video;

import com.opentok.android.SubscriberKit;

public final class StreamListenerDefaults {
    public static void onAudioDisabled(SubscriberKit.StreamListener streamListener, SubscriberKit subscriberKit) {
    }

    public static void onAudioEnabled(SubscriberKit.StreamListener streamListener, SubscriberKit subscriberKit) {
    }
}
