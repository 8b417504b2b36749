/*
 * Adds only a list item background colour to the shared ColorsScreen set; the name keeps the
 * spelling Inquery.
 */
package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the InqueryForm screen group.
 */
public class ColorsInqueryForm extends ColorsScreen {
    private String colorListitemBackground;

    public String getColorListitemBackground() { return colorListitemBackground; }
}
