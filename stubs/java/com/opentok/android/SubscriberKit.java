// Stand-in for the OpenTok Android SDK (not served): receives another participant's stream. There is
// no video: the view is a plain placeholder.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class SubscriberKit {

    /** Told about the received stream's audio; app/video/StreamListenerDefaults names it. */
    public interface StreamListener {
        default void onAudioEnabled(SubscriberKit subscriber) {
        }

        default void onAudioDisabled(SubscriberKit subscriber) {
        }
    }

    private final View view;
    private final Stream stream;

    SubscriberKit(Context context, Stream stream) {
        this.stream = stream;
        view = new View(context);
        view.setBackgroundColor(0xFF5A8A3F);
    }

    public View getView() {
        return view;
    }

    public Stream getStream() {
        return stream;
    }
}
