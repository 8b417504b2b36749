/*
 * Holds the onboarding screen's settings, language, onboarding items, profile and JSON object as
 * public fields. Only settings and language have getters; each creates and caches an empty
 * instance on first call, so it never returns null, while the other fields stay null until set.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.OnboardingItem;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;

import java.util.List;

public class OnboardingActivityViewModel extends ViewModel {
    public Settings settings;
    public Language language;
    public List<OnboardingItem> onboardingItems;
    public Profile profile = null;
    public JsonObject jsonObject;

//region appstyles
    public Language getLanguage() {
        if (language == null) {
            language = new Language();
        }

        return language;
    }

    public Settings getSettings() {
        if (settings == null) {
            settings = new Settings();
        }

        return settings;
    }
//endregion appstyles
}
