/*
 * Asks the user to confirm an email address and sends a verification mail for it, inside a
 * MainActivity host. onCreateView takes the activity-scoped MainActivityViewModel, and
 * onViewCreated fills every text, colour and the prefilled address from it. The watcher
 * ConnectDialogVerifyEmail$1 keeps the verify button enabled only for a valid address. Its click
 * handler ConnectDialogVerifyEmail$2 calls sendVerificationMail, which shows the loading overlay,
 * writes the address into the shared profile and turns that profile into JSON for
 * ConnectDialogVerifyEmail$4. The later link ConnectDialogVerifyEmail$3 calls markDialogShown,
 * which stores the shown flag and dismisses.
 */
package com.selrovel.blappsta.fragments.connectapp;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.viewModels.MainActivityViewModel;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;

import java.util.HashMap;

public class ConnectDialogVerifyEmail extends DialogFragment {

    /**
     * Simple class name, used as the second argument of the screen-view log.
     */
    public final String tag = ConnectDialogVerifyEmail.class.getSimpleName();
    /**
     * Shared with the activity; stays null when the host is not a MainActivity, while
     * onViewCreated and setButtonEnabled read it without a check, so the dialog needs that host.
     */
    public MainActivityViewModel viewModel;
    public TextView bottomText1;
    public TextView bottomText2;
    /**
     * Null until onViewCreated; hideLoading and sendVerificationMail check it before use.
     */
    public ConstraintLayout loadingOverlay;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int layoutResId = R.layout.dialog_connectverifyemail;
        View view = inflater.inflate(layoutResId, container, false);
        if (getMainActivity() != null) {
            viewModel = new ViewModelProvider(getMainActivity()).get(MainActivityViewModel.class);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getMainActivity() != null) {
            getMainActivity().analytics.logScreenView("appCoupling-verifymail", tag);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingOverlay = view.findViewById(R.id.loading_overlay);
        ContentLoadingProgressBar progressBar = loadingOverlay.findViewById(R.id.loading_overlay_activityIndicator);
        // setIndeterminateTintList exists only from API 21; older devices keep the bar's default
        // colour.
        if (Build.VERSION.SDK_INT >= 21) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorActivityindicator())));
        }

        TextView headerText = view.findViewById(R.id.text_title);
        CardView backgroundView = view.findViewById(R.id.dialog_background);
        TextView verifyHeader = view.findViewById(R.id.text_verify_title);
        EditText verifyEmail = view.findViewById(R.id.edit_verify_email);
        TextView verifyButton = view.findViewById(R.id.text_verify_button);
        bottomText1 = view.findViewById(R.id.text_bottom1);
        bottomText2 = view.findViewById(R.id.text_bottom2);

        // Lets a long header text scroll inside its own bounds.
        verifyHeader.setMovementMethod(new ScrollingMovementMethod());
        headerText.setText(viewModel.getLanguage().getDialog_connect_title());
        verifyHeader.setText(viewModel.getLanguage().getDialog_connect_verifymail_text());
        verifyEmail.setHint(viewModel.getLanguage().getDialog_connect_verifymail_email_hint());
        verifyButton.setText(viewModel.getLanguage().getDialog_connect_verifymail_button());
        // Prefills from the stored profile; TextUtils.isEmpty covers both null and an empty
        // address.
        if (!TextUtils.isEmpty(viewModel.getProfile().getMail())) {
            verifyEmail.setText(viewModel.getProfile().getMail());
        }
        bottomText1.setText(viewModel.getLanguage().getDialog_connect_later_title());
        bottomText2.setText(viewModel.getLanguage().getDialog_connect_later_button());

        view.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorOverlayBackground()));
        backgroundView.setCardBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogBackground()));
        headerText.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogTitle()));
        AppUtils.applyDialogTextColor(viewModel, verifyHeader);
        AppUtils.applyInputTextColor(viewModel, verifyEmail);
        verifyEmail.setHintTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogInputTextHint()));
        // The button starts enabled only for a valid prefilled address; then the watcher from
        // ConnectDialogVerifyEmail$1 follows each edit.
        setButtonEnabled(verifyButton, InputCheckUtils.isValidEmail(verifyEmail.getText().toString()));
        bottomText1.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorBottomText1()));
        bottomText2.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorBottomText2()));
        // Registered after the prefill so that setText above does not fire it; the starting state
        // comes from the explicit call just before.
        verifyEmail.addTextChangedListener(new ConnectDialogVerifyEmail$1(this, verifyButton));

        verifyButton.setOnClickListener(new ConnectDialogVerifyEmail$2(this, verifyEmail));

        bottomText2.setOnClickListener(new ConnectDialogVerifyEmail$3(this));
    }

    /**
     * Null both when the fragment is detached and when its host is another activity type; callers
     * check this before logging or sending.
     */
    public MainActivity getMainActivity() {
        if (getActivity() instanceof MainActivity) {
            return (MainActivity) getActivity();
        } else {
            return null;
        }
    }

    /**
     * Does nothing before onViewCreated. Besides hiding the overlay it clears the image inside it
     * to transparent at half opacity, the state it is left in when the overlay is shown again.
     */
    public void hideLoading() {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.GONE);

            final ImageView splashImage = this.loadingOverlay.findViewById(org.chat21.android.R.id.loading_overlay_imageView);
            splashImage.setImageResource(android.R.color.transparent);
            splashImage.setAlpha(0.5f);
        }
    }

    /**
     * Static entry point for the watcher in ConnectDialogVerifyEmail$1.
     */
    public static void setButtonState(ConnectDialogVerifyEmail dialog, TextView button, boolean enabled) {
        dialog.setButtonEnabled(button, enabled);
    }

    /**
     * Picks the active or inactive colour pair from the connect-dialog settings and sets the
     * enabled flag, so a disabled button also ignores clicks.
     */
    public final void setButtonEnabled(TextView button, boolean enabled) {
        if (enabled) {
            button.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogButtonBackground()));
            button.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogButtonText()));
            button.setEnabled(true);
        } else {
            button.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogButtonBackground_inactive()));
            button.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsConnectDialog().getColorDialogButtonText_inactive()));
            button.setEnabled(false);
        }
    }

    /**
     * Writes the shown flag through the activity's preferences, then dismisses; a successful
     * verification in ConnectDialogVerifyEmail$4$1$1 writes the same key.
     */
    public static void markDialogShown(ConnectDialogVerifyEmail dialog) {
        PreferenceUtils.putBoolean(dialog.getActivity(), "CONNECTDIALOG_WAS_SHOWN_KEY", true);
        dialog.dismiss();
    }

    /**
     * Without a MainActivity host nothing happens. Otherwise the overlay appears and stays until
     * hideLoading runs; the address is stored in the shared profile before serialising, so the
     * JSON carries it, and the sendmail filter travels with the dialog into
     * ConnectDialogVerifyEmail$4.
     */
    public static void sendVerificationMail(ConnectDialogVerifyEmail dialog, String email) {
        if (dialog.getMainActivity() != null) {
            if (dialog.loadingOverlay != null) {
                dialog.loadingOverlay.setVisibility(View.VISIBLE);
            }

            dialog.viewModel.getProfile().setMail(email);

            HashMap<String, String> filter = new HashMap<>();
            filter.put("sendmail", "true");

            final JsonUtils utils = new JsonUtils(dialog.getMainActivity().getGson());
            utils.objectToJsonObject(dialog.viewModel.getProfile(), new ConnectDialogVerifyEmail$4(dialog, filter));
        }
    }

    /**
     * Applies DialogTheme to the dialog window.
     */
    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }
}
