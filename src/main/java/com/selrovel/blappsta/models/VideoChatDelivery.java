/*
 * Carries the video chat choices from one screen to the next in one JSON-parcelled object with
 * public fields.
 */
package com.selrovel.blappsta.models;

import com.selrovel.blappsta_backend_sdk.data.models.ExtraProperties;
import com.selrovel.blappsta_backend_sdk.data.models.JsonParcelable;

/**
 * Hand-over between the video chat screens: the widget's ids and the picked day and time with
 * their captions. Parcelled as JSON.
 */
public class VideoChatDelivery extends JsonParcelable {
    public ExtraProperties.VideoChat videoChat;
    /**
     * Each value sits beside a separate caption string; they are set independently and nothing
     * here keeps the two in step.
     */
    public String date;
    public String dateCaption;
    public String time;
    public String timeCaption;

    public static final Creator<VideoChatDelivery> CREATOR = JsonParcelable.creator(VideoChatDelivery.class);
}
