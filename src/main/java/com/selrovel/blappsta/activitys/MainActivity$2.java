/*
 * Callback for a categories request: the result is applied to the activity and published through
 * the view model's categories LiveData, while failures are ignored.
 */
package com.selrovel.blappsta.activitys;

import androidx.lifecycle.MutableLiveData;

import com.selrovel.blappsta.viewModels.MainActivityViewModel;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.Categories;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

public class MainActivity$2 implements Callback {

    public final MainActivity activity;

    public MainActivity$2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Error error, RootBaseModel response) {
    }

    @Override
    public void onSuccess(Object response, Boolean fromCache) {
        Categories callbackResponse = (Categories) response;
        MainActivity.applyCategories(activity, callbackResponse);
        MainActivityViewModel viewModel = activity.viewModel;
        // The LiveData is created here on first use, so the field stays null until a categories
        // response succeeds.
        if (viewModel.categoriesLiveData == null) {
            viewModel.categoriesLiveData = new MutableLiveData<>();
        }
        viewModel.categoriesLiveData.setValue(callbackResponse);
    }
}
