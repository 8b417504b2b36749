/*
 * Keeps the page's item across view re-creation; it is null until the page stores it.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta_backend_sdk.data.models.OnboardingItem;

/**
 * State of one onboarding page.
 */
public class OnboardingViewModel extends ViewModel {
    public OnboardingItem onboardingItem;
}
