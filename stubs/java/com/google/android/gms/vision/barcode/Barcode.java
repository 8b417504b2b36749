// Stand-in for Mobile Vision's barcode (com.google.android.gms:play-services-vision, not served).
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A scanned barcode. A value that is an http(s) address is classed as URL and also given as url.
 */
public class Barcode implements Parcelable {

    public static final int ALL_FORMATS = 0;
    public static final int QR_CODE = 256;
    public static final int TEXT = 7;
    public static final int URL = 8;

    public int format;
    public int valueFormat;
    public String rawValue;
    public String displayValue;
    public UrlBookmark url;

    public static class UrlBookmark {
        public String title;
        public String url;

        public UrlBookmark(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    public Barcode(int format, String rawValue) {
        this.format = format;
        this.rawValue = rawValue;
        this.displayValue = rawValue;
        // Only http(s) values become URL and everything else is TEXT, while Mobile Vision's
        // detector also classes values such as email, phone or wifi.
        if (rawValue != null && (rawValue.startsWith("http://") || rawValue.startsWith("https://"))) {
            valueFormat = URL;
            url = new UrlBookmark(null, rawValue);
        } else {
            valueFormat = TEXT;
        }
    }

    protected Barcode(Parcel in) {
        format = in.readInt();
        valueFormat = in.readInt();
        rawValue = in.readString();
        displayValue = in.readString();
        if (in.readInt() == 1) {
            url = new UrlBookmark(in.readString(), in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(format);
        dest.writeInt(valueFormat);
        dest.writeString(rawValue);
        dest.writeString(displayValue);
        dest.writeInt(url != null ? 1 : 0);
        if (url != null) {
            dest.writeString(url.title);
            dest.writeString(url.url);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Barcode> CREATOR = new Creator<Barcode>() {
        @Override
        public Barcode createFromParcel(Parcel in) {
            return new Barcode(in);
        }

        @Override
        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };
}
