package com.selrovel.blappsta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.selrovel.blappsta_backend_sdk.data.models.Vehicle;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;

/**
 * Hand-over to the vehicle warranty screen; deliveryInfo is the notification's item type.
 * Parcelled as JSON.
 */
public class GuaranteeDelivery implements Parcelable {
    public String vehicleId;
    public Vehicle vehicle;
    public FormularItemType deliveryInfo;
    public String title;

    public GuaranteeDelivery() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<GuaranteeDelivery> CREATOR = new Creator<GuaranteeDelivery>() {
        @Override
        public GuaranteeDelivery createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), GuaranteeDelivery.class);
        }

        @Override
        public GuaranteeDelivery[] newArray(int size) {
            return new GuaranteeDelivery[size];
        }
    };
}
