/*
 * Adds grid background and divider colours to the shared set.
 */
package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the CategoryView screen group.
 */
public class ColorsCategoryView extends ColorsScreen {
    private String colorGridBackground;
    /**
     * The horizontal and vertical grid dividers are separate strings, so each line direction can
     * be coloured on its own.
     */
    private String colorGriddividerHorizontal;
    private String colorGriddividerVertical;

    public String getColorGridBackground() { return colorGridBackground; }
    public String getColorGriddividerHorizontal() { return colorGriddividerHorizontal; }
    public String getColorGriddividerVertical() { return colorGriddividerVertical; }
}
