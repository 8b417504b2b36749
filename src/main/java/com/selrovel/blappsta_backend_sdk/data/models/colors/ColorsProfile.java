/*
 * Adds profile colours for a header and a list of items.
 */
package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the Profile screen group.
 */
public class ColorsProfile extends ColorsScreen {
    /**
     * The header takes background, item image and title colours. The list items add divider,
     * background and title colours below.
     */
    private String colorHeaderBackground;
    private String colorHeaderItemImage;
    private String colorHeaderTitle;
    /**
     * colorListDivider sits beside the inherited colorListBackground, and the two can be set
     * independently.
     */
    private String colorListDivider;
    private String colorListitemBackground;
    private String colorListitemTitle;

    public String getColorHeaderBackground() { return colorHeaderBackground; }
    public String getColorHeaderItemImage() { return colorHeaderItemImage; }
    public String getColorHeaderTitle() { return colorHeaderTitle; }
    public String getColorListDivider() { return colorListDivider; }
    public String getColorListitemBackground() { return colorListitemBackground; }
    public String getColorListitemTitle() { return colorListitemTitle; }
}
