/*
 * Adds onboarding colours for the title, top and bottom texts, link, centre image and close
 * button. It also adds colours for selection and switch list items.
 */
package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the OnboardingView screen group.
 */
public class ColorsOnboardingView extends ColorsScreen {
    /**
     * The centre image and close button colours reuse the names in ColorsKeyfinderTutorialView but
     * are held here apart, so the two screens can differ.
     */
    private String colorCenterImage;
    private String colorCloseButtonBackground;
    private String colorCloseButtonText;
    /**
     * Selection field list items take a title colour plus separate selected and unselected
     * colours, each read independently.
     */
    private String colorListitemSelectionFieldSelected;
    private String colorListitemSelectionFieldTitle;
    private String colorListitemSelectionFieldUnselected;
    /**
     * Switch list items use four colours: thumb and track, each in a selected and an unselected
     * version. For example, a selected item would pair ThumbSelected with TrackSelected.
     */
    private String colorListitemSwitchFieldThumbSelected;
    private String colorListitemSwitchFieldThumbUnselected;
    private String colorListitemSwitchFieldTrackSelected;
    private String colorListitemSwitchFieldTrackUnselected;
    private String colorTextBottomtext;
    /**
     * colorTextLink styles link text separately from the other text colours.
     */
    private String colorTextLink;
    private String colorTextTitle;
    private String colorTextTopText;

    public String getColorCenterImage() { return colorCenterImage; }
    public String getColorCloseButtonBackground() { return colorCloseButtonBackground; }
    public String getColorCloseButtonText() { return colorCloseButtonText; }
    public String getColorListitemSelectionFieldSelected() { return colorListitemSelectionFieldSelected; }
    public String getColorListitemSelectionFieldTitle() { return colorListitemSelectionFieldTitle; }
    public String getColorListitemSelectionFieldUnselected() { return colorListitemSelectionFieldUnselected; }
    public String getColorListitemSwitchFieldThumbSelected() { return colorListitemSwitchFieldThumbSelected; }
    public String getColorListitemSwitchFieldThumbUnselected() { return colorListitemSwitchFieldThumbUnselected; }
    public String getColorListitemSwitchFieldTrackSelected() { return colorListitemSwitchFieldTrackSelected; }
    public String getColorListitemSwitchFieldTrackUnselected() { return colorListitemSwitchFieldTrackUnselected; }
    public String getColorTextBottomtext() { return colorTextBottomtext; }
    public String getColorTextLink() { return colorTextLink; }
    public String getColorTextTitle() { return colorTextTitle; }
    public String getColorTextTopText() { return colorTextTopText; }
}
