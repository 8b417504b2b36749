/*
 * Callback that the onboarding pages use to return control to their host.
 */
package com.selrovel.blappsta.adapters.onboarding;

/**
 * Host of the onboarding pages; the last page's close button finishes the onboarding.
 */
public interface OnboardingListener {
    void finishOnboarding();
}
