/*
 * Adds start screen colours for the grid and its dividers, a page indicator pair, the teaser item
 * background and two alert icon colours.
 */
package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the StartView screen group.
 */
public class ColorsStartView extends ColorsScreen {
    private String colorGridBackground;
    private String colorGriddividerHorizontal;
    private String colorGriddividerVertical;
    /**
     * This is the same page indicator pair as in ColorsArticleView, held separately for this
     * screen.
     */
    private String colorPageindicator;
    private String colorPageindicatorSecondcolor;
    private String colorTeaseritemBackground;
    /**
     * There are two toolbar alert icon colours, one for high and one for low priority, kept apart
     * from the inherited toolbar icon colours.
     */
    private String colorToolbarIconAlertHighPriority;
    private String colorToolbarIconAlertLowPriority;

    public String getColorGridBackground() { return colorGridBackground; }
    public String getColorGriddividerHorizontal() { return colorGriddividerHorizontal; }
    public String getColorGriddividerVertical() { return colorGriddividerVertical; }
    public String getColorPageindicator() { return colorPageindicator; }
    public String getColorPageindicatorSecondcolor() { return colorPageindicatorSecondcolor; }
    public String getColorTeaseritemBackground() { return colorTeaseritemBackground; }
    public String getColorToolbarIconAlertHighPriority() { return colorToolbarIconAlertHighPriority; }
    public String getColorToolbarIconAlertLowPriority() { return colorToolbarIconAlertLowPriority; }
}
