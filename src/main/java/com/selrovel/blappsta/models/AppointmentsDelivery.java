package com.selrovel.blappsta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.ExtraOptions;

import java.util.List;

/**
 * Hand-over from the extra options screen to the free slot list; form data and slots travel as
 * JSON strings. Parcelled as JSON.
 */
public class AppointmentsDelivery implements Parcelable {
    public List<String> operations;
    public ExtraOptions extraOptions;
    public String groupId;
    public String locationId;
    public String vehicleId;
    public String formDataJson;
    public String appointmentsJson;

    public AppointmentsDelivery() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<AppointmentsDelivery> CREATOR = new Creator<AppointmentsDelivery>() {
        @Override
        public AppointmentsDelivery createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), AppointmentsDelivery.class);
        }

        @Override
        public AppointmentsDelivery[] newArray(int size) {
            return new AppointmentsDelivery[size];
        }
    };
}
