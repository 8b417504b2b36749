/*
 * Adds chat screen colours on top of ColorsScreen. They cover the conversation list, its rows and
 * section headers, the Fab, the new conversation button, the empty state and the message view.
 */
package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the Chatview screen group.
 */
public class ColorsChatview extends ColorsScreen {
    /**
     * The message view has its own background and toolbar icon colours, separate from the
     * inherited colorToolbarIconLeft and colorToolbarIconRight.
     */
    private String colorChatMessageViewBackground;
    private String colorChatMessageViewToolbarIcon;
    /**
     * The Fab takes two colours, one for its background and one for its icon.
     */
    private String colorFabBackground;
    private String colorFabIcon;
    private String colorListViewBackground;
    /**
     * The new conversation button background and its text colour are separate fields.
     */
    private String colorNewConversationButtonBackground;
    private String colorNewConversationText2;
    /**
     * The empty state, for when there are no conversations, has its own background and text
     * colours.
     */
    private String colorNoConversationsBackground;
    private String colorNoConversationsTextColor;
    /**
     * Rows take a background, a separator and a text colour. colorRowSeperator keeps that spelling
     * in both the field and the getter.
     */
    private String colorRowBackground;
    private String colorRowSeperator;
    private String colorRowText1;
    /**
     * The section header background and text are set apart from the row colours above.
     */
    private String colorSectionHeaderBackground;
    private String colorSectionHeaderText;

    public String getColorChatMessageViewBackground() { return colorChatMessageViewBackground; }
    public String getColorChatMessageViewToolbarIcon() { return colorChatMessageViewToolbarIcon; }
    public String getColorFabBackground() { return colorFabBackground; }
    public String getColorFabIcon() { return colorFabIcon; }
    public String getColorListViewBackground() { return colorListViewBackground; }
    public String getColorNewConversationButtonBackground() { return colorNewConversationButtonBackground; }
    public String getColorNewConversationText2() { return colorNewConversationText2; }
    public String getColorNoConversationsBackground() { return colorNoConversationsBackground; }
    public String getColorNoConversationsTextColor() { return colorNoConversationsTextColor; }
    public String getColorRowBackground() { return colorRowBackground; }
    public String getColorRowSeperator() { return colorRowSeperator; }
    public String getColorRowText1() { return colorRowText1; }
    public String getColorSectionHeaderBackground() { return colorSectionHeaderBackground; }
    public String getColorSectionHeaderText() { return colorSectionHeaderText; }
}
