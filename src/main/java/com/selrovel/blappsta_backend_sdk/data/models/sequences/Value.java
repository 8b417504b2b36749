/*
 * One choice option, mostly settable. customProperties has only a getter, and it returns the held
 * JsonObject itself, so changes made to the returned object show in this Value.
 */
package com.selrovel.blappsta_backend_sdk.data.models.sequences;

import com.google.gson.JsonObject;

/**
 * An option of a choice cell: the stored value, its label, an optional second line and free
 * properties.
 */
public class Value {
    private String value;
    private String label;
    private String specialListvalue;
    private JsonObject customProperties;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSpecialListvalue() {
        return specialListvalue;
    }

    public void setSpecialListvalue(String specialListvalue) {
        this.specialListvalue = specialListvalue;
    }

    public JsonObject getCustomProperties() {
        return customProperties;
    }
}
