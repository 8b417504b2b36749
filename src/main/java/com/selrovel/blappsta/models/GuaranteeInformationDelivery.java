package com.selrovel.blappsta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.selrovel.blappsta_backend_sdk.data.models.Vehicle;

/**
 * Hand-over to the guarantee product information screen; remainingDays are the guarantee days left.
 * Parcelled as JSON.
 */
public class GuaranteeInformationDelivery implements Parcelable {
    public Vehicle vehicle;
    public long remainingDays;
    public String title;

    public GuaranteeInformationDelivery() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<GuaranteeInformationDelivery> CREATOR = new Creator<GuaranteeInformationDelivery>() {
        @Override
        public GuaranteeInformationDelivery createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), GuaranteeInformationDelivery.class);
        }

        @Override
        public GuaranteeInformationDelivery[] newArray(int size) {
            return new GuaranteeInformationDelivery[size];
        }
    };
}
