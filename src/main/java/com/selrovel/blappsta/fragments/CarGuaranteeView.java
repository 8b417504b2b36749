/*
 * Shows one vehicle's warranty screen and saves changes to the user's profile. onViewCreated fills
 * the fragment-scoped view model from the arguments and serializes the profile into a working JSON
 * object plus a deep copy. It then styles the views and calls buildForm, which draws the
 * remaining-days header, a notification switch and form cells chosen by the warranty type. Form
 * callbacks compare the working JSON with the copy to enable saving and to ask before leaving. A
 * successful save replaces both copies with the server response, finds the vehicle again and
 * rebuilds the form. The action button opens an inquiry chat about extending the warranty.
 */
package com.selrovel.blappsta.fragments;

import com.selrovel.blappsta.viewModels.MainActivityViewModel;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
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
import com.selrovel.blappsta.AppConfig;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.models.GuaranteeDelivery;
import com.selrovel.blappsta.models.GuaranteeInformationDelivery;
import com.selrovel.blappsta.models.enums.InqueryChatType;
import com.selrovel.blappsta.models.enums.VehicleWarrantyType;
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.FormularCellSwitch;
import com.selrovel.blappsta.utils.customViews.FormularSectionHeader;
import com.selrovel.blappsta.utils.customViews.VehicleRemainingDaysHeader;
import com.selrovel.blappsta.viewModels.GuaranteeViewModel;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.Vehicle;
import com.selrovel.blappsta_backend_sdk.data.models.colors.ColorsChatview;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.Item;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItem;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItemBase;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.VehicleSequence;

import java.util.ArrayList;
import java.util.Date;

/**
 * A toolbar fragment that also acts as the DialogListener for its own form cells, so their submit,
 * delete and select events come back to the onItem methods below.
 */
public class CarGuaranteeView
        extends MainActivityToolbarFragment
        implements IFragment, DialogListener {

    /**
     * Passed as the source name with the screen-view event in onResume.
     */
    public final String logTag = CarGuaranteeView.class.getSimpleName();

    /**
     * Holds the vehicle, its id, the delivery info, the title, both profile JSON copies, the built
     * sequence and the last computed remaining days.
     */
    public GuaranteeViewModel viewModel;

    // The activity's view model; this fragment's own one hides the inherited field.

    public MainActivityViewModel mainActivityViewModel;

    /**
     * Container that buildForm empties and refills, so every rebuild starts from a blank list.
     */
    public LinearLayout contentLayout;
    /**
     * Shown and hidden together with gradientView by updateWarrantyVisibility, depending on
     * whether the warranty can still be extended.
     */
    public MaterialButton actionButton;
    public ImageView gradientView;
    /**
     * A new instance is created on each buildForm, and updateWarrantyVisibility fills it, so it
     * must not be used before buildForm has run.
     */
    public VehicleRemainingDaysHeader remainingDaysHeader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's setup runs first, so the inherited view model can be read on the next line.
        super.onCreateView(inflater, container, savedInstanceState);
        // Copies the parent's view model before this class's own viewModel field, which hides it,
        // is assigned; later activity data is read through this copy.
        mainActivityViewModel = super.viewModel;

        View rootView = inflater.inflate(R.layout.guarantee_view, container, false);
        // Tags the root view with the same screen name used for analytics.
        rootView.setTag(getScreenName());
        setHasOptionsMenu(false);
        // The view model is scoped to this fragment, so it outlives view recreation. The arguments
        // are only copied into a new one.
        viewModel = new ViewModelProvider(this).get(GuaranteeViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stays null when there is no profile, when it does not serialize to a JSON object, or
        // when serialization throws.
        JsonObject profileJson = null;
        // The arguments are copied into a new view model only: on a fresh start, and after the app
        // was ended in the background, when the saved state is back but the view model is new. A
        // rotation keeps the view model with its title and vehicle.
        if (viewModel.vehicleId == null) {
            Bundle params = getArguments();
            if (params != null) {
                // The keys read here must match the ones newInstance writes; the title is a
                // separate string argument next to the delivery.
                GuaranteeDelivery delivery = params.getParcelable("guarantee_params");
                viewModel.vehicleId = delivery.vehicleId;
                viewModel.vehicle = delivery.vehicle;
                viewModel.deliveryInfo = delivery.deliveryInfo;
                viewModel.title = params.getString("guarantee_params_title");
            }
        }

        // serialize the profile; the deep copy is kept to detect unsaved changes
        Gson gson = getGson();
        Profile profile = mainActivityViewModel.getProfile();
        try {
            JsonElement profileTree;
            // A missing profile becomes JsonNull, which fails the object check below and so leaves
            // profileJson null.
            if (profile == null) {
                profileTree = JsonNull.INSTANCE;
            } else {
                // Gson writes the profile straight into a JSON tree, which avoids a round trip
                // through a string.
                JsonTreeWriter writer = new JsonTreeWriter();
                gson.toJson(profile, profile.getClass(), writer);
                profileTree = writer.get();
            }
            profileJson = profileTree.isJsonObject() ? (JsonObject) profileTree : null;
        } catch (JsonParseException e) {
            // On a parse failure the profile JSON stays null, so navigateBack later leaves without
            // asking.
            AppUtils.handleParseException("Exception: ", e, e);
        }
        // JsonObject.equals compares structure, so any changed field makes the working copy differ
        // from this snapshot and turns on saving.
        viewModel.currentJson = profileJson;
        viewModel.originalJson = profileJson != null ? profileJson.deepCopy() : null;

        ColorUtils.setStatusBarColor(getActivity(),
                mainActivityViewModel.getSettings().getColors().getColorsCarGuarantee().getColorToolbarBackground());
        toolbar.setColors(mainActivityViewModel.getSettings().getColors().getColorsCarGuarantee());
        AppUtils.setSyncToolbarTitle(mainActivityViewModel, toolbar);
        // Falls back to the localized default title when no title was passed or it is empty.
        if (TextUtils.isEmpty(viewModel.title)) {
            setTitle(mainActivityViewModel.getLanguage().getGuranteeScreenTitle1());
        } else {
            setTitle(viewModel.title);
        }

        VehicleWarrantyType warrantyType = InputCheckUtils.getWarrantyType(viewModel.vehicle);
        // The save button is added only for these two warranty types and starts disabled;
        // refreshToolbarState enables it once the working JSON differs from the snapshot.
        if (warrantyType == VehicleWarrantyType.OTHERWARRANTY || warrantyType == VehicleWarrantyType.UNKNOWN) {
            toolbar.setRightButton(mainActivityViewModel.getLanguage().getVehicle_save(), this);
            toolbar.disableRightButton();
        }

        setIndicatorTint(ColorUtils.parseColor(
                mainActivityViewModel.getSettings().getColors().getColorsCarGuarantee().getColorActivityindicator()
        ));
        // The overlay is hidden again as the first step of buildForm, which is called at the end
        // of this method.
        showLoadingOverlay();

        view.setBackgroundColor(ColorUtils.parseColor(
                mainActivityViewModel.getSettings().getColors().getColorsCarGuarantee().getColorBackground()
        ));
        gradientView = view.findViewById(R.id.gradient_view);
        // SRC_IN keeps the gradient image's alpha shape but paints it in the background colour, so
        // the content fades into the screen background above the button.
        gradientView.setColorFilter(
                ColorUtils.parseColor(mainActivityViewModel
                        .getSettings()
                        .getColors()
                        .getColorsCarGuarantee()
                        .getColorBackground()),
                PorterDuff.Mode.SRC_IN
        );
        contentLayout = view.findViewById(R.id.linearLayout_content);
        contentLayout.setBackgroundColor(
                ColorUtils.parseColor(mainActivityViewModel
                        .getSettings()
                        .getColors()
                        .getColorsCarGuarantee()
                        .getColorListBackground())
        );
        actionButton = view.findViewById(R.id.button);
        actionButton.setBackgroundColor(
                ColorUtils.parseColor(mainActivityViewModel
                        .getSettings()
                        .getColors()
                        .getColorsCarGuarantee()
                        .getColorButtonBackground())
        );
        actionButton.setTextColor(
                ColorUtils.parseColor(mainActivityViewModel
                        .getSettings()
                        .getColors()
                        .getColorsCarGuarantee()
                        .getColorButtonTitle())
        );
        actionButton.setText(mainActivityViewModel
                .getLanguage()
                .getCarGurantieViewButtonTitle()
        );
        // Delegates to the static helper, which needs this fragment for its activity, profile and
        // vehicle.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInquiryChat(CarGuaranteeView.this);
            }
        });

        // Must come last, because buildForm and updateWarrantyVisibility use contentLayout,
        // gradientView and actionButton assigned above.
        buildForm();
    }

    @Override
    public void onItemSubmitted(
            String key,
            FormularItemType itemType,
            String itemKey,
            String value,
            String label
    ) {
        // This key is the switch's item key set in buildForm. Its value is stored only in
        // preferences and never touches the profile JSON, so it does not affect the save button.
        if (itemKey.equals("noticiationAllow")) {
            boolean show = true;
            // An empty value or a number of zero or less turns notifications off; for example "1"
            // stores true and "0" stores false.
            if (TextUtils.isEmpty(value)
                    ||
                    Integer.parseInt(value) <= 0
            ) {
                show = false;
            }
            PreferenceUtils.putBoolean(getContext(),
                    "notificationallowed_gurantee",
                    show
            );
        } else {
            // Any other submitted field may have changed the working JSON, so the save button
            // state is recomputed.
            refreshToolbarState();
        }
    }

    @Override
    public void onItemDeleted(String key, FormularItemType itemType) {
        // A deleted item only hides the keyboard.
        InputCheckUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onItemSelected(String key, FormularItemType itemType) {
        // Only the guarantee-information item opens another screen; all other selections are
        // ignored.
        if (itemType == FormularItemType.GUARANTEEINFORMATION) {
            if (getMainActivity() != null)  {
                GuaranteeInformationDelivery delivery = new GuaranteeInformationDelivery();
                delivery.vehicle = viewModel.vehicle;
                // remainingDays is whatever updateWarrantyVisibility last computed; it is not
                // recalculated here.
                delivery.remainingDays = viewModel.remainingDays;
                // Uses the localized default title rather than viewModel.title.
                delivery.title = mainActivityViewModel.getLanguage().getGuranteeScreenTitle1();
                getMainActivity().switchToFragment(ItemType.CARGARANTIE_INFORMATION, null, delivery, null);
            }
        }
    }

    public final void buildForm() {
        // Hides the overlay that onViewCreated or saveChanges showed before the form is drawn.
        hideLoadingOverlay();

        // Clearing first keeps a rebuild after saving from stacking a second header, switch and
        // set of cells.
        contentLayout.removeAllViews();
        remainingDaysHeader = new VehicleRemainingDaysHeader(getContext(),
                mainActivityViewModel.getSettings(),
                mainActivityViewModel.getLanguage()
        );
        contentLayout.addView(remainingDaysHeader);

        // The header has to be added before this call, because updateWarrantyVisibility writes
        // into it.
        updateWarrantyVisibility();

        SectionItemBase model = new SectionItem();
        model.setLabel(language.getGuaranteeViewNotificationAllow());
        model.setPlaceholder("");
        model.setInternalItemType(FormularItemType.SWITCH);
        // This key is what onItemSubmitted checks to route the value to preferences.
        model.setItemKey("noticiationAllow");

        JsonObject json = new JsonObject();
        // The switch gets its own one-field JSON from preferences, defaulting to on when nothing
        // is stored yet.
        json.addProperty("noticiationAllow",
                PreferenceUtils.getBooleanDefaultTrue(getContext(),
                        "notificationallowed_gurantee"
                )
        );

        FormularCellSwitch switchView = new FormularCellSwitch(getContext(),
                mainActivityViewModel.getSettings(),
                model,
                json,
                language
        );
        // Sends the switch's changes to onItemSubmitted.
        switchView.setDialogListener(this);
        switchView.setTag(model.getItemKey());
        contentLayout.addView(switchView);

        // Each warranty type gets its own field sequence; the car-guarantee type lets the view
        // model build it, and the others are built here.
        VehicleWarrantyType warrantyType = InputCheckUtils.getWarrantyType(viewModel.vehicle);
        if (warrantyType == VehicleWarrantyType.CARGUARANTY) {
            viewModel.buildSequence(
                    mainActivityViewModel.getLanguage(),
                    viewModel.vehicle
            );
        } else if (warrantyType == VehicleWarrantyType.MANUFACTURERWARRANTY) {
            Context context = getContext();
            Language language = mainActivityViewModel.getLanguage();
            Vehicle vehicle = viewModel.vehicle;
            if (vehicle != null) {
                viewModel.sequence = new VehicleSequence();
                ArrayList<Item> sequenceItems = new ArrayList<>();
                viewModel.sequence.setItems(sequenceItems);
                Item sequenceItem = new Item();
                sequenceItems.add(sequenceItem);
                ArrayList<SectionItem> sectionItems = new ArrayList<>();
                sequenceItem.setSectionItems(sectionItems);

                SectionItem endItem = new SectionItem();
                endItem.setLabel(language.getCarGaranteeManufacturerGuranteeEnding());
                endItem.setPlaceholder("");
                endItem.setInternalItemType(FormularItemType.DATEPICKER);
                endItem.setItemKey("manufacturerWarrantyEnd");
                endItem.setEditable(false);
                sectionItems.add(endItem);

                SectionItem durationItem = new SectionItem();
                durationItem.setLabel(language.getCarGuranteeDuration());
                durationItem.setPlaceholder("");
                durationItem.setInternalItemType(FormularItemType.SINGLELABEL);
                durationItem.setItemKey("manufacturerWarrantyDuration");
                durationItem.setEditable(false);

                // use the stored duration in months, otherwise the days between start and end
                String duration = vehicle.getManufacturerWarrantyDuration();
                String durationText;
                if (!TextUtils.isEmpty(duration)) {
                    durationText = duration.equals("1")
                            ? language.getGuaranteeMonth()
                            : language.getGuaranteeMonths().replace("##", duration);
                } else {
                    // Without a stored count the duration is the day count between the parsed
                    // start and end dates, using the helper's third argument as -1.
                    Date warrantyStart = DateUtils.parseDate(context, vehicle.getManufacturerWarrantyStart());
                    Date warrantyEnd = DateUtils.parseDate(context, vehicle.getManufacturerWarrantyEnd());
                    if (warrantyStart != null && warrantyEnd != null) {
                        long days = InputCheckUtils.daysBetween(warrantyStart, warrantyEnd, -1);
                        // Any count below 2, including 0 or a negative value, uses the singular
                        // day text; for example 30 becomes the plural text with "##" replaced by
                        // 30.
                        durationText = days < 2L
                                ? language.getGuaranteeDay()
                                : language.getGuaranteeDays().replace("##", String.valueOf(days));
                    } else {
                        // If either date is missing or does not parse, the duration label stays
                        // empty.
                        durationText = "";
                    }
                }
                durationItem.setValue(durationText);
                sectionItems.add(durationItem);
            }
            // Locates the vehicle's object within the working profile JSON by id; the form cells
            // below read their values from it.
            viewModel.vehicleJson = InputCheckUtils.findVehicleJson(viewModel.currentJson, viewModel.vehicleId);
        } else if (warrantyType == VehicleWarrantyType.OTHERWARRANTY || warrantyType == VehicleWarrantyType.UNKNOWN) {
            Language language = mainActivityViewModel.getLanguage();
            Vehicle vehicle = viewModel.vehicle;
            if (vehicle != null) {
                viewModel.sequence = new VehicleSequence();
                ArrayList<Item> sequenceItems = new ArrayList<>();
                viewModel.sequence.setItems(sequenceItems);
                Item sequenceItem = new Item();
                sequenceItems.add(sequenceItem);
                ArrayList<SectionItem> sectionItems = new ArrayList<>();
                sequenceItem.setSectionItems(sectionItems);

                SectionItem startItem = new SectionItem();
                startItem.setLabel(language.getOtherGuranteeStarting());
                startItem.setPlaceholder("");
                startItem.setInternalItemType(FormularItemType.DATEPICKER);
                startItem.setItemKey("otherWarrantyStart");
                sectionItems.add(startItem);

                SectionItem endItem = new SectionItem();
                endItem.setLabel(language.getOtherGuranteeEnding());
                endItem.setPlaceholder("");
                endItem.setInternalItemType(FormularItemType.DATEPICKER);
                endItem.setItemKey("otherWarrantyEnd");
                sectionItems.add(endItem);
            }
            viewModel.vehicleJson = InputCheckUtils.findVehicleJson(viewModel.currentJson, viewModel.vehicleId);
        }

        // Each sequence item becomes a section header followed by one cell per section item; cells
        // get vehicleJson as data and this fragment as listener.
        if (viewModel.sequence != null
                &&
                viewModel.sequence.getItems() != null
                &&
                viewModel.sequence.getItems().size() > 0
        ) {
            for (Item sequenceItem : viewModel.sequence.getItems()) {
                FormularSectionHeader sequenceView = new FormularSectionHeader(getContext(),
                        mainActivityViewModel.getSettings(),
                        sequenceItem
                );
                // An empty tag keeps section headers apart from the switch, which is tagged with
                // its item key.
                sequenceView.setTag("");
                contentLayout.addView(sequenceView);

                if (sequenceItem.getSectionItems() != null
                        &&
                        sequenceItem.getSectionItems().size() > 0
                ) {
                    for (SectionItem item : sequenceItem.getSectionItems()) {
                        View view = InputCheckUtils.createFormularItemView(
                                        item.getInternalItemType(),
                                        null,
                                        item,
                                        viewModel.vehicleJson,
                                        this,
                                        getContext(),
                                        getChildFragmentManager(),
                                        mainActivityViewModel.getSettings(),
                                        mainActivityViewModel.getLanguage());
                        // Item types for which the factory returns no view are skipped.
                        if (view != null) {
                            contentLayout.addView(view);
                        }
                    }
                }
            }
        }
    }

    public final void refreshToolbarState() {
        // Uses structural JSON equality: the button is active exactly while unsaved changes exist.
        if (!viewModel.currentJson.equals(viewModel.originalJson)) {
            toolbar.enableRightButton();
        } else {
            toolbar.disableRightButton();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's right button is handled; it saves and stays on the screen.
        if (v.getId() == R.id.toolbarButton) {
            InputCheckUtils.hideKeyboard(getActivity());
            saveChanges(false);

        }
    }

    /**
     * Does nothing when there are no changes, so no request is sent and no message is shown.
     */
    public final void saveChanges(boolean leaveAfterSave) {
        if (!viewModel.currentJson.equals(viewModel.originalJson)) {
            showLoadingOverlay();

            // The whole working profile JSON is sent.
            NH_Application.backendApi.saveProfile(viewModel.currentJson, null, null,
                    new Callback() {
                        @Override
                        public void onSuccess(Object responseObjectRaw, Boolean wasCacheResponse) {
                            JsonObject responseObject = (JsonObject) responseObjectRaw;
                            // The response can arrive after the fragment was detached, in which
                            // case nothing is touched.
                            if (!isAdded()) {
                                return;
                            }

                            AppUtils.formatJsonMessage("onResponse: ", responseObject);

                            // Both copies now come from the response, so the next comparison is
                            // equal and the save button turns off.
                            viewModel.originalJson = responseObject.deepCopy();
                            viewModel.currentJson = responseObject;

                            JsonArray vehicleArray = InputCheckUtils.getVehicles(responseObject);

                            // Cleared so a vehicle missing from the response does not leave the
                            // old one in place.
                            viewModel.vehicle = null;

                            // Parses every vehicle and keeps the one whose id matches; with
                            // duplicate ids the last match wins. vehicleJson is the object stored
                            // inside the new working JSON, as JsonArray.get returns the element
                            // itself.
                            for (int i = 0 ; i < vehicleArray.size() ; i++) {
                                Vehicle testVehicle = new JsonUtils(getGson()).fromJson(
                                        vehicleArray.get(i).getAsJsonObject(),
                                        Vehicle.class
                                );
                                if (testVehicle.getId().equals(viewModel.vehicleId)) {
                                    viewModel.vehicle = testVehicle;
                                    viewModel.vehicleJson = vehicleArray.get(i).getAsJsonObject();
                                }
                            }

                            // Rebuilds the form from the refreshed vehicle, then recomputes the
                            // button state against the new snapshot.
                            buildForm();

                            refreshToolbarState();

                            updateWarrantyVisibility();

                            hideLoadingOverlay();

                            if (getMainActivity() != null) {
                                // The activity-wide profile is replaced by the saved one, and the
                                // menu is refreshed from it once the conversion calls back, even
                                // when the screen was left meanwhile.
                                final MainActivity activity = getMainActivity();
                                // Converts the saved JSON to a Profile off the calling path; the
                                // activity is captured so the callback does not rely on this
                                // fragment.
                                new JsonUtils.JsonObjectToObjectTask<>(
                                        getGson(),
                                        viewModel.currentJson,
                                        Profile.class,
                                        new JsonCallback() {
                                            @Override
                                            public void onResult(Object profileObject) {
                                                Profile profile =  (Profile) profileObject;
                                                mainActivityViewModel.setProfile(profile);
                                                activity.refreshMenuItems();
                                            }
                                        }
                                ).execute();
                            }

                            // Inform the user that success
                            if (getMainActivity() != null) {
                                getMainActivity().showMessage(mainActivityViewModel.getLanguage().getUserProfileAlertSaveSuccess());
                            }

                            // if allowed, leave after saving
                            if (leaveAfterSave) {
                                // True only when saving was started from the leave dialog; goBack
                                // skips the unsaved-changes check, which would now find no changes
                                // anyway.
                                goBack();
                            }
                        }

                        @Override
                        public void onFailure(Callback.Error error, RootBaseModel mainModel) {
                            // Logged before the detached check, so failures are recorded even
                            // after the screen was left.
                            AppUtils.formatErrorMessage("failure: ", error, ">", mainModel);

                            if (!isAdded()) {
                                return;
                            }

                            // Both JSON copies stay as they were, so the changes remain unsaved,
                            // the save button stays active and the user can try again.
                            hideLoadingOverlay();
                            if (getMainActivity() != null) {
                                getMainActivity().showMessage(mainActivityViewModel.getLanguage().getUserProfileAlertSaveError());
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void navigateBack() {
        // Leaves at once when either copy is missing or nothing changed.
        if (viewModel.currentJson == null
                ||
                viewModel.originalJson == null
                ||
                viewModel.currentJson.equals(viewModel.originalJson)
        ) {
            super.navigateBack();
        } else {
            // show dialog that data has been changed
            InputCheckUtils.hideKeyboard(getActivity());

            // Offers saving or discarding; if the save then fails, the screen stays open because
            // leaving happens only in the success path.
            InputCheckUtils.showDialog(getActivity(),
                    mainActivityViewModel.getLanguage().getCarProfileAlertSaveChangesTitle(),
                    "",
                    mainActivityViewModel.getLanguage().getCarProfileAlertSaveChangesYes(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // save and go back
                            saveAndLeave(CarGuaranteeView.this, true);
                        }
                    },
                    mainActivityViewModel.getLanguage().getCarProfileAlertSaveChangesDiscard(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // leave without saving
                            goBack();
                        }
                    }
            );
        }
    }
    /**
     * Static bridge used by the dialog; the flag is passed through to saveChanges as
     * leaveAfterSave.
     */
    public static void saveAndLeave(CarGuaranteeView fragment, boolean b) {
        fragment.saveChanges(b);
    }

    // leaves the screen without the unsaved-changes check
    private void goBack() {
        // Calls the parent's navigation directly; calling this class's navigateBack here would
        // show the dialog again.
        super.navigateBack();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (getMainActivity() != null) {
            VehicleWarrantyType warrantyType = InputCheckUtils.getWarrantyType(viewModel.vehicle);
            // The logged screen name is the screen name, a dash and the warranty type's key.
            getMainActivity().analytics.logScreenView(new StringBuilder(getScreenName()).append("-").append(warrantyType.key).toString(), logTag);
        }
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public boolean isNavigationBarVisible() {
        // This screen hides the navigation bar but keeps the tab bar visible.
        return false;
    }

    @Override
    public boolean isTabBarVisible(){
        return true;
    }



    @Override
    public String getScreenName() {
        // Used both as the root view tag and as the prefix of the analytics screen name.
        return "MyVehWarranty";
    }

    public final void updateWarrantyVisibility() {
        // Collects start, end, duration and title for the current warranty type, fills the header
        // with them and decides whether the extension button is shown.
        VehicleWarrantyType warrantyType = InputCheckUtils.getWarrantyType(viewModel.vehicle);
        Date garanteeBeginn = null;
        Date garanteeEnd = null;
        // Stays -1 when the stored duration is null or not a number, because Integer.parseInt
        // throws NumberFormatException in both cases.
        int garanteeDuration = -1;
        String warrantyTitle = "";

        if (warrantyType == VehicleWarrantyType.CARGUARANTY) {
            garanteeBeginn = DateUtils.parseDate(getContext(), viewModel.vehicle.getCargarantie().getGaranteeBegin());
            garanteeEnd = DateUtils.parseDate(getContext(), viewModel.vehicle.getCargarantie().getGaranteeEnd());
            try {
                garanteeDuration = Integer.parseInt(viewModel.vehicle.getCargarantie().getGaranteeDuration());
            } catch (NumberFormatException ignored) {}
            warrantyTitle = mainActivityViewModel.getLanguage().getCarGarantee();
        } else if (warrantyType == VehicleWarrantyType.MANUFACTURERWARRANTY) {
            garanteeBeginn = DateUtils.parseDate(getContext(), viewModel.vehicle.getManufacturerWarrantyStart());
            garanteeEnd = DateUtils.parseDate(getContext(), viewModel.vehicle.getManufacturerWarrantyEnd());
            try {
                garanteeDuration = Integer.parseInt(viewModel.vehicle.getManufacturerWarrantyDuration());
            } catch (NumberFormatException ignored) {}
            warrantyTitle = mainActivityViewModel.getLanguage().getCarGaranteeTypeManufacturer();
        } else if (warrantyType == VehicleWarrantyType.OTHERWARRANTY) {
            garanteeBeginn = DateUtils.parseDate(getContext(), viewModel.vehicle.getOtherWarrantyStart());
            garanteeEnd = DateUtils.parseDate(getContext(), viewModel.vehicle.getOtherWarrantyEnd());
            warrantyTitle = mainActivityViewModel.getLanguage().getCarGarantee();
        }

        remainingDaysHeader.setData(
                mainActivityViewModel.getSettings(),
                mainActivityViewModel.getLanguage(),
                viewModel.vehicle != null ? viewModel.vehicle.getLicenseplate() : null,
                viewModel.deliveryInfo,
                garanteeBeginn,
                garanteeEnd,
                garanteeDuration,
                warrantyTitle
        );

        // Without an end date the button is hidden and remainingDays keeps its previous value.
        if (garanteeEnd != null) {
            long remainingDays = InputCheckUtils.calculateRemainingDays(garanteeBeginn, garanteeEnd, garanteeDuration);
            viewModel.remainingDays = remainingDays;

            // show the button only if the remaining days allow it
            if (!(
                    warrantyType == VehicleWarrantyType.CARGUARANTY
                            &&
                            InputCheckUtils.isCarGuaranteeExtendable(remainingDays, viewModel.vehicle))
                    &&
                    !(
                            warrantyType != VehicleWarrantyType.CARGUARANTY
                                    &&
                                    InputCheckUtils.isWarrantyExtendable(remainingDays))
            ) {
                gradientView.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
            } else {
                gradientView.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
            }
        } else {
            gradientView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }
    }

    public static void startInquiryChat(CarGuaranteeView fragment) {
        if (fragment.getMainActivity() != null) {
            // The trigger event is logged on every tap while an activity is attached, even when
            // the chat does not open.
            fragment.getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.WARRANTY_EXTENDED);
        }
        // The chat opens only when it is enabled in the app config and the activity reports its
        // floating button as shown.
        if (AppConfig.chatEnabled && fragment.getMainActivity() != null && fragment.getMainActivity().fabShown) {
            String locationid = fragment.mainActivityViewModel.getProfile().getLocationid();
            String vehicleid = fragment.viewModel.vehicle.getId();
            String licenseplate = fragment.viewModel.vehicle.getLicenseplate();

            MainActivity mainActivity = fragment.getMainActivity();
            Settings settings = fragment.mainActivityViewModel.getSettings();
            ColorsChatview colors = fragment.mainActivityViewModel.getSettings()
                    .getColors()
                    .getColorsChatview();
            Profile profile = fragment.mainActivityViewModel.getProfile();
            InqueryChatType action = InqueryChatType.CAR_GUARANTEE;

            // Only the license plate is filled in the inquiry text; every other field is passed as
            // an empty string.
            String message = InputCheckUtils.buildInquiryText(fragment.getMainActivity(),
                    InqueryChatType.CAR_GUARANTEE,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    licenseplate,
                    "",
                    "");

            InputCheckUtils.openInquiryChat(mainActivity,
                    settings,
                    colors,
                    profile,
                    locationid,
                    vehicleid,
                    action,
                    message,
                    new TransferStatusHandler() {

                        @Override
                        public void onTransferCompletion(boolean success) {
                            // A successful transfer shows a confirmation; a failed one shows
                            // nothing.
                            if (success) {
                                fragment.showMessage(fragment.language.getInqueryChatMessageSent());
                            }
                        }
                    }
            );
        }
    }

    /**
     * Returns null for any argument that is not a GuaranteeDelivery; the keys written here are the
     * ones onViewCreated reads back.
     */
    public static <T>Fragment newInstance(T parcelable, String title) {
        Fragment frag = null;

        // initialise the fragment
        if (parcelable instanceof GuaranteeDelivery) {
            frag = new CarGuaranteeView();
            Bundle args = new Bundle();
            args.putParcelable("guarantee_params", (GuaranteeDelivery) parcelable);
            args.putString("guarantee_params_title", title);
            frag.setArguments(args);
        }

        return frag;
    }

}
