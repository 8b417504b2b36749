/*
 * Adds tab bar colours to the shared ColorsScreen set.
 */
package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the DocumentsInvoicesOverview screen group.
 */
public class ColorsDocumentsInvoicesOverview extends ColorsScreen {
    private String colorTabsBackground;
    /**
     * The selected and unselected tabs get their own colours, and the selected tab's indicator
     * gets a third, so all three must be supplied to style the tabs fully.
     */
    private String colorTabsSelectedTab;
    private String colorTabsSelectedTabIndicator;
    private String colorTabsUnselectedTab;

    public String getColorTabsBackground() { return colorTabsBackground; }
    public String getColorTabsSelectedTab() { return colorTabsSelectedTab; }
    public String getColorTabsSelectedTabIndicator() { return colorTabsSelectedTabIndicator; }
    public String getColorTabsUnselectedTab() { return colorTabsUnselectedTab; }
}
