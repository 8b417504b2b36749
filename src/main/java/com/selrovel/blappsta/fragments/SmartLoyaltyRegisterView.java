/*
 * Shows the smart loyalty registration screen and drives its flow. When the view is created,
 * fetchProfile loads the profile into the shared view model and calls checkEmailAndProceed. That
 * method either sends the user to the profile, offers a verification mail or a reload, or calls
 * submitRegistration. The loyalty data reply goes to handleLoyaltyData, which leaves the screen,
 * shows an alert, or rebuilds contentLayout with cells whose switch and button events return
 * through the SmartLoyaltyListener methods. The button asks for required fields and hands the
 * reply to RequiredFieldsCallback. The backend callbacks return early once the fragment is no
 * longer added, and registerViewModel keeps the title, data and switch state across a
 * configuration change.
 */
package com.selrovel.blappsta.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.AppConfig;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.models.enums.InqueryChatType;
import com.selrovel.blappsta.utils.customViews.smartLoyalty.SmartLoyaltyCellButton;
import com.selrovel.blappsta.utils.customViews.smartLoyalty.SmartLoyaltyCellImage;
import com.selrovel.blappsta.utils.customViews.smartLoyalty.SmartLoyaltyCellText;
import com.selrovel.blappsta.utils.customViews.smartLoyalty.SmartLoyaltyCellTextWithSwitch;
import com.selrovel.blappsta.utils.customViews.smartLoyalty.SmartLoyaltyListener;
import com.selrovel.blappsta.viewModels.SmartLoyaltyRegisterViewModel;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$44;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.NetworkUtils;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.JsonCode;
import com.selrovel.blappsta_backend_sdk.data.models.smartLoyalty.SmartLoyaltyData;
import com.selrovel.blappsta_backend_sdk.data.models.smartLoyalty.SmartLoyaltyRegister;

import java.util.HashMap;
import java.util.Map;

/**
 * The text, switch and button cells are created with this fragment as their SmartLoyaltyListener,
 * so onSwitchChanged and onButtonClicked receive their events. The image cell gets no listener.
 */
public class SmartLoyaltyRegisterView extends MainActivityToolbarFragment implements IFragment, SmartLoyaltyListener{
    /**
     * Created in onCreateView, so it is null until then. It holds the argument title, the last
     * loyalty data, the all-switches state, and the register flag read by submitRegistration.
     */
    public SmartLoyaltyRegisterViewModel registerViewModel;
    public final String tag = SmartLoyaltyRegisterView.class.getSimpleName();
    /**
     * Found in onViewCreated before fetchProfile starts the chain that fills it. handleLoyaltyData
     * clears and refills it, and onSwitchChanged scans its children.
     */
    public LinearLayout contentLayout;

    /**
     * Opens url in the simple web view by passing an ItemRoot that carries only the URL. It does
     * nothing when no main activity is attached.
     */
    public void openWebView(String url) {
        if (getMainActivity() == null)
            return;
        ItemRoot loyaltyItem = new ItemRoot();
        loyaltyItem.setUrl(url);
        getMainActivity().switchToFragment(ItemType.SIMPLEWEBVIEW, null, loyaltyItem, null);
    }

    /**
     * The register button is enabled only while every consent switch is on.
     */
    @Override
    public void onSwitchChanged(SmartLoyaltyRegister item, boolean checked) {
        // Starts true, so a layout with no switch cells enables the button.
        boolean allChecked = true;
        SmartLoyaltyCellButton button = null;
        // Each switch's current state is read from the cells instead of from the changed item. For
        // example, three switches with the second one off give allChecked false and a disabled
        // button. If several button cells exist, the last one found is the one updated.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View cell = contentLayout.getChildAt(i);
            if (cell instanceof SmartLoyaltyCellTextWithSwitch && !((SmartLoyaltyCellTextWithSwitch) cell).isSwitchChecked()) {
                allChecked = false;
            } else if (cell instanceof SmartLoyaltyCellButton) {
                button = (SmartLoyaltyCellButton) cell;
            }
        }
        // Stored so that a later rebuild in handleLoyaltyData case 2 can switch every cell on and
        // enable the button again.
        registerViewModel.switchesChecked = allChecked;
        if (button != null) {
            button.setButtonEnabled(allChecked);
        }
    }

    /**
     * Asks the backend which profile fields the loyalty card still needs; RequiredFieldsCallback
     * registers, offers the customer registration or chat, or opens the required-fields form.
     */
    @Override
    public void onButtonClicked(SmartLoyaltyRegister item) {
        // The overlay stays until RequiredFieldsCallback hides it or passes on to registration.
        showLoadingOverlay();
        BackendApi api = NH_Application.backendApi;
        HashMap<String, String> params = new HashMap<>();
        // The hash param is the stored user hash. The key param is the result of hashing that
        // value followed by the API secret.
        String userHash = PreferenceUtils.getString(api.context, "userhash");
        params.put("hash", userHash);
        params.put("key", InputCheckUtils.hashString(userHash + api.apiSecret));
        params.put("uid", AppUtils.getModelIdString(viewModel));
        // RequiredFieldsCallback, bound to this fragment, receives the outcome of this request.
        api.request(api.baseUrl, NetworkUtils.DataType.JSON_WITH_ROOTBASEMODEL, "v1/smartLoyaltyRequiredFields", "fields",
                null, null, null, params, new BackendApi$44(api, new RequiredFieldsCallback(this)));
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar button is handled, and it just closes the soft keyboard. Any other id
        // is ignored.
        switch (v.getId()) {
            case R.id.toolbarButton: {
                InputCheckUtils.hideKeyboard(getActivity());
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View result = inflater.inflate(R.layout.smartloyalty_register_view, container, false);
        result.setTag("SmartLoyaltyRegisterView");
        setHasOptionsMenu(false);
        // Scoped to this fragment, so registerViewModel and its loaded data outlive a configuration
        // change.
        this.registerViewModel = new ViewModelProvider(this).get(SmartLoyaltyRegisterViewModel.class);
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (getMainActivity() != null) {
            getMainActivity().analytics.logScreenView("SmartLoyaltyRegisterView", tag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // registerViewModel was created in onCreateView, which runs before this method, so it is
        // never null here.
        super.onViewCreated(view, savedInstanceState);
        // The title is read from the arguments into a new view model; a rotation keeps the view
        // model and its title.
        if (registerViewModel.title == null) {
            Bundle args = getArguments();
            // Without arguments the title stays null, and the app text is used below.
            if (args != null) {
                registerViewModel.title = args.getString("smartloyaltyregister_title");

            }

        }
        ColorUtils.setStatusBarColor(getActivity(), viewModel.getSettings().getColors().getColorsSmartLoyaltyRegisterView().getColorToolbarBackground());

        toolbar.setColors(viewModel.getSettings().getColors().getColorsSmartLoyaltyRegisterView());
        AppUtils.setSyncToolbarTitle(viewModel, toolbar);
        // The argument title is used unless TextUtils.isEmpty holds for it; otherwise the text from the
        // app texts is shown.
        if (!TextUtils.isEmpty(registerViewModel.title)) {
            setTitle(registerViewModel.title);
        } else {
            setTitle(viewModel.getLanguage().getSmartLoyaltyRegisterViewTitle());
        }
        setIndicatorTint(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsSmartLoyaltyRegisterView().getColorActivityindicator()));

        // The overlay shown here lasts through the profile load. Later steps in the chain hide it,
        // either when showing content or when leaving.
        showLoadingOverlay();
        view.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsSmartLoyaltyRegisterView().getColorBackground()));

        contentLayout = view.findViewById(R.id.linearLayout_content);
        contentLayout.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsSmartLoyaltyRegisterView().getColorListBackground()));
        // Starts the chain fetchProfile, then checkEmailAndProceed, then submitRegistration, then
        // handleLoyaltyData. It runs again after each view recreation.
        fetchProfile(this, true);
    }

    @Override
    public void navigateBack() {
        // Goes through the activity's backPressedSafely when attached, and falls back to the
        // inherited navigation when detached.
        if (getMainActivity() != null) {
            getMainActivity().backPressedSafely();
        } else {
            super.navigateBack();
        }
    }

    /**
     * Static and takes the view explicitly; the data is stored in registerViewModel first because case 2
     * reads it back from there.
     */
    public static void handleLoyaltyData(SmartLoyaltyRegisterView view, final SmartLoyaltyData loyaltyData) {
        view.registerViewModel.smartLoyaltyData = loyaltyData;
        // dispatch on the position of the status in its enum
        switch (loyaltyData.getInternalStatus().ordinal()) {
            // Which status maps to each case depends on the declaration order of the status enum,
            // so reordering that enum changes the behavior here.
            case 0: {
                // leave without going through the main activity
                view.superNavigateBack();
                break;
            }
            case 1: {
                // Without a close message the screen is left at once.
                if (!TextUtils.isEmpty(loyaltyData.getAlertMessageClose()))
                    InputCheckUtils.showAlert(view.getContext(), null, loyaltyData.getAlertMessageClose(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            view.hideLoadingOverlay();
                            view.navigateBack();
                        }
                    });
                else {
                    view.hideLoadingOverlay();
                    view.navigateBack();
                }
                break;
            }
            case 2: {
                // All cells are removed first, so a repeated reply, for example after a profile
                // refresh, does not duplicate them.
                view.hideLoadingOverlay();
                view.contentLayout.removeAllViews();
                // Null data or a null or empty register list leaves the layout empty, with the
                // overlay already hidden.
                if (view.registerViewModel.smartLoyaltyData != null && view.registerViewModel.smartLoyaltyData.getRegister() != null && view.registerViewModel.smartLoyaltyData.getRegister().size() > 0) {
                    for (SmartLoyaltyRegister smartLoyaltyRegisterItem : view.registerViewModel.smartLoyaltyData.getRegister()) {
                        ConstraintLayout contentView;
                        // cell kind by the position of the item type in its enum
                        switch (smartLoyaltyRegisterItem.getInternalType().ordinal()) {
                            case 0: {
                                contentView = new SmartLoyaltyCellText(view.getContext(), view.viewModel.getSettings(), smartLoyaltyRegisterItem, view);
                                break;
                            }
                            case 1: {
                                contentView = new SmartLoyaltyCellImage(view.getContext(), view.viewModel.getSettings(), smartLoyaltyRegisterItem);
                                break;
                            }
                            case 2: {
                                contentView = new SmartLoyaltyCellTextWithSwitch(view.getContext(), view.viewModel.getSettings(), smartLoyaltyRegisterItem, view);
                                break;
                            }
                            case 3: {
                                contentView = new SmartLoyaltyCellButton(view.getContext(), view.viewModel.getSettings(), smartLoyaltyRegisterItem, view);
                                break;
                            }
                            default: {
                                // Any other type yields null, and that item is skipped.
                                contentView = null;
                            }
                        }
                        if (contentView != null) {

                            view.contentLayout.addView(contentView);

                            // After a rebuild, for example after rotation when switchesChecked was
                            // true, each switch is set on and the button is enabled. When it is
                            // false, the cells keep the state they were constructed with.
                            if (view.registerViewModel.switchesChecked) {


                                if (contentView instanceof SmartLoyaltyCellTextWithSwitch) {
                                    ((SmartLoyaltyCellTextWithSwitch) contentView).setSwitchChecked(true);

                                }
                                if (contentView instanceof SmartLoyaltyCellButton) {
                                    ((SmartLoyaltyCellButton) contentView).setButtonEnabled(true);
                                }
                            }

                        }
                    }
                }
                break;
            }
            case 3: {
                // Shows the unknown-response text and leaves once it is acknowledged. Any ordinal
                // not handled above changes nothing, and the overlay stays as it is.
                InputCheckUtils.showAlert(view.getContext(), null, view.viewModel.getLanguage().getUnknownResponseFromSmartLoyalityServer(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        view.hideLoadingOverlay();
                        view.navigateBack();
                    }
                });
            }
        }

    }

    /**
     * Sends register=true only when registerViewModel.register is set (RequiredFieldsCallback sets it for
     * customers); otherwise the request carries empty params.
     */
    public final void submitRegistration() {


        Map<String, String> params = new HashMap<>();
        if (registerViewModel.register) {
            params.put("register", "true");
        }


        // The request is keyed by the model id from the shared view model. A failure shows the
        // error text, hides the overlay and leaves the screen.
        NH_Application.backendApi.getSmartLoyaltyData(AppUtils.getModelIdString(viewModel), null, params, new Callback<SmartLoyaltyData>() {
            @Override
            public void onSuccess(SmartLoyaltyData result, Boolean moreresults) {
                if (!isAdded()) {
                    return;
                }
                handleLoyaltyData(SmartLoyaltyRegisterView.this, result);

            }

            @Override
            public void onFailure(Error errorNum, RootBaseModel rootModel) {
                if (!isAdded()) {
                    return;
                }
                InputCheckUtils.showMessage(getContext(), viewModel.getLanguage().getErrorOccurred());
                hideLoadingOverlay();
                navigateBack();

            }
        });


    }

    @Override
    public boolean isTabBarVisible() {
        return true;
    }

    @Override
    public boolean isNavigationBarVisible() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "SmartLoyaltyRegisterView";
    }



    /**
     * Loads the profile, passing refreshFirst through to getProfile: true from onViewCreated and
     * the reload button, null from the refresh hook. It then stores the profile and continues with
     * checkEmailAndProceed. On failure it hides the overlay and leaves, and a PROFILE_NOT_FOUND
     * status first lets the main activity handle the missing profile.
     */
    public static void fetchProfile (SmartLoyaltyRegisterView view, Boolean refreshFirst) {
        view.showLoadingOverlay();
        NH_Application.backendApi.getProfile(true, refreshFirst, null, new Callback<Profile>() {
            @Override
            public void onSuccess(Profile result, Boolean moreresults) {
                if (!view.isAdded()) {
                    return;
                }
                // Stored before checkEmailAndProceed, which reads the mail and the verification
                // state from viewModel.getProfile().
                view.viewModel.setProfile(result);

                if (view.getMainActivity() != null) {
                    // Each successful load registers a hook with the activity. When the hook
                    // reports a refresh, the profile is fetched again and the checks repeat. When
                    // it reports a failure, the overlay is hidden and the screen is left.
                    view.getMainActivity().registerProfileRefresh(new Callback<String>() {
                        @Override
                        public void onSuccess(String result, Boolean moreresults) {
                            if (!view.isAdded()) {
                                return;
                            }
                            fetchProfile(view, null);
                        }

                        @Override
                        public void onFailure(Error errorNum, RootBaseModel rootModel) {
                            if (!view.isAdded()) {
                                return;
                            }
                            view.hideLoadingOverlay();
                            view.navigateBack();

                        }


                    });
                }

                checkEmailAndProceed(view);

            }

            @Override
            public void onFailure(Error errorNum, RootBaseModel rootModel) {
                if (!view.isAdded()) {
                    return;
                }

                view.hideLoadingOverlay();

                // rootModel can be null, so the status is checked only when it is present.
                if (rootModel != null && rootModel.getInternalCodeStatus() == JsonCode.PROFILE_NOT_FOUND) {
                    if (view.getMainActivity() != null) {
                        view.getMainActivity().handleProfileNotFound();
                    }
                }
                view.navigateBack();

            }
        });

    }

    /**
     * Checks the profile's mail before registration, in three branches. If there is no mail, a
     * dialog offers the profile screen or leaving. If the mail is not verified, three choices send
     * a verification mail, leave, or reload. Otherwise registration is submitted.
     */
    public static void checkEmailAndProceed (SmartLoyaltyRegisterView view) {
        if (TextUtils.isEmpty(view.viewModel.getProfile().getMail())) {
            InputCheckUtils.showDialog(view.getContext(), null, view.viewModel.getLanguage().getAppointmentAlertNoMail(), view.viewModel.getLanguage().getAppointment_Alert_NoMail_OK(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (view.getMainActivity() != null) {
                        // The profile screen opens on top, and this screen stays open until the
                        // user comes back.
                        view.getMainActivity().switchToFragment(ItemType.MYPROFILE, null, null, null);
                    }
                }
            }, view.viewModel.getLanguage().getAppointment_Alert_NoMail_Cancel(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    view.navigateBack();
                }
            });
        } else if (!InputCheckUtils.isMailVerified(view.viewModel.getProfile())) {
            InputCheckUtils.showAlertWithThreeButtons(view.getContext(), null, view.viewModel.getLanguage().getAppointmentAlertNoVerifiedmail(), view.viewModel.getLanguage().getAppointmentAlertNoVerifiedmailOK(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    view.showLoadingOverlay();

                    Callback<String> callback = new Callback<String>() {
                        @Override
                        public void onSuccess(String result, Boolean moreresults) {
                            if (!view.isAdded()) {
                                return;
                            }
                            InputCheckUtils.showMessage(view.getContext(), view.viewModel.getLanguage().getConnectYourAppSendEmailSuccess());
                            view.navigateBack();
                            view.hideLoadingOverlay();
                        }

                        @Override
                        public void onFailure(Error errorNum, RootBaseModel rootModel) {
                            AppUtils.formatErrorMessage("failure: ", errorNum, ">", rootModel);
                            if (!view.isAdded()) {
                                return;
                            }
                            view.hideLoadingOverlay();
                            InputCheckUtils.showMessage(view.getContext(), view.viewModel.getLanguage().getConnectYourAppSendEmailFailure());
                        }
                    };
                    // The profile is saved and a mail is sent. On success a confirmation is shown
                    // and the screen is left. On failure the overlay is hidden and the user stays
                    // on this screen.
                    NH_Application.backendApi.saveProfileAndSendMail(view.viewModel.getProfile(), null, callback);
                }
            }, view.viewModel.getLanguage().getAppointmentAlertNoVerifiedmailCancel(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    view.navigateBack();
                }
            }, view.viewModel.getLanguage().getAppointmentAlertNoVerifiedmailRefresh(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The reload goes back through fetchProfile into this method, so once the mail
                    // has been verified the flow proceeds to submitRegistration.
                    fetchProfile(view, true);
                }
            });
        } else {
            view.submitRegistration();
        }
    }

    /**
     * Opens the inquiry chat, prefilled from the profile. It returns at once unless a main
     * activity exists, chat is enabled in AppConfig, and the activity's fab is shown.
     */
    public static void sendNoCustomerChat(SmartLoyaltyRegisterView view) {
        if (view.getMainActivity() == null || !AppConfig.chatEnabled || !view.getMainActivity().fabShown) {
            return;
        }
        view.showLoadingOverlay();

        // The profile's location id is used as the chat subject.
        final String theSubject = view.viewModel.getProfile().getLocationid();

        String chatBase = view.viewModel.getLanguage().getSmartLoyalty_Alert_NoCustomer_chattext_default();

        // Each placeholder is either replaced by the profile value or, when that value is empty,
        // removed together with the comma and space after it. For example, the text
        // "##FIRSTNAME##, ##LASTNAME##, ##PHONENUMBER##" with first name "A", no last name and
        // phone "123" becomes "A, 123".
        String chatEdit = (TextUtils.isEmpty(view.viewModel.getProfile().getCustomerID()))?  chatBase.replace("##CUSTOMERID##, ", "") : chatBase.replace("##CUSTOMERID##", view.viewModel.getProfile().getCustomerID());
        chatEdit = (TextUtils.isEmpty(view.viewModel.getProfile().getMail()))? chatEdit.replace("##MAIL##, ","") : chatEdit.replace("##MAIL##", view.viewModel.getProfile().getMail());
        chatEdit = (TextUtils.isEmpty(view.viewModel.getProfile().getFirstname()))? chatEdit.replace("##FIRSTNAME##, ", "") : chatEdit.replace("##FIRSTNAME##", view.viewModel.getProfile().getFirstname());
        chatEdit = (TextUtils.isEmpty(view.viewModel.getProfile().getName()))? chatEdit.replace("##LASTNAME##, ", "") : chatEdit.replace("##LASTNAME##", view.viewModel.getProfile().getName()) ;
        // Unlike the other placeholders, the phone placeholder is removed without a following
        // comma and space.
        chatEdit = (TextUtils.isEmpty(view.viewModel.getProfile().getMobiltel()))? chatEdit.replace("##PHONENUMBER##" ,"") : chatEdit.replace("##PHONENUMBER##", view.viewModel.getProfile().getMobiltel());

        final String theMessage = chatEdit;

        InputCheckUtils.openInquiryChat(view.getMainActivity(), view.viewModel.getSettings(), view.viewModel.getSettings().getColors().getColorsChatview(), view.viewModel.getProfile(), theSubject, "", InqueryChatType.APPCONNECTINGPROBLEM, theMessage, new Callback<String>() {
            @Override
            public void onSuccess(String result, Boolean moreresults) {
                if (!view.isAdded()) {
                    return;
                }
                // A sent chat ends the flow: a confirmation is shown and the screen is left.
                InputCheckUtils.showMessage(view.getContext(), view.viewModel.getLanguage().getSmartLoyalty_Alert_NoCustomer_Chat_Sent_ok());
                view.navigateBack();
            }

            @Override
            public void onFailure(Error errorNum, RootBaseModel rootModel) {
                if (!view.isAdded()) {
                    return;
                }
                // On failure the overlay is hidden and the user stays on this screen.
                view.hideLoadingOverlay();
            }
        });
    }

    /**
     * A static method cannot call super, so handleLoyaltyData reaches the inherited navigateBack
     * through this helper.
     */
    private void superNavigateBack() {
        super.navigateBack();
    }
}
