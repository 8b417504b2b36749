package com.selrovel.blappsta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentLocationItem;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.RequiredFields;

/**
 * Hand-over to a required-fields screen: the missing fields and what the calling flow needs after the save (location, vehicle, make/model JSON).
 * Parcelled as JSON.
 */
public class RequiredFieldsDelivery implements Parcelable {
    public RequiredFields requiredFields;
    public String locationId;
    public String vehicleId;
    public String makeJson;
    public AppointmentLocationItem location;

    public RequiredFieldsDelivery() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<RequiredFieldsDelivery> CREATOR = new Creator<RequiredFieldsDelivery>() {
        @Override
        public RequiredFieldsDelivery createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), RequiredFieldsDelivery.class);
        }

        @Override
        public RequiredFieldsDelivery[] newArray(int size) {
            return new RequiredFieldsDelivery[size];
        }
    };
}
