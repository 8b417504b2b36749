/*
 * Adds one colour, colorBackgroundNoteTextColor, to the shared ColorsScreen set and returns it as
 * stored.
 */
package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the InvoicesView screen group.
 */
public class ColorsInvoicesView extends ColorsScreen {
    private String colorBackgroundNoteTextColor;

    public String getColorBackgroundNoteTextColor() { return colorBackgroundNoteTextColor; }
}
