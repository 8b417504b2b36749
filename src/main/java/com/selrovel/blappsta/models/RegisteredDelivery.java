package com.selrovel.blappsta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.RegisterAppointment;

/**
 * Hand-over of a confirmed booking to the summary screen. Parcelled as JSON.
 */
public class RegisteredDelivery implements Parcelable {
    public RegisterAppointment registerAppointment;

    public RegisteredDelivery() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<RegisteredDelivery> CREATOR = new Creator<RegisteredDelivery>() {
        @Override
        public RegisteredDelivery createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), RegisteredDelivery.class);
        }

        @Override
        public RegisteredDelivery[] newArray(int size) {
            return new RegisteredDelivery[size];
        }
    };
}
