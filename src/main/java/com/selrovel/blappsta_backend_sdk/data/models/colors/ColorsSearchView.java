/*
 * Adds a grid background and a no-result text colour to the shared ColorsScreen set.
 */
package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the SearchView screen group.
 */
public class ColorsSearchView extends ColorsScreen {
    private String colorGridBackground;
    private String colorNoResultText;

    public String getColorGridBackground() { return colorGridBackground; }
    public String getColorNoResultText() { return colorNoResultText; }
}
