/*
 * Shows a form of extra options for a service appointment. On the next button it checks the
 * required fields, then either opens a service-request chat or asks the backend for appointment
 * dates. onCreateView gets a fragment-scoped view model. onViewCreated fills that view model from
 * the arguments, applies colors and texts, and builds a section header plus field views for each
 * option item. The field views and submitOptions share the view model's form data. submitOptions
 * shows a loading overlay, which the chat branches hide right away and the dates branch leaves to
 * ServiceAppointmentExtraOptionsView$2 or ServiceAppointmentExtraOptionsView$2$1$1.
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
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.DateUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.AppConfig;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.models.ExtraOptionsDelivery;
import com.selrovel.blappsta.models.enums.InqueryChatType;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.FormularSectionHeader;
import com.selrovel.blappsta.viewModels.ServiceAppointmentExtraOptionsViewModel;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.Vehicle;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.Item;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.SectionItem;
import com.selrovel.blappsta_backend_sdk.data.models.colors.ColorsChatview;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.LocationServiceAppointmentType;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.Value;

public class ServiceAppointmentExtraOptionsView extends MainActivityToolbarFragment implements IFragment, DialogListener {

    /**
     * The simple class name, passed as the second argument when logging the screen view in
     * onResume.
     */
    public final String tag = ServiceAppointmentExtraOptionsView.class.getSimpleName();
    /**
     * Holds the arguments and entered form data. It is scoped to this fragment, so it outlives a
     * rotation but not a process restart.
     */
    public ServiceAppointmentExtraOptionsViewModel extraOptionsViewModel;
    /**
     * Container that onViewCreated empties and refills with headers and field views.
     */
    public LinearLayout contentLayout;
    /**
     * Its click listener calls submitOptions.
     */
    public MaterialButton nextButton;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.info, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.serviceappointmentextraoptions_view, container, false);
        view.setTag("ServiceAppointmentExtraOptionsView");
        // The options menu is switched off for this screen.
        setHasOptionsMenu(false);

        // ViewModelProvider(this) returns the existing instance after a configuration change,
        // which the check in onViewCreated relies on.
        extraOptionsViewModel = new ViewModelProvider(this).get(ServiceAppointmentExtraOptionsViewModel.class);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics are logged only while the fragment is attached to a MainActivity.
        if (getMainActivity() != null) {
            getMainActivity().analytics.logScreenView("ServiceAppointmentExtraOptionsView", tag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are copied on first creation and into a new view model (the process was
        // ended); after a rotation the fields already held by the view model, title included, are
        // kept.
        if (savedInstanceState == null || extraOptionsViewModel.selectedServiceIds == null) {
            // The title is cleared first, so if there are no arguments the language default title
            // is used below.
            extraOptionsViewModel.title = null;
            Bundle arguments = getArguments();
            if (arguments != null) {
                // The delivery's fields are copied one by one into the view model so they survive
                // rotation without rereading the arguments.
                ExtraOptionsDelivery delivery = arguments.getParcelable("serviceAppointment_params");

                extraOptionsViewModel.selectedServiceIds = delivery.operationIds;
                extraOptionsViewModel.selectedServiceNames = delivery.operationNames;
                extraOptionsViewModel.extraOptions = delivery.extraOptions;
                extraOptionsViewModel.location = delivery.location;
                extraOptionsViewModel.vehicleId = delivery.vehicleId;
                extraOptionsViewModel.locationId = delivery.locationId;
                extraOptionsViewModel.groupId = delivery.groupId;
                extraOptionsViewModel.title = arguments.getString("serviceAppointment_title");
            }
        }

        ColorUtils.setStatusBarColor(getActivity(), viewModel.getSettings().getColors().getColorsServiceAppoinmentExtraOptions().getColorToolbarBackground());
        toolbar.setColors(viewModel.getSettings().getColors().getColorsServiceAppoinmentExtraOptions());

        AppUtils.setSyncToolbarTitle(viewModel, toolbar);
        // A non-empty title from the arguments wins; otherwise the language's extra-options title
        // is shown.
        if (!TextUtils.isEmpty(extraOptionsViewModel.title)) {
            setTitle(extraOptionsViewModel.title);
        } else {
            setTitle(viewModel.getLanguage().getServiceAppoinment_extraoptions_title());
        }
        setIndicatorTint(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentExtraOptions().getColorActivityindicator()));
        view.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentExtraOptions().getColorBackground()));

        ImageView gradientImageView = (ImageView) view.findViewById(R.id.gradient_view);
        // With SRC_IN the gradient image keeps its alpha shape but takes the background color, so
        // it blends into the screen.
        gradientImageView.setColorFilter(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentExtraOptions().getColorBackground()), PorterDuff.Mode.SRC_IN);

        contentLayout = (LinearLayout) view.findViewById(R.id.linearLayout_content);
        contentLayout.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentExtraOptions().getColorListBackground()));

        nextButton = (MaterialButton) view.findViewById(R.id.button);
        nextButton.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentExtraOptions().getColorButtonBackground()));
        nextButton.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentExtraOptions().getColorButtonText()));
        nextButton.setText(viewModel.getLanguage().getServiceAppoinment_nextButton());

        nextButton.setOnClickListener(new ServiceAppointmentExtraOptionsView$1(this));

        // Cleared before rebuilding so that recreating the view does not add the fields twice.
        contentLayout.removeAllViews();
        // For each option item, one FormularSectionHeader is added, followed by one view per
        // section item, in list order.
        if (extraOptionsViewModel.extraOptions != null && extraOptionsViewModel.extraOptions.getItems() != null && extraOptionsViewModel.extraOptions.getItems().size() > 0) {
            for (Item item : extraOptionsViewModel.extraOptions.getItems()) {
                FormularSectionHeader header = new FormularSectionHeader(getContext(), viewModel.getSettings(), item);
                contentLayout.addView(header);

                if (item.getSectionItems() != null && item.getSectionItems().size() > 0) {
                    for (SectionItem sectionItem : item.getSectionItems()) {
                        // Each field view gets the view model's form data, the same data that
                        // submitOptions later reads through getFormData, and this fragment as its
                        // DialogListener.
                        View sectionItemView = InputCheckUtils.createFormularItemView(sectionItem.getInternalItemType(), null, sectionItem, extraOptionsViewModel.getFormData(), this, getContext(), getChildFragmentManager(), viewModel.getSettings(), viewModel.getLanguage());
                        // Section items for which no view is created are skipped.
                        if (sectionItemView != null) {
                            contentLayout.addView(sectionItemView);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemSubmitted(String key, FormularItemType itemType, String itemKey, String value, String label) {

    }

    @Override
    public void onItemDeleted(String key, FormularItemType formularItemType) {
        // Only deletion reacts, by hiding the keyboard; submitted and selected events do nothing
        // here.
        InputCheckUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onItemSelected(String key, FormularItemType formularItemType) {
    }

    /**
     * Static, so the click listener and the later callbacks all work on the fragment instance
     * passed in rather than on an implicit one.
     */
    public static void submitOptions(ServiceAppointmentExtraOptionsView view) {
        // Stays true when there are no items or no required fields, so an empty form goes straight
        // to submission.
        boolean fieldsValid = true;
        InputCheckUtils.hideKeyboard(view.getMainActivity());
        // Stops at the first required field without a value
        if (view.extraOptionsViewModel.extraOptions != null && view.extraOptionsViewModel.extraOptions.getItems() != null && view.extraOptionsViewModel.extraOptions.getItems().size() > 0) {
            itemLoop:
            for (Item item : view.extraOptionsViewModel.extraOptions.getItems()) {
                if (item.getSectionItems() != null && item.getSectionItems().size() > 0) {
                    for (SectionItem sectionItem : item.getSectionItems()) {
                        if (sectionItem.getRequired() == true) {
                            // Only the presence of the item key in the form data counts; the
                            // stored value itself is not inspected.
                            if (!view.extraOptionsViewModel.getFormData().has(sectionItem.getItemKey())) {
                                fieldsValid = false;
                                // The language text's #REQUIREDFIELDLABEL# placeholder is replaced
                                // with the field's label, so only the first missing field is
                                // named.
                                InputCheckUtils.showMessage(view.getContext(), view.viewModel.getLanguage().getServiceAppoinment_extraoptions_requiredfield().replace("#REQUIREDFIELDLABEL#", sectionItem.getLabel()));
                                break itemLoop;
                            }
                        }
                    }
                }
            }
        }

        if (fieldsValid) {
            // Shown before branching; each branch below is responsible for hiding it again.
            view.showLoadingOverlay();
            // Only a location whose service appointment type is CHAT takes the chat branch; a null
            // location or any other type requests appointment dates instead.
            if ((view.extraOptionsViewModel.location != null) && view.extraOptionsViewModel.location.getInternalLocationServiceAppointmentType() == LocationServiceAppointmentType.CHAT) {
                // The chat branch needs chat enabled in AppConfig, an attached MainActivity and
                // fabShown; otherwise the overlay is hidden and nothing is sent.
                if (AppConfig.chatEnabled && view.getMainActivity() != null && view.getMainActivity().fabShown) {
                    // Hidden before the chat opens, because completion is reported to
                    // ServiceAppointmentExtraOptionsView$3 rather than back to this overlay.
                    view.hideLoadingOverlay();
                    MainActivity mainActivity = view.getMainActivity();
                    Settings settings = view.viewModel.getSettings();
                    ColorsChatview colorsChatview = view.viewModel.getSettings().getColors().getColorsChatview();
                    Profile profile = view.viewModel.getProfile();
                    String locationId = view.extraOptionsViewModel.location.getId();
                    String vehicleId = view.extraOptionsViewModel.vehicleId;
                    InqueryChatType chatType = InqueryChatType.SERVICE_REQUEST;
                    // A check-in time, when present, takes the place of the check-in date
                    String item1 = "";
                    // getFormData().get returns null for an absent key, which is what these checks
                    // test.
                    if (view.extraOptionsViewModel.getFormData().get("checkInDate") != null) {
                        item1 = view.extraOptionsViewModel.getFormData().get("checkInDate").getAsString();
                        item1 = DateUtils.formatStoredDate(view.getContext(), item1);
                    }
                    if (view.extraOptionsViewModel.getFormData().get("checkInTime") != null) {
                        // If both keys exist, the time replaces the date, for example a stored
                        // date and a stored time give only the formatted time.
                        item1 = view.extraOptionsViewModel.getFormData().get("checkInTime").getAsString();
                        item1 = DateUtils.formatStoredDate(view.getContext(), item1);
                    }
                    // Resolves the selected time preference value to its label
                    String checkType = "";
                    if (view.extraOptionsViewModel.getFormData().get("checkInTimePreference") != null) {
                        checkType = view.extraOptionsViewModel.getFormData().get("checkInTimePreference").getAsString();
                        // The raw value is kept in input and checkType is reset, so if no matching
                        // value is found, an empty label is sent rather than the raw value.
                        String input = checkType;
                        checkType = "";
                        if (view.extraOptionsViewModel.extraOptions != null && view.extraOptionsViewModel.extraOptions.getItems() != null && view.extraOptionsViewModel.extraOptions.getItems().size() > 0) {
                            itemLoop:
                            for (Item item : view.extraOptionsViewModel.extraOptions.getItems()) {
                                if (item.getSectionItems() != null && item.getSectionItems().size() > 0) {
                                    for (SectionItem sectionItem : item.getSectionItems()) {
                                        // The preference field is found by its name, not its item
                                        // key, and the search stops at the first value whose value
                                        // equals the stored one.
                                        if (sectionItem.getName().equals("checkInTimePreference")) {
                                            if (sectionItem.getValues() != null) {
                                                for (Value value : sectionItem.getValues()) {
                                                    if (value.getValue() != null && value.getValue().equals(input)) {
                                                        checkType = value.getLabel();
                                                        break itemLoop;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // A "note" entry takes precedence over "comment"; if neither exists, the
                    // comment is empty.
                    String customerComment = "";
                    if (view.extraOptionsViewModel.getFormData().get("note") != null) {
                        customerComment = view.extraOptionsViewModel.getFormData().get("note").getAsString();
                    } else if (view.extraOptionsViewModel.getFormData().get("comment") != null) {
                        customerComment = view.extraOptionsViewModel.getFormData().get("comment").getAsString();
                    }

                    // Each service name is followed by a newline, for example ["Oil
                    // change","Brakes"] gives "Oil change\nBrakes\n".
                    StringBuilder builder = new StringBuilder();
                    if (view.extraOptionsViewModel.selectedServiceNames != null) {
                        for (String s : view.extraOptionsViewModel.selectedServiceNames) {
                            builder.append(s);
                            builder.append("\n");
                        }
                    }
                    String list = builder.toString();

                    String likeplate = "";
                    String manufactureName = "";
                    String modelValue = "";
                    // When no vehicle is returned for the vehicle id, the license plate,
                    // manufacturer and model stay empty strings.
                    Vehicle vehicle = InputCheckUtils.findVehicle(view.viewModel.getProfile().getVehicles(), view.extraOptionsViewModel.vehicleId);
                    if (vehicle != null) {
                        likeplate = vehicle.getLicenseplate();
                        manufactureName = vehicle.getManufacturer();
                        modelValue = vehicle.getModel();
                    }

                    // Passes the check-in text, customer comment, time-preference label, service
                    // list and vehicle fields, with empty strings in the remaining positions.
                    String text = InputCheckUtils.buildInquiryText(view.getMainActivity(), InqueryChatType.SERVICE_REQUEST, item1, "", "" , customerComment, "", "", checkType, list, likeplate, manufactureName, modelValue);
                    // ServiceAppointmentExtraOptionsView$3 returns to the home view when the chat
                    // reports success.
                    InputCheckUtils.openInquiryChat(mainActivity, settings, colorsChatview, profile, locationId, vehicleId, chatType, text, new ServiceAppointmentExtraOptionsView$3(view));
                } else {
                    view.hideLoadingOverlay();
                }
            } else {
                // Uses the view model's locationId field, whereas the chat branch takes the id
                // from the location object. ServiceAppointmentExtraOptionsView$2 receives the
                // result and ends the overlay.
                NH_Application.backendApi.getAppointmentDates(view.extraOptionsViewModel.groupId, view.extraOptionsViewModel.locationId, AppUtils.getModelIdString(view.viewModel), view.extraOptionsViewModel.vehicleId, view.extraOptionsViewModel.selectedServiceIds, view.extraOptionsViewModel.getFormData(), new ServiceAppointmentExtraOptionsView$2(view));
            }
        }
    }

    /**
     * The navigation bar is hidden and the tab bar is shown while this screen is visible.
     */
    @Override
    public boolean isNavigationBarVisible() {
        return false;
    }

    @Override
    public boolean isTabBarVisible() {
        return true;
    }

    @Override
    public String getScreenName() {
        // Same string as the view tag and the analytics screen name.
        return "ServiceAppointmentExtraOptionsView";
    }
}
