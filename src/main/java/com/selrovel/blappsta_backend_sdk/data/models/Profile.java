/*
 * Carries the user's profile from the backend and inherits the status code and messages of
 * RootBaseModel. Most fields are read-only, but mail, customer id, chat id and birthday can be
 * changed locally. The birthday is stored as the backend's date string and converted to and from
 * Date only on access. To pass between Android components it writes itself to a Parcel as one Gson
 * JSON string, and CREATOR reads that string back.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.selrovel.androidutils.DateUtils;
import com.selrovel.blappsta_backend_sdk.data.models.enums.AppJoinDmsStatus;
import com.selrovel.blappsta_backend_sdk.data.models.enums.InvitationType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app user's profile at the dealer: contact data, vehicles, the state of the e-mail check and
 * app connection, and the ids of chat and loyalty card. Parcelled as its JSON.
 */
public class Profile extends RootBaseModel implements Parcelable {
    private Integer id;
    private String hash;
    private String firstname;
    private String name;
    private String mail;
    private String mobiltel;
    /** Backend date "yyyy-MM-dd". */
    private String birthday;
    private String locationid;
    private String customerID;
    private String firebaseChatID;
    private String smartLoyaltyCardNumber;
    private AppJoinDmsStatus appJoinDmsStatus;
    /**
     * A primitive, so it is false whenever the backend does not set it.
     */
    private boolean invitationStatus;
    private InvitationType invitationType;
    private List<Vehicle> vehicles;

    public Integer getId() {
        return id;
    }

    public String getHash() {
        return hash;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getName() {
        return name;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMobiltel() {
        return mobiltel;
    }

    /**
     * Parsing is left to DateUtils with the given context, and the stored string is not changed.
     */
    public Date getBirthdayDate(Context context) {
        return DateUtils.parseDate(context, birthday);
    }

    public void setBirthdayDate(Context context, Date date) {
        // Formats with Locale.US so the digits stay ASCII whatever the device locale, giving a
        // four-digit year, a two-digit month and a two-digit day joined by hyphens; a null date
        // clears the birthday.
        birthday = date == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public String getLocationid() {
        return locationid;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getFirebaseChatID() {
        return firebaseChatID;
    }

    public void setFirebaseChatID(String firebaseChatID) {
        this.firebaseChatID = firebaseChatID;
    }

    public String getSmartLoyaltyCardNumber() {
        return smartLoyaltyCardNumber;
    }

    /** Never null: a profile without a state is UNKNOWN. */
    public AppJoinDmsStatus getInternalAppJoinDmsStatus() {
        return appJoinDmsStatus == null ? AppJoinDmsStatus.UNKNOWN : appJoinDmsStatus;
    }

    /** Whether the invitation (code or mail) the user entered was found. */
    public boolean getInvitationStatus() {
        return invitationStatus;
    }

    public InvitationType getInternalInvitationType() {
        return invitationType;
    }

    public List<Vehicle> getVehicles() {
        return vehicles;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the whole object, the inherited code and messages included, into one JSON
        // string; the reading side must expect exactly this single string.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Built by the JsonParcelable factory, the counterpart to the single JSON string written
     * above.
     */
    public static final Creator<Profile> CREATOR = JsonParcelable.creator(Profile.class);
}
