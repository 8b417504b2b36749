package com.selrovel.blappsta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * What a deep link in a web page opens: the target's id (article or inquiry form) and the link's
 * query parameters. Parcelled as JSON.
 */
public class WebViewDelivery implements Parcelable {
    public String id;
    public HashMap<String, String> parameters;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<WebViewDelivery> CREATOR = new Creator<WebViewDelivery>() {
        @Override
        public WebViewDelivery createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), WebViewDelivery.class);
        }

        @Override
        public WebViewDelivery[] newArray(int size) {
            return new WebViewDelivery[size];
        }
    };
}
