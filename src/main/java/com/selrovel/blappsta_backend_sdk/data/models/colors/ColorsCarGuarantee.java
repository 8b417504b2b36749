/*
 * Adds only a button title colour to the shared ColorsScreen colours.
 */
package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the CarGuarantee screen group.
 */
public class ColorsCarGuarantee extends ColorsScreen {
    private String colorButtonTitle;

    public String getColorButtonTitle() { return colorButtonTitle; }
}
