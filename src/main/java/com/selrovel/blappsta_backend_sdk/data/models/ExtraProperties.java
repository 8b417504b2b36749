/*
 * Groups optional per-item settings as nested models filled by Gson; each part is null when its
 * key is missing from the item's JSON.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

/**
 * Settings of an item that only some screens use: the video chat widget and the age-dependent
 * FourPlus web page.
 */
public class ExtraProperties {
    private VideoChat videoChat;
    private FourPlus fourPlus;

    public VideoChat getVideoChat() {
        return videoChat;
    }

    public FourPlus getFourPlus() {
        return fourPlus;
    }

    /** The dealer's video chat widget and its ids. */
    public static class VideoChat {
        /**
         * The widget ids are read from JSON keys with exactly these names.
         */
        private String chatApiKey;
        private String holdingID;
        private String channelID;
        private String widgetID;

        public String getChatApiKey() {
            return chatApiKey;
        }

        public String getHoldingID() {
            return holdingID;
        }

        public String getChannelID() {
            return channelID;
        }

        /**
         * The only setter: the channel id can change after reading, while the other ids stay as
         * received.
         */
        public void setChannelID(String channelID) {
            this.channelID = channelID;
        }

        public String getWidgetID() {
            return widgetID;
        }
    }

    /** A web page whose url depends on whether the user is younger than birthdayLimit years. */
    public static class FourPlus {
        /**
         * Defaults to 0 when the JSON has no value, since an int cannot be null.
         */
        private int birthdayLimit;
        /**
         * Both urls are held here; choosing between them by age happens outside this class.
         */
        private String urlBelowLimit;
        private String urlAboveLimit;

        public int getBirthdayLimit() {
            return birthdayLimit;
        }

        public String getUrlBelowLimit() {
            return urlBelowLimit;
        }

        public String getUrlAboveLimit() {
            return urlAboveLimit;
        }
    }
}
