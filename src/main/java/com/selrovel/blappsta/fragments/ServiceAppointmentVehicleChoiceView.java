/*
 * Runs the first step of a service appointment: the user picks one of the profile's vehicles,
 * enters its mileage and chooses a garage offered for that vehicle's manufacturer. On first
 * creation onViewCreated calls loadProfile, which runs checkAppointmentPrerequisites (mail,
 * verified mail, vehicles). That loads the garage lists into the view model and calls buildForm;
 * when the lists are already held, onViewCreated calls buildForm directly. buildForm describes the
 * form as a sequence, preselects values in the shared formValues JsonObject, renders the cells and
 * then calls updateLocationChoices, which narrows the garage list and sets selectedManufacturer.
 * The next button saves the mileage into the profile, then requestRequiredFields either opens the
 * required-fields screen or goes on through requestOperations to the operations screen.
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
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.models.OperationsDelivery;
import com.selrovel.blappsta.models.RequiredFieldsDelivery;
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.FormularCellSingleChoice;
import com.selrovel.blappsta.utils.customViews.FormularCellTextInput;
import com.selrovel.blappsta.utils.customViews.FormularSectionHeader;
import com.selrovel.blappsta.viewModels.ServiceAppointmentVehicleChoiceViewModel;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$33;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$34;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.Vehicle;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentLocationItem;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentOperations;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.Appointmentmakes;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.ServiceAppointmentStep1Sequence;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.JsonCode;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.Item;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.RequiredFields;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItem;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.Value;

import java.util.ArrayList;
import java.util.List;

/**
 * Data that must survive rotation lives in viewModel28; the view fields here are looked up again
 * in every onViewCreated, and selectedManufacturer is set by updateLocationChoices.
 */
public class ServiceAppointmentVehicleChoiceView extends MainActivityToolbarFragment implements IFragment, DialogListener {

    /**
     * Key into appointmentMakes items for the current vehicle: the vehicle's manufacturer if the
     * map has it, else "ALL", else null; findSelectedLocation uses it to map the chosen location
     * id back to its item.
     */
    public String selectedManufacturer;
    public final String logTag = ServiceAppointmentVehicleChoiceView.class.getSimpleName();

    public LinearLayout contentLayout;
    public MaterialButton nextButton;

    /**
     * Fragment-scoped model holding itemRoot, title, preselectedVehicleId, appointmentMakes,
     * sequence, sequenceJson and formValues; the inherited viewModel supplies settings, language
     * and the profile.
     */
    public ServiceAppointmentVehicleChoiceViewModel viewModel28;

    //IFragment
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
        // The same string is used as the root view's tag and as the analytics screen name in
        // onResume.
        return "ServiceAppointmentVehicleView";
    }

    //MenuHandling
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.info, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.serviceappointmentvehiclechoice_view, container, false);
        v.setTag("ServiceAppointmentVehicleView");

        setHasOptionsMenu(false);

        // ViewModelProvider(this) hands back the same instance after a configuration change, which
        // lets onViewCreated skip the arguments and buildForm reuse the loaded garage lists and
        // form values.
        viewModel28 = new ViewModelProvider(this).get(ServiceAppointmentVehicleChoiceViewModel.class);

        return v;
    }

    @Override public void onResume() {
        super.onResume();

        // Logged on every resume, so coming back from the profile or add-vehicle screen logs the
        // screen again.
        if (getMainActivity() != null) getMainActivity().analytics.logScreenView("ServiceAppointmentVehicleView", logTag);

    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On rotation the view model already holds itemRoot, the preselected vehicle and the title,
        // so the arguments are read only on first creation and into a new view model (the process
        // was ended).
        if (savedInstanceState == null || viewModel28.itemRoot == null) { //new view (handle rotation)
            // Cleared first so that a missing title argument falls back to the itemRoot title or
            // the language default instead of a stale title.
            viewModel28.title = null; //reset last Title
            //read arguments
            Bundle bundle = getArguments();
            if (bundle != null) {
                viewModel28.itemRoot = (ItemRoot) bundle.getParcelable("serviceAppointment_params");
                // When non-empty, buildForm writes this id into the "ID" form value on every
                // build, overriding its own preselection.
                viewModel28.preselectedVehicleId = bundle.getString("serviceAppointment_params_vehcileid");
                viewModel28.title = bundle.getString("serviceAppointment_title");
            }
        }

        //Toolbar
        ColorUtils.setStatusBarColor(getActivity(), viewModel.getSettings().getColors().getColorsServiceAppoinmentVehicleChoice().getColorToolbarBackground()); //Statusbar color
        toolbar.setColors(viewModel.getSettings().getColors().getColorsServiceAppoinmentVehicleChoice());

        AppUtils.setSyncToolbarTitle(viewModel, toolbar);
        // Title order: explicit argument, then the itemRoot title, then the language default.
        if (!TextUtils.isEmpty(viewModel28.title)) setTitle(viewModel28.title);
        else if (viewModel28.itemRoot != null) setTitle(viewModel28.itemRoot.getTitle());
        else setTitle(viewModel.getLanguage().getServiceAppoinmentTitle());

        //Overlay
        setIndicatorTint(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentVehicleChoice().getColorActivityindicator()));

        view.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentVehicleChoice().getColorBackground()));
        ImageView backgroundview = ((ImageView)view.findViewById(R.id.gradient_view));
        // SRC_IN keeps the image's alpha shape but paints it in the background colour, so the
        // gradient fades into the screen colour.
        backgroundview.setColorFilter(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentVehicleChoice().getColorBackground()), PorterDuff.Mode.SRC_IN);
        contentLayout = view.findViewById(R.id.linearLayout_content);
        contentLayout.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentVehicleChoice().getColorListBackground()));

        nextButton = view.findViewById(R.id.button);
        nextButton.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentVehicleChoice().getColorButtonBackground()));
        nextButton.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentVehicleChoice().getColorButtonText()));
        nextButton.setText(viewModel.getLanguage().getServiceAppoinment_nextButton());
        nextButton.setOnClickListener(new View.OnClickListener() {
            // Delegates to the static handler, which receives the fragment explicitly like the
            // other static steps.
            @Override public void onClick(View view) { onNextClicked(ServiceAppointmentVehicleChoiceView.this); }
        });

        // appointmentMakes is null on first creation and after the process was ended, so the whole
        // profile and prerequisite chain runs; after a rotation the form is rebuilt from the view
        // model without network calls.
        if ((viewModel28.appointmentMakes == null)) loadProfile(this, Boolean.TRUE);
        else buildForm();

    }

    //Click handling
    public static void onNextClicked(ServiceAppointmentVehicleChoiceView view) {
        InputCheckUtils.hideKeyboard(view.getMainActivity());

        // All three keys must be present. Gson's addProperty stores JsonNull for a null String, so
        // a vehicle whose mileage is null passes the presence test but fails the isJsonNull test.
        if ((view.viewModel28.formValues == null) || (view.viewModel28.formValues.get("locationid") == null) || (view.viewModel28.formValues.get("ID") == null)
                || (view.viewModel28.formValues.get("mileage") == null) || view.viewModel28.formValues.get("mileage").isJsonNull()) { //Missing values in form
            InputCheckUtils.showMessage(view.getContext(), view.viewModel.getLanguage().getServiceAppoinment_filloutallinputs());
             return;
        }
        view.showLoadingOverlay();
        // The profile is turned into a JsonObject so the mileage can be written into the vehicle
        // entry that findVehicleJson returns for the selected ID, and the whole profile is then
        // saved.
        new JsonUtils(view.getGson()).objectToJsonObject(view.viewModel.getProfile(), new JsonCallback() {
            @Override public void onResult(Object result) {
                JsonObject jsonObject = (JsonObject) result;
                InputCheckUtils.findVehicleJson(jsonObject, view.viewModel28.formValues.get("ID").getAsString())
                        .addProperty("mileage", view.viewModel28.formValues.get("mileage").getAsString());

                // Both outcomes continue with requestRequiredFields, so a failed save still moves
                // on, only adding an error message.
                NH_Application.backendApi.saveProfile(jsonObject, null, null, new Callback() {
                    @Override public void onSuccess(Object response, Boolean cached) {
                        JsonObject responseObject = (JsonObject) response;
                        // The fragment may have been detached while the request ran; using its
                        // context or views after that would fail.
                        if (!view.isAdded()) return;
                        AppUtils.formatJsonMessage("onResponse: ", responseObject);
                        if (view.getMainActivity() != null) {
                            // The response is parsed into a Profile by a task started here, and
                            // requestRequiredFields below runs without waiting for it. After
                            // parsing, refreshNavigation's callback re-runs updateLocationChoices
                            // for the same vehicle, so the mileage cell and garage list follow the
                            // saved profile.
                            new JsonUtils.JsonObjectToObjectTask<>(view.getGson(), responseObject, Profile.class, new JsonCallback<Profile>() {
                                @Override
                                public void onResult(Profile profile) {
                                    view.viewModel.setProfile(profile);
                                    if (view.getMainActivity() != null) view.getMainActivity().refreshNavigation(vd -> view.updateLocationChoices(view.viewModel28.formValues.get("ID").getAsString()));
                                }
                            }).execute();
                        }
                        view.hideLoadingOverlay();
                        requestRequiredFields(view);
                    }

                    @Override public void onFailure(Callback.Error error, RootBaseModel failureModel) {
                        AppUtils.formatErrorMessage("failure: ", error, ">", failureModel);
                        if (!view.isAdded()) return;
                            view.hideLoadingOverlay();
                        requestRequiredFields(view);
                        if (view.getMainActivity() != null) view.getMainActivity().showMessage(view.viewModel.getLanguage().getUserProfileAlertSaveError());
                    }
                });
            }
        });
    }

    /**
     * Used by every cancel button of the prerequisite dialogs and after a verification mail was
     * sent.
     */
    public static void leaveScreen(ServiceAppointmentVehicleChoiceView view) {
        view.navigateBack(); //navigate back
    }

    /**
     * Checks run in a fixed order: mail present, mail verified, at least one vehicle. The garage
     * list is loaded only when all three pass. Cancelling any dialog leaves the screen through
     * leaveScreen.
     */
    public static void checkAppointmentPrerequisites(ServiceAppointmentVehicleChoiceView view) {
        view.hideLoadingOverlay(); // the alerts wait for the user; the garage load shows it again
        //mail :
        if (TextUtils.isEmpty(view.viewModel.getProfile().getMail())) { //Check if mail empty
            InputCheckUtils.showDialog(view.getContext(), null, view.viewModel.getLanguage().getAppointmentAlertNoMail(),
                    view.viewModel.getLanguage().getAppointment_Alert_NoMail_OK(), (dialogInterface, i) -> { //if not show dialog to add mail
                        // Opens the profile screen so a mail address can be entered; returning
                        // there resumes this fragment, which shows the dialog again only after the
                        // profile is reloaded.
                        if (view.getMainActivity() != null) view.getMainActivity().switchToFragment(ItemType.MYPROFILE, null, null, null);

                    }, view.viewModel.getLanguage().getAppointment_Alert_NoMail_Cancel(), (dialogInterface, i) -> {
                        leaveScreen(view);
                    });
        } else if (!InputCheckUtils.isMailVerified(view.viewModel.getProfile())) { //check if mail is verified
            //if not, show hint
            String cancelButtonText = view.viewModel.getLanguage().getAppointmentAlertNoVerifiedmailCancel();
            // Three choices: send a new verification mail, leave the screen, or reload the profile
            // with forceLoading set so that a mail verified meanwhile is picked up and the checks
            // run again.
            InputCheckUtils.showAlertWithThreeButtons(view.getContext(), null, view.viewModel.getLanguage().getAppointmentAlertNoVerifiedmail(),
                    view.viewModel.getLanguage().getAppointmentAlertNoVerifiedmailOK(), (dialogInterface, i) -> {
                        //Send new verification mail
                        view.showLoadingOverlay();
                        NH_Application.backendApi.saveProfileAndSendMail(view.viewModel.getProfile(), null, new Callback() {
                            @Override
                            public void onSuccess(Object s, Boolean c) {
                                if (!view.isAdded()) return;
                                InputCheckUtils.showMessage(view.getContext(), view.viewModel.getLanguage().getConnectYourAppSendEmailSuccess());
                                // After a successful send the screen is left, since the
                                // appointment cannot go on until the mail is verified.
                                leaveScreen(view);
                                view.hideLoadingOverlay();
                            }
                            @Override
                            public void onFailure(Callback.Error error, RootBaseModel m) {
                                AppUtils.formatErrorMessage("failure: ", error, ">", m);
                                if (!view.isAdded()) return;
                                view.hideLoadingOverlay();
                                InputCheckUtils.showMessage(view.getContext(), view.viewModel.getLanguage().getConnectYourAppSendEmailFailure());
                            }
                        });
                    }, cancelButtonText, (dialogInterface, i) -> {
                        leaveScreen(view);
                    },  view.viewModel.getLanguage().getAppointmentAlertNoVerifiedmailRefresh(), (dialogInterface, i) -> {
                        loadProfile(view, true);
                    });
        } else if ((view.viewModel.getProfile().getVehicles() != null) && (view.viewModel.getProfile().getVehicles().size() >= 1)) {
            //load appointment makes
            view.showLoadingOverlay();
            BackendApi backendApi = NH_Application.backendApi;
            // Loads the garage lists per manufacturer; onSuccess casts the result to
            // Appointmentmakes, stores it and builds the form, and buildForm hides the overlay.
            backendApi.requestSequence(Boolean.TRUE, backendApi.baseUrl, "/api/2.0/appointments/locations", "appointmentmakes", new BackendApi$33(backendApi, new Callback() {
                @Override
                public void onSuccess(Object m, Boolean c) {
                    if (!view.isAdded()) return;
                    view.viewModel28.appointmentMakes = (Appointmentmakes) m;
                    view.buildForm();
                }
                @Override public void onFailure(Callback.Error error, RootBaseModel m) {
                    if (!view.isAdded()) return;
                    // On failure appointmentMakes stays null and no form is built; the next
                    // onViewCreated starts the chain again.
                    view.hideLoadingOverlay();
                }
            }));
        } else {
            // No vehicle in the profile: offer the add-vehicle screen or leave.
            InputCheckUtils.showDialog(view.getContext(), null, view.viewModel.getLanguage().getNoVehicleAlert(),
                    view.viewModel.getLanguage().getNoVehicleAlertOk(), (dialogInterface, i) -> { //if not show dialog to add vehicle
                        if (view.getMainActivity() != null) view.getMainActivity().switchToFragment(ItemType.ADDVEHICLE, null, null, null);
                    }, view.viewModel.getLanguage().getNoVehicleAlertCancel(), (dialogInterface, i) -> {
                        leaveScreen(view);
                    });
        }
    }

    /**
     * Sets the mileage cell from the chosen vehicle and rebuilds the garage choice list for its
     * manufacturer. Example: manufacturer "VW" with map keys {"VW","ALL"} uses the "VW" list; keys
     * {"ALL"} use the "ALL" list; neither key empties the list and shows the not-supported
     * message. A previously chosen locationid is kept only if it is in the new list.
     */
    public final void updateLocationChoices(String selectedVehicleID) {
        // Cells are found by their item keys as tags, so this only works after buildForm has added
        // them to contentLayout.
        FormularCellTextInput textInput = contentLayout.findViewWithTag("mileage");
        FormularCellSingleChoice endpointchoice = contentLayout.findViewWithTag("locationid");

        // Set when the stored locationid belongs to the new list; otherwise the choice is cleared
        // below.
        boolean found = false;
        if ((viewModel.getProfile() != null) && (viewModel.getProfile().getVehicles() != null) && (viewModel.getProfile().getVehicles().size() > 0)) {
            Vehicle selectedVehicle = InputCheckUtils.findVehicle(viewModel.getProfile().getVehicles(), selectedVehicleID);
            if (selectedVehicle != null) {
                textInput.setText(selectedVehicle.getMileage());
                // Without garage lists only the mileage is updated and the location cell is left
                // as it is.
                if ((viewModel28.appointmentMakes != null) && (viewModel28.appointmentMakes.getItems() != null) ) { //load matching endpoints
                    String key = selectedVehicle.getManufacturer();
                    if (viewModel28.appointmentMakes.getItems().containsKey(key)) { //try to find manufacturer
                        selectedManufacturer = key;
                    } else if (viewModel28.appointmentMakes.getItems().containsKey("ALL")) { //else try with ALL
                        selectedManufacturer = "ALL";
                    } else {
                        selectedManufacturer = null;
                    }

                    if (selectedManufacturer != null) {
                        List<AppointmentLocationItem> locationItems = viewModel28.appointmentMakes.getItems().get(selectedManufacturer);
                        if ((locationItems != null) && (locationItems.size() > 0)) {
                            ArrayList<Value> values = new ArrayList<>();
                            for (AppointmentLocationItem item : locationItems) {
                                Value endpointvalue = new Value();
                                endpointvalue.setLabel(item.getTitle());
                                endpointvalue.setValue(item.getId());
                                values.add(endpointvalue);
                                // Re-shows the title of the already chosen garage, since the list
                                // passed below replaces the cell's options.
                                if ((viewModel28.formValues.get("locationid") != null) && (item.getId().equals(viewModel28.formValues.get("locationid").getAsString()))) {
                                    found = true;
                                    endpointchoice.setText(item.getTitle());
                                }
                            }

                            endpointchoice.setOverrideListData(values);
                            // Removing the stale locationid makes onNextClicked block until the
                            // user picks a garage that fits this vehicle.
                            if (!found) clearLocationChoice(endpointchoice);
                        } else {
                            endpointchoice.setOverrideListData(new ArrayList<>());
                            clearLocationChoice(endpointchoice);
                            InputCheckUtils.showMessage(getContext(), viewModel.getLanguage().getAppointmentAlertVehicleNotSupported());
                        }
                    } else {
                        endpointchoice.setOverrideListData(new ArrayList<>());
                        clearLocationChoice(endpointchoice);
                        InputCheckUtils.showMessage(getContext(), viewModel.getLanguage().getAppointmentAlertVehicleNotSupported());
                    }
                }
            }
        }
    }

    /**
     * Clears the shown text and the form value together, so the display and the data that
     * onNextClicked checks stay in step.
     */
    public final void clearLocationChoice(FormularCellSingleChoice endpointchoice) {
        endpointchoice.setText("");
        viewModel28.formValues.remove("locationid");
    }

    //Data
    public static void loadProfile(ServiceAppointmentVehicleChoiceView view, Boolean forceLoading) {
        // The overlay stays up on success because checkAppointmentPrerequisites decides when to
        // hide it.
        view.showLoadingOverlay();
        NH_Application.backendApi.getProfile(Boolean.TRUE, forceLoading, null, new Callback() {
            @Override public void onSuccess(Object m, Boolean c) {
                if (!view.isAdded()) return;
                // Stored in the shared model before the checks, which read the profile from there.
                view.viewModel.setProfile((Profile) m);
                if (view.getMainActivity() != null) view.getMainActivity().refreshNavigation(vd -> {

                });
                checkAppointmentPrerequisites(view);
            }
            @Override public void onFailure(Callback.Error error, RootBaseModel m) {
                if (!view.isAdded()) return;
                view.hideLoadingOverlay();
                // Only PROFILE_NOT_FOUND gets special handling by the activity; other failures
                // just hide the overlay and leave the form empty.
                if ((m != null) && (m.getInternalCodeStatus() == JsonCode.PROFILE_NOT_FOUND))
                    if (view.getMainActivity() != null) view.getMainActivity().handleProfileNotFound();
            }
        });
    }

    public final void buildForm() {
        hideLoadingOverlay();

        // A null sequenceJson means the form has not been built yet. When it exists (after
        // rotation) sequence, sequenceJson and formValues are reused, so entries the user made
        // survive.
        if (viewModel28.sequenceJson == null) {
            Language lang = viewModel.getLanguage();
            Profile profile = viewModel.getProfile();

            // Two sections: vehicle data with a select keyed "ID" and a number field keyed
            // "mileage", and the garage section with a select keyed "locationid".
            if ((profile != null) && (profile.getVehicles() != null) && (profile.getVehicles().size() >= 1)) { //allow to select vehicule
                viewModel28.sequence = new ServiceAppointmentStep1Sequence();
                ArrayList<Item> items = new ArrayList<>();
                viewModel28.sequence.setItems(items);

                Item item = new Item();
                item.setTitle(lang.getServiceAppoinment_header_informationaboutyourvehicle());
                items.add(item);

                ArrayList<SectionItem> sectionItems = new ArrayList<>();
                item.setSectionItems(sectionItems);

                SectionItem vehicle = new SectionItem();
                vehicle.setLabel(lang.getServiceAppoinment_title_vehicle());
                vehicle.setPlaceholder(lang.getServiceAppoinment_placeholder_vehicle());
                vehicle.setInternalItemType(FormularItemType.SELECT);
                vehicle.setItemKey("ID");
                ArrayList<Value> values = new ArrayList<>();
                vehicle.setValues(values);
                //Selection List
                for (Vehicle v : profile.getVehicles()) {
                    Value value = new Value();
                    value.setValue(v.getId());
                    // Label order: plate, else "manufacturer - model", else whichever of the two
                    // is present, else "-". Example: no plate, "VW" and "Golf" give "VW - Golf".
                    if (!TextUtils.isEmpty(v.getLicenseplate())) value.setLabel(v.getLicenseplate());
                    else if ((!TextUtils.isEmpty(v.getManufacturer())) && (!TextUtils.isEmpty(v.getModel()))) value.setLabel(v.getManufacturer() + " - " + v.getModel());
                    else if (!TextUtils.isEmpty(v.getManufacturer())) value.setLabel(v.getManufacturer());
                    else if (!TextUtils.isEmpty(v.getModel())) value.setLabel(v.getModel());
                    else value.setLabel("-");

                    // The list description joins the present parts: plate, then " | " before the
                    // manufacturer, then " - " before the model; "XY-1", "VW" and "Golf" give
                    // "XY-1 | VW - Golf", and a plate with only a model gives "XY-1 - Golf".
                    String description = "";
                    if (!TextUtils.isEmpty(v.getLicenseplate())) description = v.getLicenseplate();
                    if (!TextUtils.isEmpty(v.getManufacturer())) {
                        if (!TextUtils.isEmpty(description)) description = AppUtils.concatTwoStrings(description, " | ");
                        description += v.getManufacturer();
                    }
                    if (!TextUtils.isEmpty(v.getModel())) {
                        if (!TextUtils.isEmpty(description)) description = AppUtils.concatTwoStrings(description, " - ");
                        description += v.getModel();
                    }
                    // A vehicle with none of the three parts still gets a visible description.
                    if (TextUtils.isEmpty(description)) description = " - ";
                    value.setSpecialListvalue(description);

                    values.add(value);
                }
                sectionItems.add(vehicle);

                //Milage
                SectionItem milage = new SectionItem();
                milage.setLabel(lang.getServiceAppoinment_title_mileage());
                milage.setPlaceholder(lang.getServiceAppoinment_placeholder_mileage());
                milage.setInternalItemType(FormularItemType.NUMBER);
                milage.setItemKey("mileage");
                sectionItems.add(milage);

                //Garage section
                Item makeSectionItem = new Item();
                makeSectionItem.setTitle(lang.getServiceAppoinment_header_garageofyourchoice());
                items.add(makeSectionItem);

                ArrayList<SectionItem> garageSectionItems = new ArrayList<>();
                makeSectionItem.setSectionItems(garageSectionItems);

                SectionItem location = new SectionItem();
                location.setLabel(lang.getServiceAppoinment_title_office());
                location.setPlaceholder(lang.getServiceAppoinment_placeholder_office());
                location.setInternalItemType(FormularItemType.SELECT);
                location.setItemKey("locationid");
                garageSectionItems.add(location);

                Gson gson = JsonUtils.createGson();
                JsonObject sequenceJson;
                try {
                    // The sequence is turned into a JSON tree that every cell receives in
                    // createFormularItemView; on a parse exception sequenceJson stays null.
                    sequenceJson = (JsonObject) gson.toJsonTree(viewModel28.sequence);
                } catch (JsonParseException e) {
                    AppUtils.handleParseException("Exception: ", e, e);
                    sequenceJson = null;
                }
                viewModel28.sequenceJson = sequenceJson;
            }

            //preselect the first vehicle with supported locations, else the first vehicle
            viewModel28.formValues = new JsonObject();
            if ((profile.getVehicles() != null) && (profile.getVehicles().size() > 0)) {
                boolean vehicleFound = false;
                for (Vehicle profileVehicle : profile.getVehicles()) {
                    String manufacturer = profileVehicle.getManufacturer();
                    // Same fallback as updateLocationChoices: own manufacturer, else "ALL"; a
                    // vehicle with neither is skipped here.
                    if (!viewModel28.appointmentMakes.getItems().containsKey(manufacturer)) {
                        if (viewModel28.appointmentMakes.getItems().containsKey("ALL")) manufacturer = "ALL";
                        else manufacturer = null;
                    }
                    if (manufacturer == null) continue;

                    viewModel28.formValues.addProperty("ID", profileVehicle.getId());
                    viewModel28.formValues.addProperty("mileage", profileVehicle.getMileage());
                    for (AppointmentLocationItem locationItem : viewModel28.appointmentMakes.getItems().get(manufacturer)) {
                        // The garage stored in the profile is preset only if it is offered for
                        // this manufacturer. Example: profile locationid "7" and list ids "3" and
                        // "7" preset "7"; otherwise no locationid is set.
                        if (locationItem.getId().equals(profile.getLocationid())) {
                            viewModel28.formValues.addProperty("locationid", locationItem.getId());
                        }
                    }
                    vehicleFound = true;
                    break;
                }
                // No vehicle has a garage list, so the first vehicle is chosen without a
                // locationid; updateLocationChoices then shows the not-supported message.
                if (!vehicleFound) {
                    Vehicle firstVehicle = profile.getVehicles().get(0);
                    viewModel28.formValues.addProperty("ID", firstVehicle.getId());
                    viewModel28.formValues.addProperty("mileage", firstVehicle.getMileage());
                }
            }
        }

        // Applied outside the build block, so the caller's vehicle wins on every build, rotation
        // included.
        if (!TextUtils.isEmpty(viewModel28.preselectedVehicleId)) {
            viewModel28.formValues.addProperty("ID", viewModel28.preselectedVehicleId);
        }

        //reset dynamic content
        contentLayout.removeAllViews();

        if ((viewModel28.sequence == null) || (viewModel28.sequence.getItems() == null) || (viewModel28.sequence.getItems().size() <= 0)) { //handle empty answers
        } else {
            for (Item i : viewModel28.sequence.getItems()) {
                FormularSectionHeader cell = new FormularSectionHeader(getContext(), viewModel.getSettings(), i); //header
                contentLayout.addView(cell);

                if ((i.getSectionItems() == null) || (i.getSectionItems().size() <= 0)) { //handle empty answers
                } else {
                    for (SectionItem s : i.getSectionItems()) {
                        // Each cell gets formValues and this fragment as listener, so its changes
                        // reach onItemSubmitted; a null view from createFormularItemView is
                        // skipped.
                        View v = InputCheckUtils.createFormularItemView(s.getInternalItemType(), viewModel28.sequenceJson, s, viewModel28.formValues, this, getContext(), getChildFragmentManager(), viewModel.getSettings(), viewModel.getLanguage());
                        if (v != null) contentLayout.addView(v);
                    }
                }
            }

            // Must run after the cells exist, since updateLocationChoices finds them by tag; it
            // fills the mileage and garage list for the preselected vehicle.
            updateLocationChoices(viewModel28.formValues.get("ID").getAsString());
        }
    }

    /**
     * Relies on onNextClicked having checked that "locationid" and "ID" exist, since both are read
     * with getAsString here and in the callback.
     */
    public static void requestRequiredFields(ServiceAppointmentVehicleChoiceView view) {
        view.showLoadingOverlay();
        // Logged on each attempt, including after a failed profile save.
        view.getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.APPOINTMENT_START);

        BackendApi backendApi = NH_Application.backendApi;
        String locationId = view.viewModel28.formValues.get("locationid").getAsString();
        String userId = AppUtils.getModelIdString(view.viewModel);
        String vehicleId = view.viewModel28.formValues.get("ID").getAsString();
        Callback callback = new Callback() {
            @Override public void onSuccess(Object result, Boolean c) {
                RequiredFields m = (RequiredFields) result;
                if (!view.isAdded()) return;

                // No required fields: go straight to the operations request and keep the overlay
                // up, since requestOperations hides it.
                if ((m.getItems() == null) || (m.getItems().size() <= 0)) requestOperations(view);
                else {
                    view.hideLoadingOverlay();
                    RequiredFieldsDelivery delivery = new RequiredFieldsDelivery();
                    delivery.requiredFields = m;
                    // May be null when no garage matches selectedManufacturer and the chosen id.
                    delivery.location = findSelectedLocation(view);
                    delivery.locationId = view.viewModel28.formValues.get("locationid").getAsString();
                    delivery.vehicleId = view.viewModel28.formValues.get("ID").getAsString();

                    view.getMainActivity().switchToFragment(ItemType.APPOINTMENT_REQUIREDFIELDS, null, delivery, null);
                }
            }
            @Override public void onFailure(Callback.Error error, RootBaseModel m) {
                if (!view.isAdded()) return;
                view.hideLoadingOverlay();
            }
        };

        //request body signed with the stored user hash
        JsonObject body = AppUtils.buildJsonObject("UserID", userId, "VehicleID", vehicleId);
        body.addProperty("LocationID", locationId);
        String userHash = PreferenceUtils.getString(backendApi.context, "userhash");
        body.addProperty("hash", userHash);
        body.addProperty("privateKey", InputCheckUtils.hashString(userHash + backendApi.apiSecret));
        body.addProperty("privatekey", InputCheckUtils.hashString(userHash + backendApi.apiSecret));
        // The location id goes into the URL as well as into the body.
        String url = backendApi.urlBuilder.buildUrl("/api/2.0/appointments/requiredfields", null, false, null, locationId, null, null);
        // onSuccess casts the result handed back to RequiredFields.
        backendApi.networkUtils.postJson(backendApi.context, url, body, new BackendApi$34(backendApi, callback));
    }

    /**
     * Runs with the overlay still shown by requestRequiredFields and hides it after switching to
     * the operations screen.
     */
    public static void requestOperations(ServiceAppointmentVehicleChoiceView view) {
        NH_Application.backendApi.loadAppointmentOperations(view.viewModel28.formValues.get("locationid").getAsString(), AppUtils.getModelIdString(view.viewModel), view.viewModel28.formValues.get("ID").getAsString(),  new Callback() {
            @Override public void onSuccess(Object result, Boolean c) {
                AppointmentOperations m = (AppointmentOperations) result;
                if (!view.isAdded()) return;
                if (view.getMainActivity() != null) {
                    OperationsDelivery delivery = new OperationsDelivery();
                    delivery.operations = m;
                    delivery.location = findSelectedLocation(view);
                    delivery.vehicleId = view.viewModel28.formValues.get("ID").getAsString();
                    delivery.locationId = view.viewModel28.formValues.get("locationid").getAsString();

                    // Passes the operations, the garage item and both ids on to the next step.
                    view.getMainActivity().switchToFragment(ItemType.APPOINTMENT_OPERATIONS, null, delivery, null);
                }
                view.hideLoadingOverlay();
            }
            @Override public void onFailure(Callback.Error error, RootBaseModel m) {
                if (!view.isAdded()) return;
                view.hideLoadingOverlay();
            }
        });
    }

    /**
     * Returns null when garage lists, selectedManufacturer or a locationid are missing, or when no
     * item id equals the chosen id.
     */
    public static AppointmentLocationItem findSelectedLocation(ServiceAppointmentVehicleChoiceView view) {
        if ((view.viewModel28.appointmentMakes != null) && (view.viewModel28.appointmentMakes.getItems() != null) && (view.selectedManufacturer != null)) {
            List<AppointmentLocationItem> locationItems = view.viewModel28.appointmentMakes.getItems().get(view.selectedManufacturer);
            if ((locationItems != null) && (locationItems.size() > 0)) {
                for (AppointmentLocationItem item : locationItems)
                    if ((view.viewModel28.formValues.get("locationid") != null) && (item.getId().equals(view.viewModel28.formValues.get("locationid").getAsString()))) {
                        return item;
                    }
            }
        }
        return null;
    }

    //formular data sync
    @Override
    public void onItemDeleted(String keyword, FormularItemType itemType) {
        // Only the keyboard is hidden; formValues are not touched here.
        InputCheckUtils.hideKeyboard(getActivity()); //hide Keyboard if showin
    }

    @Override
    public void onItemSubmitted(String key, FormularItemType itemType, String itemKey, String value, String label) {
        //vehicle changed: update mileage and locations
        if (itemKey.equals("ID")) updateLocationChoices(value);
    }

    @Override
    public void onItemSelected(String keyword, FormularItemType itemType) {}


}
