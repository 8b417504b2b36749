/*
 * Shows one invoice as a form-like list of section headers and item views inside a vertical
 * layout. onCreateView inflates the layout and binds both the activity-wide view model and this
 * fragment's own InvoiceDetailViewModel. onViewCreated then reads the invoice parameters and title
 * from the arguments and applies the configured invoice-detail colours. It either draws a detail
 * already held in the view model or requests the detail from the backend. Drawing happens in
 * addInvoiceItems, which reads the view model's invoiceDetail and formData. This fragment is also
 * the listener for every created item view, but only deletion reacts, by hiding the keyboard.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.selrovel.blappsta.viewModels.InvoiceDetailViewModel;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.InvoiceResponseCallback;
import com.selrovel.blappsta_backend_sdk.data.NetworkUtils;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.invoices.Item;
import com.selrovel.blappsta_backend_sdk.data.models.invoices.SectionItem;

import java.util.HashMap;

/**
 * This class represents an invoice-detail view.
 */
public class InvoiceDetailView extends MainActivityToolbarFragment implements IFragment, DialogListener {

    /**
     * Used as the screen-class argument of the screen-view event logged in onResume.
     */
    public final String simpleName = InvoiceDetailView.class.getSimpleName();

    /**
     * Fragment-scoped state holding the parameters, title, loaded detail and form data, obtained
     * in onCreateView so that it outlives a configuration change of this fragment.
     */
    public InvoiceDetailViewModel viewModel;

    // The activity's view model; this fragment's own one hides the inherited field.

    public MainActivityViewModel appData;
    /**
     * Container for the rendered headers and item views; it is assigned in onViewCreated, so
     * addInvoiceItems cannot run before that.
     */
    public LinearLayout contentLayout;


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
        return "InvoiceDetailView";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.info, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Copies the inherited activity view model into appData before the own viewModel field is
        // assigned below; every colour, language and settings lookup in this fragment goes through
        // appData.
        appData = super.viewModel;
        View rootView = inflater.inflate(R.layout.invoicedetail_view, container, false);
        rootView.setTag("InvoiceDetailView");
        this.setHasOptionsMenu(false);

        // Scoped to this fragment, so a recreated view gets the same instance, together with any
        // invoiceDetail and formData it already holds.
        viewModel = new ViewModelProvider(this).get(InvoiceDetailViewModel.class);

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The screen view is only logged when getMainActivity returns an activity.
        if (getMainActivity() != null)
            getMainActivity().analytics.logScreenView("InvoiceDetailView", simpleName);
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

        // Arguments are read only on a first creation. After a restore, the title stays null from
        // the reset above and invoiceParams keeps what the view model held, so the title can then
        // come only from the loaded detail in addInvoiceItems.
        if(savedInstanceState == null) {
            Bundle bundle = getArguments();
            if(bundle != null) {
                viewModel.invoiceParams = bundle.getString("invoiceDetail_params");
                viewModel.invoicesTitle = bundle.getString("invoiceDetail_title");
            }
        }

        // The status bar, toolbar, indicator and both backgrounds all take their values from the
        // invoice-detail colour set in the app settings.
        ColorUtils.setStatusBarColor(getActivity(),appData.getSettings().getColors().getColorsInvoiceDetailView().getColorToolbarBackground());

        toolbar.setColors(appData.getSettings().getColors().getColorsInvoiceDetailView());
        AppUtils.setSyncToolbarTitle(appData, toolbar);

        // An empty or missing argument title leaves whatever title the toolbar already shows until
        // a loaded detail provides one.
        if (!TextUtils.isEmpty(viewModel.invoicesTitle))
            setTitle(viewModel.invoicesTitle);


        setIndicatorTint(ColorUtils.parseColor(appData.getSettings().getColors().getColorsInvoiceDetailView().getColorActivityindicator()));

        view.setBackgroundColor(ColorUtils.parseColor(appData.getSettings().getColors().getColorsInvoiceDetailView().getColorBackground()));
        contentLayout = view.findViewById(R.id.linearLayout_content);
        contentLayout.setBackgroundColor(ColorUtils.parseColor(appData.getSettings().getColors().getColorsInvoiceDetailView().getColorListBackground()));

        // A detail already kept in the view model, as after a configuration change, is drawn again
        // without a new request; otherwise the loading overlay is shown and the detail is fetched.
        if (viewModel.invoiceDetail != null)
            addInvoiceItems();
        else {
            showLoadingOverlay();

            BackendApi backendApi = NH_Application.backendApi;
            String modelId = AppUtils.getModelIdString(appData);
            String invoiceParams = viewModel.invoiceParams;
            // The callback is given this fragment so the response can be delivered back to it.
            InvoiceDetailCallback callback = new InvoiceDetailCallback(this);

            // request parameters: user hash and the key derived from it
            HashMap<String, String> requestParams = new HashMap<>();
            // The stored user hash is read from preferences under the name userhash.
            String userHash = PreferenceUtils.getString(backendApi.context, "userhash");
            // The key parameter is the output of InputCheckUtils.hashString over the text built by
            // putAndStartBuilder, with the API secret appended at the end; putAndStartBuilder
            // receives the request map, the name hash and the user hash.
            requestParams.put("key", InputCheckUtils.hashString(AppUtils.putAndStartBuilder(requestParams, "hash", userHash, userHash).append(backendApi.apiSecret).toString()));
            // The request path is assembled by appendTwoAndGet from the model id, a slash and the
            // invoice parameters taken from the arguments.
            String path = AppUtils.appendTwoAndGet(new StringBuilder().append(modelId), "/", invoiceParams);
            // The response to v1/invoice is parsed as JSON with the root base model and passed
            // through InvoiceResponseCallback to the fragment's callback; the model id is sent
            // alongside the path.
            backendApi.request(backendApi.baseUrl, NetworkUtils.DataType.JSON_WITH_ROOTBASEMODEL, "v1/invoice", "Rechnung", path, modelId, null, requestParams,
                    new InvoiceResponseCallback(backendApi, callback));
        }
    }

    /**
     * This function adds all invoice detail items from the api-response to the contentLayout.
     */
    public final void addInvoiceItems() {
        // A title from the loaded detail replaces the title taken from the arguments.
        if(viewModel.invoiceDetail != null && viewModel.invoiceDetail.getTitle() != null)
            setTitle(viewModel.invoiceDetail.getTitle());

        // Clearing first means a repeated call rebuilds the list rather than appending a second
        // copy.
        contentLayout.removeAllViews();

        // Each item gets one section header followed by a view for each of its section items. For
        // example, two items holding three and zero section items give two headers and at most
        // three item views, in that order. A missing or empty item list leaves the layout empty.
        if (viewModel.invoiceDetail != null && viewModel.invoiceDetail.getItems() != null && viewModel.invoiceDetail.getItems().size() > 0) {
            for (Item item : viewModel.invoiceDetail.getItems()) {
                FormularSectionHeader formularSectionHeader = new FormularSectionHeader(getContext(), appData.getSettings(), item);
                contentLayout.addView(formularSectionHeader);
                if (item.getSectionItems() != null && item.getSectionItems().size() > 0) {
                    for (SectionItem sectionItem : item.getSectionItems()) {
                        FormularItemType elm_type = sectionItem.getInternalItemType();
                        // All created views share one JsonObject for form data, which is created
                        // on first need and kept in the view model across calls.
                        if (viewModel.formData == null)
                            viewModel.formData = new JsonObject();
                        // No parent view is passed and this fragment acts as the item listener;
                        // the kind of view is chosen by each section item's internal item type.
                        View theView = InputCheckUtils.createFormularItemView(elm_type, null, sectionItem, viewModel.formData, this, getContext(),
                                getChildFragmentManager(), appData.getSettings(), appData.getLanguage());
                        // Types for which no view is produced are skipped.
                        if(theView != null)
                            contentLayout.addView(theView);
                    }
                }
            }
        }
    }

    @Override
    public void onItemSelected(String selectedItemStringId, FormularItemType type) {}

    @Override
    public void onItemSubmitted(String key, FormularItemType type, String itemKey, String value, String label) {}

    @Override
    public void onItemDeleted(String selectedItemStringId, FormularItemType type) {
        InputCheckUtils.hideKeyboard(getActivity());
    }
}
