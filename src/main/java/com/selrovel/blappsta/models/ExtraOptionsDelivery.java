package com.selrovel.blappsta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentLocationItem;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.ExtraOptions;

import java.util.ArrayList;

/**
 * Hand-over from the operations screen to the extra options screen. Parcelled as JSON.
 */
public class ExtraOptionsDelivery implements Parcelable {
    public ExtraOptions extraOptions;
    public ArrayList<String> operationIds;
    public ArrayList<String> operationNames;
    public AppointmentLocationItem location;
    public String vehicleId;
    public String locationId;
    public String groupId;

    public ExtraOptionsDelivery() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ExtraOptionsDelivery> CREATOR = new Creator<ExtraOptionsDelivery>() {
        @Override
        public ExtraOptionsDelivery createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), ExtraOptionsDelivery.class);
        }

        @Override
        public ExtraOptionsDelivery[] newArray(int size) {
            return new ExtraOptionsDelivery[size];
        }
    };
}
