/*
 * Shows the push notification categories as one flat list of toggles and stores the user's
 * choices. onCreateView takes the activity view model and asks it to build notifications.
 * onViewCreated then sets the title, styles the toolbar and list, and starts observing the
 * activity's categories live data, in that order because the observer uses the adapter and empty
 * view that setupViews creates. Each categories update refills the items list with every category
 * followed by its subcategories, and marks as active those whose ids are in the stored active set.
 * Each click flips one item, rewrites both stored id sets from the whole list and then asks the
 * activity to update push subscriptions.
 */
package com.selrovel.blappsta.fragments;

import com.selrovel.blappsta.viewModels.MainActivityViewModel;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.adapters.PushCenterAdapter;
import com.selrovel.blappsta.adapters.utils.PushAdapterItem;
import com.selrovel.blappsta.utils.ItemClickSupport;
import com.selrovel.blappsta.viewModels.PushCenterViewModel;
import com.selrovel.blappsta_backend_sdk.data.models.Categories;
import com.selrovel.blappsta_backend_sdk.data.models.CategoriesItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lets the app user choose which push notification categories and subcategories to receive.
 */

public class PushCenterView extends MainActivityToolbarFragment implements IFragment {

    /**
     * Fragment-scoped view model; in this file it only carries the optional title read from the
     * arguments.
     */
    public PushCenterViewModel viewModel;

    // The activity's view model; this fragment's own one hides the inherited field.

    public MainActivityViewModel viewModelMainActivity;
    /**
     * Passed as the second argument to logScreenView in onResume.
     */
    public final String tag = PushCenterView.class.getSimpleName();

    public PushCenterAdapter adapter;
    /**
     * Flat list of categories and subcategories given to the adapter; it is cleared and refilled
     * in place rather than reassigned, and the click listener reads it by adapter position.
     */
    public List<PushAdapterItem> items = new ArrayList<PushAdapterItem>();
    /**
     * Shown only when a categories update leaves the list empty.
     */
    public TextView emptyView;

    @Override
    public boolean isTabBarVisible() {
        return true;
    }

    @SuppressWarnings("unused")
    @Override
    public boolean isNavigationBarVisible() {
        return false;
    }

    @SuppressWarnings("unused")
    @Override
    public String getScreenName() {
        return "PushCenterView";
    }

    @SuppressWarnings("unused")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Settings, colors and language for the whole fragment are read through this reference, so
        // it is set here before onViewCreated and its helpers need it.
        viewModelMainActivity = super.viewModel;
        View view = inflater.inflate(R.layout.pushcenter_view, container, false);
        view.setTag("PushCenterView");
        setHasOptionsMenu(false);
        // A ViewModelProvider scoped to this fragment returns the same instance after a
        // configuration change.
        viewModel = new ViewModelProvider(this).get(PushCenterViewModel.class);
        // Runs on every view creation, including after a rotation.
        viewModelMainActivity.buildNotifications(getContext());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getMainActivity() != null) getMainActivity().analytics.logScreenView("PushCenterView", tag);
    }

    @SuppressWarnings("unused")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set defaults
        viewModel.title = null;

        // Because the view model outlives a rotation, the title was reset above and is read again
        // here; when the arguments lack it, it stays null and setupToolbar falls back to the
        // language's notifications title.
        if (getArguments() != null) {
            viewModel.title = getArguments().getString("PushCenterView_title");
        }

        setupToolbar();
        setupViews(view);
        // Must follow setupViews, since onCategoriesChanged uses adapter and emptyView, which
        // setupViews creates.
        observerLiveData();
    }

    private void setupToolbar() {
        ColorUtils.setStatusBarColor(getActivity(), viewModelMainActivity.getSettings().getColors().getColorsNotifications().getColorToolbarBackground());
        toolbar.setColors(viewModelMainActivity.getSettings().getColors().getColorsNotifications());
        AppUtils.setSyncToolbarTitle(viewModelMainActivity, toolbar);
        if (!TextUtils.isEmpty(viewModel.title)) {
            setTitle(viewModel.title);
        } else {
            setTitle(viewModelMainActivity.getLanguage().getNotificationsViewTitle());
        }
        setIndicatorTint(ColorUtils.parseColor(viewModelMainActivity.getSettings().getColors().getColorsNotifications().getColorActivityindicator()));
    }

    private void setupViews(View view) {
        showLoadingOverlay(); // Hidden again once the categories arrive

        view.setBackgroundColor(ColorUtils.parseColor(viewModelMainActivity.getSettings().getColors().getColorsNotifications().getColorBackground()));
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(ColorUtils.parseColor(viewModelMainActivity.getSettings().getColors().getColorsNotifications().getColorListBackground()));
        // A grid with a span count of one lays the items out as a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1, LinearLayoutManager.VERTICAL, false);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new PushCenterAdapter(getActivity(), items, viewModelMainActivity.getSettings(), viewModelMainActivity.getLanguage());
        recyclerView.setAdapter(adapter);
        ItemClickSupport.addTo(recyclerView).onItemClickListener =
            new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Positions at or past the list size are ignored, so nothing is toggled or stored
                // for them.
                if (PushCenterView.this.items.size() > position) {
                    // Toggle the clicked item, then store all active and inactive ids
                    PushCenterView.this.items.get(position).isActive = !PushCenterView.this.items.get(position).isActive;
                    adapter.notifyItemChanged(position);
                    // Both sets are rebuilt from every item, not just the clicked one; for
                    // example, with items [A active, A1 inactive], clicking position 1 gives
                    // active {A, A1} and inactive {}. Items without a category go into neither
                    // set.
                    Set<String> activePushIds = new HashSet<String>();
                    Set<String> inactivePushIds = new HashSet<String>();
                    for (PushAdapterItem item : PushCenterView.this.items) {
                        if (item.category != null) {
                            if (item.isActive) activePushIds.add(item.category.getId());
                            else inactivePushIds.add(item.category.getId());
                        }
                    }
                    PreferenceUtils.putStringSet(PushCenterView.this.getContext(), "activePushIDs", activePushIds);
                    PreferenceUtils.putStringSet(PushCenterView.this.getContext(), "inactivePushIDs", inactivePushIds);
                    // Called after both preferences are written, and skipped when the fragment has
                    // no main activity.
                    if (getMainActivity() != null) getMainActivity().updatePushSubscriptions();
                }
            }
        }; // Called when an item is clicked
        emptyView = view.findViewById(R.id.textView_noItems);
        emptyView.setTextColor(ColorUtils.parseColor(viewModelMainActivity.getSettings().getColors().getColorsNotifications().getColorNoResultText()));
        emptyView.setVisibility(View.GONE);
        emptyView.setText(viewModelMainActivity.getLanguage().getNotificationsViewnoCategories());
    }

    private void observerLiveData() {
        // Observe the main activity's categories, starting with empty categories if none exist yet
        if (viewModelMainActivity.categoriesLiveData == null) {
            // Created on the activity view model itself, so it outlives this fragment and later
            // visits reuse the same live data.
            viewModelMainActivity.categoriesLiveData = new MutableLiveData<>();
            viewModelMainActivity.categoriesLiveData.setValue(new Categories());
        }
        // Using the view lifecycle owner removes the observer when the view is destroyed, so a
        // recreated view does not stack a second observer on the long-lived live data.
        viewModelMainActivity.categoriesLiveData.observe(getViewLifecycleOwner(), this::onCategoriesChanged);
    }

    /**
     * Called whenever the categories live data of the main activity view model changes
     * @param categories    The push notification categories
     */
    public void onCategoriesChanged(final Categories categories) {
        // Ids saved as active; each category and subcategory id below is matched against this set.
        Set<String> activePushIds = InputCheckUtils.getActivePushIds(getContext());
        // Cleared and rebuilt on every update, so the active state comes only from the stored ids
        // and not from the previous items.
        items.clear();
        if (categories.getItems() != null) {
            // Each category is followed directly by its subcategories; for example, A with
            // subcategories A1 and A2, then B, gives [A, A1, A2, B], with only A1 and A2 flagged
            // as subcategories.
            for (CategoriesItem notificationCategoryModel : categories.getItems()) {
                PushAdapterItem adapterItem = new PushAdapterItem();
                adapterItem.category = notificationCategoryModel;
                items.add(adapterItem);
                // Check if push notification is already active
                if (activePushIds.contains(notificationCategoryModel.getId())) adapterItem.isActive = true;
                // Add the subcategories as child items and check if any of them is active
                if (notificationCategoryModel.getSubcategories() != null) {
                    for (CategoriesItem notificationJourneyModel : notificationCategoryModel.getSubcategories()) {
                        PushAdapterItem adapterItemChild = new PushAdapterItem();
                        adapterItemChild.category = notificationJourneyModel;
                        adapterItemChild.isSubcategory = true;
                        items.add(adapterItemChild);
                        if (activePushIds.contains(notificationJourneyModel.getId())) adapterItemChild.isActive = true;
                    }
                }
            }
        }
        // A full refresh, because the whole list was rebuilt.
        adapter.notifyDataSetChanged();
        if (items == null || items.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Ends the overlay shown in setupViews; this runs for every update, including empty ones.
        hideLoadingOverlay();
    }
}
