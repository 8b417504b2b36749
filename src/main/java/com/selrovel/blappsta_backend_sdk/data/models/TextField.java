package com.selrovel.blappsta_backend_sdk.data.models;

/**
 * A text input of an onboarding page; what is typed is stored under key.
 */
public class TextField {
    private String key;
    private String label;

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }
}
