/*
 * Shows the invoices for the current model as section headers and item views, and opens either a
 * web view or an invoice detail when an entry is selected. newInstance packs an optional ItemRoot
 * and a title into the arguments. onViewCreated reads them, applies the configured invoices
 * colours and prepares the empty-note text. It then either draws invoices already in the view
 * model or requests them. On success, InvoicesCallback stores the response in the view model and
 * calls showInvoices, which hides the loading overlay and rebuilds the layout. On failure it hides
 * the overlay, shows the server's alert if a model came back, and reveals the empty note.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonObject;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.FormularSectionHeader;
import com.selrovel.blappsta.viewModels.InvoicesViewModel;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.InvoicesResponseCallback;
import com.selrovel.blappsta_backend_sdk.data.NetworkUtils;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;
import com.selrovel.blappsta_backend_sdk.data.models.invoices.Item;
import com.selrovel.blappsta_backend_sdk.data.models.invoices.SectionItem;

import java.util.HashMap;

/**
 * This class represents a invoices view.
 */
public class InvoicesView extends MainActivityToolbarFragment implements IFragment, DialogListener {

    /**
     * Used as the screen-class argument of the screen-view event logged in onResume.
     */
    public final String simpleName = InvoicesView.class.getSimpleName();

    /**
     * Fragment-scoped state holding the parameters, title, loaded invoices and form data;
     * InvoicesCallback writes the invoices and title into it directly.
     */
    public InvoicesViewModel viewModel;

    // The activity's view model; this fragment's own one hides the inherited field.

    public MainActivityViewModel appData;
    /**
     * Container for the invoice headers and item views; showInvoices clears and refills it.
     */
    public LinearLayout contentLayout;
    /**
     * Centre note shown when there are no invoices or the request fails; InvoicesCallback changes
     * its visibility directly, so it has to be assigned before the request is sent.
     */
    public TextView emptyNoteView;

    /**
     * Only an ItemRoot is stored as the parcelable parameters; any other type, including null, is
     * dropped and only the title is put, which may itself be null.
     */
    public static <T> Fragment newInstance(T params, String title) {
        Fragment fragment = new InvoicesView();
        Bundle args = new Bundle();

        if(params instanceof ItemRoot)
            args.putParcelable("invoices_params", (ItemRoot) params);

        args.putString("invoices_title", title);

        fragment.setArguments(args);
        return fragment;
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
        return "InvoicesView";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * For LABEL_URL items the selected id is a URL, wrapped in a new ItemRoot and opened in a
     * simple web view. For every other type the id is passed as the parameter of an invoice detail
     * screen. Nothing happens without a main activity.
     */
    @Override
    public void onItemSelected(String selectedItemStringId, FormularItemType type) {
        if (getMainActivity() != null) {
            if (type == FormularItemType.LABEL_URL) {
                ItemRoot item = new ItemRoot();
                item.setUrl(selectedItemStringId);

                getMainActivity().switchToFragment(ItemType.SIMPLEWEBVIEW, null, item, null);
            }
            else
                getMainActivity().switchToFragment(ItemType.INVOICE_DETAIL, null, selectedItemStringId, null);
        }
    }

    @Override
    public void onItemSubmitted(String key, FormularItemType type, String itemKey, String value, String label) {}

    @Override
    public void onItemDeleted(String selectedItemStringId, FormularItemType type) {
        // Deleting an item hides the soft keyboard of the host activity.
        InputCheckUtils.hideKeyboard(getActivity());
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Copies the inherited activity view model into appData before the own viewModel field is
        // assigned below; all settings, colour and language lookups go through it.
        appData = super.viewModel;
        View rootView = inflater.inflate(R.layout.invoices_view, container, false);
        rootView.setTag("InvoicesView");
        this.setHasOptionsMenu(false);

        // Scoped to this fragment, so invoices loaded earlier are still present when the view is
        // recreated.
        viewModel = new ViewModelProvider(this).get(InvoicesViewModel.class);

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The screen view is only logged when getMainActivity returns an activity.
        if (getMainActivity() != null)
            getMainActivity().analytics.logScreenView("InvoicesView", simpleName);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //initialize parameter
        viewModel.invoicesTitle = null;

        // Arguments are read only on a first creation. After a restore, the parameters come from
        // the view model and the title stays null from the reset above.
        if(savedInstanceState == null) {
            Bundle bundle = getArguments();
            if(bundle != null) {
                viewModel.invoicesParams = bundle.getParcelable("invoices_params");
                viewModel.invoicesTitle = bundle.getString("invoices_title");
            }
        }

        // The status bar, toolbar, indicator, backgrounds and note text all use the invoices
        // colour set from the app settings.
        ColorUtils.setStatusBarColor(getActivity(),appData.getSettings().getColors().getColorsInvoicesView().getColorToolbarBackground());

        toolbar.setColors(appData.getSettings().getColors().getColorsInvoicesView());
        AppUtils.setSyncToolbarTitle(appData, toolbar);

        // The argument title wins; otherwise the title of the passed ItemRoot is used.
        // showInvoices later replaces it again when the view model holds a non-empty title, such
        // as the one InvoicesCallback copies from the response.
        if (!TextUtils.isEmpty(viewModel.invoicesTitle))
            setTitle(viewModel.invoicesTitle);
        else {
            if(viewModel.invoicesParams != null)
                setTitle(viewModel.invoicesParams.getTitle());
        }

        setIndicatorTint(ColorUtils.parseColor(appData.getSettings().getColors().getColorsInvoicesView().getColorActivityindicator()));
        // The overlay is shown before it is known whether data is cached; in the cached branch,
        // showInvoices hides it again straight away.
        showLoadingOverlay();

        view.setBackgroundColor(ColorUtils.parseColor(appData.getSettings().getColors().getColorsInvoicesView().getColorBackground()));
        contentLayout = view.findViewById(R.id.linearLayout_content);
        contentLayout.setBackgroundColor(ColorUtils.parseColor(appData.getSettings().getColors().getColorsInvoicesView().getColorListBackground()));

        emptyNoteView = view.findViewById(R.id.textView_centernote);
        emptyNoteView.setTextColor(ColorUtils.parseColor(appData.getSettings().getColors().getColorsInvoicesView().getColorBackgroundNoteTextColor()));
        // The note text is set here even when the note stays hidden, so later visibility changes
        // only need to toggle it.
        emptyNoteView.setText(appData.getLanguage().getNoInvoicesFound());

        // Invoices already in the view model are drawn without a new request.
        if (viewModel.invoices != null)
            showInvoices();
        else {
            // Without a context no request is made and the method ends here.
            if (getContext() == null)
                return;

            // The note is hidden while loading; InvoicesCallback shows it again on failure, and
            // showInvoices shows it on an empty result.
            emptyNoteView.setVisibility(View.GONE);
            showLoadingOverlay();

            BackendApi backendApi = NH_Application.backendApi;
            String modelId = AppUtils.getModelIdString(appData);
            InvoicesCallback callback = new InvoicesCallback(this);

            // request parameters: user hash and the key derived from it
            HashMap<String, String> requestParams = new HashMap<>();
            // The stored user hash is read from preferences under the name userhash.
            String userHash = PreferenceUtils.getString(backendApi.context, "userhash");
            // The key entry is left to putBuilderValue, which receives the builder from
            // putAndStartBuilder (started with the request map, the name hash and the user hash),
            // the API secret, the same map and the entry name key.
            AppUtils.putBuilderValue(AppUtils.putAndStartBuilder(requestParams, "hash", userHash, userHash), backendApi.apiSecret, requestParams, "key");
            // Unlike the detail request, the model id is used both as the path and as the id; the
            // extra false flag is handed to InvoicesResponseCallback.
            backendApi.request(backendApi.baseUrl, NetworkUtils.DataType.JSON_WITH_ROOTBASEMODEL, "v1/invoices", "invoices", modelId, modelId, null, requestParams,
                    new InvoicesResponseCallback(backendApi, callback, false));
        }
    }


    /**
     * This function adds all invoice items from the api-response to the contentLayout.
     */
    public final void showInvoices() {
        // Hiding the overlay here covers both the cached branch in onViewCreated and the success
        // path of InvoicesCallback.
        hideLoadingOverlay();

        // A non-empty title from the view model, set from the response on success, overrides the
        // title chosen in onViewCreated.
        if (!TextUtils.isEmpty(viewModel.invoicesTitle))
            setTitle(viewModel.invoicesTitle);

        // Clearing first keeps a repeated call from appending a second copy of the list.
        contentLayout.removeAllViews();

        // A null or empty item list leaves the layout empty and shows the note. Otherwise the note
        // is hidden and each item adds a header plus one view per section item. For example, one
        // item with four section items yields five child views if every type produces a view.
        if (viewModel.invoices != null && viewModel.invoices.getItems() != null && viewModel.invoices.getItems().size() > 0) {
            emptyNoteView.setVisibility(View.GONE);
            for (Item item : viewModel.invoices.getItems()) {
                FormularSectionHeader formularSectionHeader = new FormularSectionHeader(getContext(), appData.getSettings(), item);
                contentLayout.addView(formularSectionHeader);
                if (item.getSectionItems() != null && item.getSectionItems().size() > 0) {
                    for (SectionItem sectionItem : item.getSectionItems()) {
                        FormularItemType elm_type = sectionItem.getInternalItemType();
                        // One JsonObject for form data is shared by all views; it is created on
                        // first need and kept in the view model.
                        if (viewModel.formData == null)
                            viewModel.formData = new JsonObject();
                        // This fragment is handed over as the item listener, and its
                        // onItemSelected opens the web or detail screens.
                        View theView = InputCheckUtils.createFormularItemView(elm_type, null, sectionItem, viewModel.formData, this, getContext(),
                                getChildFragmentManager(), appData.getSettings(), appData.getLanguage());
                        // Types for which no view is produced are skipped.
                        if (theView != null)
                            contentLayout.addView(theView);
                    }
                }
            }
        }
        else
            emptyNoteView.setVisibility(View.VISIBLE);
    }

}
