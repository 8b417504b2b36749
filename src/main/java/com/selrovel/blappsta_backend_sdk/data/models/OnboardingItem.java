package com.selrovel.blappsta_backend_sdk.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.selrovel.blappsta_backend_sdk.data.models.enums.OnboardingItemType;

import java.util.List;

/**
 * A page of the onboarding: texts (plain or markdown) above and below, the fields it asks for and
 * the profile key the answer is stored under. Parcelled as its JSON.
 */
public class OnboardingItem implements Parcelable {
    private OnboardingItemType type;
    private String key;
    private String title;
    private String upperDescription;
    private String upperDescriptionMarkdown;
    private String lowerDescription;
    private String lowerDescriptionMarkdown;
    private List<TextField> textFields;
    private List<SelectField> selectFields;
    private List<SwitchField> switchFields;

    public OnboardingItemType getInternalType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getUpperDescription() {
        return upperDescription;
    }

    public String getUpperDescriptionMarkdown() {
        return upperDescriptionMarkdown;
    }

    public String getLowerDescription() {
        return lowerDescription;
    }

    public String getLowerDescriptionMarkdown() {
        return lowerDescriptionMarkdown;
    }

    public List<TextField> getTextFields() {
        return textFields;
    }

    public List<SelectField> getSelectFields() {
        return selectFields;
    }

    public List<SwitchField> getSwitchFields() {
        return switchFields;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<OnboardingItem> CREATOR = new Creator<OnboardingItem>() {
        @Override
        public OnboardingItem createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), OnboardingItem.class);
        }

        @Override
        public OnboardingItem[] newArray(int size) {
            return new OnboardingItem[size];
        }
    };
}
