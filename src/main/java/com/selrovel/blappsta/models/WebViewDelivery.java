package com.selrovel.blappsta.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * What a deep link in a web page opens: the target's id (article or inquiry form) and the link's
 * query parameters.
 */
public class WebViewDelivery implements Parcelable {
    public String id;
    public HashMap<String, String> parameters;

    public WebViewDelivery() {
    }

    @SuppressWarnings("unchecked")
    protected WebViewDelivery(Parcel in) {
        id = in.readString();
        parameters = (HashMap<String, String>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeSerializable(parameters);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WebViewDelivery> CREATOR = new Creator<WebViewDelivery>() {
        @Override
        public WebViewDelivery createFromParcel(Parcel in) {
            return new WebViewDelivery(in);
        }

        @Override
        public WebViewDelivery[] newArray(int size) {
            return new WebViewDelivery[size];
        }
    };
}
