package com.selrovel.blappsta.fragments;

import android.view.View;

import app.helpers.AppUtils;

import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.invoices.Invoices;

/**
 * This class defines the request-callback for the invoices call.
 */
public class InvoicesCallback implements Callback {
    /**
     * Both callbacks check isAdded before touching this fragment, so late responses after
     * detaching are dropped.
     */
    public final InvoicesView fragment;

    public InvoicesCallback(InvoicesView fragment) {
        this.fragment = fragment;
    }

    /**
     * On success the response is a invoices dataset.
     */
    @Override
    public void onSuccess(Object data, Boolean cachedData) {
        // The cast assumes the data is an Invoices object; any other type throws
        // ClassCastException.
        final Invoices invoices = (Invoices)data;

        if (fragment.isAdded()) {

            fragment.viewModel.invoices = invoices;
            // The response title replaces the argument title before showInvoices applies it.
            fragment.viewModel.invoicesTitle = invoices.getTitle();
            fragment.showInvoices();
        }
    }

    /**
     * On failure a error message is displayed to the user.
     */
    @Override
    public void onFailure(Error error, RootBaseModel model) {
        AppUtils.formatErrorMessage("failure: ", error, ">", model);
        if (!fragment.isAdded())
            // If we are no longer attached to the activity, we don't care about this response.
            return;

        fragment.hideLoadingOverlay();

        // Only when the server returned a model. For example, alert "Server error" with code 500
        // shows "Server error (500)".
        if (model != null) {
            // App is connected to server, but something went wrong.
            InputCheckUtils.showMessage(fragment.getContext(), model.getAlertMessage() + " (" + model.getCode() + ")");
        }
        // The empty note is shown after every error, with or without a message.
        fragment.emptyNoteView.setVisibility(View.VISIBLE);
    }
}
