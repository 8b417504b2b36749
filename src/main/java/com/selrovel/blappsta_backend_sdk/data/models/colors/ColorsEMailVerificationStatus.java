/*
 * Adds colours for a status screen with top, title and bottom texts, an image and a button title.
 */
package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the EMailVerificationStatus screen group.
 */
public class ColorsEMailVerificationStatus extends ColorsScreen {
    /**
     * The top, title and bottom texts are three separate fields, each null when absent.
     */
    private String colorBottomText;
    private String colorButtonTitle;
    private String colorImage;
    private String colorTitleText;
    private String colorTopText;

    public String getColorBottomText() { return colorBottomText; }
    public String getColorButtonTitle() { return colorButtonTitle; }
    public String getColorImage() { return colorImage; }
    public String getColorTitleText() { return colorTitleText; }
    public String getColorTopText() { return colorTopText; }
}
