package com.selrovel.blappsta_backend_sdk.data.models.enums;

public enum OnboardingItemType {
}
