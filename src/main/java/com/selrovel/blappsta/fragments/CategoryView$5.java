/*
 * Receives the subcategory list for a category screen. On success it replaces the view model's
 * overview posts with the response, rebuilds the grid items and refreshes the adapter. On either
 * outcome it sets subcategoriesDone and calls onDataLoaded, which hides the loading overlay once
 * the article request has also finished. A failure that carries an alert message can close the
 * screen when nothing else is left to show.
 */
package com.selrovel.blappsta.fragments;

import android.content.DialogInterface;
import android.text.TextUtils;

import app.helpers.AppUtils;

import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.enums.IntToBoolean;

import java.util.List;

public class CategoryView$5 implements Callback {
    public final CategoryView categoryView;

    @Override
    public void onSuccess(Object response, Boolean fromCache) {
        List list = (List)response;
        // Responses can arrive after the fragment has been removed, and then no views or adapter
        // are touched.
        if(this.categoryView.isAdded()) {
            AppUtils.formatListMessage("onResponse: ", list);

            // A null list keeps the previous posts but still completes the request below.
            if(list != null) {

                this.categoryView.viewModel7.overviewPosts.clear();
                this.categoryView.viewModel7.overviewPosts.addAll(list);
                // The grid must be rebuilt before the adapter is notified so that the redraw sees
                // the new posts.
                this.categoryView.viewModel7.buildGridItems(this.categoryView.viewModel.getLanguage());

                this.categoryView.adapter.notifyDataSetChanged();
            }

            this.categoryView.subcategoriesDone = true;
            this.categoryView.onDataLoaded();
        }

    }

    @Override
    public void onFailure(Error error, RootBaseModel alertMessage) {
        if(!this.categoryView.isAdded()) {
            return;
        } else {
            AppUtils.formatErrorMessage("failure: ", error, ">", alertMessage);
            this.categoryView.subcategoriesDone = true;
            this.categoryView.onDataLoaded();
            // The alert shows only when there are no overview posts and the category hides its
            // article list, so the screen would be empty; NO_NEW_DATA never triggers it.
            if(error != Error.NO_NEW_DATA && alertMessage != null && !TextUtils.isEmpty(alertMessage.getAlertMessage()) && this.categoryView.viewModel7.overviewPosts.size() == 0 && this.categoryView.viewModel7.itemRoot.getInternalHideoverviewposts() == IntToBoolean.YES) {
                InputCheckUtils.showAlert(this.categoryView.getContext(), "", alertMessage.getAlertMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Dismissing the alert also leaves the empty screen by navigating back.
                        CategoryView$5.this.categoryView.navigateBack();
                    }
                });
            }

        }
    }

    public CategoryView$5(CategoryView categoryView) {
        this.categoryView = categoryView;
    }
}
