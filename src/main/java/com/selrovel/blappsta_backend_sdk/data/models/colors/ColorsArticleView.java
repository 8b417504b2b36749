/*
 * Adds eight article screen colours to the shared ColorsScreen set; all are raw strings returned
 * unchanged.
 */
package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the ArticleView screen group.
 */
public class ColorsArticleView extends ColorsScreen {
    /**
     * This is an activity indicator colour for the content area only, distinct from the
     * colorActivityindicator inherited from ColorsScreen.
     */
    private String colorContentActivityindicator;
    private String colorContentBackground;
    private String colorDateText;
    private String colorImageBackground;
    /**
     * In the page indicator pair, colorPageindicator and its Secondcolor companion are read
     * separately, so setting only one leaves the other null.
     */
    private String colorPageindicator;
    private String colorPageindicatorSecondcolor;
    private String colorTitle;
    private String colorWebviewBackground;

    public String getColorContentActivityindicator() { return colorContentActivityindicator; }
    public String getColorContentBackground() { return colorContentBackground; }
    public String getColorDateText() { return colorDateText; }
    public String getColorImageBackground() { return colorImageBackground; }
    public String getColorPageindicator() { return colorPageindicator; }
    public String getColorPageindicatorSecondcolor() { return colorPageindicatorSecondcolor; }
    public String getColorTitle() { return colorTitle; }
    public String getColorWebviewBackground() { return colorWebviewBackground; }
}
