/*
 * Adds only a colour for the no-result text to the shared ColorsScreen set.
 */
package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the Notifications screen group.
 */
public class ColorsNotifications extends ColorsScreen {
    private String colorNoResultText;

    public String getColorNoResultText() { return colorNoResultText; }
}
