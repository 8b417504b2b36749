/*
 * Lets the user pick one backend instance from a list requested from the "metamode" endpoint. The
 * items live in the view model's LiveData, and every change to them is copied into the adapter.
 * Tapping a row or its checkbox selects that row and clears all others. The confirm button saves
 * the selected URL under "baseurl", sets up the backend again and leaves the screen. With nothing
 * selected it shows a hint instead.
 */
package com.selrovel.blappsta.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.google.android.material.button.MaterialButton;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.adapters.MetaInstancesAdapter;
import com.selrovel.blappsta.adapters.OnCheckBoxClickedListener;
import com.selrovel.blappsta.adapters.utils.MetaInstancesAdapterItem;
import com.selrovel.blappsta.utils.ItemClickSupport;
import com.selrovel.blappsta.viewModels.MetaInstancesActivityViewModel;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$2;
import com.selrovel.blappsta_backend_sdk.data.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class MetaInstancesActivity extends MasterActivity {

    public MetaInstancesActivityViewModel viewModel;

    public MetaInstancesAdapter adapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, MetaInstancesActivity.class);
    }

    /**
     * Replaces the adapter's list with the given items and redraws it fully; the adapter's list is
     * not shared with the view model's list.
     */
    public void setItems(List<MetaInstancesAdapterItem> items) {

        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.metainstances_activity);

        viewModel = new ViewModelProvider(this).get(MetaInstancesActivityViewModel.class);

        if (savedInstanceState == null) {
            getIntent().getExtras();
        }

        // The colour int goes out as hex digits; an opaque colour such as 0xFF112233 becomes
        // "ff112233".
        ColorUtils.setStatusBarColor(this, Integer.toHexString(ContextCompat.getColor(this, R.color.metadatainstances_background)));

        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.metadatainstances_background));

        loadingOverlay = findViewById(R.id.loading_overlay);
        ProgressBar progressBar = (ContentLoadingProgressBar) findViewById(R.id.loading_overlay_activityIndicator);
        // setIndeterminateTintList exists only from API 21, so older devices keep the default
        // tint.
        if (Build.VERSION.SDK_INT >= 21) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.metadatainstances_activityindicator)));
        }

        showLoading();

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setVerticalScrollBarEnabled(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new MetaInstancesAdapter(new ArrayList<MetaInstancesAdapterItem>());
        // The checkbox and the row click both go through toggleSelection with the same position,
        // so either one gives the same selection.
        adapter.onCheckBoxClickedListener = new OnCheckBoxClickedListener() {
            @Override
            public void onCheckBoxClicked(int adapterPosition) {
                toggleSelection(MetaInstancesActivity.this, adapterPosition);
            }
        };
        recyclerView.setAdapter(adapter);

        ItemClickSupport.addTo(recyclerView).onItemClickListener = new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                toggleSelection(MetaInstancesActivity.this, position);
            }
        };

        // Each setValue on items, including the one in toggleSelection, triggers setItems and so
        // refreshes the list.
        viewModel.items.observe(this, this::setItems);

        MaterialButton confirmMetaButton = findViewById(R.id.button);
        confirmMetaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String selectedBaseURL = null;

                if (viewModel.items.getValue() != null) {
                    // The loop keeps the URL of the last selected item; toggleSelection keeps at
                    // most one selected, so this is the only one.
                    for (MetaInstancesAdapterItem item : viewModel.items.getValue()) {
                        if (item.selected) {
                            selectedBaseURL = item.instance.getUrl();
                        }
                    }
                }

                if (!TextUtils.isEmpty(selectedBaseURL)) {

                    PreferenceUtils.putString(MetaInstancesActivity.this, "baseurl", selectedBaseURL);

                    ((NH_Application) getApplication()).initBackend();

                    MetaInstancesActivity.this.onBackPressed();
                } else {
                    InputCheckUtils.showMessage(MetaInstancesActivity.this, getString(R.string.metadatainstance_alert));
                }
            }
        });

        BackendApi backendApi = NH_Application.backendApi;
        MetaInstancesActivity$4 instancesCallback = new MetaInstancesActivity$4(this);
        // The instance list is requested from the current base URL. BackendApi$2 passes the
        // response on to MetaInstancesActivity$4.
        backendApi.request(backendApi.baseUrl, NetworkUtils.DataType.JSON, "metamode", null, null, null, null, null, new BackendApi$2(backendApi, instancesCallback));
    }

    /**
     * Ignores a null list or a position out of range. It clears every item and then flips the
     * chosen one, which always ends selected. Tapping an already selected row 2 clears it, then
     * flips it back to true. Setting the same list again notifies the observers.
     */
    public static void toggleSelection(MetaInstancesActivity activity, int position) {
        if(activity.viewModel.items.getValue() != null && position >= 0 && position < activity.viewModel.items.getValue().size()){
            if (activity.viewModel.items.getValue() != null) {
                for (MetaInstancesAdapterItem item : activity.viewModel.items.getValue()) {
                    item.selected = false;
                }
            }
            activity.viewModel.items.getValue().get(position).selected = !activity.viewModel.items.getValue().get(position).selected;
            activity.viewModel.items.setValue(activity.viewModel.items.getValue());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
