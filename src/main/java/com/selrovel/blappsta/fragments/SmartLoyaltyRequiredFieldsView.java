/*
 * Shows the required-fields form built on RequiredFieldsBaseView. It logs a screen view on resume,
 * sets its title once the base view has been created, and leaves the screen after the base reports
 * a successful save.
 */
package com.selrovel.blappsta.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;


public class SmartLoyaltyRequiredFieldsView extends RequiredFieldsBaseView {

    public final String tag = SmartLoyaltyRequiredFieldsView.class.getSimpleName();



    @Override
    public void onResume() {
        super.onResume();
        if (getMainActivity() != null) {
            getMainActivity().analytics.logScreenView("SmartLoyaltyRequiredFieldsView", tag);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The passed title is used unless TextUtils.isEmpty holds for it; otherwise the shared text is
        // used.
        if (!TextUtils.isEmpty(viewModel.title)) {
            setTitle(viewModel.title);
        } else {
            // The fallback title comes from the main activity's language texts.
            setTitle(viewModelMainActivity.getLanguage().getServiceAppoinment_yourdata());
        }
    }

    @Override
    public void onSaveSuccess () {

        // After a successful save the screen is left.
        navigateBack();
    }
}
