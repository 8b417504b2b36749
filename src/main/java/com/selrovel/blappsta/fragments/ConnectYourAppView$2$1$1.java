package com.selrovel.blappsta.fragments;

import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

/**
 * Last step of the profile update. It receives the Profile parsed by the background conversion
 * task.
 */
public class ConnectYourAppView$2$1$1 implements JsonCallback {
    public final ConnectYourAppView$2$1 responseCallback;
    // The activity while the screen was shown; the screen may be left before the conversion ends.
    public final MainActivity activity;

    public ConnectYourAppView$2$1$1(ConnectYourAppView$2$1 responseCallback) {
        this.responseCallback = responseCallback;
        this.activity = responseCallback.outerFragment.fragment.getMainActivity();
    }

    @Override
    public void onResult(Object object) {
        Profile resultProfile = (Profile) object;
        // The profile is saved before onProfileUpdated so that listeners see the new data. After
        // that the status screen opens, if this screen is still shown, and the overlay closes.
        this.responseCallback.outerFragment.fragment.appData.setProfile(resultProfile);
        activity.onProfileChanged();

        // check result (alert)
        if (this.responseCallback.outerFragment.fragment.isAdded()) {
            activity.switchToFragment(ItemType.MAILVERIFICATIONSTATUS, null, null, null);
        }

        // close
        this.responseCallback.outerFragment.fragment.hideLoadingOverlay();
    }
}
