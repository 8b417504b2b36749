/*
 * Mutable row holder: a day header uses date and a time row uses time, each an Item pairing a
 * backend value with its caption.
 */
package com.selrovel.blappsta.adapters.utils;

/**
 * A row of the video chat slot list: a day header (with its number of times) or a time.
 */
public class VideoChatAppointmentsAdapterItem {
    public Item date;
    public Item time;
    public boolean isHeader;
    public boolean isTime;
    public boolean selected;

    /**
     * A value as sent to the backend, its shown caption and, for a day, its number of times.
     */
    public static class Item {
        public String value;
        public String caption;
        public int count;

        public Item(String value, String caption, int count) {
            this.value = value;
            this.caption = caption;
            this.count = count;
        }

        /**
         * Used for times, where count stays 0; only day headers show a count.
         */
        public Item(String value, String caption) {
            this(value, caption, 0);
        }
    }
}
