/*
 * Turns the backend's list of meta instances into adapter items and flags the one whose URL
 * matches the application's current baseUrl. It then publishes the items to the activity's view
 * model; success and failure both clear the loading overlay.
 */
package com.selrovel.blappsta.activitys;

import android.text.TextUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.adapters.utils.MetaInstancesAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.MetaInstance;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The "metamode" answer: the instances to choose from, the one in use marked.
 */
public class MetaInstancesActivity$4 implements Callback<List<MetaInstance>> {

    public final MetaInstancesActivity activity;

    public MetaInstancesActivity$4(MetaInstancesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<MetaInstance> instances, Boolean fromCache) {
        String current = ((NH_Application) activity.getApplication()).baseUrl;
        List<MetaInstancesAdapterItem> items = new ArrayList<>();
        for (MetaInstance instance : instances) {
            // An item is marked current only when baseUrl is non-empty and equals the instance URL
            // exactly. A null or empty baseUrl marks none, and several instances sharing that URL
            // would all be marked.
            items.add(new MetaInstancesAdapterItem(instance, !TextUtils.isEmpty(current) && current.equals(instance.getUrl())));
        }
        activity.viewModel.items.setValue(items);
        activity.hideLoading();
    }

    @Override
    public void onFailure(Error error, RootBaseModel response) {
        activity.hideLoading();
        activity.showError(null, error, false);
    }
}
