/*
 * Abstract fragment that renders a form of required user and vehicle fields from a sequence model
 * and saves the filled values into the backend profile. onCreateView turns the current profile
 * into a JsonObject kept in the view model. onViewCreated loads the sequence, ids and title from
 * the fragment arguments unless the view model still holds a sequence, then styles the toolbar and
 * builds the form, choosing each cell's data by its section's group type. The next button calls
 * the static submitForm, which first checks that each user and vehicle field has a value in the
 * view model's data, then copies those values into the profile JSON and saves it. On success it
 * replaces the activity's profile and finally calls the onSaveSuccess hook that subclasses can
 * override.
 */
package com.selrovel.blappsta.fragments;

import com.selrovel.blappsta.viewModels.MainActivityViewModel;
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
import com.selrovel.blappsta.models.RequiredFieldsDelivery;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.FormularAttentionHeader;
import com.selrovel.blappsta.utils.customViews.FormularCellTextViewWithoutBackground;
import com.selrovel.blappsta.utils.customViews.FormularSectionHeader;
import com.selrovel.blappsta.viewModels.RequiredFieldsViewModel;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.Item;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItemBase;

/**
 * Base view for showing required fields.
 */
public abstract class RequiredFieldsBaseView extends MainActivityToolbarFragment implements IFragment, DialogListener {

    /**
     * Holds the sequence, delivery ids, title and profile JSON; it outlives a rotation, which
     * onViewCreated relies on to skip re-reading the arguments.
     */
    public RequiredFieldsViewModel viewModel;

    // The activity's view model; this fragment's own one hides the inherited field.

    public MainActivityViewModel viewModelMainActivity;
    public MaterialButton nextButton;
    /**
     * Container that setupViews empties and refills with the form's headers and cells.
     */
    public LinearLayout contentLayout;
    
    @SuppressWarnings("unused")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.info, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewModelMainActivity = super.viewModel;
        View view = inflater.inflate(R.layout.requiredfields_view, container, false);
        view.setTag("RequiredFieldsBaseView");
        setHasOptionsMenu(false);
        // Scoped to this fragment, so a configuration change returns the same instance with its
        // sequence and field data intact.
        viewModel = new ViewModelProvider(this).get(RequiredFieldsViewModel.class);
        // Convert the current profile into JSON
        new JsonUtils(getGson()).objectToJsonObject(viewModelMainActivity.getProfile(), new JsonCallback() {
            @Override
            public void onResult(Object result) {
                JsonObject returnObject = (JsonObject) result;
                // Rebuilt from the activity's current profile on each view creation; this JSON
                // copy is what submitForm edits and sends, and a successful save replaces it with
                // the server response.
                viewModel.profileJson = returnObject;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressWarnings("unused")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fresh navigation and a new view model (the process was ended) read the delivery. After
        // a rotation the view model still holds the sequence, profile data and title.
        if (savedInstanceState == null || viewModel.sequenceModel == null) {
            // Set defaults
            viewModel.title = null;
            // User navigated to this view; use params, package delivery
            Bundle bundle = getArguments();
            // Without arguments nothing is loaded, and the form stays empty because setupViews
            // needs a sequence with items.
            if (bundle != null) {
                // Mandatory delivery containing important items
                RequiredFieldsDelivery requiredFieldsDelivery = bundle.getParcelable("RequiredFieldsBase_params");
                // Of the delivery fields, this file uses the sequence to build and check the form
                // and vehicleId to find the vehicle entry when saving; the rest are only kept on
                // the view model.
                viewModel.sequenceModel = requiredFieldsDelivery.requiredFields;
                viewModel.locationId = requiredFieldsDelivery.locationId;
                viewModel.makeJson = requiredFieldsDelivery.makeJson;
                viewModel.vehicleId = requiredFieldsDelivery.vehicleId;
                viewModel.location = requiredFieldsDelivery.location;
                // Optional title
                viewModel.title = bundle.getString("RequiredFieldsBase_title");
            }
        }

        setupToolbar();
        setupViews(view);
    }

    private void setupToolbar() {
        ColorUtils.setStatusBarColor(getActivity(), viewModelMainActivity.getSettings().getColors().getColorsServiceAppoinmentRequiredFields().getColorToolbarBackground());
        toolbar.setColors(viewModelMainActivity.getSettings().getColors().getColorsServiceAppoinmentRequiredFields());
        AppUtils.setSyncToolbarTitle(viewModelMainActivity, toolbar);
        // An empty or missing title leaves the toolbar title as it is; no fallback title is set
        // here.
        if (!TextUtils.isEmpty(viewModel.title)) {
            setTitle(viewModel.title);
        }
        setIndicatorTint(ColorUtils.parseColor(viewModelMainActivity.getSettings().getColors().getColorsServiceAppoinmentRequiredFields().getColorActivityindicator()));
    }

    private void setupViews(View view) {
        view.setBackgroundColor(ColorUtils.parseColor(viewModelMainActivity.getSettings().getColors().getColorsServiceAppoinmentRequiredFields().getColorBackground()));
        ImageView gradient = view.findViewById(R.id.gradient_view);
        // SRC_IN paints the background color only where the gradient image has alpha, so the fade
        // keeps its shape in the screen's color.
        gradient.setColorFilter(ColorUtils.parseColor(viewModelMainActivity.getSettings().getColors().getColorsServiceAppoinmentRequiredFields().getColorBackground()), PorterDuff.Mode.SRC_IN);
        contentLayout = view.findViewById(R.id.linearLayout_content);
        contentLayout.setBackgroundColor(ColorUtils.parseColor(viewModelMainActivity.getSettings().getColors().getColorsServiceAppoinmentRequiredFields().getColorListBackground()));
        nextButton = view.findViewById(R.id.button);
        nextButton.setBackgroundColor(ColorUtils.parseColor(viewModelMainActivity.getSettings().getColors().getColorsServiceAppoinmentRequiredFields().getColorButtonBackground()));
        nextButton.setTextColor(ColorUtils.parseColor(viewModelMainActivity.getSettings().getColors().getColorsServiceAppoinmentRequiredFields().getColorButtonText()));
        nextButton.setText(viewModelMainActivity.getLanguage().getServiceAppoinment_nextButton());
        // submitForm is static and receives this fragment explicitly; its save callbacks reach the
        // fragment only through that parameter.
        nextButton.setOnClickListener(v -> submitForm(this));

        hideLoadingOverlay();

        // Fill the formular, only if sequence data is available
        contentLayout.removeAllViews(); // Clear views before building the formular
        // With no sequence, or a sequence without sections, the content stays empty and only the
        // next button remains.
        if (viewModel.sequenceModel != null &&
            viewModel.sequenceModel.getItems() != null && viewModel.sequenceModel.getItems().size() > 0) {
            // Warning message
            if (!TextUtils.isEmpty(viewModel.sequenceModel.getWarningMessage())) {
                FormularAttentionHeader warningContainer = new FormularAttentionHeader(getContext(), viewModelMainActivity.getSettings());
                warningContainer.setData(viewModel.sequenceModel.getWarningMessage());
                contentLayout.addView(warningContainer);
            }
            // Sections
            for (Item section : viewModel.sequenceModel.getItems()) {
                // Each section gets a header followed by its cells, in the sequence's order.
                FormularSectionHeader formularSectionHeadline = new FormularSectionHeader(getContext(), viewModelMainActivity.getSettings(), section);
                contentLayout.addView(formularSectionHeadline);
                // Section's cells
                if (section.getSectionItems() != null && section.getSectionItems().size() > 0) {
                    for (SectionItemBase cellData : section.getSectionItems()) {
                        JsonObject data = null;
                        // The group type picks the data the cell shows: user profile data for
                        // userProfile, vehicle profile data for vehicleProfile, and null for any
                        // other group.
                        if (section.getGroupType().equals("userProfile")) {
                            data = viewModel.getUserProfileData();
                        } else if (section.getGroupType().equals("vehicleProfile")) {
                            data = viewModel.getVehicleProfileData();
                        }
                        // The cell receives this fragment as its DialogListener, whose three
                        // callbacks are implemented below.
                        View cell = InputCheckUtils.createFormularItemView(cellData.getInternalItemType(), null, cellData, data, this, getContext(), getChildFragmentManager(), viewModelMainActivity.getSettings(), viewModelMainActivity.getLanguage());
                        // createFormularItemView can return null. Such cells are skipped.
                        if (cell != null) {
                            contentLayout.addView(cell);
                        }
                    }
                }
            }

            // Optional information
            if (!TextUtils.isEmpty(viewModel.sequenceModel.getExtraInfo())) {
                // Extra info, when present, is placed after all sections.
                FormularCellTextViewWithoutBackground extraInfoTextView = new FormularCellTextViewWithoutBackground(getContext(), viewModelMainActivity.getSettings(), null);
                extraInfoTextView.setText(viewModel.sequenceModel.getExtraInfo());
                contentLayout.addView(extraInfoTextView);
            }
        }
    }

    @Override
    public boolean isTabBarVisible() {
        return false;
    }

    @SuppressWarnings("unused")
    @Override
    public boolean isNavigationBarVisible() {
        return false;
    }

    @SuppressWarnings("unused")
    @Override
    public String getScreenName() {
        return "RequiredFieldsBaseView";
    }

    /**
     * Hook for subclasses, called last on a successful save, after the new profile is set and the
     * success message is shown; empty here.
     */
    @SuppressWarnings("EmptyMethod")
    public void onSaveSuccess() {}

    /**
     * submitForm reads field values from the view model data, not from these events, so they need
     * no handling here.
     */
    @Override
    public void onItemSelected(String fieldKey, FormularItemType type) {
        // Do nothing
    }

    @Override
    public void onItemSubmitted(String key, FormularItemType type, String itemKey, String value, String label) {
        // Do nothing
    }

    /**
     * A deleted field only hides the keyboard.
     */
    @Override
    public void onItemDeleted(String fieldKey, FormularItemType type) {
        InputCheckUtils.hideKeyboard(getActivity());
    }

    /**
     * Submit the formular: check that every user and vehicle profile field has a value, then copy
     * the values into the profile JSON and save it; otherwise show the missing fields message.
     */
    public static void submitForm(RequiredFieldsBaseView view) {
        // Stays true when there is no sequence or no sections; the save branch below then does
        // nothing and no alert is shown.
        boolean formIsFilled = true;
        InputCheckUtils.hideKeyboard(view.getMainActivity());
        // Check if the required fields have been filled, one by one
        if (view.viewModel.sequenceModel != null &&
            view.viewModel.sequenceModel.getItems() != null && view.viewModel.sequenceModel.getItems().size() > 0) {
            Boolean checkValue;
            for (Item section : view.viewModel.sequenceModel.getItems()) {
                if (section.getSectionItems() != null && section.getSectionItems().size() > 0) {
                    for (SectionItemBase cellData : section.getSectionItems()) {
                        // Checker method does not check if field is visible or partially visible
                        // It simply checks if the field has some value; fields of other groups count as filled
                        checkValue = true;
                        // For example, a userProfile section with keys firstName and phone, where
                        // only firstName is in the user data, fails at phone; the inner break and
                        // the check after the cell loop stop both loops, and the missing-fields
                        // message is shown.
                        if (section.getGroupType().equals("userProfile")) {
                            checkValue = view.viewModel.getUserProfileData().has(cellData.getItemKey());
                        } else if (section.getGroupType().equals("vehicleProfile")) {
                            checkValue = view.viewModel.getVehicleProfileData().has(cellData.getItemKey());
                        }
                        if (checkValue) {
                            // Field is required and has value, continue
                            continue;
                        }
                        // Break early; not filled-in fld found
                        formIsFilled = false;
                        break;
                    }
                }
                // Carries the inner break out to the section loop.
                if (!formIsFilled) {
                    break;
                }
            }
        }
        if (formIsFilled) {
            // Get saved profile data
            if (view.viewModel.sequenceModel != null &&
                view.viewModel.sequenceModel.getItems() != null && view.viewModel.sequenceModel.getItems().size() > 0) {

                // Vehicle entry of the profile JSON that receives the vehicle values
                JsonObject selectionData = InputCheckUtils.findVehicleJson(view.viewModel.profileJson, view.viewModel.vehicleId);

                // loop through inputs and check if their groupType is profile and have data;
                // if they have then add them onto JSONObject and then submit
                for (Item section : view.viewModel.sequenceModel.getItems()) {
                    // Vehicle values go into the entry that findVehicleJson returned; if it
                    // returned null they are skipped, while user values are still copied to the
                    // top level of profileJson.
                    if (section.getSectionItems() != null && section.getSectionItems().size() > 0) {
                        for (SectionItemBase cellData : section.getSectionItems()) {
                            if (section.getGroupType().equals("userProfile")) {
                                if (view.viewModel.getUserProfileData().has(cellData.getItemKey())) {
                                    // Values are stored as strings via getAsString, replacing any
                                    // existing property with the same key.
                                    view.viewModel.profileJson.addProperty(cellData.getItemKey(), view.viewModel.getUserProfileData().get(cellData.getItemKey()).getAsString());
                                }
                            } else if (section.getGroupType().equals("vehicleProfile")) {
                                if (view.viewModel.getVehicleProfileData().has(cellData.getItemKey()) && selectionData != null) {
                                    selectionData.addProperty(cellData.getItemKey(), view.viewModel.getVehicleProfileData().get(cellData.getItemKey()).getAsString());
                                }
                            }
                        }
                    }
                }

                // Set profile and save to server
                view.showLoadingOverlay();
                // Sends the edited profileJson; both callbacks check isAdded before touching the
                // fragment's views or view model, since the fragment may be gone when the response
                // arrives.
                NH_Application.backendApi.saveProfile(view.viewModel.profileJson, null, null, new Callback() {

                    @Override
                    public void onSuccess(Object result, Boolean isOfflineData) {
                        JsonObject s = (JsonObject) result;
                        // isAdded is false once the fragment is detached; returning keeps the code
                        // below from reaching a missing activity or view.
                        if (!view.isAdded()) return;
                        AppUtils.formatJsonMessage("onResponse: ", s);
                        // The server response replaces the local JSON, so a later submit starts
                        // from the saved state.
                        view.viewModel.profileJson = s;
                        // Without a main activity the response is still kept in profileJson, but
                        // the activity's profile is not replaced and onSaveSuccess is not called.
                        if (view.getMainActivity() != null) {
                            // Save the JsonObject to a Profile object
                            new JsonUtils.JsonObjectToObjectTask<Profile>(view.getGson(), view.viewModel.profileJson, Profile.class, new JsonCallback() {
                                @Override
                                public void onResult(Object result) {
                                    Profile returnObject = (Profile) result; // cast result to object
                                    // Set new profile
                                    view.viewModelMainActivity.setProfile(returnObject);
                                    // The new profile is set before onProfileChanged, and
                                    // onSaveSuccess runs last.
                                    view.getMainActivity().onProfileChanged();
                                    view.getMainActivity().showMessage(view.viewModelMainActivity.getLanguage().getUserProfileAlertSaveSuccess());
                                    view.onSaveSuccess();
                                }
                            }).execute();
                        }
                    }

                    @Override
                    public void onFailure(Callback.Error error, RootBaseModel response) {
                        // Logged before the isAdded check, so failures are recorded even after the
                        // fragment is gone.
                        AppUtils.formatErrorMessage("failure: ", error, ">", response);
                        if (!view.isAdded()) return;
                        // Clears the overlay shown before the request.
                        view.hideLoadingOverlay();
                        if (view.getMainActivity() != null) {
                            view.getMainActivity().showMessage(view.viewModelMainActivity.getLanguage().getUserProfileAlertSaveError());
                        }
                    }
                });
            }
        } else {
            // Reached only when a field is missing, which requires a sequence with items, so
            // sequenceModel is non-null here.
            InputCheckUtils.showAlert(view.getContext(), view.viewModel.sequenceModel.getErrorMissingMessage());
        }
    }
}
