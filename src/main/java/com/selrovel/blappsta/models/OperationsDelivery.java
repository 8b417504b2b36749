package com.selrovel.blappsta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentLocationItem;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentOperations;

/**
 * Hand-over from the vehicle choice (or required fields) screen to the operations screen.
 * Parcelled as JSON.
 */
public class OperationsDelivery implements Parcelable {
    public AppointmentOperations operations;
    public AppointmentLocationItem location;
    public String vehicleId;
    public String locationId;

    public OperationsDelivery() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<OperationsDelivery> CREATOR = new Creator<OperationsDelivery>() {
        @Override
        public OperationsDelivery createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), OperationsDelivery.class);
        }

        @Override
        public OperationsDelivery[] newArray(int size) {
            return new OperationsDelivery[size];
        }
    };
}
