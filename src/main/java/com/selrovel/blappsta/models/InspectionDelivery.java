package com.selrovel.blappsta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.selrovel.blappsta_backend_sdk.data.models.Vehicle;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;

/**
 * Hand-over to the inspection screen; inspectionType is HUINSPECTION or GENERALINSPECTION.
 * Parcelled as JSON.
 */
public class InspectionDelivery implements Parcelable {
    public String vehicleId;
    public Vehicle vehicle;
    public FormularItemType inspectionType;
    public String title;

    public InspectionDelivery() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<InspectionDelivery> CREATOR = new Creator<InspectionDelivery>() {
        @Override
        public InspectionDelivery createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), InspectionDelivery.class);
        }

        @Override
        public InspectionDelivery[] newArray(int size) {
            return new InspectionDelivery[size];
        }
    };
}
