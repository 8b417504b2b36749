/*
 * Describes one onboarding page as read from the backend: a type, the key its answer belongs to, a
 * title, an upper and a lower description each in plain and markdown form, and three lists of
 * input fields. Every field is read-only. The object moves between Android components as a
 * Parcelable through the JsonParcelable base, so each field here must survive that JSON round
 * trip.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

import com.selrovel.blappsta_backend_sdk.data.models.enums.OnboardingItemType;

import java.util.List;

/**
 * A page of the onboarding: texts (plain or markdown) above and below, the fields it asks for and
 * the profile key the answer is stored under. Parcelled as its JSON.
 */
public class OnboardingItem extends JsonParcelable {
    /**
     * Exposed through getInternalType rather than a getter named after the field, and stays null
     * unless deserialization sets it.
     */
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

    /**
     * Rebuilds an instance from a parcel through the shared JsonParcelable factory; Android
     * requires this static field to be named CREATOR.
     */
    public static final Creator<OnboardingItem> CREATOR = JsonParcelable.creator(OnboardingItem.class);
}
