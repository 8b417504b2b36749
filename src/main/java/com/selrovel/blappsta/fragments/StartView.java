package com.selrovel.blappsta.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.AppConfig;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.adapters.StartviewGridAdapter;
import com.selrovel.blappsta.adapters.StartviewLoopingSliderAdapter;
import com.selrovel.blappsta.adapters.utils.LoopingList;
import com.selrovel.blappsta.models.Notification;
import com.selrovel.blappsta.models.Notifications;
import com.selrovel.blappsta.models.enums.AlertType;
import com.selrovel.blappsta.utils.GridDividerItemDecoration;
import com.selrovel.blappsta.utils.ItemClickSupport;
import com.selrovel.blappsta.utils.NHToolbar;
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;
import com.selrovel.blappsta.viewModels.MainActivityViewModel$1;
import com.selrovel.blappsta.viewModels.StartViewModel;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$13;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$14;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$6;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$7;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.NetworkUtils;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.TeaserItem;
import com.selrovel.blappsta_backend_sdk.data.models.enums.HomeScreenType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.Theme;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StartView extends MainActivityToolbarFragment implements IFragment, NHToolbar.OnRightNavigationButtonClickedListener {
    public final String tag = StartView.class.getSimpleName();
    public PageIndicatorView pageIndicator;
    public OnScrollListener scrollListener;
    public RecyclerView gridRecyclerView;
    public StartviewGridAdapter gridAdapter;
    public StartviewLoopingSliderAdapter teaserAdapter;
    public boolean teaserLoaded = false;
    public boolean gridLoaded = false;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ConstraintLayout teaserLayout;
    public RecyclerView teaserRecyclerView;
    public StartViewModel startViewModel;
    public boolean userScrolled = false;

    /**
     * Both flags are cleared at the start of every loadData call. Each teaser and grid callback
     * sets its own flag on success and on failure alike, so the refresh spinner and overlay go
     * away only after both requests have answered. Marking the view model as loaded keeps
     * onViewCreated from showing the overlay again for the same view model.
     */
    public static void onDataLoaded(StartView startView) {
        if (startView.teaserLoaded && startView.gridLoaded) {
            startView.swipeRefreshLayout.setRefreshing(false);
            startView.startViewModel.loaded = true;
            startView.hideLoadingOverlay();
        }
    }

    @Override
    public boolean isTabBarVisible() {
        return true;
    }

    @Override
    public boolean isNavigationBarVisible() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "StartView";
    }

    /**
     * The bell button opens the notifications. It does nothing while the fragment has no main
     * activity.
     */
    public NHToolbar.OnRightNavigationButtonClickedListener rightNavigationListener = view -> {
        if (getMainActivity() != null) {
            getMainActivity().switchToItemType(ItemType.NOTIFICATIONS);
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.info, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // This view model is scoped to this fragment, so the loaded flag, the lists and the offset
        // outlive the view. onViewCreated reads them before any new load starts.
        startViewModel = new ViewModelProvider(this).get(StartViewModel.class);

        View rootView;
        // Without settings, the default layout is used. Both layouts must contain every view id
        // looked up in onViewCreated.
        if (viewModel.getSettings() != null && viewModel.getSettings().getInternalTheme() == Theme.EVEREST) {
            rootView = inflater.inflate(R.layout.start_view_everest, container, false);
        } else {
            rootView = inflater.inflate(R.layout.start_view, container, false);
        }

        rootView.setTag("StartView");
        setHasOptionsMenu(false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clear the clicker.
        ItemClickSupport.removeFrom(teaserRecyclerView);
        // The click lambdas refer to this fragment. They are detached together with the views, and
        // onViewCreated attaches fresh ones.
        ItemClickSupport.removeFrom(gridRecyclerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getMainActivity() != null) {
            getMainActivity().setFabVisible(false);
        }
    }

    /** Shows the chat button (once the chat is there) and keeps the grid's last row clear of it. */
    public void showFab() {
        // Show the fab button.
        getMainActivity().setFabVisible(true);

        FloatingActionButton fab = getMainActivity().fab;
        if (fab != null && fab.isOrWillBeShown()) {
            int paddingLeft = gridRecyclerView.getPaddingLeft();
            int paddingTop = gridRecyclerView.getPaddingTop();
            int paddingRight = gridRecyclerView.getPaddingRight();
            // The bottom padding is the fab height plus its bottom margin plus 20 px, so a 147
            // px fab with a 42 px margin gives 209. The cast requires the fab's layout params
            // to be MarginLayoutParams.
            int paddingBottom = getMainActivity().fab.getHeight() + ((ViewGroup.MarginLayoutParams) getMainActivity().fab.getLayoutParams()).bottomMargin;
            // Keep some space between the last grid item and the fab.
            paddingBottom += 20;
            gridRecyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else {
            // Reset the bottom padding.
            gridRecyclerView.setPadding(gridRecyclerView.getPaddingLeft(),
                    gridRecyclerView.getPaddingTop(),
                    gridRecyclerView.getPaddingRight(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getMainActivity() != null) {
            showFab();

            // Track the screen.
            getMainActivity().analytics.logScreenView("StartView", tag);
        }

        // Every resume reloads. Home presets pass reset as false, while other home screens restart
        // at offset 0.
        if (viewModel.getSettings().getInternalHomescreenType() == HomeScreenType.HOMEPRESETS) {
            loadData(false);
        } else {
            loadData(true);
        }

        // Load the notifications of the current profile.
        Integer profileId = viewModel.getProfile().getId();
        // Conversations are requested anew on each resume for the current profile.
        NH_Application.backendApi.getConversations(String.valueOf(profileId), new MainActivityViewModel$1(viewModel));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Color the status bar.
        ColorUtils.setStatusBarColor(getActivity(), viewModel.getSettings().getColors().getColorsStartView().getColorToolbarBackground());

        // Set the title.
        toolbar.setColors(viewModel.getSettings().getColors().getColorsStartView());
        AppUtils.setSyncToolbarTitle(viewModel, toolbar);

        // Set the navigation button icon and click listener.
        NHToolbar.OnNavigationIconClickedListener navigationListener = (NHToolbar.OnNavigationIconClickedListener) getActivity();
        int navigationIconColor = ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsStartView().getColorToolbarIconLeft());
        toolbar.setNavigationIcon(R.drawable.menu);
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setColorFilter(navigationIconColor, PorterDuff.Mode.SRC_IN);
        }
        toolbar.setNavigationOnClickListener(navigationListener);

        // Set the color of the activity indicator like the loading bar.
        setIndicatorTint(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsStartView().getColorActivityindicator()));

        // Set the button and bell icon.
        if (AppConfig.notificationsEnabled) {
            toolbar.setRightIconListener(rightNavigationListener);

            // Update the notification bell icon.
            updateNotificationBell(false);
        }

        // Show the loading indicator.
        if (!startViewModel.loaded) {
            showLoadingOverlay();
        }

        // Load the logo image and set the color of its activity indicator.
        String logo = viewModel.getSettings().getLogo();
        String colorActivityindicator = viewModel.getSettings().getColors().getColorsStartView().getColorActivityindicator();
        // setIndeterminateTintList exists only from API 21, so older devices keep the default
        // tint.
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar.getProgressBar().setIndeterminateTintList(ColorStateList.valueOf(ColorUtils.parseColor(colorActivityindicator)));
        }
        InputCheckUtils.loadImage(toolbar.getContext(), logo, toolbar.getImageView(), toolbar.getProgressBar(), null);

        // Set the background color.
        view.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsStartView().getColorBackground()));

        // Setup the swipe refresh layout.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsStartView().getColorActivityindicator()));
        // The spinner keeps running until onDataLoaded sees that both parts are done.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Reload the home values, in case they were changed in the backend.
            ((MainActivity) getActivity()).loadStartScreen(false);
            loadData(true);
        });

        // region Teaser items.

        // Set the layout and background.
        teaserLayout = (ConstraintLayout) view.findViewById(R.id.constraintLayout_teaser);

        // Set the recyclerview adapter and values.
        teaserAdapter = new StartviewLoopingSliderAdapter(getContext(), startViewModel.getTeaserItems(), viewModel.getSettings());
        teaserRecyclerView = view.findViewById(R.id.recyclerViewTeaser);
        teaserRecyclerView.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsStartView().getColorTeaseritemBackground()));
        teaserRecyclerView.setAdapter(teaserAdapter);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        teaserRecyclerView.setLayoutManager(manager);

        // Snap the pages.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(teaserRecyclerView);

        // Set the click and scroll listeners.
        ItemClickSupport.addTo(teaserRecyclerView)
                .onItemClickListener = (recyclerView, position, v) -> onTeaserItemClick(recyclerView, position, v);
        teaserRecyclerView.addOnScrollListener(scrollListener = new OnScrollListener(teaserAdapter.getItemCount(), manager));

        // Set the page indicator.
        pageIndicator = (PageIndicatorView) view.findViewById(R.id.recyclerviewPageIndicator);
        pageIndicator.setSelectedColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsStartView().getColorPageindicator()));
        pageIndicator.setUnselectedColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsStartView().getColorPageindicatorSecondcolor()));
        pageIndicator.setAnimationType(AnimationType.FILL);
        LoopingList<TeaserItem> teaserList = startViewModel.getTeaserItems();
        if (teaserList.items == null) {
            teaserList.items = new ArrayList<>();
        }
        pageIndicator.setCount(teaserList.items.size());

        // Scroll repeater.
        final Handler handler = new Handler();
        // The repeater ticks every 4000 ms for as long as the fragment is added; the first tick
        // after isAdded() turns false ends the chain. A tick that finds userScrolled set skips the
        // move and clears the flag, so a swipe delays the next automatic move by one interval.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Just like before check if the view is added.
                if (isAdded()) {
                    // Move to the page after the last completely visible one, unless the user scrolled.
                    if (!userScrolled) {
                        int lastVisible = manager.findLastCompletelyVisibleItemPosition();
                        // When no item is completely visible (-1), the target becomes position 0.
                        manager.smoothScrollToPosition(gridRecyclerView, new RecyclerView.State(),
                                lastVisible + 1);
                    }
                    userScrolled = false;
                    handler.postDelayed(this, 4000L);
                }
            }
        }, 4000L);

        // endregion

        // region Grid items.

        // Set the recyclerview adapter and values.
        gridRecyclerView = view.findViewById(R.id.recyclerView);
        gridRecyclerView.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsStartView().getColorGridBackground()));

        final GridLayoutManager layoutManager;
        // This is two spans in vertical orientation. The two divider decorators below are also
        // given 2, and the two null placeholders in loadMoreItems fill one row of it.
        layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);

        gridRecyclerView.setVerticalScrollBarEnabled(false);

        // Add the line dividers.
        float horizontalDividerThickness = getResources().getDimensionPixelSize(R.dimen.startview_grid_horizontal_divider_thickness);
        float verticalDividerThickness = getResources().getDimensionPixelSize(R.dimen.startview_grid_vertical_divider_thickness);

        gridRecyclerView.addItemDecoration(new GridDividerItemDecoration(getContext(),
                ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsStartView().getColorGriddividerVertical()), verticalDividerThickness, RecyclerView.VERTICAL, 2));

        gridRecyclerView.addItemDecoration(new GridDividerItemDecoration(getContext(),
                ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsStartView().getColorGriddividerHorizontal()), horizontalDividerThickness, RecyclerView.HORIZONTAL, 2, true));

        // Set the layout manager.
        gridRecyclerView.setLayoutManager(layoutManager);

        // Set the hasFixedSize flag to true helps to improve RecyclerView performance.
        gridRecyclerView.setHasFixedSize(true);

        // Set the recyclerview adapter and values.
        gridAdapter = new StartviewGridAdapter(getContext(),
                startViewModel.getGridItems(),
                viewModel.getSettings(), gridRecyclerView);
        gridRecyclerView.setAdapter(gridAdapter);

        // Set the on click listeners.
        ItemClickSupport.addTo(gridRecyclerView)
                .onItemClickListener = (recyclerView, position, v) -> onGridItemClick(recyclerView, position, v);

        // Only recent articles page. Presets never ask for more items.
        if (viewModel.getSettings().getInternalHomescreenType() == HomeScreenType.RECENTARTICLES) {
            gridAdapter.onLoadMoreListener = () -> loadMoreItems();
        }
    }

    public void onTeaserItemClick(RecyclerView recyclerView, int position, View v) {
        getMainActivity().switchToFragment(startViewModel.getTeaserItems().get(position).getInternalType(), null,
                startViewModel.getTeaserItems().get(position), null);

        // Track the click.
        getMainActivity().analytics.logItemEvent(AnalyticsTriggerPoints.SLIDE_LINK_OPENED,
                startViewModel.getTeaserItems().get(position).getInternalType(),
                startViewModel.getTeaserItems().get(position).getId(),
                startViewModel.getTeaserItems().get(position).getTitle());
    }

    public void onGridItemClick(RecyclerView recyclerView, int position, View v) {
        // The loading cells at the end (null entries) open nothing.
        if (getMainActivity() != null && startViewModel.getGridItems().get(position) != null) {
            getMainActivity().switchToFragment(startViewModel.getGridItems().get(position).getInternalType(),
                    null,
                    startViewModel.getGridItems().get(position),
                    null);
        }
    }

    public void loadMoreItems() {
        // Remove the loading indicator first.
        gridAdapter.removeLoadingIndicator();

        // Check if there are more items to load.
        if (startViewModel.getGridItems().size() % startViewModel.pageSize == 0) {
            // Show the loading indicator.
            for (int i = 0; i < 2; i++) {
                gridAdapter.items.add(null);
                gridAdapter.notifyItemInserted(gridAdapter.items.size() - 1);
            }

            // Start loading more items.
            loadData(false);
        } else {
            // The completion message appears only once more than one page is loaded. With pageSize
            // 10, a list of 7 stays silent and a list of 23 shows it.
            if (getMainActivity() != null && startViewModel.pageSize < startViewModel.getGridItems().size()) {
                getMainActivity().showMessage(viewModel.getLanguage().getListviewLoadingMoreDataCompleted());
            }
        }
    }

    public final void loadData(Boolean reset) {
        // The activity has not been created yet.
        if (getContext() == null) {
            return;
        }

        // Check the reset value.
        int offset;
        // A reset always starts at offset 0. Otherwise paging continues from the offset the view
        // model kept after the last appended page.
        if (reset) {
            offset = 0;
        } else {
            offset = startViewModel.offset;
        }

        // Set the flags to false.
        teaserLoaded = false;
        gridLoaded = false;

        BackendApi backendApi = NH_Application.backendApi;

        // region Teaser items.

        // Create the callback.
        Callback teaserCallback = new Callback() {
            @Override
            public void onSuccess(Object response, Boolean cached) {
                List<TeaserItem> newTeaserItems = (List<TeaserItem>) response;

                // The fragment has been killed already.
                if (!isAdded()) {
                    return;
                }

                // Log the teaser items.
                AppUtils.formatListMessage("onResponse: ", newTeaserItems);

                // Check if the list changed.
                LoopingList<TeaserItem> teaserList = startViewModel.getTeaserItems();
                if (teaserList.items == null) {
                    teaserList.items = new ArrayList<>();
                }
                // The null guard above lets equals run on a list that was never filled. When the
                // list is unchanged, the adapter, scroll listener, position and indicator are all
                // left as they are.
                List filteredItems = InputCheckUtils.filterMenuItems(getContext(), newTeaserItems, viewModel.getProfile());
                if (!teaserList.items.equals(filteredItems)) {

                    // Clear the list and add the new data.
                    startViewModel.getTeaserItems().clear();
                    if (startViewModel.teaserItems == null) {
                        startViewModel.teaserItems = new LoopingList<>();
                    }
                    startViewModel.teaserItems.addAll(filteredItems);

                    teaserAdapter.notifyDataSetChanged();
                    // This must follow the adapter update, because the scroll listener still holds
                    // the count from when it was created.
                    scrollListener.itemCount = teaserAdapter.getItemCount();
                    // Set the current item to the first real item so the user can swipe in both directions.
                    teaserRecyclerView.scrollToPosition(1);

                    // Update the pager count.
                    LoopingList<TeaserItem> updatedList = startViewModel.getTeaserItems();
                    if (updatedList.items == null) {
                        updatedList.items = new ArrayList<>();
                    }
                    // The indicator counts the items list of the looping list, not the adapter's
                    // item count.
                    pageIndicator.setCount(updatedList.items.size());
                }
                // Teasers stay visible whenever stored ones exist. The section is hidden only
                // while the list is empty.
                if (startViewModel.getTeaserItems().size() > 0) {
                    teaserLayout.setVisibility(View.VISIBLE);
                } else {
                    teaserLayout.setVisibility(View.GONE);
                }

                teaserLoaded = true;
                onDataLoaded(StartView.this);
            }

            @Override
            public void onFailure(final Callback.Error error, final RootBaseModel errorItem) {
                // The fragment has been killed already.
                if (!isAdded()) {
                    return;
                }

                // Log the error.
                AppUtils.formatErrorMessage("failure: ", error, ">", errorItem);

                // After a failed request, previously loaded teasers stay on screen. The section is
                // hidden only if none were stored.
                if (startViewModel.getTeaserItems().size() > 0) {
                    teaserLayout.setVisibility(View.VISIBLE);
                } else {
                    teaserLayout.setVisibility(View.GONE);
                }

                teaserLoaded = true;
                onDataLoaded(StartView.this);
            }
        };

        // Get the data.
        backendApi.load(reset, backendApi.baseUrl, "teaser", new BackendApi$7(backendApi, teaserCallback));

        // endregion

        // Load the other data.
        if (viewModel.getSettings().getInternalHomescreenType() == HomeScreenType.RECENTARTICLES) {
            // region Recent articles.

            // Create the callback.
            Callback articlesCallback = new Callback() {
                @Override
                public void onSuccess(final Object response, Boolean cached) {
                    List<ItemRoot> itemRoots = (List<ItemRoot>) response;

                    // The fragment has been killed already.
                    if (!isAdded()) {
                        return;
                    }

                    // Log the items.
                    AppUtils.formatListMessage("onResponse: ", itemRoots);

                    // Reset the arraylist if the user refreshed the screen.
                    // Check if the old first items equal the new ones.
                    boolean equal = false;
                    // The lists are compared only when at least as many items are stored as were
                    // received, which keeps subList in range. With 10 stored and 12 received,
                    // equal stays false.
                    if (startViewModel.getGridItems().size() > 0
                            && startViewModel.getGridItems().size() >= itemRoots.size()) {
                        equal = startViewModel.getGridItems().subList(0, itemRoots.size()).equals(itemRoots);
                    }
                    // A refresh whose first page changed starts over. A cached answer while the
                    // offset is 0 also clears the list, so a cached first page is never appended
                    // to what is already shown.
                    if ((reset && !equal) || (startViewModel.offset == 0 && cached)) {
                        startViewModel.getGridItems().clear();
                        startViewModel.offset = 0;
                    }

                    // Only load data if the first items are different or no items loaded yet.
                    if (!reset || !equal || startViewModel.getGridItems().size() == 0) {
                        // Remove the loading indicator.
                        gridAdapter.removeLoadingIndicator();
                        if (startViewModel.gridItems == null) {
                            startViewModel.gridItems = new ArrayList<>();
                        }
                        startViewModel.gridItems.addAll(itemRoots);
                        // The offset grows by pageSize per appended answer, not by the number of
                        // items received. After two pages with pageSize 10 it is 20, even if the
                        // second page was short.
                        startViewModel.offset += startViewModel.pageSize;
                    }

                    // Update the list view.
                    gridAdapter.notifyDataSetChanged();

                    // Set the flag to false.
                    gridAdapter.loadingMore = false;

                    gridLoaded = true;
                    onDataLoaded(StartView.this);
                }

                @Override
                public void onFailure(final Callback.Error error, final RootBaseModel errorItem) {
                    // The fragment has been killed already.
                    if (!isAdded()) {
                        return;
                    }

                    // Log the error.
                    AppUtils.formatErrorMessage("failure: ", error, ">", errorItem);

                    gridLoaded = true;
                    onDataLoaded(StartView.this);

                    // Remove the loading indicator.
                    gridAdapter.removeLoadingIndicator();

                    // Show info to the user.
                    if (errorItem != null && !TextUtils.isEmpty(errorItem.getMessage())) {
                        InputCheckUtils.showMessage(getContext(), errorItem.getMessage());
                    }
                }
            };

            // Create the query.
            HashMap<String, String> query = new HashMap<>();
            String limit = String.valueOf(startViewModel.pageSize);
            String offsetText = String.valueOf(offset);
            String option = String.valueOf(1);
            String sorttype = String.valueOf(1);
            query.put("limit", limit);
            query.put("offset", offsetText);
            query.put("option", option);
            query.put("sorttype", sorttype);

            // Get the data.
            if (offset > 0) {
                backendApi.request(backendApi.baseUrl,
                        NetworkUtils.DataType.JSON_WITH_ROOTBASEMODEL,
                        "articles",
                        "articles",
                        null,
                        null, null, query, new BackendApi$13(backendApi, articlesCallback));
            } else {
                backendApi.request(reset,
                        backendApi.baseUrl, null, "articles",
                        "articles", null, null, query, new BackendApi$14(backendApi, articlesCallback));
            }

            // endregion
        } else {
            // region Home presets items.

            // Create the callback.
            Callback presetsCallback = new Callback() {
                @Override
                public void onSuccess(final Object response, Boolean cached) {
                    List<ItemRoot> presetRoots = (List<ItemRoot>) response;

                    // The fragment has been killed already.
                    if (!isAdded()) {
                        return;
                    }

                    // Log the items.
                    AppUtils.formatListMessage("onResponse: ", presetRoots);

                    // Clear the old list.
                    startViewModel.getGridItems().clear();
                    if (presetRoots != null) {
                        // Add the new data.
                        List filteredItems = InputCheckUtils.filterMenuItems(getContext(), presetRoots, viewModel.getProfile());
                        if (startViewModel.gridItems == null) {
                            startViewModel.gridItems = new ArrayList<>();
                        }
                        startViewModel.gridItems.addAll(filteredItems);
                    }

                    gridAdapter.notifyDataSetChanged();

                    gridLoaded = true;
                    onDataLoaded(StartView.this);
                }

                @Override
                public void onFailure(final Callback.Error error, final RootBaseModel errorItem) {
                    // The fragment has been killed already.
                    if (!isAdded()) {
                        return;
                    }

                    // Log the error.
                    AppUtils.formatErrorMessage("failure: ", error, ">", errorItem);

                    gridLoaded = true;
                    onDataLoaded(StartView.this);
                }
            };

            // Get the data.
            backendApi.load(reset, backendApi.baseUrl, "homepresets", new BackendApi$6(backendApi, presetsCallback));
        }
    }

    public void updateNotificationBell(Boolean animation) {
        if (!AppConfig.notificationsEnabled) {
            // Don't show the notification bell.
            return;
        }

        // Check if there are unread messages.
        viewModel.buildNotifications(getContext());

        // Find the highest alert type of the notifications.
        AlertType alertType = AlertType.UNKNOWN;
        // An empty notification holder is created lazily so the loop below always has a list to
        // walk.
        if (viewModel.notificationsLiveData == null) {
            (viewModel.notificationsLiveData = new MutableLiveData<>()).setValue(new Notifications());
        }
        // The loop keeps the highest priority seen, with earlier notifications winning ties.
        // HIGHPRIORITYRINGING ends the search at once. With no notifications the result stays
        // UNKNOWN and the plain bell is shown.
        for (Notification notification : viewModel.notificationsLiveData.getValue().items) {
            AlertType notificationAlertType = notification.alertType;
            if (notificationAlertType == AlertType.HIGHPRIORITYRINGING) {
                alertType = notificationAlertType;
                break;
            }
            if (notificationAlertType.priority.intValue() <= alertType.priority.intValue()) {
                continue;
            }
            alertType = notification.alertType;
        }

        if (alertType == AlertType.HIGHPRIORITY || alertType == AlertType.HIGHPRIORITYRINGING) {
            // There are high priority unread messages -> change the bell icon.
            toolbar.setRightIcon(R.drawable.animation_bell_outline, ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsStartView().getColorToolbarIconRight()));
            toolbar.setRightAnimationIcon(R.drawable.animation_bell_fill, ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsStartView().getColorToolbarIconAlertHighPriority()));

            // Do the animation (rotate it) if the bell should start ringing.
            if (alertType == AlertType.HIGHPRIORITYRINGING) {
                toolbar.startBellAnimation();
            } else {
                toolbar.stopBellAnimation();
            }
        } else if (alertType == AlertType.LOWPRIORITY || alertType == AlertType.LOWPRIORITYRINGING) {
            toolbar.setRightIcon(R.drawable.animation_bell_outline, ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsStartView().getColorToolbarIconRight()));
            toolbar.setRightAnimationIcon(R.drawable.animation_bell_fill, ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsStartView().getColorToolbarIconAlertLowPriority()));

            // Do the animation (rotate it) if the bell should start ringing.
            if (alertType == AlertType.LOWPRIORITYRINGING) {
                toolbar.startBellAnimation();
            } else {
                toolbar.stopBellAnimation();
            }
        } else {
            toolbar.stopBellAnimation();
            toolbar.setRightIcon(R.drawable.bell_no_ring, ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsStartView().getColorToolbarIconRight()));
            toolbar.setRightAnimationIcon(R.drawable.animation_bell_fill, Color.TRANSPARENT);
        }

        // Do the animation (rotate it) if the bell should start ringing.
        if (animation) {
            toolbar.startBellAnimation();
        }
    }

    public class OnScrollListener extends RecyclerView.OnScrollListener {
        /**
         * This is captured when the listener is built. The teaser callback overwrites it after
         * every list change so the modulo above works on the current count.
         */
        public int itemCount;
        public LinearLayoutManager layoutManager;

        public OnScrollListener(int itemCount, LinearLayoutManager layoutManager) {
            this.itemCount = itemCount;
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only the user's drag counts; the repeater's own smooth scroll does not.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                userScrolled = true;
            }

            // Jump between the looping ends to keep the slider endless.
            int currentPosition = layoutManager.findFirstVisibleItemPosition();
            // Position 0 and every positive multiple of itemCount - 1 are treated as the looping
            // ends, and each is sent back into the inner range. With itemCount 6, position 0 (the
            // copy of the last item) leads to scrollToPosition(4), the last item, and positions 5
            // and 10 lead to scrollToPosition(1). Once the position is above 0, the modulo needs
            // itemCount to be at least 2.
            if (currentPosition > 0 && currentPosition % (itemCount - 1) == 0) {
                recyclerView.scrollToPosition(1);
            } else if (currentPosition == 0) {
                recyclerView.scrollToPosition(itemCount - 2);
            }

            // Update the page indicator.
            pageIndicator.setSelection(currentPosition - 1);
        }
    }
}
