package com.selrovel.blappsta_backend_sdk.data.models.nativeChat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A messenger channel of a location (a contact or department). channeltype is the kind of topic it
 * takes (1 = general, 2 = service, 3 = sales; see InqueryChatType.channelType).
 */
public class Channel implements Parcelable {
    private Integer uid;
    private String title;
    private Integer channeltype;

    public Integer getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public Integer getChanneltype() {
        return channeltype;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(uid);
        dest.writeString(title);
        dest.writeValue(channeltype);
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            Channel channel = new Channel();
            channel.uid = (Integer) in.readValue(Integer.class.getClassLoader());
            channel.title = in.readString();
            channel.channeltype = (Integer) in.readValue(Integer.class.getClassLoader());
            return channel;
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}
