/*
 * Handles the backend's reply to the required-fields request sent from
 * SmartLoyaltyRegisterView.onButtonClicked, and acts on that fragment through its view models and
 * methods. A missing or empty field list sends a customer straight into submitRegistration with
 * the register flag set. A non-customer instead gets a dialog whose text and positive action
 * depend on the internal-code setting: either the connect dialog or the no-customer chat. A
 * non-empty list opens the required-fields screen and hands the result over. Both callbacks first
 * check that the fragment is still added, since the reply can arrive after it has been removed.
 */
package com.selrovel.blappsta.fragments;

import android.content.DialogInterface;

import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.models.RequiredFieldsDelivery;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.enums.IntToBoolean;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.RequiredFields;

class RequiredFieldsCallback implements Callback<RequiredFields> {
        /**
         * The fragment whose overlay, view models and navigation each branch uses; it is set once
         * in the constructor.
         */
        final SmartLoyaltyRegisterView view;

        RequiredFieldsCallback(SmartLoyaltyRegisterView view) {
            this.view = view;
        }

        @Override
        public void onFailure(Error error, RootBaseModel rootModel) {
            if (!view.isAdded()) {
                return;
            }

            InputCheckUtils.showMessage(view.getContext(), view.viewModel.getLanguage().getErrorOccurred());
            view.hideLoadingOverlay();
        }

        @Override
        public void onSuccess(RequiredFields result, Boolean fromCache) {
            if (!view.isAdded()) {
                return;
            }
            // A null list and an empty list are handled alike.
            if (result.getItems() == null || result.getItems().size() <= 0) {
                if (InputCheckUtils.isCustomer(view.viewModel.getProfile())) {
                    // This is set before the call because submitRegistration reads the flag to add
                    // register=true to its request.
                    view.registerViewModel.register = true;
                    view.submitRegistration();
                } else {
                    // A non-customer stops here, so the overlay is hidden before either dialog is
                    // shown.
                    view.hideLoadingOverlay();
                    // YES offers the connect dialog from the main activity, and any other value
                    // offers the chat. In both dialogs the cancel button does nothing.
                    if (view.viewModel.getSettings().getInternalCodeInv() == IntToBoolean.YES) {
                        InputCheckUtils.showDialog(view.getContext(), null,view.viewModel.getLanguage().getSmartLoyalty_Alert_NoCustomer(),view.viewModel.getLanguage().getSmartLoyalty_Alert_NoCustomer_ok(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The activity may be gone by the time the dialog is tapped.
                                if (view.getMainActivity() != null) {
                                    view.getMainActivity().showConnectDialog();
                                }
                            }
                        }, view.viewModel.getLanguage().getSmartLoyalty_Alert_NoCustomer_cancel(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    } else {
                        InputCheckUtils.showDialog(view.getContext(), null, view.viewModel.getLanguage().getSmartLoyalty_Alert_NoCustomer_Chat(),view.viewModel.getLanguage().getSmartLoyalty_Alert_NoCustomer_Chat_ok(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SmartLoyaltyRegisterView.sendNoCustomerChat(view);
                            }
                        },view.viewModel.getLanguage().getSmartLoyalty_Alert_NoCustomer_Chat_cancel(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    }
                }

            } else {
                view.hideLoadingOverlay();
                // The result is wrapped in a RequiredFieldsDelivery, which is passed to
                // switchToFragment as the item of the required-fields screen.
                RequiredFieldsDelivery delivery = new RequiredFieldsDelivery();
                delivery.requiredFields = result;
                view.getMainActivity().switchToFragment(ItemType.SMARTLOYALTYCARD_REQUIREDFIELDS, null, delivery, null);
            }
        }


    }
