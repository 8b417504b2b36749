package com.selrovel.blappsta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Hand-over to the test drive slot list: the slots, the location (item) id and the make object
 * as JSON strings. Parcelled as JSON.
 */
public class TestdriveAppointmentsDelivery implements Parcelable {
    public String appointmentsJson;
    public String itemId;
    public String makeObj;

    public TestdriveAppointmentsDelivery() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<TestdriveAppointmentsDelivery> CREATOR = new Creator<TestdriveAppointmentsDelivery>() {
        @Override
        public TestdriveAppointmentsDelivery createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), TestdriveAppointmentsDelivery.class);
        }

        @Override
        public TestdriveAppointmentsDelivery[] newArray(int size) {
            return new TestdriveAppointmentsDelivery[size];
        }
    };
}
