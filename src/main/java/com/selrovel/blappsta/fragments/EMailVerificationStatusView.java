/*
 * Shows the email verification state of the user's profile as a title, two texts, an image and an
 * action button, all chosen from the status held in EMailVerificationStatusViewModel.
 * onViewCreated binds and colors the views, wires the button and draws the status already known.
 * It then asks the backend for the profile. On success, refreshStatus derives the status from the
 * profile and redraws through updateStatusViews. The button either re-sends the verification mail
 * or opens an inquiry chat, depending on the status. Backend callbacks return early once the
 * fragment is no longer added, before they touch views or the context.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.AppConfig;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.models.enums.InqueryChatType;
import com.selrovel.blappsta.utils.BackgroundTaskListener;
import com.selrovel.blappsta.viewModels.EMailVerificationStatusViewModel;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.enums.AppJoinDmsStatus;
import com.selrovel.blappsta_backend_sdk.data.models.enums.JsonCode;

public class EMailVerificationStatusView extends MainActivityToolbarFragment implements IFragment {

    /**
     * Used as the analytics tag both here and in refreshStatus.
     */
    public final String logTag = EMailVerificationStatusView.class.getSimpleName();

    public TextView titleView, topTextView, bottomTextView;
    public ImageView statusImage;
    public Button actionButton;

    /**
     * Created in onCreateView and scoped to this fragment. Its status drives every view, and it is
     * read by the button listener.
     */
    public EMailVerificationStatusViewModel statusViewModel;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.emailverificationstatus_view, container, false);
        view.setTag("EmailStatusView");
        setHasOptionsMenu(false);

        statusViewModel = new ViewModelProvider(this).get(EMailVerificationStatusViewModel.class);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getScreenName() {
        return "EmailStatusView";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Unlike DocumentsView, the argument title is read on every view creation, including after
        // a restore.
        statusViewModel.title = null;
        Bundle args = getArguments();
        if (args != null) {
            statusViewModel.title = args.getString("VerificationStatusView_title");
        }
        ColorUtils.setStatusBarColor(getActivity(), viewModel.getSettings().getColors().getColorsEMailVerificationStatus().getColorToolbarBackground());
        toolbar.setColors(viewModel.getSettings().getColors().getColorsEMailVerificationStatus());
        AppUtils.setSyncToolbarTitle(viewModel, toolbar);

        //set Title
        if (!TextUtils.isEmpty(statusViewModel.title)) {
            setTitle(statusViewModel.title);
        } else {
            // Without an argument title, the localized default title is used.
            setTitle(viewModel.getLanguage().getEmailVerificationStatus_Title());
        }
        setIndicatorTint(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsEMailVerificationStatus().getColorActivityindicator()));
        // The overlay stays up until a profile callback hides it. It is shown again before the
        // request below.
        showLoadingOverlay();

        view.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsEMailVerificationStatus().getColorBackground()));

        titleView = (TextView) view.findViewById(R.id.textView_Title);
        topTextView = (TextView) view.findViewById(R.id.textView_toptext);
        statusImage = (ImageView) view.findViewById(R.id.imageView);
        bottomTextView = (TextView) view.findViewById(R.id.textView_bottomtext);
        actionButton = (Button) view.findViewById(R.id.button);

        titleView.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsEMailVerificationStatus().getColorTitleText()));
        topTextView.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsEMailVerificationStatus().getColorTopText()));
        // SRC_IN recolors the image's opaque pixels with the configured color and keeps its shape.
        statusImage.setColorFilter(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsEMailVerificationStatus().getColorImage()), PorterDuff.Mode.SRC_IN);
        bottomTextView.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsEMailVerificationStatus().getColorBottomText()));
        actionButton.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsEMailVerificationStatus().getColorButtonTitle()));
        actionButton.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsEMailVerificationStatus().getColorButtonBackground()));

        // Captured so the anonymous listeners and callbacks can reach the fragment's members
        // explicitly.
        final EMailVerificationStatusView statusView = this;
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // status must be non-null here, because switching on a null enum throws
                // NullPointerException. Only NOTVERIFIED and VERIFIED_NO_DMS have an action. These
                // are the two states in which updateStatusViews shows the button.
                switch (statusViewModel.status) {
                    case NOTVERIFIED:

                        // Covers the screen while the profile is saved and the mail is sent. Both
                        // outcomes hide it, unless the fragment has been detached.
                        statusView.showLoadingOverlay();
                        NH_Application.backendApi.saveProfileAndSendMail(statusView.viewModel.getProfile(), null,
                                new Callback<String>() {
                                    @Override
                                    public void onSuccess(@NonNull String response, Boolean fromPresistence) {
                                        // The response can arrive after the fragment was removed.
                                        // Returning here avoids using a null context or navigating
                                        // from a detached fragment.
                                        if (!statusView.isAdded()) {
                                            return;
                                        }
                                        InputCheckUtils.showMessage(getContext(), statusView.viewModel.getLanguage().getConnectYourAppSendEmailSuccess());
                                        // On success the user leaves this screen. On failure the
                                        // user stays and sees the failure message.
                                        statusView.navigateBack();
                                        statusView.hideLoadingOverlay();

                                    }

                                    @Override
                                    public void onFailure(@Nullable Error error, @Nullable RootBaseModel rootBaseModel) {
                                        // The error is formatted before the isAdded check, so this
                                        // call runs even for a detached fragment.
                                        AppUtils.formatErrorMessage("failure: ", error, ">", rootBaseModel);
                                        if (!statusView.isAdded()) {
                                            return;
                                        }
                                        statusView.hideLoadingOverlay();
                                        InputCheckUtils.showMessage(getContext(), statusView.viewModel.getLanguage().getConnectYourAppSendEmailFailure());
                                    }
                                }
                        );
                        break;
                    case VERIFIED_NO_DMS:
                        // Without chat enabled, a main activity and a shown FAB, pressing the
                        // button in this state does nothing.
                        if (AppConfig.chatEnabled && getMainActivity() != null && getMainActivity().fabShown) {
                            String locationID = statusView.viewModel.getProfile().getLocationid();
                            String question = statusView.viewModel.getLanguage().getData_synchronization_failed_chattext_default();
                            // The chat opens with the profile's location and a default question,
                            // typed as an app connecting problem. The send result is ignored.
                            InputCheckUtils.openInquiryChat(getMainActivity(), statusView.viewModel.getSettings(), statusView.viewModel.getSettings().getColors().getColorsChatview(), statusView.viewModel.getProfile(), locationID, "", InqueryChatType.APPCONNECTINGPROBLEM, question, new BackgroundTaskListener() {
                                @Override
                                public void onFinished(boolean successfullySent) {

                                }

                            });
                        }
                        break;
                }
            }
        });

        // Draws the status already in the view model before the network call, so the views are
        // filled while the overlay is up.
        updateStatusViews();

        // Hidden only inside the callbacks below. A detached fragment returns before hiding it.
        showLoadingOverlay();
        //do update Profile call and show status
        NH_Application.backendApi.getProfile(true, true, null,
                new Callback<Profile>() {
                    @Override
                    public void onSuccess(@NonNull Profile response, Boolean fromPresistence) {

                        if (!statusView.isAdded()) {
                            return;
                        }

                        //set Profile
                        statusView.viewModel.setProfile(response);
                        if (statusView.getMainActivity() != null) {
                            statusView.getMainActivity().onProfileChanged();
                        }
                        refreshStatus(statusView);
                        statusView.hideLoadingOverlay();
                    }

                    @Override
                    public void onFailure(@Nullable Error error, @Nullable RootBaseModel rootBaseModel) {
                        AppUtils.formatErrorMessage("failure: ",error,">", rootBaseModel);
                        if (!statusView.isAdded()) {
                            return;
                        }
                        statusView.hideLoadingOverlay();

                        // Only PROFILE_NOT_FOUND is handed to the activity. Any other failure
                        // keeps the status that was drawn before the request.
                        if (rootBaseModel != null &&  rootBaseModel.getInternalCodeStatus() == JsonCode.PROFILE_NOT_FOUND && statusView.getMainActivity() != null) {
                            statusView.getMainActivity().handleProfileNotFound();
                        }

                    }
                }
        );
    }

    /**
     * Recomputes the status from the profile, tracks the screen with the new status name and
     * redraws the views.
     */
    public static void refreshStatus(final EMailVerificationStatusView statusView) {

        //check appdms status and set state of this view
        String userMail = statusView.viewModel.getProfile().getMail();
        // With an empty mail the status is left unchanged. With a mail, an unverified profile maps
        // to NOTVERIFIED. A verified one takes the profile's app join status, for example
        // VERIFIED_WITH_DMS.
        if (!TextUtils.isEmpty(userMail)) {
            if (InputCheckUtils.isMailVerified(statusView.viewModel.getProfile())) {
                statusView.statusViewModel.status = statusView.viewModel.getProfile().getInternalAppJoinDmsStatus();
            } else {
                statusView.statusViewModel.status = AppJoinDmsStatus.NOTVERIFIED;
            }
        }

        if (statusView.getMainActivity() != null) {
            // The screen name carries the status, for example "EmailStatusView-NOTVERIFIED", so
            // each state is tracked separately.
            statusView.getMainActivity().analytics.logScreenView(AppUtils.newBuilder("EmailStatusView-").append(statusView.statusViewModel.status.name()).toString(), statusView.logTag);
        }

        statusView.updateStatusViews();

    }

    /**
     * Requires the views bound in onViewCreated. Every listed case sets the three texts and the
     * image. The button is visible only for NOTVERIFIED and VERIFIED_NO_DMS. An enum value not
     * listed here leaves all views unchanged.
     */
    public final void updateStatusViews() {
        switch (statusViewModel.status) {
            case VERIFIED:
                titleView.setText(viewModel.getLanguage().getEmailVerificationStatus_verified_title());
                topTextView.setText(viewModel.getLanguage().getEmailVerificationStatus_verified_toptext());
                bottomTextView.setText(viewModel.getLanguage().getEmailVerificationStatus_verified_bottomtext());
                statusImage.setImageResource(R.drawable.emailstatusverified);
                // INVISIBLE hides the button but keeps its space, so the layout does not shift
                // between states.
                actionButton.setVisibility(View.INVISIBLE);
                break;
            case VERIFIED_NO_DMS:
                titleView.setText(viewModel.getLanguage().getEmailVerificationStatus_verifiedNoDMS_title());
                topTextView.setText(viewModel.getLanguage().getEmailVerificationStatus_verifiedNoDMS_toptext());
                bottomTextView.setText(viewModel.getLanguage().getEmailVerificationStatus_verifiedNoDMS_bottomtext());
                statusImage.setImageResource(R.drawable.emailstatuspending);
                actionButton.setText(viewModel.getLanguage().getEmailVerificationStatus_verifiedNoDMS_buttontext());
                actionButton.setVisibility(View.VISIBLE);
                break;
            case NOTVERIFIED:
                titleView.setText(viewModel.getLanguage().getEmailVerificationStatus_notverified_title());
                topTextView.setText(viewModel.getLanguage().getEmailVerificationStatus_notverified_toptext());
                bottomTextView.setText(viewModel.getLanguage().getEmailVerificationStatus_notverified_bottomtext());
                statusImage.setImageResource(R.drawable.emailstatuspending);
                actionButton.setText(viewModel.getLanguage().getEmailVerificationStatus_notverified_buttontext());
                actionButton.setVisibility(View.VISIBLE);
                break;
            case VERIFIED_WITH_DMS:
                titleView.setText(viewModel.getLanguage().getEmailVerificationStatus_verifiedWithDMS_title());
                topTextView.setText(viewModel.getLanguage().getEmailVerificationStatus_verifiedWithDMS_toptext());
                bottomTextView.setText(viewModel.getLanguage().getEmailVerificationStatus_verifiedWithDMS_bottomtext());
                statusImage.setImageResource(R.drawable.emailstatusverified);
                actionButton.setVisibility(View.INVISIBLE);
                break;
            case UNKNOWN:
                titleView.setText(viewModel.getLanguage().getEmailVerificationStatus_unknown_title());
                topTextView.setText(viewModel.getLanguage().getEmailVerificationStatus_unknown_toptext());
                bottomTextView.setText(viewModel.getLanguage().getEmailVerificationStatus_unknown_bottomtext());
                // UNKNOWN has no status picture, so the image is cleared with a transparent color.
                statusImage.setImageResource(android.R.color.transparent);
                actionButton.setVisibility(View.INVISIBLE);
                break;
        }

    }

    @Override
    public boolean isTabBarVisible() {
        return true;
    }

    /**
     * Sets the navigation state on the activity before popping back. Without a main activity
     * nothing happens.
     */
    @Override
    public void navigateBack() {
        if (getMainActivity() != null) {
            getMainActivity().setNavigationState(true, true, false);
            getMainActivity().backPressedSafely();
        }
    }

    @Override
    public boolean isNavigationBarVisible() {
        return true;
    }

    /**
     * Unused here, because the action button has its own listener set in onViewCreated.
     */
    @Override
    public void onClick(View view) {

    }
}
