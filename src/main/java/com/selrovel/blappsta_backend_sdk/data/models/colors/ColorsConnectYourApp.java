/*
 * Adds colours for a button title, an input field and two text lines to the shared set.
 */
package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the ConnectYourApp screen group.
 */
public class ColorsConnectYourApp extends ColorsScreen {
    private String colorButtonTitle;
    /**
     * The input hint, outline and text are three separate strings; none is derived from the
     * others.
     */
    private String colorInputHint;
    private String colorInputOutline;
    private String colorInputText;
    private String colorText;
    private String colorText2;

    public String getColorButtonTitle() { return colorButtonTitle; }
    public String getColorInputHint() { return colorInputHint; }
    public String getColorInputOutline() { return colorInputOutline; }
    public String getColorInputText() { return colorInputText; }
    public String getColorText() { return colorText; }
    public String getColorText2() { return colorText2; }
}
