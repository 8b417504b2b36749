/*
 * Adds only a button title colour to the shared set, like ColorsCarGuarantee.
 */
package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the Inspection screen group.
 */
public class ColorsInspection extends ColorsScreen {
    private String colorButtonTitle;

    public String getColorButtonTitle() { return colorButtonTitle; }
}
