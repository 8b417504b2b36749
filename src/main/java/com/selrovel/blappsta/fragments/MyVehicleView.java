/*
 * Edits one vehicle of the user's profile as a form built from the backend's vehicle sequence.
 * onViewCreated turns the profile into a JSON tree, picks or creates the vehicle object in it,
 * styles the toolbar and requests the sequence. buildContent then adds a header and form cells for
 * each section, and every cell is handed the vehicle JSON. An edit enables the save button;
 * onClick hides the keyboard and sends the whole profile JSON through saveProfile. On success the
 * app's profile is replaced and the screen is left.
 */
package com.selrovel.blappsta.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.FormularSectionHeader;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.colors.ColorsProfile;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.Item;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItem;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.VehicleSequence;

/**
 * One vehicle of the profile in the backend's vehicle form ("vehicleSequence"): the vehicle of the
 * id in the arguments, else a new one. Saving stores the profile with the vehicle in its
 * vehicles, then leaves the screen.
 */
public class MyVehicleView extends MainActivityToolbarFragment implements IFragment, DialogListener {

    /**
     * Parent of all section headers and cells. It is set in onViewCreated before the sequence
     * request starts, so buildContent always finds it.
     */
    public LinearLayout contentLayout;
    /** The profile as JSON, with the shown vehicle in its vehicles. */
    public JsonObject profile;
    /**
     * The JSON object handed to every form cell in buildContent; for a new vehicle it is the
     * object just added to profile's vehicles.
     */
    public JsonObject vehicle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.profile_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The profile's vehicle of the id; a new one (no id or none found) joins its vehicles.
        profile = getGson().toJsonTree(viewModel.getProfile()).getAsJsonObject();
        // The fragment needs arguments, otherwise getArguments() returns null and this line
        // throws.
        vehicle = InputCheckUtils.findVehicleJson(profile, getArguments().getString("vehicle_id"));
        if (vehicle == null) {
            vehicle = new JsonObject();
            JsonArray vehicles = InputCheckUtils.getVehicles(profile);
            vehicles.add(vehicle);
            // Adding the array again under "vehicles" makes sure profile holds the array with the
            // new vehicle, whether getVehicles returned the stored array or a fresh one.
            profile.add("vehicles", vehicles);
        }

        ColorsProfile colors = viewModel.getSettings().getColors().getColorsProfile();
        ColorUtils.setStatusBarColor(getActivity(), colors.getColorToolbarBackground());
        toolbar.setColors(colors);
        AppUtils.setSyncToolbarTitle(viewModel, toolbar);
        setTitle(viewModel.getLanguage().getServiceAppoinment_title_vehicle());
        // Usable once a field was edited.
        toolbar.setRightButton(viewModel.getLanguage().getVehicle_save(), this);
        toolbar.disableRightButton();
        setIndicatorTint(ColorUtils.parseColor(colors.getColorActivityindicator()));
        view.setBackgroundColor(ColorUtils.parseColor(colors.getColorBackground()));
        contentLayout = view.findViewById(R.id.linearLayout_content);
        contentLayout.setBackgroundColor(ColorUtils.parseColor(colors.getColorListBackground()));

        // The overlay stays up until buildContent or the failure branch hides it.
        showLoadingOverlay();
        BackendApi backendApi = NH_Application.backendApi;
        // The ResponseHandler parses the answer into VehicleSequence before it reaches the
        // anonymous Callback.
        backendApi.requestSequence(Boolean.FALSE, backendApi.baseUrl, "vehicleSequence", null, new BackendApi.ResponseHandler(backendApi, new Callback() {
            @Override
            public void onSuccess(Object sequence, Boolean fromCache) {
                // Answers that arrive after the fragment left are dropped, since buildContent
                // needs contentLayout and getContext().
                if (isAdded()) {
                    buildContent((VehicleSequence) sequence);
                }
            }

            @Override
            public void onFailure(Error error, RootBaseModel response) {
                AppUtils.formatErrorMessage("failure: ", error, ">", response);
                if (isAdded()) {
                    hideLoadingOverlay();
                    getMainActivity().showError(null, error, false);
                }
            }
        }, VehicleSequence.class));
    }

    /** A section header and the cells of its items, on the vehicle's JSON, for each section. */
    public final void buildContent(VehicleSequence sequence) {
        // The overlay is hidden even when the sequence has no items, which leaves the form empty.
        hideLoadingOverlay();
        if (sequence.getItems() == null) {
            return;
        }
        for (Item section : sequence.getItems()) {
            contentLayout.addView(new FormularSectionHeader(getContext(), viewModel.getSettings(), section));
            if (section.getSectionItems() != null) {
                for (SectionItem item : section.getSectionItems()) {
                    // item.getInternalItemType() picks the kind of cell. this is passed along, so
                    // the cells can report back to the DialogListener methods below.
                    View cell = InputCheckUtils.createFormularItemView(item.getInternalItemType(), null, item, vehicle, this, getContext(),
                            getChildFragmentManager(), viewModel.getSettings(), viewModel.getLanguage());
                    // When createFormularItemView returns null, that item gets no row and the loop
                    // goes on.
                    if (cell != null) {
                        contentLayout.addView(cell);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's right button triggers saving; other clicks are ignored.
        if (v.getId() == R.id.toolbarButton) {
            InputCheckUtils.hideKeyboard(getActivity());
            saveProfile();
        }
    }

    /** Stores the profile; the answer becomes the app's profile, then the screen is left. */
    public final void saveProfile() {
        showLoadingOverlay();
        // Disabling the button stops a second save request while one is running. After a failure
        // it stays disabled until onItemSubmitted enables it again.
        toolbar.disableRightButton();
        // The activity is captured now, so the callbacks use this reference instead of calling
        // getMainActivity() later.
        final MainActivity activity = getMainActivity();
        NH_Application.backendApi.saveProfile(profile, null, null, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response, Boolean fromCache) {
                // execute() starts the conversion to Profile. The lines after it do not use the
                // converted profile; setProfile and onProfileChanged run only in onResult.
                new JsonUtils.JsonObjectToObjectTask<>(activity.getGson(), response, Profile.class, new JsonCallback<Profile>() {
                    @Override
                    public void onResult(Profile saved) {
                        activity.viewModel.setProfile(saved);
                        activity.onProfileChanged();
                    }
                }).execute();
                activity.hideLoading();
                activity.showMessage(activity.viewModel.getLanguage().getUserProfileAlertSaveSuccess());
                // navigateBack pops the screen only while the fragment is still attached.
                navigateBack();
            }

            @Override
            public void onFailure(Error error, RootBaseModel response) {
                AppUtils.formatErrorMessage("failure: ", error, ">", response);
                activity.hideLoading();
                activity.showMessage(activity.viewModel.getLanguage().getUserProfileAlertSaveError());
            }
        });
    }

    @Override
    public void onItemSubmitted(String key, FormularItemType type, String itemKey, String value, String label) {
        // Any submitted value makes saving possible.
        toolbar.enableRightButton();
    }

    @Override
    public void onItemSelected(String key, FormularItemType type) {
    }

    @Override
    public void onItemDeleted(String key, FormularItemType type) {
        // Deleting an entry only closes the keyboard; it does not enable saving.
        InputCheckUtils.hideKeyboard(getActivity());
    }

    @Override
    public String getScreenName() {
        return "MyVehicleView";
    }

    @Override
    public boolean isNavigationBarVisible() {
        return false;
    }

    @Override
    public boolean isTabBarVisible() {
        return true;
    }
}
