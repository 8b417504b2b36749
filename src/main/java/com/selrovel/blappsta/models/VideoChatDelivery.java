package com.selrovel.blappsta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.selrovel.blappsta_backend_sdk.data.models.ExtraProperties;

/**
 * Hand-over between the video chat screens: the widget's ids and the picked day and time with
 * their captions. Parcelled as JSON.
 */
public class VideoChatDelivery implements Parcelable {
    public ExtraProperties.VideoChat videoChat;
    public String date;
    public String dateCaption;
    public String time;
    public String timeCaption;

    public VideoChatDelivery() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<VideoChatDelivery> CREATOR = new Creator<VideoChatDelivery>() {
        @Override
        public VideoChatDelivery createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), VideoChatDelivery.class);
        }

        @Override
        public VideoChatDelivery[] newArray(int size) {
            return new VideoChatDelivery[size];
        }
    };
}
