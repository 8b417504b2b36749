/*
 * Holds the video chat screen's own colour strings on top of those it inherits from ColorsScreen.
 * The fields are private with getters only, so nothing here changes them and a colour the object
 * was never given stays null.
 */
package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the VideoChatView screen group.
 */
public class ColorsVideoChatView extends ColorsScreen {
    /**
     * Colours of the channel text's border, of the appointment and video call buttons and texts,
     * and of the layout background, each kept as the string that was received.
     */
    private String colorBorderTextChannel;
    private String colorButtonBackgroundAppoinment;
    private String colorButtonBackgroundVideoCall;
    private String colorButtonTextAppoinment;
    private String colorButtonTextVideoCall;
    private String colorLayoutBackground;
    private String colorTextAppoinment;
    private String colorTextChannel;
    private String colorTextVideoCall;

    public String getColorBorderTextChannel() { return colorBorderTextChannel; }
    public String getColorButtonBackgroundAppoinment() { return colorButtonBackgroundAppoinment; }
    public String getColorButtonBackgroundVideoCall() { return colorButtonBackgroundVideoCall; }
    public String getColorButtonTextAppoinment() { return colorButtonTextAppoinment; }
    public String getColorButtonTextVideoCall() { return colorButtonTextVideoCall; }
    public String getColorLayoutBackground() { return colorLayoutBackground; }
    public String getColorTextAppoinment() { return colorTextAppoinment; }
    public String getColorTextChannel() { return colorTextChannel; }
    public String getColorTextVideoCall() { return colorTextVideoCall; }
}
