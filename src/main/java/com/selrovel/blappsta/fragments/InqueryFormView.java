/*
 * Renders a backend-defined inquiry form as a screen and sends the filled-in answers on to an
 * inquiry chat. The form's state lives in InqueryFormViewModel, so a rotation redraws the form
 * without reloading it. onViewCreated reads the form id, title, item type and preset parameters
 * from the arguments and colours the views from the settings. If the profile is complete and
 * verified, or the chat type is REQUEST_FOR_VEHICLE, it loads the form at once; otherwise it
 * downloads the profile and calls checkUserData, which either shows a dialog or calls loadInquery.
 * A successful load stores the form and calls buildFormViews, which draws headers and item views
 * backed by the shared form data. onItemSubmitted refills dependent choices, and submit validates
 * required keys, builds inquiry text and opens the chat.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.android.material.button.MaterialButton;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.DateUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.AppConfig;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.models.WebViewDelivery;
import com.selrovel.blappsta.models.enums.InqueryChatType;
import com.selrovel.blappsta.utils.BackgroundTaskListener;
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.FormularCellSingleChoice;
import com.selrovel.blappsta.utils.customViews.FormularSectionHeader;
import com.selrovel.blappsta.viewModels.InqueryFormViewModel;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.InqueryResponseCallback;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.IntToBoolean;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.JsonCode;
import com.selrovel.blappsta_backend_sdk.data.models.inqueryFormular.Inquery;
import com.selrovel.blappsta_backend_sdk.data.models.inqueryFormular.Item;
import com.selrovel.blappsta_backend_sdk.data.models.inqueryFormular.SectionItem;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItemBase;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.Value;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields are public, and submit, checkUserData and sendConnectYourAppEmail are static methods that
 * take the fragment as an argument, so they reach its views and both view models through that
 * instance.
 */
public class InqueryFormView extends MainActivityToolbarFragment implements IFragment, DialogListener {

    /**
     * Passed as the second argument to every logScreenView call in onResume.
     */
    public final String tag = InqueryFormView.class.getSimpleName();
    /**
     * Assigned in onViewCreated. buildFormViews clears and refills it, and onItemSubmitted
     * searches it by tag to find single-choice cells.
     */
    public LinearLayout contentLayout;
    /**
     * Its label is replaced by the loaded form's send button text when that text is not empty.
     */
    public MaterialButton sendButton;
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it outlives configuration
     * changes. It holds the form id, chat type, loaded inquery, form data and value labels.
     */
    public InqueryFormViewModel inqueryViewModel;

    public InqueryFormView() {
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.info, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.inqueryform_view, container, false);
        rootView.setTag("InqueryFormView");

        setHasOptionsMenu(false);

        // Obtained here so that onViewCreated and onResume can read it, since both run after
        // onCreateView.
        inqueryViewModel = new ViewModelProvider(this).get(InqueryFormViewModel.class);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getMainActivity() != null) {
            // The screen name gets the chat type's enum name appended, so TESTDRIVE logs as
            // "InqueryFormView-TESTDRIVE". With no chat type the plain name is logged.
            if (inqueryViewModel.chatType != null)
                getMainActivity().analytics.logScreenView(AppUtils.newBuilder("InqueryFormView-").append(inqueryViewModel.chatType.name()).toString(), tag);
            else
                getMainActivity().analytics.logScreenView("InqueryFormView", tag);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays null unless the arguments are read below, and is then handed unchanged to
        // ItemType.create.
        String itemType = null;

        // The arguments are read on first creation and into a new view model (the process was
        // ended). After a rotation the view model keeps its title, form and item type.
        if (savedInstanceState == null || inqueryViewModel.formId == null) {
            // Cleared so that a title given in the arguments, or none, decides the initial toolbar
            // title.
            inqueryViewModel.title = null;
            // Recuperation de l'item passe par params
            Bundle bundle = getArguments();
            if (bundle != null) {
                inqueryViewModel.title = bundle.getString("InqueryFormView_title");

                itemType = bundle.getString("InqueryFormView_itemtype");

                // Récupération des parametres de définition:
                if (bundle.getParcelable("InqueryFormView_params") != null) {
                    ItemRoot itemRoot = (ItemRoot) bundle.getParcelable("InqueryFormView_params");
                    inqueryViewModel.itemRoot = itemRoot;

                    // Construction de l'identification du formular de definition
                    inqueryViewModel.extraRequestParam = itemRoot.getExtraRequestParam();
                    // Test drive items use the chat type's numeric value as form id, and
                    // loadInquery detects that value to switch to the test drive endpoint.
                    if (itemRoot.getInternalType() == ItemType.TESTDRIVE) {
                        inqueryViewModel.formId = InqueryChatType.TESTDRIVE.value.toString();
                    } else {
                        inqueryViewModel.formId = itemRoot.getId();
                    }
                }

                // Runs after the ItemRoot block, so when both arguments are present the web
                // delivery id replaces the ItemRoot's form id.
                if (bundle.getParcelable("InqueryFormView_webclientparams") != null) {
                    WebViewDelivery webDelivery = bundle.getParcelable("InqueryFormView_webclientparams");
                    inqueryViewModel.formId = webDelivery.id;

                    inqueryViewModel.requestParams = webDelivery.parameters;
                    // Populate the formdata store with the params...
                    for (Map.Entry<String, String> entry : inqueryViewModel.requestParams.entrySet()) {
                        String keyForValue = entry.getKey();
                        String value = entry.getValue();
                        inqueryViewModel.getFormData().addProperty(keyForValue, value);
                    }
                }

                // Récupération du type de chat
                try {
                    // A non-numeric form id, and also a null one, makes parseInt throw
                    // NumberFormatException, which is swallowed and leaves chatType as it was.
                    int internalTypeInt = Integer.parseInt(inqueryViewModel.formId);
                    inqueryViewModel.chatType = InqueryChatType.fromValue(internalTypeInt);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // Runs on first creation and whenever the retained view model has no item type yet.
        if (savedInstanceState == null || inqueryViewModel.itemType == null) {
            inqueryViewModel.itemType = ItemType.create(itemType);
        }
        // The status bar and toolbar take their colours from the inquiry form colour set in the
        // settings.
        ColorUtils.setStatusBarColor(getActivity(), viewModel.getSettings().getColors().getColorsInqueryForm().getColorToolbarBackground());
        toolbar.setColors(viewModel.getSettings().getColors().getColorsInqueryForm());
        AppUtils.setSyncToolbarTitle(viewModel, toolbar);

        // A title from the arguments wins over the ItemRoot's title. A successful loadInquery
        // later replaces both with the form's own title.
        if (!TextUtils.isEmpty(inqueryViewModel.title)) {
            setTitle(inqueryViewModel.title);
        } else {
            if (inqueryViewModel.itemRoot != null) {
                setTitle(inqueryViewModel.itemRoot.getTitle());
            }
        }

        setIndicatorTint(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsInqueryForm().getColorActivityindicator()));

        view.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsInqueryForm().getColorBackground()));
        ImageView gradientView = view.findViewById(R.id.gradient_view);
        // SRC_IN paints the background colour only where the gradient image has alpha, keeping the
        // image's fade shape.
        gradientView.setColorFilter(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsInqueryForm().getColorBackground()), PorterDuff.Mode.SRC_IN);
        contentLayout = view.findViewById(R.id.linearLayout_content);
        contentLayout.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsInqueryForm().getColorListBackground()));

        sendButton = view.findViewById(R.id.button);
        sendButton.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsInqueryForm().getColorButtonBackground()));
        sendButton.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsInqueryForm().getColorButtonText()));
        sendButton.setOnClickListener(v -> submit(InqueryFormView.this));

        // If the form is already held in the view model (for example after a rotation) it is
        // redrawn without a request. A missing first name, name or mail verification sends the
        // flow through downloadProfile unless the chat type is REQUEST_FOR_VEHICLE.
        if ((!TextUtils.isEmpty(viewModel.getProfile().getFirstname()) && !TextUtils.isEmpty(viewModel.getProfile().getName()) && InputCheckUtils.isMailVerified(viewModel.getProfile())) || inqueryViewModel.chatType == InqueryChatType.REQUEST_FOR_VEHICLE) {
            if (inqueryViewModel.inquery == null) {
                loadInquery(true);
            } else {
                buildFormViews();
            }
        } else {
            downloadProfile();
        }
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
        return "InqueryFormView";
    }

    /**
     * The overlay is hidden here only on failure. On success it stays up until loadInquery's
     * result reaches buildFormViews, or until the load fails and the fragment navigates back.
     */
    private void downloadProfile() {
        showLoadingOverlay();
        NH_Application.backendApi.getProfile(true, true, null, new Callback() {
            @Override
            public void onSuccess(Object result, Boolean isOld) {
                Profile profile = (Profile) result;

                // The request may finish after the fragment has been detached, and touching its
                // context or views then would fail, so the result is dropped.
                if (!isAdded()) {
                    return;
                }
                viewModel.setProfile(profile);
                if (getMainActivity() != null)
                    getMainActivity().loadDataFromServer(InqueryFormView.this::jsonResponseSuccessLoadDataFromServer);

                checkUserData(InqueryFormView.this);
            }

            @Override
            public void onFailure(Error error, RootBaseModel baseModel) {
                if (!isAdded()) {
                    return;
                }
                hideLoadingOverlay();
                // Runs with whatever profile the view model already holds. A PROFILE_NOT_FOUND
                // status is also handed to the main activity.
                checkUserData(InqueryFormView.this);
                if (baseModel != null && baseModel.getInternalCodeStatus() == JsonCode.PROFILE_NOT_FOUND) {
                    if (getMainActivity() != null) {
                        getMainActivity().handleProfileNotFound();
                    }
                }
            }
        });
    }

    /**
     * Translates a stored value into the label recorded by onItemSubmitted. With labels {"7":"Main
     * site"}, the value "7" gives "Main site", while an unknown or null value gives "".
     */
    public final String lookupLabel(String valueTofind) {
        String labelToReturn = inqueryViewModel.getValueLabels().get(valueTofind);
        if (labelToReturn == null) {
            labelToReturn = "";
        }
        return labelToReturn;
    }

    /**
     * The "location" key wins over "locationID". With neither present the result is "".
     */
    public final String getLocation() {
        if (inqueryViewModel.getFormData().get("location") != null) {
            return inqueryViewModel.getFormData().get("location").getAsString();
        } else if (inqueryViewModel.getFormData().get("locationID") != null) {
            return inqueryViewModel.getFormData().get("locationID").getAsString();
        } else {
            return "";
        }
    }

    /**
     * Returns the raw "mobileid" answer, or "" when that key is absent.
     */
    public final String getMobileId() {
        if (inqueryViewModel.getFormData().get("mobileid") != null) {
            return inqueryViewModel.getFormData().get("mobileid").getAsString();
        } else {
            return "";
        }
    }

    /**
     * Saves the profile and asks the backend to send the verification mail. On success and on
     * failure alike it shows a message and navigates back, so the form is left in both cases.
     */
    public static void sendConnectYourAppEmail(InqueryFormView view) {
        view.showLoadingOverlay();
        NH_Application.backendApi.saveProfileAndSendMail(view.viewModel.getProfile(), null, new Callback() {
            @Override
            public void onSuccess(Object result, Boolean isOld) {
                String o = (String) result;

                if (!view.isAdded()) {
                    return;
                }
                InputCheckUtils.showMessage(view.getContext(), view.viewModel.getLanguage().getConnectYourAppSendEmailSuccess());
                view.navigateBack();
                view.hideLoadingOverlay();
            }

            @Override
            public void onFailure(Error error, RootBaseModel baseModel) {
                // The error is formatted before the isAdded check, so this still runs for a
                // detached fragment.
                AppUtils.formatErrorMessage("failure: ", error, ">", baseModel);
                if (!view.isAdded()) {
                    return;
                }
                InputCheckUtils.showMessage(view.getContext(), view.viewModel.getLanguage().getConnectYourAppSendEmailFailure());
                view.navigateBack();
                view.hideLoadingOverlay();
            }
        });
    }

    /**
     * Requires the current form in the view model. Validation only checks that each required
     * item's key exists in the form data, so a key holding an empty string passes.
     */
    public static void submit(InqueryFormView view) {
        InputCheckUtils.hideKeyboard(view.getMainActivity());

        boolean validationOk = true;
        if (view.inqueryViewModel.inquery != null && view.inqueryViewModel.inquery.getItems() != null && view.inqueryViewModel.inquery.getItems().size() > 0) {
            for (Item item : view.inqueryViewModel.inquery.getItems()) {
                if (item.getSectionItems() != null && item.getSectionItems().size() > 0) {
                    for (SectionItem sectionItem : item.getSectionItems()) {
                        if (sectionItem.getInternalRequired() == IntToBoolean.YES && !view.inqueryViewModel.getFormData().has(sectionItem.getItemKey())) {
                            // required field missing
                            validationOk = false;
                            // The placeholder #REQUIREDFIELDNAME# in the localized text is
                            // replaced by the missing field's label.
                            String msg = view.viewModel.getLanguage().getInqueryformular_requiredfield().replace("#REQUIREDFIELDNAME#", sectionItem.getLabel());
                            InputCheckUtils.showMessage(view.getContext(), msg);
                            // This break leaves the section loop and the check below leaves the
                            // item loop, so only the first missing field in form order is
                            // reported.
                            break;
                        }
                    }
                }
                if (!validationOk) break;
            }
        }

        if (validationOk) {
            // The test drive start event is logged once validation passes, even if the chat
            // condition below then stops the submission.
            if (view.getMainActivity() != null && view.inqueryViewModel.chatType == InqueryChatType.TESTDRIVE) {
                view.getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.TESTDRIVE_START);
            }

            // Unless chat is enabled and the main activity shows its floating button, a valid
            // submission does nothing beyond the analytics event.
            if (AppConfig.chatEnabled && view.getMainActivity() != null && view.getMainActivity().fabShown) {
                String location = view.getLocation();
                String mobileId = view.getMobileId();

                // fall back to the model value if no mobile id is set
                if (TextUtils.isEmpty(mobileId)) {
                    if (view.inqueryViewModel.getFormData().get("model") != null) {
                        mobileId = view.inqueryViewModel.getFormData().get("model").getAsString();
                    } else {
                        mobileId = "";
                    }
                }
                InqueryChatType internalType = view.inqueryViewModel.chatType;
                // "date" is preferred over "checkInDate". Either one is formatted with DateUtils,
                // while the time is passed on raw.
                String date = "";
                if (view.inqueryViewModel.getFormData().get("date") != null) {
                    String dateValue = view.inqueryViewModel.getFormData().get("date").getAsString();
                    date = DateUtils.formatStoredDate(view.getContext(), dateValue);
                } else if (view.inqueryViewModel.getFormData().get("checkInDate") != null) {
                    String dateValue = view.inqueryViewModel.getFormData().get("checkInDate").getAsString();
                    date = DateUtils.formatStoredDate(view.getContext(), dateValue);
                }

                String time = "";
                if (view.inqueryViewModel.getFormData().get("time") != null) {
                    time = view.inqueryViewModel.getFormData().get("time").getAsString();
                }
                // The location value goes through the label table, so "location" = "7" with labels
                // {"7":"Main site"} puts "Main site" into the text.
                String locationLabel = view.lookupLabel(view.getLocation());

                String notes = "";
                if (view.inqueryViewModel.getFormData().get("note") != null) {
                    notes = view.inqueryViewModel.getFormData().get("note").getAsString();
                }

                String licencePlate = "";
                if (view.inqueryViewModel.getFormData().get("licenceplate") != null) {
                    licencePlate = view.inqueryViewModel.getFormData().get("licenceplate").getAsString();
                }

                String brand = "";
                if (view.inqueryViewModel.getFormData().get("marke") != null) {
                    // Brand, model and check-in preference are shown by their labels, whereas the
                    // mobileId fallback above uses the raw model value.
                    brand = view.lookupLabel(view.inqueryViewModel.getFormData().get("marke").getAsString());
                }

                String model = "";

                if (view.inqueryViewModel.getFormData().get("model") != null) {
                    model = view.lookupLabel(view.inqueryViewModel.getFormData().get("model").getAsString());
                }

                // Unlike the local mobileId, this has no fallback to the model, so it is "" when
                // "mobileid" is absent.
                String name = view.getMobileId();

                String checkInTimePreference = "";
                if (view.inqueryViewModel.getFormData().get("checkInTimePreference") != null) {
                    checkInTimePreference = view.lookupLabel(view.inqueryViewModel.getFormData().get("checkInTimePreference").getAsString());
                }

                // Build export info
                String exportInfo = "";
                if (view.inqueryViewModel.itemType == ItemType.VEHICLE) {
                    // Use the label of the first filled "name" field
                    if (view.inqueryViewModel.inquery != null && view.inqueryViewModel.inquery.getItems() != null && view.inqueryViewModel.inquery.getItems().size() > 0) {
                        // The labelled break leaves both loops at the first section item named
                        // "name" that has a value. If there is none, exportInfo stays "".
                        itemLoop:
                        for (Item item : view.inqueryViewModel.inquery.getItems()) {
                            if (item.getSectionItems() != null && item.getSectionItems().size() > 0) {
                                for (SectionItemBase sectionItem : item.getSectionItems()) {
                                    if (sectionItem.getName().equals("name") && sectionItem.getValue() != null) {
                                        exportInfo = sectionItem.getLabel();
                                        break itemLoop;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // For non-vehicle item types the form title is used, which may be null if no
                    // title was ever set.
                    exportInfo = view.inqueryViewModel.title;
                }
                // The arguments are positional, and the empty string fills the slot between the
                // check-in preference and the licence plate.
                String inquery = InputCheckUtils.buildInquiryText(view.getMainActivity(),
                        internalType,
                        date, time,
                        locationLabel,
                        notes, exportInfo,
                        name,
                        checkInTimePreference,
                        "",
                        licencePlate,
                        brand,
                        model);

                // The chat gets the raw location and mobile id, while the inquiry text carries the
                // human-readable labels.
                InputCheckUtils.openInquiryChat(view.getMainActivity(),
                        view.viewModel.getSettings(),
                        view.viewModel.getSettings().getColors().getColorsChatview(),
                        view.viewModel.getProfile(),
                        location,
                        mobileId,
                        internalType,
                        inquery,
                        new BackgroundTaskListener() {
                            @Override
                            public void onFinished(boolean finished) {
                                // Once the chat task finishes, non-vehicle forms return to the
                                // home view and vehicle forms step back one screen. An unfinished
                                // task leaves the form open.
                                if (view.getMainActivity() != null && finished &&
                                        view.inqueryViewModel.itemType != ItemType.VEHICLE) {
                                    view.getMainActivity().popToHomeView();
                                } else if (finished && view.inqueryViewModel.itemType == ItemType.VEHICLE) {
                                    view.navigateBack();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Takes one of three paths: missing mail, first name or name offers a switch to the profile
     * screen or going back; an unverified mail offers to send the verification mail or go back;
     * otherwise the form is loaded.
     */
    public static void checkUserData(InqueryFormView view) {
        if ((TextUtils.isEmpty(view.viewModel.getProfile().getMail()) || TextUtils.isEmpty(view.viewModel.getProfile().getFirstname()) || TextUtils.isEmpty(view.viewModel.getProfile().getName()))) {
            InputCheckUtils.showDialog(view.getContext(),
                    null,
                    view.viewModel.getLanguage().getAlertUserNameAndEmailMissing(),
                    view.viewModel.getLanguage().getAlertUserNameAndEmailMissing_ok(),
                    (dialog, which) -> {
                        if (view.getMainActivity() != null) {
                            view.getMainActivity().switchToFragment(ItemType.MYPROFILE, null, null, null);
                        }
                    }, view.viewModel.getLanguage().getAlertUserNameAndEmailMissing_cancel(),
                    (dialog, which) -> view.navigateBack());

        } else if (!InputCheckUtils.isMailVerified(view.viewModel.getProfile())) {
            InputCheckUtils.showDialog(view.getContext(),
                    null,
                    view.viewModel.getLanguage().getVerificationMailV2Needed(),
                    view.viewModel.getLanguage().getVerificationMailV2SendButton(),
                    (dialog, which) -> {
                        sendConnectYourAppEmail(view);
                    },
                    view.viewModel.getLanguage().getVerificationMailV2Needed_cancel(),
                    (dialog, which) -> {
                        view.navigateBack();
                    });
        } else {
            view.loadInquery(true);
        }
    }

    /**
     * Passed to loadDataFromServer in downloadProfile. It only empties contentLayout, and
     * buildFormViews refills it from the stored form.
     */
    private void jsonResponseSuccessLoadDataFromServer() {
        // If json is successfully loaded reset content...
        contentLayout.removeAllViews();
    }

    /**
     * isUserAction is only passed through to the backend request. The profile's id must be set,
     * because it is turned into the userID parameter.
     */
    public final void loadInquery(Boolean isUserAction) {
        showLoadingOverlay();
        BackendApi backendApi = NH_Application.backendApi;
        String formId = inqueryViewModel.formId;
        String userId = viewModel.getProfile().getId().toString();
        String extraRequestParam = inqueryViewModel.extraRequestParam;
        if (inqueryViewModel.requestParams == null) {
            // Created lazily, and the very same map is then changed below, so later loads reuse
            // it.
            inqueryViewModel.requestParams = new HashMap<>();
        }
        Map<String, String> params = inqueryViewModel.requestParams;
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object result, Boolean isOld) {
                Inquery inquery = (Inquery) result;

                if (!isAdded()) {
                    return;
                }
                inqueryViewModel.inquery = inquery;
                inqueryViewModel.title = inquery.getTitle();
                inqueryViewModel.sendButtonText = inquery.getSendButton();
                buildFormViews();
            }

            @Override
            public void onFailure(Error error, RootBaseModel baseModel) {
                AppUtils.formatErrorMessage("failure: ", error, ">", baseModel);
                if (!isAdded()) {
                    return;
                }
                navigateBack();
                hideLoadingOverlay();
            }
        };
        // Written into the view model's own map, so userID stays among the request parameters for
        // every later load.
        params.put("userID", userId);
        String baseUrl;
        String path;
        // The test drive form is loaded from its own endpoint
        if (InqueryChatType.TESTDRIVE.value.toString().equals(formId)) {
            baseUrl = backendApi.testdriveBaseUrl;
            // For test drives the form id is cleared, and the request goes to the test drive base
            // URL with a fixed path instead of the inquiry form path.
            formId = null;
            path = "/api/2.0/testdrive/cars";
        } else {
            baseUrl = backendApi.baseUrl;
            path = "v1/inqueryform";
        }
        // The form id, null for test drives, is passed twice. InqueryResponseCallback turns the
        // response into the Inquery handed to the callback above.
        backendApi.request(isUserAction, baseUrl, formId, path, "inquery", formId, extraRequestParam, params,
                new InqueryResponseCallback(backendApi, callback));
    }

    /**
     * Hides the loading overlay, then applies the title and button text only when they are not
     * empty, and rebuilds the content from scratch. Each Item becomes a section header followed by
     * its item views, and every item view is bound to the shared form data, so answers reappear
     * after a rebuild.
     */
    public final void buildFormViews() {
        hideLoadingOverlay();
        if (!TextUtils.isEmpty(inqueryViewModel.title)) {
            setTitle(inqueryViewModel.title);
        }
        if (!TextUtils.isEmpty(inqueryViewModel.sendButtonText)) {
            sendButton.setText(inqueryViewModel.sendButtonText);
        }
        // Delete all views
        contentLayout.removeAllViews();
        View view;

        if (inqueryViewModel.inquery != null && inqueryViewModel.inquery.getItems() != null && inqueryViewModel.inquery.getItems().size() > 0) {
            for (Item item : inqueryViewModel.inquery.getItems()) {
                view = new FormularSectionHeader(getContext(), viewModel.getSettings(), item);
                contentLayout.addView(view);
                if (item.getSectionItems() != null && item.getSectionItems().size() > 0) {
                    for (SectionItem sectionItemBase : item.getSectionItems()) {
                        // Passes this fragment, which is a DialogListener, together with the child
                        // fragment manager for any dialogs the item view opens.
                        view = InputCheckUtils.createFormularItemView(sectionItemBase.getInternalItemType(), null, sectionItemBase, inqueryViewModel.getFormData(), this, getContext(), getChildFragmentManager(), viewModel.getSettings(), viewModel.getLanguage());
                        // Section items for which createFormularItemView gives no view are skipped.
                        if (view != null) {
                            contentLayout.addView(view);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemSelected(@NonNull String selectedValue, @NonNull FormularItemType type) {
    }

    @Override
    public void onItemDeleted(@NonNull String sectionKey, @NonNull FormularItemType type) {
        // A deletion only hides the soft keyboard.
        InputCheckUtils.hideKeyboard(getActivity());
    }

    /**
     * A submitted choice refills every section item whose select dependency equals itemKey. The
     * dependent item's options become the values listed under the selected value. Its stored value
     * is then reset as follows.
     */
    @Override
    public void onItemSubmitted(@NonNull String selectedValueItemKey, FormularItemType type, String itemKey, String selectedValue, String labelForValue) {
        // Every section item of every Item is checked, so one submission can refill several
        // dependent fields.
        if (inqueryViewModel.inquery != null && inqueryViewModel.inquery.getItems() != null && inqueryViewModel.inquery.getItems().size() > 0) {
            for (Item item : inqueryViewModel.inquery.getItems()) {
                if (item.getSectionItems() != null && item.getSectionItems().size() > 0) {
                    for (SectionItem sectionItemBase : item.getSectionItems()) {
                        if (sectionItemBase.getSelectDependent() != null) {
                            if (sectionItemBase.getSelectDependent().equals(itemKey)) {
                                HashMap<String, List<Value>> valuesList = null;
                                // The valuesObject map is preferred over valuesObjectArray, and an
                                // empty map counts as missing. If the selected value is not a key,
                                // the dependent field is left untouched.
                                if (sectionItemBase.getValuesObject() != null && sectionItemBase.getValuesObject().size() > 0) {
                                    valuesList = sectionItemBase.getValuesObject();
                                } else if (sectionItemBase.getValuesObjectArray() != null && sectionItemBase.getValuesObjectArray().size() > 0) {
                                    valuesList = sectionItemBase.getValuesObjectArray();
                                }

                                if (valuesList != null && valuesList.containsKey(selectedValue)) {
                                    List<Value> listValues = valuesList.get(selectedValue);
                                    // With more than one element, preselect the one matching the Locationid
                                    boolean matchFound = false;
                                    // The profile's location id is compared with each option's
                                    // value. With options "3" and "5" and profile location "5",
                                    // the key is set to "5" and its label stored. An empty list
                                    // finds no match, so the key is removed.
                                    if (listValues.size() != 1) {
                                        for (Value tempValue : listValues) {
                                            if (viewModel.getProfile().getLocationid().equals(tempValue.getValue())) {
                                                inqueryViewModel.getFormData().remove(sectionItemBase.getItemKey());
                                                inqueryViewModel.getFormData().addProperty(sectionItemBase.getItemKey(), tempValue.getValue());
                                                // Verknuepfen des label mit dem Wert und speichern in der Liste
                                                inqueryViewModel.getValueLabels().put(tempValue.getValue(), tempValue.getLabel());
                                                matchFound = true;
                                                break;
                                            }
                                        }
                                        if (!matchFound) {
                                            // Loesche den Key / Value Speicher
                                            inqueryViewModel.getFormData().remove(sectionItemBase.getItemKey());
                                        }
                                    } else {
                                        // Loesche den Key / Value Speicher
                                        inqueryViewModel.getFormData().remove(sectionItemBase.getItemKey());
                                        // A single option is chosen automatically, and its label
                                        // is recorded for later lookups.
                                        inqueryViewModel.getFormData().addProperty(sectionItemBase.getItemKey(), listValues.get(0).getValue());
                                        inqueryViewModel.getValueLabels().put(listValues.get(0).getValue(), listValues.get(0).getLabel());
                                    }
                                    // The dependent cell is found by its item key as view tag, and
                                    // its options are replaced by the list for the selected value.
                                    FormularCellSingleChoice singleChoice = contentLayout.findViewWithTag(sectionItemBase.getItemKey());
                                    singleChoice.setOverrideListData(listValues);
                                }
                            }
                        }
                    }
                }
            }
        }

        // The submitted value's own label is stored last so that lookupLabel can translate it in
        // submit. A null label keeps any earlier mapping.
        if (labelForValue != null) {
            inqueryViewModel.getValueLabels().put(selectedValue, labelForValue);
        }
    }
}
