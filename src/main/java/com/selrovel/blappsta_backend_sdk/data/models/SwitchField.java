package com.selrovel.blappsta_backend_sdk.data.models;

/**
 * A switch of an onboarding page.
 */
public class SwitchField {
    private String label;

    public String getLabel() {
        return label;
    }
}
