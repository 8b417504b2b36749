/*
 * Filter screen that lets the user edit a working copy of the parent's search and see the hit
 * count before accepting it. On first creation, onCreateView copies the parent's count, items and
 * filter JSON into a fragment-scoped SearchFilterViewModel; onViewCreated then styles the screen
 * and requests the "filterSequence" definition, parses it into a FilterSequence and builds one
 * form row per section item. Every submitted row runs searchItems, which refreshes total, items
 * and the result button label. The result button or the save dialog copies the working state back
 * to viewModel, while the toolbar delete icon and the bottom reset row clear the filter and search
 * again. filterViewModel must be set in onCreateView before any other method uses it.
 */
package com.selrovel.blappsta.fragments;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonObject;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.utils.NHToolbar;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.FormularCenterText;
import com.selrovel.blappsta.utils.customViews.FormularSectionHeader;
import com.selrovel.blappsta.viewModels.SearchFilterViewModel;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$29;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.Search;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.FilterSequence;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.Item;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItem;

import java.util.ArrayList;

/**
 * Filter screen that edits a working copy of the parent's search state in filterViewModel and only
 * writes it back to viewModel when the user accepts the result.
 */
public class SearchFilterView extends MainActivityToolbarFragment implements IFragment,
        NHToolbar.OnRightNavigationButtonClickedListener, DialogListener
{
    /**
     * Passed as the second argument of the analytics screen-view call in onResume.
     */
    public final String logTag = SearchFilterView.class.getSimpleName();
    /**
     * Scoped to this fragment, so it outlives a recreated view and keeps unaccepted edits, the
     * parsed sequence and the last search result.
     */
    public SearchFilterViewModel filterViewModel;

    /**
     * Assigned in onViewCreated; updateResultButton and buildFilterForm must run after that.
     */
    public MaterialButton resultButton;
    public LinearLayout contentLayout;

    @Override
    public void onItemDeleted(String key, FormularItemType formularItemType) {
        // Deleting a row only hides the keyboard; unlike a submission, it starts no search, so the
        // count is not refreshed here.
        InputCheckUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onItemSelected(String key, FormularItemType selectedFormItem) {
    }

    @Override
    public void onItemSubmitted(String key, FormularItemType formularItemType, String itemKey, String value, String label) {
        // The submitted values are not read here; the search uses whatever buildFilterJson returns
        // after the row has stored its value.
        searchItems();
    }

    /**
     * Fetches page 0 with 20 results for the current filter and stores the outcome in
     * filterViewModel, leaving viewModel untouched until applyFilters runs.
     */
    public final void searchItems() {
        showLoadingOverlay();

        String searchString = null;
        if(filterViewModel.itemRoot != null) {
            // searchString stays null when there is no itemRoot or when TextUtils.isEmpty returns true
            // for its extra parameter.
            if (!TextUtils.isEmpty(filterViewModel.itemRoot.getExtraRequestParam())) {
                searchString = filterViewModel.itemRoot.getExtraRequestParam();
            }
        }

        // The deep copy hands the request its own snapshot of the filter, separate from the object
        // the form keeps editing.
        NH_Application.backendApi.search(searchString, 0, 20, viewModel.selectedId, filterViewModel.buildFilterJson().deepCopy(),
                new Callback()
        {
            @Override
            public void onSuccess(Object result, Boolean isFromCache) {

                Search search = (Search) result;

                // The reply can arrive after the fragment is detached; it is then dropped, and no
                // UI is touched.
                if (isAdded()) {


                    // total is the server's full hit count, while items holds only the returned
                    // page, so total 57 with 20 items labels the button with 57.
                    filterViewModel.total = search.getTotal();
                    filterViewModel.items.clear();

                    // A null or empty list leaves items empty after the clear.
                    if (search.getItems() != null && search.getItems().size() > 0) {
                        filterViewModel.items.addAll(search.getItems());
                    }

                    updateResultButton();
                    hideLoadingOverlay();
                }
            }

            @Override
            public void onFailure(Error error, RootBaseModel rootBaseModel) {
                if (isAdded()) {
                    // total and items keep their earlier values, so the button label stays as it
                    // was.
                    AppUtils.formatErrorMessage("failure: ", error, ">", rootBaseModel);
                    hideLoadingOverlay();
                }
            }
        });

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
        return "SearchFilterView";
    }

    @Override
    public void onResume() {
        super.onResume();
        // getMainActivity can be null while the fragment is not attached to the main activity.
        if(getMainActivity() != null) {
            getMainActivity().analytics.logScreenView("SearchFilterView", logTag);
        }
    }

    /**
     * Toolbar delete icon; it acts the same as the reset row at the bottom of the form.
     */
    public NHToolbar.OnRightNavigationButtonClickedListener rightNavigationListener = new NHToolbar.OnRightNavigationButtonClickedListener() {
        @Override
        public void onClick(View v) {
            resetFilters(SearchFilterView.this);
        }
    };


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.searchfilter_view, container, false);
        view.setTag("SearchFilterView");

        setHasOptionsMenu(false);

        // Scoped to this fragment, so a new view gets back the same instance and its filterJson is
        // already set.
        filterViewModel = new ViewModelProvider(this).get(SearchFilterViewModel.class);

        // A new working state starts from the parent's last applied search; a retained one (the
        // view made anew, e.g. on rotation) keeps its edits. The list and JSON are copied so edits
        // here do not leak into the parent before it is applied.
        if (filterViewModel.filterJson == null) {
            filterViewModel.total = viewModel.itemCount;
            filterViewModel.items = new ArrayList<>(viewModel.searchItems);

            filterViewModel.filterJson = viewModel.getJsonObject().deepCopy();
        }

        return view;
    }


    @Override
    public void onClick(View view) {
    }


    /**
     * Clears the working filter only; the parent changes only through applyFilters. The form is
     * rebuilt first so its rows show empty values, then the search refreshes the count.
     * buildFilterForm hides the loading overlay, so reversing the two calls would hide the overlay
     * while the search was still running.
     */
    public static void resetFilters(SearchFilterView view)
    {
        view.filterViewModel.filterJson = new JsonObject();
        view.buildFilterForm();
        view.searchItems();
    }

    /**
     * Copies the working count, items and filter into viewModel; the new list and the deep copy
     * keep later edits here from reaching the parent.
     */
    public static void applyFilters(SearchFilterView view)
    {
        view.viewModel.currentPage = 20;
        view.viewModel.itemCount = view.filterViewModel.total;
        // A new list is used because filterViewModel.items is cleared and refilled by every later
        // search.
        view.viewModel.searchItems = new ArrayList<>(view.filterViewModel.items);

        view.viewModel.jsonObject = view.filterViewModel.buildFilterJson().deepCopy();
    }

    public View.OnClickListener deleteFilterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetFilters(SearchFilterView.this);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no arguments the title stays null and the language's filter title is used below.
        filterViewModel.title = null;

        Bundle bundle = getArguments();

        if(bundle != null) {
            // The root item is read again on every new view; a non-empty extra request param
            // becomes the search string.
            filterViewModel.itemRoot = bundle.getParcelable("searchfilter_params");
            filterViewModel.title = bundle.getString("NotificationsView_title");
        }

        ColorUtils.setStatusBarColor(this.getActivity(), this.viewModel.getSettings().getColors().getColorsSearchFilter().getColorToolbarBackground());
        this.toolbar.setColors(this.viewModel.getSettings().getColors().getColorsSearchFilter());
        AppUtils.setSyncToolbarTitle(viewModel, this.toolbar);

        if(!TextUtils.isEmpty(filterViewModel.title)) {
            setTitle(filterViewModel.title);
        }
        else {
            setTitle(viewModel.getLanguage().getFilterTitle());
        }

        // The icon color comes from the article view palette, while the other toolbar colors come
        // from the search filter palette.
        toolbar.setRightIcon(R.drawable.delete_button, ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsArticleView().getColorToolbarIconRight()));
        toolbar.setRightIconListener(rightNavigationListener);

        setIndicatorTint(ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsSearchFilter().getColorActivityindicator()));

        // Stays visible until buildFilterForm or the sequence request's failure handler hides it.
        showLoadingOverlay();

        view.setBackgroundColor(ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsSearchFilter().getColorBackground()));

        ImageView gradientView = view.findViewById(R.id.gradient_view);
        // SRC_IN keeps the image's alpha but replaces its colors with the background color.
        gradientView.setColorFilter(ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsSearchFilter().getColorBackground()),
                PorterDuff.Mode.SRC_IN);

        contentLayout = view.findViewById(R.id.linearLayout_content);
        contentLayout.setBackgroundColor(ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsSearchFilter().getColorListBackground()));

        resultButton = view.findViewById(R.id.button);
        resultButton.setBackgroundColor(ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsSearchFilter().getColorButtonBackground()));
        resultButton.setTextColor(ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsSearchFilter().getColorButtonText()));

        // Applies, then calls the parent class's navigateBack directly, which skips the save
        // prompt in this class's override.
        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyFilters(SearchFilterView.this);
                SearchFilterView.super.navigateBack();
            }
        });

        // Shows the count copied from the parent before any search runs, e.g. 57 for a parent that
        // held 57 hits.
        updateResultButton();

        BackendApi backendApi = NH_Application.backendApi;
        final boolean forceRefresh = false;
        backendApi.requestSequence(Boolean.FALSE, backendApi.baseUrl, "filterSequence", null, new BackendApi$29(backendApi, new Callback() {
            @Override
            public void onSuccess(Object result, Boolean isFromCache) {
                JsonObject response = (JsonObject) result;

                // When not added, the reply is dropped and the overlay is not hidden.
                if (isAdded()) {

                    // && binds tighter than ||. A non-cached response is therefore not parsed again
                    // once a sequence exists (the view made anew, e.g. on rotation): the retained
                    // one builds the form. forceRefresh is always false here.
                    if(isFromCache && filterViewModel.sequence != null || filterViewModel.sequence == null || forceRefresh) {
                        // With no response body, the form is built from any retained sequence;
                        // with none, buildFilterForm leaves the content empty.
                        if (response != null) {
                            // Kept so each form row can read its options from the raw response.
                            filterViewModel.jsonResponse = response;

                            // Parsing runs as a task, and the form is built only in its result
                            // callback once the sequence is set.
                            new JsonUtils.JsonObjectToObjectTask<>(getGson(), response, FilterSequence.class,
                                    new JsonCallback() {
                                        @Override
                                        public void onResult(Object parsed) {
                                            filterViewModel.sequence = (FilterSequence) parsed;
                                            // The screen may have been left while parsing.
                                            if (isAdded()) {
                                                buildFilterForm();
                                            }
                                        }
                                    }).execute();
                        }
                        else {
                            buildFilterForm();
                        }
                    }
                    else {
                        buildFilterForm();
                    }
                }
            }

            @Override
            public void onFailure(Error error, RootBaseModel rootBaseModel) {
                // The error is formatted even when detached; only the UI steps need the fragment
                // to be added.
                AppUtils.formatErrorMessage("failure: ", error, ">", rootBaseModel);
                if (isAdded()) {
                    hideLoadingOverlay();
                    if(getMainActivity() != null)
                        getMainActivity().showError(null, error, false);
                }

            }
        }));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void navigateBack() {
        // Gson compares JSON objects by content, so an unchanged filter leaves at once without a
        // prompt.
        if(filterViewModel.buildFilterJson().equals(viewModel.getJsonObject()))
        {
            super.navigateBack();
        }
        else {

            // Accepting applies the working state before leaving; discarding leaves with the
            // parent unchanged. Both buttons call the parent class's navigateBack so the prompt
            // does not appear again.
            InputCheckUtils.showDialog(getActivity(),
                    viewModel.getLanguage().getSearchFilterAlertSaveChanges(),
                    viewModel.getLanguage().getSearchFilterAlertSaveChangesSubtitle(),
                    viewModel.getLanguage().getSearchFilterAlertSaveChangesYes(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            applyFilters(SearchFilterView.this);
                            SearchFilterView.super.navigateBack();
                        }
                    },
                    viewModel.getLanguage().getSearchFilterAlertSaveChangesDiscard(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SearchFilterView.super.navigateBack();
                        }
                    });
        }
    }

    /**
     * Replaces the ##RESULTNUMBER## placeholder in the language's accept title with total, so
     * total 0 reads as 0.
     */
    public final void updateResultButton() {
        String buttonTitle = viewModel.getLanguage().getFilterAcceptButtonTitle().replace("##RESULTNUMBER##",
                String.valueOf(filterViewModel.total));

        resultButton.setText(buttonTitle);
    }

    /**
     * Hides the overlay and rebuilds the content from scratch: a header for each Item, then a view
     * for each section item, built from its internal type, the raw response, the current filter
     * JSON and this fragment as listener, so submissions reach onItemSubmitted.
     */
    public final void buildFilterForm() {
        hideLoadingOverlay();

        contentLayout.removeAllViews();

        if(filterViewModel.sequence != null && filterViewModel.sequence.getItems() != null
                && filterViewModel.sequence.getItems().size() > 0) {

            for(Item i : filterViewModel.sequence.getItems()) {
                FormularSectionHeader formularSectionSubline = new FormularSectionHeader(getContext(), viewModel.getSettings(), i);
                contentLayout.addView(formularSectionSubline);

                if(i.getSectionItems() != null && i.getSectionItems().size() > 0) {
                    for(SectionItem s : i.getSectionItems()) {

                        View view = InputCheckUtils.createFormularItemView(s.getInternalItemType(), filterViewModel.jsonResponse, s, filterViewModel.buildFilterJson(),
                                this, getContext(), getChildFragmentManager(), viewModel.getSettings(), viewModel.getLanguage());

                        // Section items for which no view is created are skipped.
                        if(view != null) {
                            contentLayout.addView(view);
                        }
                    }
                }
            }

            // Reset button
            FormularCenterText formularCenterText = new FormularCenterText(getContext(), viewModel.getSettings(), viewModel.getLanguage().getFilterDeleteFilterButtonTitle());
            // Added only when the sequence has items; an empty or missing sequence leaves the
            // content blank.
            formularCenterText.setOnClickListener(deleteFilterClickListener);
            contentLayout.addView(formularCenterText);
        }
    }

}
