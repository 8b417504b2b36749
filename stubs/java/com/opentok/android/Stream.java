// Stand-in for the OpenTok Android SDK (not served): the audio and video one participant sends.
package com.opentok.android;

import java.util.UUID;

public class Stream {

    private final String streamId = UUID.randomUUID().toString();
    private final String name;

    Stream(String name) {
        this.name = name;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getName() {
        return name;
    }
}
