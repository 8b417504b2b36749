// Stand-in for the OpenTok Android SDK (not served): the audio and video one participant sends.
package com.opentok.android;

public class Stream {

    private final String name;

    Stream(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
