/*
 * Onboarding page kinds; getValue gives the lower-case name, such as "welcome", lowered with
 * Locale.ROOT.
 */
package com.selrovel.blappsta_backend_sdk.data.models.enums;

import java.util.Locale;

/**
 * Kind of an onboarding page.
 */
public enum OnboardingItemType {
    WELCOME, PUSH, CONTENTAPP, COMPLETED;

    public String getValue() {
        return name().toLowerCase(Locale.ROOT);
    }
}
