/*
 * Shows one vehicle's next inspection (HU or general, picked by the delivered inspection type): a
 * remaining-days header, a per-type notification switch kept in shared preferences, and a single
 * date form bound to the vehicle's JSON inside the user's profile. onCreateView obtains both view
 * models, and onViewCreated reads the delivery arguments, turns the current Profile into a JSON
 * tree plus a deep copy as the baseline, styles the screen and calls rebuildContent. The toolbar
 * save button appears while the edited tree differs from that baseline. Saving posts the tree to
 * the backend, adopts the response as the new baseline and rebuilds, and leaving with unsaved
 * edits asks first.
 */
package com.selrovel.blappsta.fragments;

import com.selrovel.blappsta.viewModels.MainActivityViewModel;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.DateUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.models.GuaranteeInformationDelivery;
import com.selrovel.blappsta.models.InspectionDelivery;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.FormularCellSwitch;
import com.selrovel.blappsta.utils.customViews.FormularSectionHeader;
import com.selrovel.blappsta.utils.customViews.VehicleRemainingDaysHeader;
import com.selrovel.blappsta.viewModels.InspectionViewModel;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.Vehicle;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.IntToBoolean;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.Item;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItem;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItemBase;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.VehicleSequence;

import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the DialogListener for the cells it builds, so their selections and submissions come
 * back here, and as the click listener for the toolbar save button it registers in onViewCreated.
 */
public class InspectionView extends MainActivityToolbarFragment implements IFragment, DialogListener {
    /**
     * Passed with each screen name in onResume.
     */
    public final String logTag = InspectionView.class.getSimpleName();

    /**
     * Obtained from a ViewModelProvider scoped to this fragment, so the vehicle, inspection type,
     * title and both JSON trees survive a rotation.
     */
    public InspectionViewModel viewModel;

    // The activity's view model; this fragment's own one hides the inherited field.

    public MainActivityViewModel mainViewModel;

    /**
     * Looked up from the inflated layout in onViewCreated, and shown or hidden together with
     * gradientView by updateAppointmentButton.
     */
    public MaterialButton actionButton;
    public ImageView gradientView;
    public LinearLayout contentLayout;
    /**
     * Replaced by a new instance on every rebuildContent, so it is only valid after that method
     * has added it.
     */
    public VehicleRemainingDaysHeader remainingDaysHeader;


    /**
     * The check is structural equality of two JSON trees, so the button shows as soon as any value
     * in userData differs from the copy taken at load or after the last successful save.
     */
    public final void updateSaveButton() {
        if (!viewModel.userData.equals(viewModel.originalUserData)) {
            toolbar.showRightButton();

        } else {
            toolbar.hideRightButton();
        }
    }

    /**
     * Returns without a request when nothing changed, so a save-and-leave call only navigates
     * after a real, successful save.
     */
    public final void saveProfile(boolean goBackAfterComplete) {
        if (viewModel.userData.equals(viewModel.originalUserData)) {
            return;
        }

        showLoadingOverlay();

        NH_Application.backendApi.saveProfile(viewModel.userData, null, null, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject, Boolean aBoolean) {
                // The response can arrive after the fragment has been detached, and the view and
                // context work below needs it attached.
                if (!isAdded()) {
                    return;
                }

                AppUtils.formatJsonMessage("onResponse: ", jsonObject);

                // The response becomes the new baseline, and its deep copy keeps later edits to
                // userData from also changing originalUserData.
                viewModel.originalUserData = jsonObject.deepCopy();
                viewModel.userData = jsonObject;

                // Re-finds the vehicle by id in the returned list, e.g. vehicles [A, B] with
                // vehicleId B sets vehicle to B and vehicleData to B's object; if no id matches,
                // vehicle stays null and the date form and appointment date are left out.
                JsonArray vehicles =InputCheckUtils.getVehicles( jsonObject);
                viewModel.vehicle = null;
                for(int i = 0; i < vehicles.size(); i++) {

                    Vehicle vehicle = new JsonUtils(getGson()).fromJson(vehicles.get(i).getAsJsonObject(), Vehicle.class);
                    if(vehicle.getId().equals(viewModel.vehicleId)){
                        viewModel.vehicle = vehicle;
                        viewModel.vehicleData = vehicles.get(i).getAsJsonObject();
                    }

                }


                // rebuildContent also hides the overlay, and updateSaveButton now finds both trees
                // equal and hides the save button.
                rebuildContent();
                updateSaveButton();
                updateAppointmentButton();
                hideLoadingOverlay();

                if (getMainActivity() != null) {
                    Gson gson = getGson();
                    // The Profile conversion runs as a task with its own callback, and only then
                    // is the activity told about the change.
                    JsonObject profileObject = viewModel.userData;
                    // The screen may be left (save and leave) before the conversion ends.
                    final MainActivity activity = getMainActivity();

                    // inform the main view model about the updated profile information
                    new JsonUtils.JsonObjectToObjectTask(gson, profileObject, Profile.class, new JsonCallback<Profile>() {
                        @Override
                        public void onResult(Profile object) {

                            mainViewModel.setProfile(object);

                            activity.onProfileChanged();
                        }
                    }).execute();
                }

                if (getMainActivity() != null) {
                    getMainActivity().showMessage(mainViewModel.getLanguage().getUserProfileAlertSaveSuccess());
                }

                // Uses the helper so the unsaved-changes prompt in navigateBack is skipped.
                if (goBackAfterComplete) {
                    superNavigateBack();
                }
            }

            @Override
            public void onFailure(Callback.Error parsedError, RootBaseModel rootDataObject) {
                // Logged before the attachment check so a failure is recorded even when the screen
                // is gone.
                AppUtils.formatErrorMessage("failure: ", parsedError, ">", rootDataObject);

                if (!isAdded()) {
                    return;
                }

                // userData keeps the edits here, so the save button stays visible and the user can
                // try again.
                hideLoadingOverlay();

                if (getMainActivity() != null) {
                    getMainActivity().showMessage(mainViewModel.getLanguage().getUserProfileAlertSaveError());
                }
            }
        });
    }

    /**
     * Picks the date string for the inspection type, parses it, and decides whether the
     * appointment button and its gradient are shown.
     */
    public final void updateAppointmentButton() {
        // update appointment button
        Date appointmentDate = null;

        // A saved profile without the vehicle leaves it null: then there is no date.
        if (viewModel.inspectionType == FormularItemType.HUINSPECTION && viewModel.vehicle != null) {
            appointmentDate = DateUtils.parseDate(getContext(), viewModel.vehicle.getHudate());
            actionButton.setText(mainViewModel.getLanguage().getVehicleDetailButtonHUInspectionAppointment());

        } else if (viewModel.inspectionType == FormularItemType.GENERALINSPECTION && viewModel.vehicle != null) {
            appointmentDate = DateUtils.parseDate(getContext(), viewModel.vehicle.getNextinspect());
            actionButton.setText(mainViewModel.getLanguage().getVehicleDetailButtonInspectionAppointment());
        }

        // The header is filled even without a date or a vehicle, with a null license plate in the
        // latter case.
        remainingDaysHeader.setData(mainViewModel.getSettings(), mainViewModel.getLanguage(), viewModel.vehicle != null ? viewModel.vehicle.getLicenseplate() : null, viewModel.inspectionType, null, appointmentDate, 24, "");

        if (appointmentDate != null) {

            // Kept in the view model because onItemSelected hands it on to the guarantee screen.
            viewModel.remainingDays = InputCheckUtils.calculateRemainingDays(null, appointmentDate, 24);

            // The button and gradient are always shown or hidden as a pair.
            if (InputCheckUtils.isInAppointmentRange(viewModel.remainingDays)) {

                gradientView.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);

            } else {
                gradientView.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
            }

        } else {
            gradientView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }

        // In the no-appointment mode, the button is hidden under the same TextUtils.isEmpty condition
        // on the web link that stops the click handler from opening it. The button therefore only
        // shows when a click has somewhere to go.
        if (mainViewModel.getSettings().getInternalNoappointment() == IntToBoolean.YES) {

            if (TextUtils.isEmpty(mainViewModel.getSettings().getAppointmentWebLinkUrl())) {
                gradientView.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the content and builds it again in a fixed order: header, notification switch, then
     * the date section for the inspection type.
     */
    public final void rebuildContent() {
        hideLoadingOverlay();

        contentLayout.removeAllViews();

        // remaining days header --------------------------------------------------
        remainingDaysHeader = new VehicleRemainingDaysHeader(getContext(), mainViewModel.getSettings(), mainViewModel.getLanguage());
        // The header must be added and assigned before updateAppointmentButton, which writes into
        // it.
        contentLayout.addView(remainingDaysHeader);

        // update gradient view and appointment button
        updateAppointmentButton();

        // notification allow view
        SectionItemBase sectionItemSwitch = new SectionItem();
        sectionItemSwitch.setLabel(language.getInspectionViewNotificationAllow());
        sectionItemSwitch.setPlaceholder("");
        sectionItemSwitch.setInternalItemType(FormularItemType.SWITCH);
        // The same spelling is the property name in notificationsJsonObject and the key tested in
        // onItemSubmitted, and all three must stay identical.
        sectionItemSwitch.setItemKey("noticiationAllow");

        boolean notificationAllow = false;

        JsonObject notificationsJsonObject = new JsonObject();
        // Each inspection type has its own preference key, matching the keys written in
        // onItemSubmitted; any other type leaves the JSON object empty.
        switch (viewModel.inspectionType) {

            case HUINSPECTION:
                notificationAllow = PreferenceUtils.getBooleanDefaultTrue(getContext(), "notificationallowed_huinspection");
                notificationsJsonObject.addProperty("noticiationAllow", notificationAllow);
                break;

            case GENERALINSPECTION:
                notificationAllow = PreferenceUtils.getBooleanDefaultTrue(getContext(), "notificationallowed_inspection");
                notificationsJsonObject.addProperty("noticiationAllow", notificationAllow);
                break;
        }

        FormularCellSwitch cellSwitch = new FormularCellSwitch(getContext(), mainViewModel.getSettings(), sectionItemSwitch, notificationsJsonObject, language);
        // Routes the switch's changes to onItemSubmitted.
        cellSwitch.setDialogListener(this);
        cellSwitch.setTag(sectionItemSwitch.getItemKey());

        contentLayout.addView(cellSwitch);

        // build the date form sequence for the inspection type
        switch (viewModel.inspectionType) {
            case GENERALINSPECTION:
                // Without a vehicle the sequence is not reassigned; on a first build it stays null
                // and the method returns after the switch.
                if (viewModel.vehicle != null) {
                    viewModel.vehicleSequence = new VehicleSequence();
                    ArrayList<Item> items = new ArrayList<>();
                    viewModel.vehicleSequence.setItems(items);
                    Item dateSection = new Item();
                    items.add(dateSection);
                    ArrayList<SectionItem> sectionItems = new ArrayList<>();
                    dateSection.setSectionItems(sectionItems);
                    SectionItem dateItem = new SectionItem();
                    dateItem.setLabel(mainViewModel.getLanguage().getVehicleDetailInspectionDateLabel());
                    dateItem.setPlaceholder("");
                    dateItem.setInternalItemType(FormularItemType.DATEPICKER);
                    dateItem.setItemKey("nextinspect");
                    dateItem.setValue(viewModel.vehicle.getNextinspect());
                    sectionItems.add(dateItem);
                }
                break;

            case HUINSPECTION:
                if (viewModel.vehicle != null) {
                    viewModel.vehicleSequence = new VehicleSequence();
                    ArrayList<Item> items = new ArrayList<>();
                    viewModel.vehicleSequence.setItems(items);
                    Item dateSection = new Item();
                    items.add(dateSection);
                    ArrayList<SectionItem> sectionItems = new ArrayList<>();
                    dateSection.setSectionItems(sectionItems);
                    SectionItem dateItem = new SectionItem();
                    dateItem.setLabel(mainViewModel.getLanguage().getVehicleDetailHUDateLabel());
                    dateItem.setPlaceholder("");
                    dateItem.setInternalItemType(FormularItemType.DATEPICKER);
                    dateItem.setItemKey("hudate");
                    dateItem.setValue(viewModel.vehicle.getHudate());
                    sectionItems.add(dateItem);
                }
                break;
        }

        // The date cell reads and edits this object, found in userData by vehicle id.
        viewModel.vehicleData = InputCheckUtils.findVehicleJson(viewModel.userData, viewModel.vehicleId);

        // no sequence model loaded?
        if (viewModel.vehicleSequence == null || viewModel.vehicleSequence.getItems() == null || viewModel.vehicleSequence.getItems().size() <= 0) {
            return;
        }

        for (Item item : viewModel.vehicleSequence.getItems()) {
            // Every section gets a header, even one with no items.
            LinearLayout header = new FormularSectionHeader(getContext(), mainViewModel.getSettings(), item);
            header.setTag("");
            contentLayout.addView(header);

            if (item.getSectionItems() == null || item.getSectionItems().size() <= 0) {
                continue;
            }

            for (SectionItemBase sectionItemBase : item.getSectionItems()) {
                // This fragment is passed as the listener, so the date cell's changes reach
                // onItemSubmitted and refresh the save button.
                View view = InputCheckUtils.createFormularItemView(sectionItemBase.getInternalItemType(), null, sectionItemBase, viewModel.vehicleData, InspectionView.this, getContext(), getChildFragmentManager(), mainViewModel.getSettings(), mainViewModel.getLanguage());
                // createFormularItemView can return null for a type it does not build, and such items
                // are left out.
                if (view != null) {
                    contentLayout.addView(view);
                }
            }
        }
    }

    // DialogListener
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onItemSelected(String key, FormularItemType type) {
        // Only the guarantee row is handled; any other type is ignored.
        if (type == FormularItemType.GUARANTEEINFORMATION) {
            // push the guarantee information view when user clicks on the row
            if (getMainActivity() != null) {

                GuaranteeInformationDelivery deliveryObject = new GuaranteeInformationDelivery();
                deliveryObject.vehicle = viewModel.vehicle;
                // Holds the value from the last updateAppointmentButton run, unchanged if no
                // appointment date was parsed.
                deliveryObject.remainingDays = viewModel.remainingDays;
                deliveryObject.title = mainViewModel.getLanguage().getGuranteeScreenTitle1();

                getMainActivity().switchToFragment(ItemType.CARGARANTIE_INFORMATION, null, deliveryObject, null);
            }
        }
    }

    @Override
    public void onItemDeleted(String key, FormularItemType type) {
        // Deleting an item only hides the keyboard; the save button is not refreshed here.
        InputCheckUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onItemSubmitted(String key, FormularItemType internalItemType, String itemKey, String value, String params) {

        // save the notification switch for the inspection type
        if (itemKey.equals("noticiationAllow")) {

            boolean notificationAllow = false;

            // Examples: "1" gives true, while "0" and an empty value give false.
            if (!TextUtils.isEmpty(value)) {
                // Any positive integer turns notifications on, and zero or a negative value leaves
                // them off. When the TextUtils.isEmpty check passes, value must be an integer string or
                // parseInt throws.
                if (Integer.parseInt(value) > 0) {
                    notificationAllow = true;
                }
            }

            // Any other inspection type stores nothing.
            switch (viewModel.inspectionType) {

                case HUINSPECTION:
                    PreferenceUtils.putBoolean(getContext(), "notificationallowed_huinspection", notificationAllow);
                    break;

                case GENERALINSPECTION:
                    PreferenceUtils.putBoolean(getContext(), "notificationallowed_inspection", notificationAllow);
                    break;
            }
        } else {
            // update save button
            updateSaveButton();
        }
    }


    /**
     * Only the toolbar save button is handled; its id is the one the toolbar uses for the right
     * button.
     */
    @Override
    public void onClick(View v) {

        // toolbar button save
        if (v.getId() == R.id.toolbarButton) {

            InputCheckUtils.hideKeyboard(getActivity());

            // save changes !!!
            saveProfile(false);
        }
    }


    // Fragment
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited view model is set up by the parent's onCreateView, so it is copied only
        // after this call.
        super.onCreateView(inflater, container, savedInstanceState);
        mainViewModel = super.viewModel;


        // The inflated layout must contain the gradient_view, linearLayout_content and button ids
        // looked up in onViewCreated.
        View v = inflater.inflate(R.layout.guarantee_view, container, false);
        v.setTag("InspectionView");

        setHasOptionsMenu(false);

        // setup view model
        viewModel = new ViewModelProvider(this).get(InspectionViewModel.class);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getMainActivity() != null) {
            // The logged screen name depends on the inspection type, with a generic name for any
            // other type.
            switch (viewModel.inspectionType){

                case GENERALINSPECTION:
                    getMainActivity().analytics.logScreenView("MyVehNextServiceView", logTag);
                    break;

                case HUINSPECTION:
                    getMainActivity().analytics.logScreenView("MyVehNextGeneralInspectionView", logTag);
                    break;

                default:
                    getMainActivity().analytics.logScreenView("InspectionView", logTag);

            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // read the delivery arguments into a new view model: on first creation, and after the app
        // was ended in the background (saved state, but a new view model); a rotation keeps them
        if (viewModel.inspectionType == null) {

            Bundle bundle = getArguments();
            if (bundle != null) {

                // The keys "guarantee_params" and "guarantee_params_title" must match the ones the
                // caller stored.
                InspectionDelivery deliveryObject = bundle.getParcelable("guarantee_params");

                viewModel.vehicleId = deliveryObject.vehicleId;
                viewModel.vehicle = deliveryObject.vehicle;
                viewModel.inspectionType = deliveryObject.inspectionType;
                viewModel.title = bundle.getString("guarantee_params_title");
            }

        }

        // create the current user profile data dictionary
        JsonObject userDataDictionary = null;
        // The Profile is serialized with Gson straight into a JSON tree through a JsonTreeWriter,
        // so no string round-trip is needed.
        Gson gson = getGson();
        Profile profile = mainViewModel.getProfile();
        try {
            JsonElement profileTree;
            // A missing profile becomes JsonNull, and any non-object tree leaves userData null.
            if (profile == null) {
                profileTree = JsonNull.INSTANCE;
            } else {
                JsonTreeWriter writer = new JsonTreeWriter();
                gson.toJson(profile, profile.getClass(), writer);
                profileTree = writer.get();
            }
            userDataDictionary = profileTree.isJsonObject() ? (JsonObject) profileTree : null;

        } catch (JsonParseException ex) {
            AppUtils.handleParseException("Exception: ", ex, ex);
        }

        viewModel.userData = userDataDictionary;
        // The deep copy is the baseline for every equality check; with both trees null,
        // navigateBack leaves at once.
        viewModel.originalUserData = userDataDictionary != null ? userDataDictionary.deepCopy() : null;

        // colors
        ColorUtils.setStatusBarColor(getActivity(), mainViewModel.getSettings().getColors().getColorsInspection().getColorToolbarBackground());

        toolbar.setColors(mainViewModel.getSettings().getColors().getColorsInspection());

        AppUtils.setSyncToolbarTitle(mainViewModel, toolbar);

        // set title
        if (!TextUtils.isEmpty(viewModel.title)) {
            setTitle(viewModel.title);

        } else {
            // Used only when the delivered title is empty.
            switch (viewModel.inspectionType){
                case GENERALINSPECTION:
                    setTitle(mainViewModel.getLanguage().getVehicleDetailNextInspection());
                    break;

                case HUINSPECTION:
                    setTitle(mainViewModel.getLanguage().getVehicleDetailNextHuInspection());
                    break;
            }

        }

        // setup save button
        toolbar.setRightButton(mainViewModel.getLanguage().getVehicle_save(), this);
        // Hidden until updateSaveButton sees an edit.
        toolbar.hideRightButton();

        // indicator tint
        setIndicatorTint(ColorUtils.parseColor(mainViewModel.getSettings().getColors().getColorsInspection().getColorActivityindicator()));

        // Hidden again by rebuildContent at the end of this method.
        showLoadingOverlay();

        // view background color
        view.setBackgroundColor(ColorUtils.parseColor(mainViewModel.getSettings().getColors().getColorsInspection().getColorBackground()));

        // prepare the gradient view
        gradientView = (ImageView) view.findViewById(R.id.gradient_view);
        // SRC_IN paints the background color through the image's alpha, so the gradient fades
        // content into the background.
        gradientView.setColorFilter(ColorUtils.parseColor(mainViewModel.getSettings().getColors().getColorsInspection().getColorBackground()), PorterDuff.Mode.SRC_IN);

        // linear layout container
        contentLayout = (LinearLayout) view.findViewById(R.id.linearLayout_content);
        contentLayout.setBackgroundColor(ColorUtils.parseColor(mainViewModel.getSettings().getColors().getColorsInspection().getColorListBackground()));

        // button
        actionButton = (MaterialButton) view.findViewById(R.id.button);
        actionButton.setBackgroundColor(ColorUtils.parseColor(mainViewModel.getSettings().getColors().getColorsInspection().getColorButtonBackground()));
        actionButton.setTextColor(ColorUtils.parseColor(mainViewModel.getSettings().getColors().getColorsInspection().getColorButtonTitle()));
        // Replaced with an appointment label by updateAppointmentButton when a vehicle and a
        // matching inspection type are set.
        actionButton.setText(mainViewModel.getLanguage().getCarGurantieViewButtonTitle());
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getMainActivity() != null) {

                    // In the no-appointment mode the configured web link opens in a web view, and
                    // otherwise the native appointment screen opens for this vehicle id.
                    if (mainViewModel.getSettings().getInternalNoappointment() == IntToBoolean.YES) {
                        // use the web link url ***************************************************************
                        if (!TextUtils.isEmpty(mainViewModel.getSettings().getAppointmentWebLinkUrl())) {

                            ItemRoot itemRoot = new ItemRoot();
                            itemRoot.setUrl(mainViewModel.getSettings().getAppointmentWebLinkUrl());

                            getMainActivity().switchToFragment(ItemType.WEBVIEW, null, itemRoot, null);
                        }

                    } else {
                        // use native screen ****************************************************************
                        getMainActivity().switchToFragment(ItemType.ONLINEAPPOINMENT, null, viewModel.vehicleId, null);
                    }
                }
            }
        });


        // build form
        rebuildContent();
    }

    /**
     * Gives the save callback and the dialog's anonymous listeners a way to leave that skips the
     * unsaved-changes check in navigateBack.
     */
    private void superNavigateBack(){
        super.navigateBack();
    }

    @Override
    public void navigateBack() {

        // Without both trees there is nothing to compare, so the screen is left without a prompt.
        if (viewModel.userData == null || viewModel.originalUserData == null) {
            super.navigateBack();
            return;

        } else if (viewModel.userData.equals(viewModel.originalUserData)) {
            super.navigateBack();

        } else {
            // profile changed
            // show dialog and ask if user want to save changes
            InputCheckUtils.hideKeyboard(getActivity());

            // Saving leaves the screen only after the backend confirms; discarding leaves at once
            // and keeps the edited tree as it is.
            InputCheckUtils.showDialog(getActivity(), mainViewModel.getLanguage().getCarProfileAlertSaveChangesTitle(), "", mainViewModel.getLanguage().getCarProfileAlertSaveChangesYes(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // save profile
                    saveProfile(true);
                }
            }, mainViewModel.getLanguage().getCarProfileAlertSaveChangesDiscard(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // discard changes
                    superNavigateBack();
                }
            });
        }

    }

    @Override
    public boolean isTabBarVisible() {
        // The tab bar stays visible on this screen.
        return true;
    }

    @Override
    public boolean isNavigationBarVisible() {
        // Hidden because the screen shows its own toolbar.
        return false;
    }

    @Override
    public String getScreenName() {
        // Matches the tag set on the inflated root view in onCreateView.
        return "InspectionView";
    }
}
