/*
 * Adds colours for a dialog drawn over an overlay. They cover the dialog body, title, text, input,
 * error text, back button and main button, plus two bottom text lines.
 */
package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the ConnectDialog screen group.
 */
public class ColorsConnectDialog extends ColorsScreen {
    private String colorBottomText1;
    private String colorBottomText2;
    private String colorDialogBackbutton;
    private String colorDialogBackground;
    /**
     * The button background and the button text each come as a pair: the plain field and an
     * _inactive variant. The getters keep the underscore, so both states must be supplied to style
     * the button fully.
     */
    private String colorDialogButtonBackground;
    private String colorDialogButtonBackground_inactive;
    private String colorDialogButtonText;
    private String colorDialogButtonText_inactive;
    private String colorDialogErrorText;
    /**
     * The input text and its hint are separate strings, so typed text and hint can differ.
     */
    private String colorDialogInputText;
    private String colorDialogInputTextHint;
    private String colorDialogText;
    private String colorDialogTitle;
    /**
     * colorOverlayBackground is kept apart from colorDialogBackground; neither is derived from the
     * other.
     */
    private String colorOverlayBackground;

    public String getColorBottomText1() { return colorBottomText1; }
    public String getColorBottomText2() { return colorBottomText2; }
    public String getColorDialogBackbutton() { return colorDialogBackbutton; }
    public String getColorDialogBackground() { return colorDialogBackground; }
    public String getColorDialogButtonBackground() { return colorDialogButtonBackground; }
    public String getColorDialogButtonBackground_inactive() { return colorDialogButtonBackground_inactive; }
    public String getColorDialogButtonText() { return colorDialogButtonText; }
    public String getColorDialogButtonText_inactive() { return colorDialogButtonText_inactive; }
    public String getColorDialogErrorText() { return colorDialogErrorText; }
    public String getColorDialogInputText() { return colorDialogInputText; }
    public String getColorDialogInputTextHint() { return colorDialogInputTextHint; }
    public String getColorDialogText() { return colorDialogText; }
    public String getColorDialogTitle() { return colorDialogTitle; }
    public String getColorOverlayBackground() { return colorOverlayBackground; }
}
