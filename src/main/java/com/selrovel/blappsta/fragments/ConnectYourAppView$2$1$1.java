package com.selrovel.blappsta.fragments;

import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

/**
 * Last step of the profile update. It receives the Profile parsed by the background conversion
 * task.
 */
public class ConnectYourAppView$2$1$1 implements JsonCallback {
    public final ConnectYourAppView$2$1 responseCallback;

    public ConnectYourAppView$2$1$1(ConnectYourAppView$2$1 responseCallback) {
        this.responseCallback = responseCallback;
    }

    @Override
    public void onResult(Object object) {
        Profile resultProfile = (Profile) object;
        // The profile is saved before onProfileUpdated so that listeners see the new data. After
        // that the status screen opens and the overlay closes.
        this.responseCallback.outerFragment.fragment.appData.setProfile(resultProfile);
        this.responseCallback.outerFragment.fragment.getMainActivity().onProfileChanged();

        // check result (alert)
        this.responseCallback.outerFragment.fragment.getMainActivity().switchToFragment(ItemType.MAILVERIFICATIONSTATUS, null, null, null);

        // close
        this.responseCallback.outerFragment.fragment.hideLoadingOverlay();
    }
}
