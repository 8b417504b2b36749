/*
 * Serves as the base class of every screen colour group and holds nine shared colour strings. Its
 * getters return the strings as stored, with no parsing, so a value is never checked to be a valid
 * colour and is null when absent.
 */
package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours every screen group has (toolbar, background, activity indicator, list, button), as
 * "#RRGGBB"; the toolbar takes any group.
 */
public class ColorsScreen {
    /**
     * The toolbar colours come in four parts with the left and right icons apart, so one icon can
     * differ from the other.
     */
    private String colorToolbarBackground;
    private String colorToolbarIconLeft;
    private String colorToolbarIconRight;
    private String colorToolbarTitle;
    private String colorActivityindicator;
    private String colorBackground;
    private String colorListBackground;
    /**
     * The button background and text are shared by every group; subclasses that add
     * colorButtonTitle keep it alongside these.
     */
    private String colorButtonBackground;
    private String colorButtonText;

    public String getColorToolbarBackground() { return colorToolbarBackground; }
    public String getColorToolbarIconLeft() { return colorToolbarIconLeft; }
    public String getColorToolbarIconRight() { return colorToolbarIconRight; }
    public String getColorToolbarTitle() { return colorToolbarTitle; }
    public String getColorActivityindicator() { return colorActivityindicator; }
    public String getColorBackground() { return colorBackground; }
    public String getColorListBackground() { return colorListBackground; }
    public String getColorButtonBackground() { return colorButtonBackground; }
    public String getColorButtonText() { return colorButtonText; }
}
