/*
 * Loads a category list of loyalty coupons tied to the user's card. A forced update first
 * refetches the profile from the backend and stores it. If the profile has a card number, that
 * number goes to viewModel7 and the articles are read from the backend. Without a number, a
 * decision dialog lets the user go back or retry. Without forcing, the articles load directly,
 * with disableCache as the flag.
 */
package com.selrovel.blappsta.fragments;

import android.text.TextUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.enums.JsonCode;

public class SmartLoyaltyCouponsView extends CategoryView {

    public final String smartLoyaltyCouponsTag = SmartLoyaltyCouponsView.class.getSimpleName();

    @Override
    public void loadContent(final Boolean forceUpdate, final Boolean disableCache) {

        // Without a context nothing is loaded, because the dialog below needs one.
        if (getContext() == null) {
            return;
        }

        // This constant replaces disableCache on the forced path, so both the profile and the
        // articles are always read from the backend there.
        final Boolean readFromBackend = true;

        if (forceUpdate) {

            NH_Application.backendApi.getProfile(true, readFromBackend, null, new Callback() {
                @Override
                public void onSuccess(Object listAll, Boolean loadedFully) {
                    final Profile p = (Profile) listAll;

                    if (!isAdded()) {
                        return;
                    }

                    // The profile is stored before the card check, so both branches see the fresh
                    // data.
                    viewModel.setProfile(p);

                    // Without a loyalty card number the user is informed before coupons can be shown
                    if (TextUtils.isEmpty(p.getSmartLoyaltyCardNumber())) {
                        hideLoadingOverlay();

                        // Cancel calls loadContent again with the same forceUpdate, so the profile
                        // is fetched again. The dialog repeats for as long as the card number
                        // stays empty.
                        InputCheckUtils.showDecisionDialog(getContext(), "", viewModel.getLanguage().getSmartLoyaltyCouponsNoDebitCard(), new InputCheckUtils.DecisionCallback() {
                            @Override
                            public void onConfirm(String choice) {
                                navigateBack();
                            }

                            @Override
                            public void onCancel() {
                                loadContent(forceUpdate, false);
                            }
                        });
                    } else {
                        // The card number is set before loadArticles is called.
                        viewModel7.cardNumber = p.getSmartLoyaltyCardNumber();
                        loadArticles(readFromBackend);
                    }
                }

                @Override
                public void onFailure(Callback.Error error, RootBaseModel responseObject) {
                    if (!isAdded()) {
                        return;
                    }

                    hideLoadingOverlay();

                    // A missing profile is first passed to the activity, and the screen then goes
                    // back as it does for any other failure.
                    if ( responseObject != null && responseObject.getInternalCodeStatus() == JsonCode.PROFILE_NOT_FOUND) {
                        if (getMainActivity() != null) {
                            getMainActivity().handleProfileNotFound();
                        }
                    }
                    navigateBack();
                }
            });
        } else
            loadArticles(disableCache);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getMainActivity() != null) {
            getMainActivity().analytics.logScreenView("CouponsListView", smartLoyaltyCouponsTag);
        }
    }
}
