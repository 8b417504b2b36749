/*
 * Lets the user pick service operations for an appointment and then fetches the extra options for
 * them. onViewCreated copies the OperationsDelivery from the arguments into a ViewModel scoped to
 * this fragment. It flattens the operation groups into one row list: an optional header, a title
 * row per item and an operation row per operation. That list is bound to a RecyclerView. Row
 * clicks and checkbox clicks both go through toggleOperation, which keeps every selection inside
 * one group id. The next button posts the selected operations with that group id to the
 * extrafields endpoint and, on success, opens the extra-options screen with an
 * ExtraOptionsDelivery.
 */
package com.selrovel.blappsta.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.adapters.OnCheckBoxClickedListener;
import com.selrovel.blappsta.adapters.OperationsAdapter;
import com.selrovel.blappsta.adapters.utils.OperationsAdapterItem;
import com.selrovel.blappsta.models.AppointmentsOperationsLists;
import com.selrovel.blappsta.models.ExtraOptionsDelivery;
import com.selrovel.blappsta.models.OperationsDelivery;
import com.selrovel.blappsta.utils.ItemClickSupport;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.viewModels.ServiceAppointmentOperationsViewModel;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$36;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.Operation;
import com.selrovel.blappsta_backend_sdk.data.models.OperationsItem;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.ExtraOptions;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

import java.util.ArrayList;

public class ServiceAppointmentOperationsView extends MainActivityToolbarFragment implements IFragment, DialogListener {

    /**
     * Simple class name, logged together with getScreenName() in onResume and used as the root
     * view's tag.
     */
    public final String tag = ServiceAppointmentOperationsView.class.getSimpleName();
    public ServiceAppointmentOperationsViewModel operationsViewModel;
    /**
     * Rebuilt on every view creation over the ViewModel's row list, so selections made before a
     * rotation show again.
     */
    public OperationsAdapter adapter;
    public MaterialButton nextButton;

    /**
     * Mandatory Constructor for instantiating the fragment (eg. orientation changes)
     */
    public ServiceAppointmentOperationsView() {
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
        return "ServiceAppointmentOperationsView";
    }

    @Override
    public void onItemSelected(String id, FormularItemType type) {

    }

    @Override
    public void onItemSubmitted(String key, FormularItemType type, String itemKey, String value, String label) {
        // not used here
    }

    @Override
    public void onItemDeleted(String id, FormularItemType type) {
        // Only the keyboard is hidden here; no selection or list state changes on delete.
        InputCheckUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.info, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        super.onCreateView(inflater, viewGroup, savedInstanceState);

        final View view = inflater.inflate(R.layout.serviceappointmentoperations_view, viewGroup, false);
        view.setTag(ServiceAppointmentOperationsView.class.getSimpleName());
        setHasOptionsMenu(false);
        // The ViewModel is scoped to this fragment, so operations, rows and selection flags
        // outlive a rotation but not the fragment itself.
        operationsViewModel = new ViewModelProvider(this).get(ServiceAppointmentOperationsViewModel.class);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getMainActivity() != null) {
            getMainActivity().analytics.logScreenView(getScreenName(), tag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments are read on first creation and when a new ViewModel comes with saved
        // state (the process was ended); after a rotation the ViewModel still holds operations,
        // params, vehicle, location and title from the first pass.
        if (savedInstanceState == null || operationsViewModel.operations == null) {
            // The title is cleared before reading, so a missing argument falls back to the
            // language title below instead of keeping an old value.
            operationsViewModel.title = null;

            Bundle args = getArguments();
            if (args != null) {
                // The delivery is read without a null check, so callers must always put
                // "serviceAppointment_params" into the arguments.
                OperationsDelivery delivery = args.getParcelable("serviceAppointment_params");
                operationsViewModel.operations = delivery.operations;
                operationsViewModel.location = delivery.location;
                operationsViewModel.vehicleId = delivery.vehicleId;
                operationsViewModel.locationId = delivery.locationId;
                operationsViewModel.title = args.getString("serviceAppointment_title");
            }
        }

        // All colors on this screen come from the operations color set of the global settings
        // viewModel, not from operationsViewModel.
        ColorUtils.setStatusBarColor(getActivity(), viewModel.getSettings().getColors().getColorsServiceAppoinmentOperations().getColorToolbarBackground());

        toolbar.setColors(viewModel.getSettings().getColors().getColorsServiceAppoinmentOperations());
        AppUtils.setSyncToolbarTitle(viewModel, toolbar);

        // get title
        if (!TextUtils.isEmpty(operationsViewModel.title)) {
            setTitle(operationsViewModel.title);
        } else {
            String title = viewModel.getLanguage().getAppointmentOperationTitle();
            setTitle(title);
        }

        setIndicatorTint(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentOperations().getColorActivityindicator()));

        view.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentOperations().getColorBackground()));
        ImageView gradient_view = (ImageView) view.findViewById(R.id.gradient_view);
        gradient_view.setColorFilter(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentOperations().getColorBackground()), PorterDuff.Mode.SRC_IN);

        nextButton = (MaterialButton) view.findViewById(R.id.button);
        nextButton.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentOperations().getColorButtonBackground()));
        nextButton.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentOperations().getColorButtonText()));
        nextButton.setText(viewModel.getLanguage().getServiceAppoinment_nextButton());
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputCheckUtils.hideKeyboard(getMainActivity());
                final AppointmentsOperationsLists lists = new AppointmentsOperationsLists();
                ArrayList<String> operationsSelected = new ArrayList<String>();
                ArrayList<String> operationsSelectedText = new ArrayList<String>();
                // Selected operation ids and names are gathered in row order into two parallel
                // lists, so index i in both refers to the same operation.
                for (OperationsAdapterItem item : operationsViewModel.getAdapterItems()) {

                    if (item.isOperation && item.isSelected) {
                        operationsSelected.add(item.operation.getId());
                        operationsSelectedText.add(item.operation.getName());
                    }
                }
                lists.operationIds = operationsSelected;
                lists.operationNames = operationsSelectedText;

                // With nothing selected no request is made and only the no-service message is
                // shown.
                if (operationsSelected.size() != 0) {
                    // get the first selected group
                    String selectedGroupId = "";
                    // toggleOperation lets selections come from only one group, so the first
                    // selected row's group id holds for all of them; with rows A1 and A2 of group
                    // g1 selected, groupId becomes g1.
                    for (OperationsAdapterItem item1 : operationsViewModel.getAdapterItems()) {

                        if (item1.isOperation && item1.isSelected) {
                            selectedGroupId = item1.operation.getGroupid();
                            break;
                        }
                    }
                    final String groupId = selectedGroupId;

                    // The overlay is hidden in both callback branches, but only while the fragment
                    // is still added; a detached fragment returns early and leaves it to the
                    // destroyed view.
                    showLoadingOverlay();
                    BackendApi backendApi = NH_Application.backendApi;
                    Callback callback = new Callback() {
                        @Override
                        public void onSuccess(final Object result, final Boolean fromCache) {
                            ExtraOptions response = (ExtraOptions) result;
                            // The response may arrive after the user has left, and touching the
                            // activity or overlay then would act on a detached fragment.
                            if (!isAdded()) {
                                return;
                            }

                            if (getMainActivity() != null) {
                                ExtraOptionsDelivery params1 = new ExtraOptionsDelivery();
                                params1.extraOptions = response;
                                params1.operationIds = lists.operationIds;
                                params1.operationNames = lists.operationNames;
                                params1.location = operationsViewModel.location;
                                params1.vehicleId = operationsViewModel.vehicleId;
                                params1.locationId = operationsViewModel.locationId;
                                params1.groupId = groupId;
                                // The new screen gets the server's extra options plus everything
                                // it needs to continue the booking: selected ids and names,
                                // location, vehicle and group.
                                getMainActivity().switchToFragment(ItemType.APPOINTMENT_EXTRAOPTIONS, null, params1, null);
                            }

                            hideLoadingOverlay();
                        }

                        @Override
                        public void onFailure(final Callback.Error error, final RootBaseModel parsedServerResponse) {

                            // On failure the user stays on this screen with the current selection
                            // kept, so the next button can be pressed again.
                            AppUtils.formatErrorMessage("failure: ", error, ">", parsedServerResponse);

                            if (!isAdded()) {
                                return;
                            }

                            hideLoadingOverlay();
                        }
                    };

                    // request the extra fields for the selected operations
                    JsonObject body = AppUtils.buildJsonObject("UserID", AppUtils.getModelIdString(viewModel), "VehicleID", operationsViewModel.vehicleId);
                    // The location and group id go into the body, and the group id is passed to
                    // the URL builder as well.
                    body.addProperty("LocationID", operationsViewModel.locationId);
                    body.addProperty("groupid", groupId);
                    String userHash = PreferenceUtils.getString(backendApi.context, "userhash");
                    body.addProperty("hash", userHash);
                    // Both key spellings carry the same hash of the stored user hash joined with
                    // the backend's apiSecret.
                    body.addProperty("privateKey", InputCheckUtils.hashString(userHash + backendApi.apiSecret));
                    body.addProperty("privatekey", InputCheckUtils.hashString(userHash + backendApi.apiSecret));
                    // The ids are copied in selection order into a JSON array under "Operations".
                    JsonArray operations = new JsonArray();
                    for (int index = 0; index < lists.operationIds.size(); index++) {
                        operations.add(lists.operationIds.get(index));
                    }
                    body.add("Operations", operations);
                    String url = backendApi.urlBuilder.buildUrl("/api/2.0/appointments/extrafields", null, false, null, groupId, null, null);
                    // The result is handed back through the callback above; the BackendApi$36
                    // wrapper sits between the network layer and that callback.
                    backendApi.networkUtils.postJson(backendApi.context, url, body, new BackendApi$36(backendApi, callback));
                } else {
                    // The message text comes from the language model, so it follows the app's
                    // current language.
                    InputCheckUtils.showMessage(getContext(), viewModel.getLanguage().getAppointmentNoService());
                }
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentOperations().getColorListBackground()));
        // A one-column vertical GridLayoutManager, so rows appear as a plain list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1, RecyclerView.VERTICAL, false);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The row list lives in the ViewModel, so after a rotation it is reused as is and the
        // isSelected flags survive.
        if (operationsViewModel.getAdapterItems().size() < 1) {
            // build the list only the first time that the fragment is created

            if (operationsViewModel.operations.getItems().size() > 1) {
                String header = viewModel.getLanguage().getServiceAppoinment_operations_header();
                OperationsAdapterItem headerItem = new OperationsAdapterItem();
                headerItem.headerText = header;
                headerItem.isHeader = true;
                operationsViewModel.getAdapterItems().add(headerItem);
            }
            for (OperationsItem item : operationsViewModel.operations.getItems()) {

                OperationsAdapterItem titleItem = new OperationsAdapterItem();
                titleItem.title = item.getTitle();
                titleItem.isTitle = true;
                operationsViewModel.getAdapterItems().add(titleItem);

                // A group with a null or empty operation list still adds its title row, just with
                // no operations under it.
                if (item.getOperationList() != null && item.getOperationList().size() > 0) {
                    for (Operation operation : item.getOperationList()) {
                        OperationsAdapterItem operationItem = new OperationsAdapterItem();
                        operationItem.operation = operation;
                        operationItem.isOperation = true;
                        operationsViewModel.getAdapterItems().add(operationItem);
                    }
                }
            }
        }

        adapter = new OperationsAdapter(getActivity(), operationsViewModel.getAdapterItems(), viewModel.getSettings());
        // Checkbox taps and row taps end up in the same toggleOperation, so both obey the same
        // group rule.
        adapter.checkBoxClickedListener = new OnCheckBoxClickedListener() {
            @Override
            public void onCheckBoxClicked(int position) {

                toggleOperation(position);
            }
        };
        recyclerView.setAdapter(adapter);

        /**
         * Toggles an operation when its row is clicked
         */
        ItemClickSupport.addTo(recyclerView).onItemClickListener = new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // ignore clicks while the fragment is not attached to the main activity
                if (getMainActivity() == null) {
                    return;
                }
                toggleOperation(position);
            }

        };
    }

    private void toggleOperation(int position) {

        // Position 0 is always a header or title row, never an operation, so it is ignored;
        // out-of-range positions are ignored too.
        if (position > 0 && position < operationsViewModel.getAdapterItems().size()) {
            if (operationsViewModel.getAdapterItems().get(position).isOperation) {
                // check fields
                String groupid = operationsViewModel.getAdapterItems().get(position).operation.getGroupid();

                // The flag ends false when any selected operation belongs to a different group
                // than the tapped one, and every row is then cleared. For example, with A1 of g1
                // selected, tapping B1 of g2 clears A1, and the toggle below then selects B1.
                boolean deselectAll = true;
                for (OperationsAdapterItem item : operationsViewModel.getAdapterItems()) {

                    if (item.isOperation && item.isSelected && !item.operation.getGroupid().equals(groupid)) {
                        // other group selected
                        deselectAll = false;
                        break;
                    }
                }

                if (!deselectAll) {
                    // deselect all operations
                    for (OperationsAdapterItem item : operationsViewModel.getAdapterItems()) {

                        item.isSelected = false;
                    }
                }
            }
            // The tapped row is flipped after any clearing, so a row in a new group always ends
            // selected; a tap in the same group just toggles that row.
            operationsViewModel.getAdapterItems().get(position).isSelected = !operationsViewModel.getAdapterItems().get(position).isSelected;
            // The whole list is refreshed because clearing may have changed any row, not only the
            // tapped one.
            adapter.notifyDataSetChanged();
        }
    }
}
