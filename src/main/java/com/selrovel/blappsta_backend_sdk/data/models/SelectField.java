/*
 * Read-only option with a display title, the value it submits and whether it starts selected;
 * selected is false unless set.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

/**
 * An option of an onboarding page's choice.
 */
public class SelectField {
    private String title;
    private String value;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean getSelected() {
        return selected;
    }
}
