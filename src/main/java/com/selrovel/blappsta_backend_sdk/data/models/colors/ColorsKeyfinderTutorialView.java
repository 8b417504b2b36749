/*
 * Adds colours for a tutorial screen with a title, bottom text, centre image and close button.
 */
package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the KeyfinderTutorialView screen group.
 */
public class ColorsKeyfinderTutorialView extends ColorsScreen {
    private String colorTextTitle;
    private String colorTextBottomtext;
    /**
     * The close button background and text are separate fields, like the pair of the same names in
     * ColorsOnboardingView.
     */
    private String colorCloseButtonBackground;
    private String colorCloseButtonText;
    private String colorCenterImage;

    public String getColorTextTitle() { return colorTextTitle; }
    public String getColorTextBottomtext() { return colorTextBottomtext; }
    public String getColorCloseButtonBackground() { return colorCloseButtonBackground; }
    public String getColorCloseButtonText() { return colorCloseButtonText; }
    public String getColorCenterImage() { return colorCenterImage; }
}
