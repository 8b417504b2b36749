/*
 * Runs the app-coupling dialog as one fragment with six page containers; showViewType makes one of
 * them visible, records the page in viewType and sets the footer texts. The back button and the
 * footer link both choose the next page from viewType. Text watchers enable the mail and code
 * buttons only for acceptable input. The button handlers ask the backend for an invitation check,
 * a resent code, a verification mail or a code login, and show the loading overlay until the reply
 * arrives. The static helpers take the dialog as an argument and are shared with the separate
 * reply callbacks, which store the returned Profile in the activity-scoped view model and close
 * the dialog through markShownAndDismiss. A scanned QR code comes back through onActivityResult
 * and, after confirmation, feeds loginWithCode.
 */
package com.selrovel.blappsta.fragments.connectapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.android.gms.vision.barcode.Barcode;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.AppConfig;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.activitys.QRCodeActivity;
import com.selrovel.blappsta.models.enums.InqueryChatType;
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;
import com.selrovel.blappsta.viewModels.MainActivityViewModel;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$22;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$23;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils$1;
import com.selrovel.blappsta_backend_sdk.data.NetworkUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.enums.InvitationType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * The host must be a MainActivity so that viewModel is set, and the model must already hold
 * settings, language and profile, because onViewCreated reads them for every text and color.
 */
public class ConnectDialog extends DialogFragment {

    /**
     * Obtained from the activity-scoped ViewModelProvider, so the reply callbacks that call
     * setProfile change the same model that MainActivity reads.
     */
    public MainActivityViewModel viewModel;

    public ImageView backButton;
    /**
     * showViewType makes exactly one of these six containers visible per page; the three customer
     * pages share containerCustomer and differ only in the button label.
     */
    public ConstraintLayout containerCustomerChoice;
    public ConstraintLayout containerNoCustomer;
    public ConstraintLayout containerCustomer;
    public ConstraintLayout containerAccountLinking;
    public ConstraintLayout containerCode;
    public ConstraintLayout containerNewCodeRequest;

    /**
     * Footer pair; clicks on bottomText2 depend on viewType: it dismisses the dialog on the choice
     * and customer pages and opens the new-code page from CODELOGIN.
     */
    public TextView bottomText1;
    public TextView bottomText2;

    /**
     * Every showViewType call hides both error texts, so a page change clears any error that is
     * showing.
     */
    public TextView customerErrorMessage;
    public TextView newCodeRequestErrorMessage;

    public TextView buttonNoCustomer;
    public TextView buttonCustomer;
    public TextView buttonAccountLinking;
    public TextView buttonCustomerCode;
    public TextView buttonNewCodeRequest;

    /**
     * Current page; null until onViewCreated shows the first page, which happens before any
     * listener that switches on it is registered. showViewType compares against it so that it logs
     * only real page changes.
     */
    public ConnectDialogViewType viewType;
    /**
     * Passed as the screen class with each screen-view event.
     */
    public final String TAG = ConnectDialog.class.getSimpleName();

    /**
     * Holds the mail or customer number for the new-code request; it is filled from the customer
     * input when the footer link is used on CODELOGIN.
     */
    public TextView newCodeRequestEmail;
    /**
     * Six one-character fields, read in order from code1 to code6 and joined into the login code;
     * setupCodeField chains their focus and delete handling.
     */
    public EditText code1;
    public EditText code2;
    public EditText code3;
    public EditText code4;
    public EditText code5;
    public EditText code6;
    /**
     * Shows the mail or customer number that the code page was opened for.
     */
    public TextView customerCodeEmail;

    /**
     * Covers the dialog while a request runs; assigned in onViewCreated.
     */
    public ConstraintLayout loadingOverlay;



    // -------- view managment ---------

    public void showLoading() {
        // Null until onViewCreated assigns it, so a call before then does nothing.
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingOverlay != null) {
            // Besides hiding the overlay, this clears the dot image to transparent and sets it to
            // half alpha, so it is in that state at the next showLoading.
            loadingOverlay.setVisibility(View.GONE);
            ImageView overlayImageViewDot = loadingOverlay.findViewById(org.chat21.android.R.id.loading_overlay_imageView);
            overlayImageViewDot.setImageResource(android.R.color.transparent);
            overlayImageViewDot.setAlpha(0.5f);
        }
    }

    /**
     * Colors come from the connect-dialog settings. The disabled state also stops clicks, so the
     * listener of an inactive button cannot run; for example, the customer button stays off until
     * its watcher accepts the input.
     */
    public final void styleButton(final TextView button, boolean isactive) {
        if(isactive) {
            button.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogButtonBackground()));
            button.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogButtonText()));
            button.setEnabled(true);
        } else {
            button.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogButtonBackground_inactive()));
            button.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogButtonText_inactive()));
            button.setEnabled(false);
        }
    }

    // show dialog pages
    public final void showViewType(ConnectDialogViewType type) {
        // Errors are hidden before the switch, so a caller that wants an error on the new page
        // must show it after this call, as the invitation-check reply does.
        customerErrorMessage.setVisibility(View.GONE);
        newCodeRequestErrorMessage.setVisibility(View.GONE);
        if(getMainActivity() != null) {
            // Only a real page change is logged. The customer-mail watcher calls this with
            // CUSTOMER on every keystroke; the first call logs, and later calls match viewType and
            // log nothing.
            if(type != viewType) {
                getMainActivity().analytics.logScreenView("appCoupling-" + type.screenName, TAG);
            }
        }
        switch (type) {
            case CUSTOMERCHOICE:
                // INVISIBLE, unlike GONE, keeps the back button's space in the layout on this
                // first page, which has nothing to go back to.
                backButton.setVisibility(View.INVISIBLE);

                containerCustomerChoice.setVisibility(View.VISIBLE);
                containerNoCustomer.setVisibility(View.GONE);
                containerCustomer.setVisibility(View.GONE);
                containerAccountLinking.setVisibility(View.GONE);
                containerCode.setVisibility(View.GONE);
                containerNewCodeRequest.setVisibility(View.GONE);

                bottomText1.setText(viewModel.getLanguage().getDialog_connect_later_title());
                bottomText2.setText(viewModel.getLanguage().getDialog_connect_later_button());

                viewType = ConnectDialogViewType.CUSTOMERCHOICE;
                break;
            case NOCUSTOMER:
                backButton.setVisibility(View.VISIBLE);

                containerCustomerChoice.setVisibility(View.GONE);
                containerNoCustomer.setVisibility(View.VISIBLE);
                containerCustomer.setVisibility(View.GONE);
                containerAccountLinking.setVisibility(View.GONE);
                containerCode.setVisibility(View.GONE);
                containerNewCodeRequest.setVisibility(View.GONE);

                bottomText1.setText(viewModel.getLanguage().getDialog_connect_later_title());
                bottomText2.setText(viewModel.getLanguage().getDialog_connect_later_button());

                viewType = ConnectDialogViewType.NOCUSTOMER;
                break;
            // Shares its container with the next two cases; the label of buttonCustomer tells the
            // user which branch the click handler will take for the current viewType.
            case CUSTOMER:
                backButton.setVisibility(View.VISIBLE);

                containerCustomerChoice.setVisibility(View.GONE);
                containerNoCustomer.setVisibility(View.GONE);
                containerCustomer.setVisibility(View.VISIBLE);
                containerAccountLinking.setVisibility(View.GONE);
                containerCode.setVisibility(View.GONE);
                containerNewCodeRequest.setVisibility(View.GONE);

                buttonCustomer.setText(viewModel.getLanguage().getDialog_connect_customer_button());
                bottomText1.setText(viewModel.getLanguage().getDialog_connect_later_title());
                bottomText2.setText(viewModel.getLanguage().getDialog_connect_later_button());

                viewType = ConnectDialogViewType.CUSTOMER;
                break;
            case CUSTOMER_NEWREGISTRY:
                backButton.setVisibility(View.VISIBLE);

                containerCustomerChoice.setVisibility(View.GONE);
                containerNoCustomer.setVisibility(View.GONE);
                containerCustomer.setVisibility(View.VISIBLE);
                containerAccountLinking.setVisibility(View.GONE);
                containerCode.setVisibility(View.GONE);
                containerNewCodeRequest.setVisibility(View.GONE);

                // Labels the button for sending a verification mail, which is the click branch for
                // CUSTOMER_NEWREGISTRY.
                buttonCustomer.setText(viewModel.getLanguage().getDialog_connect_customer_button_register());
                bottomText1.setText(viewModel.getLanguage().getDialog_connect_later_title());
                bottomText2.setText(viewModel.getLanguage().getDialog_connect_later_button());

                viewType = ConnectDialogViewType.CUSTOMER_NEWREGISTRY;
                break;
            case CUSTOMER_CHAT:
                backButton.setVisibility(View.VISIBLE);

                containerCustomerChoice.setVisibility(View.GONE);
                containerNoCustomer.setVisibility(View.GONE);
                containerCustomer.setVisibility(View.VISIBLE);
                containerAccountLinking.setVisibility(View.GONE);
                containerCode.setVisibility(View.GONE);
                containerNewCodeRequest.setVisibility(View.GONE);

                // Labels the button for moving on to the account-linking page, which is the click
                // branch for CUSTOMER_CHAT.
                buttonCustomer.setText(viewModel.getLanguage().getDialog_connect_customer_button_accountlinking());
                bottomText1.setText(viewModel.getLanguage().getDialog_connect_later_title());
                bottomText2.setText(viewModel.getLanguage().getDialog_connect_later_button());

                viewType = ConnectDialogViewType.CUSTOMER_CHAT;
                break;
            // Reached from CUSTOMER_CHAT; the back button returns to that page.
            case CUSTOMER_ACCOUNTLINKING:
                backButton.setVisibility(View.VISIBLE);

                containerCustomerChoice.setVisibility(View.GONE);
                containerNoCustomer.setVisibility(View.GONE);
                containerCustomer.setVisibility(View.GONE);
                containerAccountLinking.setVisibility(View.VISIBLE);
                containerCode.setVisibility(View.GONE);
                containerNewCodeRequest.setVisibility(View.GONE);

                bottomText1.setText(viewModel.getLanguage().getDialog_connect_later_title());
                bottomText2.setText(viewModel.getLanguage().getDialog_connect_later_button());

                viewType = ConnectDialogViewType.CUSTOMER_ACCOUNTLINKING;
                break;
            case CUSTOMER_ACCOUNTLINKING_WITHOUT_BACKBUTTON:
                // Opened when the profile's mail is verified but the app is not connected. The
                // back handler has no case for this page, and the hidden button matches that.
                backButton.setVisibility(View.INVISIBLE);

                containerCustomerChoice.setVisibility(View.GONE);
                containerNoCustomer.setVisibility(View.GONE);
                containerCustomer.setVisibility(View.GONE);
                containerAccountLinking.setVisibility(View.VISIBLE);
                containerCode.setVisibility(View.GONE);
                containerNewCodeRequest.setVisibility(View.GONE);

                bottomText1.setText(viewModel.getLanguage().getDialog_connect_later_title());
                bottomText2.setText(viewModel.getLanguage().getDialog_connect_later_button());

                viewType = ConnectDialogViewType.CUSTOMER_ACCOUNTLINKING_WITHOUT_BACKBUTTON;
                break;
            case CODELOGIN:
                backButton.setVisibility(View.VISIBLE);

                containerCustomerChoice.setVisibility(View.GONE);
                containerNoCustomer.setVisibility(View.GONE);
                containerCustomer.setVisibility(View.GONE);
                containerAccountLinking.setVisibility(View.GONE);
                containerCode.setVisibility(View.VISIBLE);
                containerNewCodeRequest.setVisibility(View.GONE);

                // On the code page the footer becomes the code-lost prompt, and clicking it opens
                // NEWCODEREQUEST instead of dismissing.
                bottomText1.setText(viewModel.getLanguage().getDialog_connect_code_lost_title());
                bottomText2.setText(viewModel.getLanguage().getDialog_connect_code_lost_button());
                viewType = ConnectDialogViewType.CODELOGIN;
                break;
            case NEWCODEREQUEST:
                backButton.setVisibility(View.VISIBLE);

                containerCustomerChoice.setVisibility(View.GONE);
                containerNoCustomer.setVisibility(View.GONE);
                containerCustomer.setVisibility(View.GONE);
                containerAccountLinking.setVisibility(View.GONE);
                containerCode.setVisibility(View.GONE);
                containerNewCodeRequest.setVisibility(View.VISIBLE);

                // The footer is blank here, and the footer click handler has no case for this
                // page.
                bottomText1.setText("");
                bottomText2.setText("");
                viewType = ConnectDialogViewType.NEWCODEREQUEST;
                break;
            // Any other type leaves visibility, texts and viewType unchanged.
            default:
                break;
        }
    }

    // -------- qr code reading ---------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8888 is the request code that startQrScan uses; other requests, cancelled scans and
        // empty results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 8888 && data != null) {
            Barcode barcode = data.getParcelableExtra("key_captured_barcode");
            // Any level of the scanned barcode may be absent; only a URL payload is read.
            if (barcode != null && barcode.url != null && barcode.url.url != null) {
                Uri uri = Uri.parse(barcode.url.url);
                // Login and code come from the URL query; for example, a query
                // login=12345&code=678901 gives login "12345" and code "678901".
                String login = uri.getQueryParameter("login");
                String code = uri.getQueryParameter("code");
                // A missing or empty parameter shows the invalid-scan message instead of asking to
                // log in.
                if (TextUtils.isEmpty(login) || TextUtils.isEmpty(code)) {
                    InputCheckUtils.showMessage(getContext(), viewModel.getLanguage().getDialog_connect_scan_code_invalid());
                    if (getMainActivity() != null) {
                        getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_CUSTOMER_SCAN_INVALID);
                    }
                } else {
                    // The confirmation text is built by replacing both placeholders in the
                    // language template with the scanned values.
                    String msg = viewModel.getLanguage().getDialog_connect_scanlogin_text().replace("##LOGIN##", login).replace("##LOGIN_CODE##", code);
                    InputCheckUtils.showDialog(getContext(), "", msg, viewModel.getLanguage().getDialog_connect_scanlogin_login(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    // Confirming runs the same code login as the six-field entry,
                                    // with the scanned code and login.
                                    ConnectDialog.loginWithCode(ConnectDialog.this,code,login);
                                    if (getMainActivity() != null) {
                                        getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_CUSTOMER_SCAN_LOGIN);
                                    }
                                }
                            },
                            viewModel.getLanguage().getDialog_connect_scanlogin_cancel(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    // Cancelling closes only the confirmation box; the connect
                                    // dialog keeps its current page.
                                    dialog.dismiss();
                                    if (getMainActivity() != null) {
                                        getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_CUSTOMER_SCAN_CANCEL);
                                    }
                                }
                            });
                }
            }
        }
    }

    // -------- basics ---------

    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view model is fetched here, before onViewCreated runs, so everything set up there
        // can read settings and language from it; with a host that is not a MainActivity it stays
        // unset.
        View view = inflater.inflate(R.layout.dialog_connect, container, false);
        if(getMainActivity() != null) {
            viewModel = new ViewModelProvider(getMainActivity()).get(MainActivityViewModel.class);
        }
        return view;
    }

    public MainActivity getMainActivity() {
        // Returns null when the fragment is detached or hosted elsewhere; the listeners and static
        // helpers check for that before they use the activity.
        if (getActivity() instanceof MainActivity) {
            return (MainActivity) getActivity();
        }
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // --- get elements ---

        // loading overlay
        loadingOverlay = view.findViewById(R.id.loading_overlay);
        // The progress bar is tinted with the configured activity-indicator color.
        ContentLoadingProgressBar activityIndicator = loadingOverlay.findViewById(R.id.loading_overlay_activityIndicator);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // setIndeterminateTintList requires api 21+
            activityIndicator.setIndeterminateTintList(ColorStateList.valueOf(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorActivityindicator())));
        }

        TextView titleText = view.findViewById(R.id.text_title);
        CardView dialogBackground = view.findViewById(R.id.dialog_background);
        backButton = view.findViewById(R.id.backButton);

        containerCustomerChoice = view.findViewById(R.id.container_customer_choice);
        TextView textText = view.findViewById(R.id.text_text);
        TextView customerChoiceNo = view.findViewById(R.id.text_button_customer_choice_no);
        TextView customerChoiceYes = view.findViewById(R.id.text_button_customer_choice_yes);

        containerNoCustomer = view.findViewById(R.id.container_nocustomer);
        TextView nocustomerTitle = view.findViewById(R.id.text_nocustomer_title);
        final EditText nocustomerEmail = view.findViewById(R.id.edit_nocustomer_email);

        containerCustomer = view.findViewById(R.id.container_customer);
        TextView customerTitle = view.findViewById(R.id.text_customer_title_email);
        final EditText customerEmail = view.findViewById(R.id.edit_customer_email);
        ImageView qrScanner = view.findViewById(R.id.imageView_qr_scanner);

        containerAccountLinking = view.findViewById(R.id.container_customer_accountlinking);
        TextView customerAccountlinkingtitle = view.findViewById(R.id.text_customer_accountlinking_title);
        final EditText customerAccountLinkingFirstname = view.findViewById(R.id.edit_customer_accountlinking_firstname);
        final EditText customerAccountLinkingLastname = view.findViewById(R.id.edit_customer_accountlinking_lastname);
        final EditText customerAccountLinkingPhone = view.findViewById(R.id.edit_customer_accountlinking_phone);
        final TextView customerAccountlinkingError = view.findViewById(R.id.text_customer_accountlinking_error_message);

        containerCode = view.findViewById(R.id.container_customer_code);
        customerCodeEmail = view.findViewById(R.id.text_customer_code_email);
        TextView customerCodeTitle = view.findViewById(R.id.text_customer_code_title_code);
        code1 = view.findViewById(R.id.edit_code1);
        code2 = view.findViewById(R.id.edit_code2);
        code3 = view.findViewById(R.id.edit_code3);
        code4 = view.findViewById(R.id.edit_code4);
        code5 = view.findViewById(R.id.edit_code5);
        code6 = view.findViewById(R.id.edit_code6);

        containerNewCodeRequest = view.findViewById(R.id.container_newCodeRequest);
        TextView newCodeRequestTitle = view.findViewById(R.id.text_newCodeRequest_title_email);
        newCodeRequestEmail = view.findViewById(R.id.text_newCodeRequest_email);
        customerErrorMessage = view.findViewById(R.id.text_customer_error_message);

        newCodeRequestErrorMessage = view.findViewById(R.id.text_newCodeRequest_error_message);

        buttonNoCustomer = view.findViewById(R.id.text_button_nocustomer);
        buttonCustomer = view.findViewById(R.id.text_button_customer);
        buttonAccountLinking = view.findViewById(R.id.text_button_customer_accountlinking);
        buttonCustomerCode = view.findViewById(R.id.text_button_customer_code);
        buttonNewCodeRequest = view.findViewById(R.id.text_button_newCodeRequest);

        bottomText1 = view.findViewById(R.id.text_bottom1);
        bottomText2 = view.findViewById(R.id.text_bottom2);

        // --- scroller ---
        textText.setMovementMethod( new ScrollingMovementMethod());
        nocustomerTitle.setMovementMethod( new ScrollingMovementMethod());
        customerTitle.setMovementMethod( new ScrollingMovementMethod());
        customerAccountlinkingtitle.setMovementMethod( new ScrollingMovementMethod());
        customerCodeTitle.setMovementMethod( new ScrollingMovementMethod());
        newCodeRequestTitle.setMovementMethod( new ScrollingMovementMethod());


        // --- text setting ---

        // titles
        titleText.setText(viewModel.getLanguage().getDialog_connect_title());
        textText.setText(viewModel.getLanguage().getDialog_connect_text());
        customerChoiceNo.setText(viewModel.getLanguage().getDialog_connect_customer_button_no());
        customerChoiceYes.setText(viewModel.getLanguage().getDialog_connect_customer_button_yes());

        nocustomerTitle.setText(viewModel.getLanguage().getDialog_connect_nocustomer_text());
        nocustomerEmail.setHint(viewModel.getLanguage().getDialog_connect_nocustomer_email_hint());
        buttonNoCustomer.setText(viewModel.getLanguage().getDialog_connect_nocustomer_button());

        customerTitle.setText(viewModel.getLanguage().getDialog_connect_customer_text());
        customerEmail.setHint(viewModel.getLanguage().getDialog_connect_customer_email_hint());

        customerAccountlinkingtitle.setText(viewModel.getLanguage().getDialog_connect_customer_accountlinking_text());
        customerAccountLinkingFirstname.setHint(viewModel.getLanguage().getDialog_connect_customer_accountlinking_firstname_hint());
        customerAccountLinkingLastname.setHint(viewModel.getLanguage().getDialog_connect_customer_accountlinking_lastname_hint());
        customerAccountLinkingPhone.setHint(viewModel.getLanguage().getDialog_connect_customer_accountlinking_phone_hint());

        buttonAccountLinking.setText(viewModel.getLanguage().getDialog_connect_customer_button_request_accountlinking());
        customerAccountlinkingError.setText(viewModel.getLanguage().getDialog_connect_customer_accountlinking_incomplete_data());

        customerCodeTitle.setText(viewModel.getLanguage().getDialog_connect_customer_code_text());
        buttonCustomerCode.setText(viewModel.getLanguage().getDialog_connect_customer_code_button());

        newCodeRequestTitle.setText(viewModel.getLanguage().getDialog_connect_newrequest_text());
        buttonNewCodeRequest.setText(viewModel.getLanguage().getDialog_connect_newrequest_button());

        // values from profile
        if(!TextUtils.isEmpty(viewModel.getProfile().getFirstname())) {
            customerAccountLinkingFirstname.setText(viewModel.getProfile().getFirstname());
        }
        if(!TextUtils.isEmpty(viewModel.getProfile().getName())) {
            customerAccountLinkingLastname.setText(viewModel.getProfile().getName());
        }
        if(!TextUtils.isEmpty(viewModel.getProfile().getMobiltel())) {
            customerAccountLinkingPhone.setText(viewModel.getProfile().getMobiltel());
        }

        // --- colors ---
        view.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorOverlayBackground()));
        dialogBackground.setCardBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogBackground()));
        backButton.setColorFilter(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogBackbutton()), PorterDuff.Mode.SRC_IN);

        code1.getBackground().setColorFilter(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogInputText()), PorterDuff.Mode.SRC_IN);
        code2.getBackground().setColorFilter(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogInputText()), PorterDuff.Mode.SRC_IN);
        code3.getBackground().setColorFilter(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogInputText()), PorterDuff.Mode.SRC_IN);
        code4.getBackground().setColorFilter(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogInputText()), PorterDuff.Mode.SRC_IN);
        code5.getBackground().setColorFilter(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogInputText()), PorterDuff.Mode.SRC_IN);
        code6.getBackground().setColorFilter(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogInputText()), PorterDuff.Mode.SRC_IN);

        titleText.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogTitle()));

        AppUtils.applyDialogTextColor(viewModel,textText);
        customerChoiceNo.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogButtonText()));
        customerChoiceNo.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogButtonBackground()));
        customerChoiceYes.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogButtonText()));
        customerChoiceYes.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogButtonBackground()));

        AppUtils.applyDialogTextColor(viewModel,nocustomerTitle);
        nocustomerEmail.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogText()));
        AppUtils.applyDialogTextColor(viewModel,buttonNoCustomer);

        AppUtils.applyDialogTextColor(viewModel,customerTitle);
        customerEmail.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogText()));
        AppUtils.applyDialogTextColor(viewModel,customerCodeTitle);
        AppUtils.applyDialogTextColor(viewModel,buttonCustomer);
        customerErrorMessage.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogErrorText()));
        qrScanner.setColorFilter(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogTitle()), PorterDuff.Mode.SRC_IN);


        AppUtils.applyDialogTextColor(viewModel,customerAccountlinkingtitle);
        AppUtils.applyInputTextColor(viewModel,customerAccountLinkingFirstname);
        customerAccountLinkingFirstname.setHintTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogInputTextHint()));
        AppUtils.applyInputTextColor(viewModel,customerAccountLinkingLastname);
        customerAccountLinkingLastname.setHintTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogInputTextHint()));
        AppUtils.applyInputTextColor(viewModel,customerAccountLinkingPhone);
        customerAccountLinkingPhone.setHintTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogInputTextHint()));
        AppUtils.applyDialogTextColor(viewModel,buttonAccountLinking);
        customerAccountlinkingError.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogErrorText()));

        AppUtils.applyDialogTextColor(viewModel,customerCodeEmail);
        AppUtils.applyDialogTextColor(viewModel,customerCodeTitle);
        AppUtils.applyDialogTextColor(viewModel,buttonCustomerCode);

        AppUtils.applyInputTextColor(viewModel,code1);
        AppUtils.applyInputTextColor(viewModel,code2);
        AppUtils.applyInputTextColor(viewModel,code3);
        AppUtils.applyInputTextColor(viewModel,code4);
        AppUtils.applyInputTextColor(viewModel,code5);
        AppUtils.applyInputTextColor(viewModel,code6);

        bottomText1.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorBottomText1()));
        bottomText2.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorBottomText2()));

        AppUtils.applyDialogTextColor(viewModel,newCodeRequestTitle);
        AppUtils.applyDialogTextColor(viewModel,newCodeRequestEmail);
        AppUtils.applyDialogTextColor(viewModel,buttonNewCodeRequest);
        newCodeRequestErrorMessage.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogErrorText()));


        // --- button styling ---
        styleButton(buttonNoCustomer,false);
        styleButton(buttonCustomer,false);
        styleButton(buttonAccountLinking,true);
        styleButton(buttonCustomerCode,false);
        styleButton(buttonNewCodeRequest,true);

        // --- dialogs ---
        boolean isCustomer = PreferenceUtils.getBoolean(getMainActivity(),"CONNECTDIALOG_USER_CHOOSES_TO_BE_A_CUSTOMER");
        if(InputCheckUtils.isMailVerified(viewModel.getProfile()) && !InputCheckUtils.isAppConnected(viewModel.getProfile())) {
            showViewType(ConnectDialogViewType.CUSTOMER_ACCOUNTLINKING_WITHOUT_BACKBUTTON);
        } else if(isCustomer) {
            showViewType(ConnectDialogViewType.CUSTOMER);
        } else {
            showViewType(ConnectDialogViewType.CUSTOMERCHOICE);
        }

        // --- listener ---

        // back
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each page goes back one step: NOCUSTOMER and the three customer pages return to
                // the choice, account linking returns to CUSTOMER_CHAT, CODELOGIN to CUSTOMER and
                // NEWCODEREQUEST to CODELOGIN. The remaining pages have no back step.
                InputCheckUtils.hideKeyboard(getActivity(), getDialog(), true);
                customerErrorMessage.setVisibility(View.GONE);
                newCodeRequestErrorMessage.setVisibility(View.GONE);
                switch(viewType) {
                    case NOCUSTOMER:
                        showViewType(ConnectDialogViewType.CUSTOMERCHOICE);
                        break;
                    case CUSTOMER:
                    case CUSTOMER_NEWREGISTRY:
                    case CUSTOMER_CHAT:
                        showViewType(ConnectDialogViewType.CUSTOMERCHOICE);
                        break;
                    case CUSTOMER_ACCOUNTLINKING:
                        showViewType(ConnectDialogViewType.CUSTOMER_CHAT);
                        break;
                    case CODELOGIN:
                        showViewType(ConnectDialogViewType.CUSTOMER);
                        break;
                    case NEWCODEREQUEST:
                        showViewType(ConnectDialogViewType.CODELOGIN);
                        break;
                    default:
                        break;
                }
            }
        });

        // show nocustomer page
        customerChoiceNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchView(ConnectDialog.this,ConnectDialogViewType.NOCUSTOMER);
                // The stored choice decides where the dialog starts next time: true opens CUSTOMER
                // directly, as checked in the first-page choice above.
                PreferenceUtils.putBoolean(getActivity(),"CONNECTDIALOG_USER_CHOOSES_TO_BE_A_CUSTOMER", false);

                if(getMainActivity() != null) {
                    getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_NOCUSTOMER);
                }
            }
        });

        // show customer page
        customerChoiceYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show customer page
                switchView(ConnectDialog.this,ConnectDialogViewType.CUSTOMER);
                PreferenceUtils.putBoolean(getActivity(),"CONNECTDIALOG_USER_CHOOSES_TO_BE_A_CUSTOMER", true);

                if(getMainActivity() != null) {
                    getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_CUSTOMER);
                }
            }

        });

        // check nocustomer email
        nocustomerEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The no-customer button is enabled only for a valid mail address.
                if(isEmailAddress(ConnectDialog.this, s.toString())) {
                    styleButton(buttonNoCustomer,true);
                } else {
                    styleButton(buttonNoCustomer,false);
                }
            }
        });

        // check customer email
        customerEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing resets the page to plain CUSTOMER, so after a failed check the button
                // runs the invitation check again instead of registering or opening account
                // linking.
                customerErrorMessage.setVisibility(View.GONE);
                showViewType(ConnectDialogViewType.CUSTOMER);
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Input with an "@" and more than three characters must be a valid mail; any other
                // input counts as a customer number and needs only more than three characters. For
                // example, "1234" enables the button, "123" and "a@b" do not, and "ab@cd" does
                // only if the mail check accepts it.
                if(s.toString().length()>3 && s.toString().contains("@")) {
                    if(isEmailAddress(ConnectDialog.this, s.toString())) {
                        styleButton(buttonCustomer,true);
                    } else {
                        styleButton(buttonCustomer,false);
                    }
                } else {
                    if(s.toString().length()>3) {
                        styleButton(buttonCustomer,true);
                    } else {
                        styleButton(buttonCustomer,false);
                    }
                }
            }
        });

        // send nocustomer mail
        buttonNoCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputCheckUtils.hideKeyboard(getActivity(), getDialog(), true);
                // The mail typed on the no-customer page becomes the profile mail for the
                // verification-mail request.
                sendVerificationMail(ConnectDialog.this, nocustomerEmail.getText().toString());
                if(getMainActivity() != null) {
                    getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_NOCUSTOMER_VERIFY);
                }
            }
        });

        // check customer mail
        buttonCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputCheckUtils.hideKeyboard(getActivity(), getDialog(), true);

                // server call send verification mail
                if(viewType == ConnectDialogViewType.CUSTOMER_NEWREGISTRY) {
                    sendVerificationMail(ConnectDialog.this, customerEmail.getText().toString());
                    if(getMainActivity() != null) {
                        getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_CUSTOMER_MAIL_NOTFOUND_REGISTER);
                    }
                } else if(viewType == ConnectDialogViewType.CUSTOMER_CHAT) {
                    showViewType(ConnectDialogViewType.CUSTOMER_ACCOUNTLINKING);
                } else {
                    final String email = customerEmail.getText().toString();
                    // The overlay stays up until the reply; each callback hides it only while the
                    // dialog is still added.
                    showLoading();
                    BackendApi backendApi = NH_Application.backendApi;
                    Callback callback = new Callback() {
                        @Override
                        public void onSuccess(Object response, Boolean isFromCache) {
                            // The reply arrives as a Profile; a reply that comes after the dialog
                            // was closed is ignored.
                            Profile object = (Profile) response;
                            if (isAdded()) {
                                // A found invitation opens code entry for this mail or customer
                                // number.
                                if(object.getInvitationStatus()) {
                                    showCodeLogin(ConnectDialog.this, email);
                                    if(getMainActivity() != null) {
                                        if(object.getInternalInvitationType() == InvitationType.EMAIL) {
                                            getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_CUSTOMER_MAIL_FOUND);
                                        } else if(object.getInternalInvitationType() == InvitationType.COSTUMERNR) {
                                            getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_CUSTOMER_ID_FOUND);
                                        }
                                    }
                                } else {
                                    // Without an invitation, a mail address is offered
                                    // registration, while a customer number is routed to account
                                    // linking through CUSTOMER_CHAT.
                                    if(isEmailAddress(ConnectDialog.this, email)) {
                                        showViewType(ConnectDialogViewType.CUSTOMER_NEWREGISTRY);
                                    } else {
                                        showViewType(ConnectDialogViewType.CUSTOMER_CHAT);
                                    }
                                    // The server message is set after showViewType, because
                                    // showViewType hides customerErrorMessage; in the other order
                                    // it would be hidden again.
                                    customerErrorMessage.setText(object.getMessage());
                                    customerErrorMessage.setVisibility(View.VISIBLE);
                                    if(getMainActivity() != null) {
                                        if(object.getInternalInvitationType() == InvitationType.EMAIL) {
                                            getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_CUSTOMER_MAIL_NOTFOUND);
                                        } else if(object.getInternalInvitationType() == InvitationType.COSTUMERNR) {
                                            getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_CUSTOMER_ID_NOTFOUND);
                                        }
                                    }
                                }
                                hideLoading();
                            }
                        }

                        @Override
                        public void onFailure(Callback.Error error, RootBaseModel errorMessage) {
                            AppUtils.formatErrorMessage("failure: ", error, ">", errorMessage);
                            // A failed check leaves the page as it was; only the overlay is
                            // removed.
                            if (!isAdded()) return;
                            hideLoading();
                        }
                    };
                    // request parameters for the invitation check
                    HashMap<String, String> params = new HashMap<>();
                    // The request carries the action, the stored user hash, a key that AppUtils
                    // derives from the user hash and the API secret, and the URL-encoded value.
                    String userHash = PreferenceUtils.getString(backendApi.context, "userhash");
                    params.put("action", "checkInvitation");
                    params.put("hash", userHash);
                    AppUtils.putBuilderValue(AppUtils.newBuilder(userHash), backendApi.apiSecret, params, "key");
                    String value;
                    try {
                        value = URLEncoder.encode(email, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        value = "";
                    }
                    params.put("value", value);
                    // The reply is requested as JSON with a root base model; onSuccess above casts
                    // the result to Profile.
                    backendApi.request(backendApi.baseUrl, NetworkUtils.DataType.JSON_WITH_ROOTBASEMODEL, "profile", null, null, null, null, params,
                            new BackendApi$22(backendApi, callback));
                }
            }
        });

        // mark as shown - no app connecting
        bottomText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputCheckUtils.hideKeyboard(getActivity(), getDialog(), true);
                // On the choice and customer pages the link means "set up later" and dismisses the
                // dialog; on CODELOGIN it means the code was lost; on NEWCODEREQUEST the footer is
                // blank and nothing happens.
                switch(viewType) {
                    case CUSTOMERCHOICE:
                    case NOCUSTOMER:
                    case CUSTOMER:
                    case CUSTOMER_NEWREGISTRY:
                    case CUSTOMER_ACCOUNTLINKING:
                    case CUSTOMER_CHAT:
                    case CUSTOMER_ACCOUNTLINKING_WITHOUT_BACKBUTTON:
                        // Sets the shown flag and closes the dialog without connecting the app.
                        markShownAndDismiss(ConnectDialog.this);
                        if(getMainActivity() != null) {
                            getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_SETUPLATER);
                        }
                        break;
                    case CODELOGIN:
                        // Copies the customer input, which cannot be edited while the code page is
                        // showing, so the new code goes to the same mail or customer number.
                        newCodeRequestEmail.setText(customerEmail.getText());
                        showViewType(ConnectDialogViewType.NEWCODEREQUEST);
                        break;
                    default:
                        break;
                }
            }
        });

        // request qr code activity
        qrScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan result comes back through onActivityResult.
                startQrScan(ConnectDialog.this);
            }
        });

        // send accountlinking request
        buttonAccountLinking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First name, last name and phone are required; the mail may be empty, and then
                // sendSupportChat drops its placeholder.
                if(AppUtils.isTextEmpty(customerAccountLinkingFirstname) ||
                   AppUtils.isTextEmpty(customerAccountLinkingLastname) ||
                   AppUtils.isTextEmpty(customerAccountLinkingPhone))  {
                    customerAccountlinkingError.setVisibility(View.VISIBLE);
                } else {
                    customerAccountlinkingError.setVisibility(View.GONE);
                    sendSupportChat(ConnectDialog.this,
                                    customerEmail.getText().toString(),
                                    customerAccountLinkingFirstname.getText().toString(),
                                    customerAccountLinkingLastname.getText().toString(),
                                    customerAccountLinkingPhone.getText().toString());

                    // The dialog is marked as shown and dismissed right after the chat request,
                    // whether or not sendSupportChat opened a chat.
                    markShownAndDismiss(ConnectDialog.this);
                    if(getMainActivity() != null) {
                        getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_CUSTOMER_ID_NOTFOUND_SUPPORT);
                    }
                }
            }
        });

        // send code to server
        buttonCustomerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String email = customerEmail.getText().toString();
                // Joined in field order: with 1, 2, 3, 4, 5 and 6 typed, the code is "123456". The
                // button is enabled only once all six fields hold a character.
                final String codeValue = code1.getText().toString() + code2.getText().toString() + code3.getText().toString() + code4.getText().toString() + code5.getText().toString() + code6.getText().toString();
                // The customer input is passed as it is; loginWithCode decides whether it is a
                // mail or a customer ID.
                loginWithCode(ConnectDialog.this,codeValue,email);

                InputCheckUtils.hideKeyboard(getActivity(), getDialog(), true);
            }
        });

        // new request
        buttonNewCodeRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputCheckUtils.hideKeyboard(getActivity(), getDialog(), true);

                final String email = newCodeRequestEmail.getText().toString();
                // Without a MainActivity host nothing is sent and no overlay is shown.
                if(getMainActivity() != null) {
                    getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_CUSTOMER_REQUEST_NEWCODE);
                    showLoading();
                    BackendApi backendApi = NH_Application.backendApi;
                    Callback callback = new Callback() {
                        @Override
                        public void onSuccess(Object response, Boolean isFromCache) {
                            Profile object = (Profile) response;
                            if (isAdded()) {
                                // Success reopens the code page with cleared fields and shows the
                                // server message through the activity.
                                showCodeLogin(ConnectDialog.this, email);
                                getMainActivity().showMessage(object.getMessage());
                                hideLoading();
                            }
                        }

                        @Override
                        public void onFailure(Callback.Error error, RootBaseModel errorMessage) {
                            AppUtils.formatErrorMessage("failure: ", error, ">", errorMessage);
                            if (!isAdded()) return;
                            hideLoading();
                        }
                    };
                    // request parameters for resending the code
                    HashMap<String, String> params = new HashMap<>();
                    String userHash = PreferenceUtils.getString(backendApi.context, "userhash");
                    // Same parameters as the invitation check, but with the resendCode action.
                    params.put("action", "resendCode");
                    params.put("hash", userHash);
                    AppUtils.putBuilderValue(AppUtils.newBuilder(userHash), backendApi.apiSecret, params, "key");
                    String value;
                    try {
                        value = URLEncoder.encode(email, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        value = "";
                    }
                    params.put("value", value);
                    backendApi.request(backendApi.baseUrl, NetworkUtils.DataType.JSON_WITH_ROOTBASEMODEL, "profile", null, null, null, null, params,
                            new BackendApi$23(backendApi, callback));
                }


            }
        });

        // autojumps at code fields
        setupCodeField(code1,code2,null, false);
        setupCodeField(code2,code3,code1, false);
        setupCodeField(code3,code4,code2, false);
        setupCodeField(code4,code5,code3, false);
        setupCodeField(code5,code6,code4, false);
        setupCodeField(code6,code1,code5, true);
    }

    // -------- other ---------

    public final void setupCodeField(final EditText current, final EditText next, final EditText previous, final boolean last) {
        current.setOnFocusChangeListener((view, b) -> {
            if(b) {
                // With the cursor at the end, a newly typed character lands after the old one,
                // which the trimming in onTextChanged relies on.
                current.setSelection(current.getText().toString().length(),current.getText().toString().length());
            }
        });
        current.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A field that gets a second character keeps only the inserted one. With "3"
                // present and "7" typed at the end, s is "37" and start is 1, so the field becomes
                // "7". Pasting "123456" into an empty field keeps "1". The setText call runs this
                // watcher again, this time with one character.
                if(s.length() > 1) {
                    current.setText(s.subSequence(start, start+1));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean finished = false;

                // Any change in any field re-checks all six, so the code button is enabled exactly
                // when every field holds a character.
                if(AppUtils.isTextEmpty(code1) ||
                   AppUtils.isTextEmpty(code2) ||
                   AppUtils.isTextEmpty(code3) ||
                   AppUtils.isTextEmpty(code4) ||
                   AppUtils.isTextEmpty(code5) ||
                   AppUtils.isTextEmpty(code6)) {
                    styleButton(buttonCustomerCode,false);
                } else {
                    finished = true;
                    styleButton(buttonCustomerCode,true);
                }

                // Once all six fields are filled, the last field hides the keyboard; otherwise it
                // moves focus to code1 when both it and code1 hold characters.
                if(last) {
                    if(finished) {
                        if(!AppUtils.isTextEmpty(next)) {
                            InputCheckUtils.hideKeyboard(getActivity(), getDialog(), false);
                        }
                    } else {
                        if(!AppUtils.isTextEmpty(current) && !AppUtils.isTextEmpty(next)) {
                            next.requestFocus();
                        }
                    }
                } else {
                    // The other fields move focus forward once they hold a character; clearing a
                    // field leaves focus where it is.
                    if(!AppUtils.isTextEmpty(current)) {
                        next.requestFocus();
                    }
                }
            }
        });

        if(previous != null) {
            current.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down is acted on; other actions go on to the field and the dialog.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    // Delete in an empty field clears the previous field and moves focus there; in
                    // a non-empty field it clears the field. Returning false lets the EditText
                    // still process the key.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Clearing previous runs its watcher, which leaves focus on it because
                        // that field is now empty.
                        if (AppUtils.isTextEmpty(current)) {
                            previous.requestFocus();
                            previous.setText("");
                        } else {
                            current.setText("");
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Request code 8888 ties the scan result to onActivityResult, and starting from the fragment
     * sends the result to this fragment. Nothing starts without a MainActivity host or camera
     * permission.
     */
    public static void startQrScan(ConnectDialog dialog) {
        if(dialog.getMainActivity() != null) {
            dialog.getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_CUSTOMER_SCAN_START);
            if(InputCheckUtils.checkCameraPermission(dialog.getMainActivity())) {
                Intent i = QRCodeActivity.createIntent(dialog.getContext(), true, false);
                dialog.startActivityForResult(i, 8888);
            }
        }
    }

    /**
     * Prepares the code page: shows the mail or customer number, clears all six fields, which
     * makes their watchers disable the code button, and switches to CODELOGIN.
     */
    public static void showCodeLogin(ConnectDialog dialog, final String email) {
        dialog.customerCodeEmail.setText(email);
        dialog.code1.setText("");
        dialog.code2.setText("");
        dialog.code3.setText("");
        dialog.code4.setText("");
        dialog.code5.setText("");
        dialog.code6.setText("");
        dialog.showViewType(ConnectDialogViewType.CODELOGIN);
    }

    /**
     * Used by the choice buttons for a page change; it only forwards to showViewType.
     */
    public static void switchView(ConnectDialog connectDialog, ConnectDialogViewType type) {
        connectDialog.showViewType(type);
    }

    /**
     * Tells a mail address from a customer number; the answer depends only on the string.
     */
    public static boolean isEmailAddress(ConnectDialog dialog, String email) {
        return InputCheckUtils.isValidEmail(email);
    }

    public static void markShownAndDismiss(ConnectDialog dialog) {
        // The later link, account linking and both successful reply handlers close the dialog
        // through here, so each of them sets the shown flag.
        PreferenceUtils.putBoolean(dialog.getActivity(),"CONNECTDIALOG_WAS_SHOWN_KEY", true);
        dialog.dismiss();
    }

    // -------- server communication ---------

    public static void sendVerificationMail(ConnectDialog dialog, String email) {
        // Needs a MainActivity host for its Gson; otherwise nothing happens.
        if(dialog.getMainActivity() != null) {
            dialog.showLoading();
            // The typed address is written into the shared profile before serializing, so the
            // request carries it and the profile keeps it even if the request fails.
            dialog.viewModel.getProfile().setMail(email);
            final HashMap<String, String> options = new HashMap<>();
            // The sendmail option goes with the JSON profile to ConnectDialog$15; its reply is
            // handled by ConnectDialog$15$1, which converts the answer back to a Profile.
            options.put("sendmail","true");

            JsonUtils jsonUtils = new JsonUtils(dialog.getMainActivity().getGson());
            jsonUtils.objectToJsonObject(dialog.viewModel.getProfile(), new ConnectDialog$15(dialog, options));
        }
    }

    public static void sendSupportChat(ConnectDialog dialog, String email, String firstname, String lastname, String phone) {
        if(dialog.getMainActivity() != null) {
            // Nothing is sent unless chat is enabled in the configuration and the activity's chat
            // button is shown.
            if (AppConfig.chatEnabled && dialog.getMainActivity().fabShown) {
                dialog.showLoading();

                String locationId = dialog.viewModel.getProfile().getLocationid();

                String txt = dialog.viewModel.getLanguage().getDialog_connect_customer_chattext_default();

                // An empty value removes its placeholder together with the following comma and
                // space. The one input fills the combined customer-ID and mail placeholders. For
                // example, "##FIRSTNAME##, ##LASTNAME##" with an empty first name and the last
                // name "Doe" becomes "Doe".
                if(TextUtils.isEmpty(email)) {
                    txt = txt.replace("##CUSTOMERID##, ##MAIL##, ","");
                } else {
                    txt = txt.replace("##CUSTOMERID##, ##MAIL##",email);
                }

                if(TextUtils.isEmpty(firstname)) {
                    txt = txt.replace("##FIRSTNAME##, ","");
                } else {
                    txt = txt.replace("##FIRSTNAME##",firstname);
                }

                if(TextUtils.isEmpty(lastname)) {
                    txt = txt.replace("##LASTNAME##, ","");
                } else {
                    txt = txt.replace("##LASTNAME##",lastname);
                }

                if(TextUtils.isEmpty(phone)) {
                    // The phone placeholder has no trailing separator to remove.
                    txt = txt.replace("##PHONENUMBER##","");
                } else {
                    txt = txt.replace("##PHONENUMBER##", phone);
                }

                // The chat opens with the profile's location, the app-connecting-problem type and
                // the built text, with ConnectDialog$19 as its callback.
                InputCheckUtils.openInquiryChat(dialog.getMainActivity(), dialog.viewModel.getSettings(), dialog.viewModel.getSettings().getColors().getColorsChatview(), dialog.viewModel.getProfile(), locationId, "", InqueryChatType.APPCONNECTINGPROBLEM, txt, new ConnectDialog$19(dialog));
            }
        }
    }

    public static void loginWithCode(ConnectDialog dialog, final String code, final String email) {
        // Needs a MainActivity host; otherwise there is no overlay and no request.
        if(dialog.getMainActivity() != null) {
            dialog.showLoading();
            // A fresh profile carries only the login identity: the mail when the input is a valid
            // address, otherwise the customer ID.
            final Profile profile = new Profile();
            if(InputCheckUtils.isValidEmail(email)) {
                profile.setMail(email);
            } else {
                profile.setCustomerID(email);
            }

            JsonUtils jsonUtils = new JsonUtils(dialog.getMainActivity().getGson());
            // The code and the original input go with ConnectDialog$18; its reply handler
            // ConnectDialog$18$1 passes the returned profile on to be stored and records the
            // result.
            ConnectDialog$18 callback = new ConnectDialog$18(dialog, code, email);
            jsonUtils.objectToJson(profile, new JsonUtils$1(jsonUtils, callback));
        }
    }
}
