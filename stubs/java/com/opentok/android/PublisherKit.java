// Stand-in for the OpenTok Android SDK (not served): sends this device's camera and microphone. There
// is no camera: the view is a plain placeholder.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);
    }

    private final View view;
    private PublisherListener publisherListener;
    Stream stream;

    PublisherKit(Context context) {
        view = new View(context);
        view.setBackgroundColor(0xFF3F6A8A);
        stream = new Stream(null);
    }

    public View getView() {
        return view;
    }

    public Stream getStream() {
        return stream;
    }

    public void setPublisherListener(PublisherListener listener) {
        publisherListener = listener;
    }

    PublisherListener getPublisherListener() {
        return publisherListener;
    }
}
