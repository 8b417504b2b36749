// Stand-in for the OpenTok Android SDK (not served): sends this device's camera and microphone. There
// is no camera: the view is a plain placeholder.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class PublisherKit {

    private final View view;

    PublisherKit(Context context) {
        view = new View(context);
        view.setBackgroundColor(0xFF3F6A8A);
    }

    public View getView() {
        return view;
    }
}
