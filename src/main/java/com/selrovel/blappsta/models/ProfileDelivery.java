package com.selrovel.blappsta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Options for opening the profile screen: reload bypasses the cache, showNavigationBar means the profile was opened as a main page.
 * Parcelled as JSON.
 */
public class ProfileDelivery implements Parcelable {
    public boolean reload;
    public boolean showNavigationBar;

    public ProfileDelivery() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ProfileDelivery> CREATOR = new Creator<ProfileDelivery>() {
        @Override
        public ProfileDelivery createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), ProfileDelivery.class);
        }

        @Override
        public ProfileDelivery[] newArray(int size) {
            return new ProfileDelivery[size];
        }
    };
}
