/*
 * Loads the user's profile JSON and the profile form sequence from the backend in two separate
 * requests, and once both have arrived renders a header plus a section header and item views per
 * section into one vertical layout. Item views report edits through the DialogListener callbacks,
 * which refresh the header and enable the toolbar save button only while the working profile JSON
 * differs from the last saved copy. Saving logs an analytics event for each changed key, posts the
 * working profile, replaces both copies with the response and rebuilds the form. Leaving with
 * unsaved changes asks whether to save or discard. After each load a snackbar or dialog may prompt
 * for mail verification or for connecting the app.
 */
package com.selrovel.blappsta.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.models.ProfileDelivery;
import com.selrovel.blappsta.utils.NHToolbar;
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.FormularSectionHeader;
import com.selrovel.blappsta.utils.customViews.ProfileHeader;
import com.selrovel.blappsta.viewModels.ProfileViewModel;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$17;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.IntToBoolean;
import com.selrovel.blappsta_backend_sdk.data.models.enums.JsonCode;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.Item;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.ProfileSequence;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItem;

import java.util.Set;

/**
 * Shows the user's profile sequence in an editable form.
 */
public class ProfileView extends MainActivityToolbarFragment implements IFragment, NHToolbar.OnRightNavigationButtonClickedListener, DialogListener {

    /**
     * Passed as the screen class name when the screen view is logged in onResume.
     */
    public final String tag = ProfileView.class.getSimpleName();
    /**
     * Holds the working profile JSON, its saved deep copy, the raw and parsed sequence, and the
     * title, reload and navigation-bar flags; it is assigned in onCreateView, so it must not be
     * touched before that.
     */
    public ProfileViewModel profileViewModel;

    public LinearLayout contentLayout;
    public ProfileHeader header;
    public AlertDialog dialog;

    /**
     * Kept so that repeated prompt updates can check whether a snackbar is already shown, and so
     * that onDestroyView can dismiss it.
     */
    public Snackbar snackbar;
    /**
     * Both are reset by loadProfile and set by the two load callbacks; buildContent does nothing
     * until both are true.
     */
    public boolean profileLoaded, sequenceLoaded;

    /**
     * Called from the profile callback, the sequence callback and after a save, so whichever
     * request finishes last does the rendering. All views are removed first, which keeps repeated
     * calls from duplicating the form. Because sequenceLoaded is set before the sequence has been
     * parsed, a call can render with an older or null sequence (header only), and the parse
     * callback then renders again.
     */
    public static void buildContent(final ProfileView fragment) {

        if (fragment.profileLoaded && fragment.sequenceLoaded) {
            fragment.hideLoadingOverlay();
            fragment.contentLayout.removeAllViews();

            // A new header is needed on every build because removeAllViews dropped the old one;
            // updateHeader fills it in asynchronously.
            fragment.header = new ProfileHeader(fragment.getContext(), fragment.viewModel.getSettings());
            fragment.contentLayout.addView(fragment.header);
            fragment.updateHeader();

            if (fragment.profileViewModel.sequence != null && fragment.profileViewModel.sequence.getItems() != null && fragment.profileViewModel.sequence.getItems().size() > 0) {
                for (Item section : fragment.profileViewModel.sequence.getItems()) {

                    View collapsibleView = new FormularSectionHeader(fragment.getContext(), fragment.viewModel.getSettings(), section);
                    fragment.contentLayout.addView(collapsibleView);
                    if (section.getSectionItems() != null && section.getSectionItems().size() > 0) {
                        for (SectionItem item : section.getSectionItems()) {

                            FormularItemType type = item.getInternalItemType();

                            // Each item view gets the raw sequence JSON, the working profile
                            // JsonObject and this fragment as its listener; types that produce no
                            // view return null and are skipped.
                            View itemView = InputCheckUtils.createFormularItemView(type, fragment.profileViewModel.sequenceJson, item, fragment.profileViewModel.profile, fragment, fragment.getContext(), fragment.getChildFragmentManager(), fragment.viewModel.getSettings(), fragment.viewModel.getLanguage());

                            if (itemView != null) {
                                fragment.contentLayout.addView(itemView);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses Gson's structural JsonObject equality. An edit that is later undone therefore disables
     * the button again.
     */
    public final void updateSaveButton() {
        // check changes
        if (!profileViewModel.profile.equals(profileViewModel.savedProfile)) {
            toolbar.enableRightButton();
        } else {
            toolbar.disableRightButton();
        }
    }

    /**
     * Updates the header with the current profile data.
     */
    public final void updateHeader() {

        // The JSON is converted to a Profile on a background task, and the header is set in the
        // callback. The callback reads the header field when it runs, so after a rebuild it writes
        // to the newest header.
        new JsonUtils.JsonObjectToObjectTask<>(getGson(), profileViewModel.profile, Profile.class, new JsonCallback() {
            @Override
            public void onResult(Object object) {
                final Profile profile = (Profile) object;

                // Initials need both names. For example, "anna" and "berg" give "AB", while a
                // profile with only one of the names gets an empty string.
                String initials = (TextUtils.isEmpty(profile.getFirstname()) || TextUtils.isEmpty(profile.getName())) ? "" : profile.getFirstname().substring(0, 1).toUpperCase() + profile.getName().substring(0, 1).toUpperCase();
                //              first name +      name       or    first name       or    last name         or     default text
                String title = (TextUtils.isEmpty(profile.getFirstname()) && TextUtils.isEmpty(profile.getName())) ? viewModel.getLanguage().getProfile_welcome() : TextUtils.isEmpty(profile.getFirstname()) ? profile.getName() : TextUtils.isEmpty(profile.getName()) ? profile.getFirstname() : profile.getFirstname() + " " + profile.getName();
                // With both names, for example "Anna" and "Berg", the title becomes "Anna Berg".
                // The trim removes stray spaces, including those from a name that is only
                // whitespace.
                title = title.trim();
                // Without a mail address, the second header line asks the user to complete the
                // profile.
                String email = TextUtils.isEmpty(profile.getMail()) ? viewModel.getLanguage().getProfile_pleasecompleteprofile() : profile.getMail();
                email = email.trim();

                header.setData(title, email, initials);
            }
        }).execute();
    }

    @Override
    public void onItemSelected(final String id, final FormularItemType type) {
    }

    @Override
    public void onItemDeleted(final String id, final FormularItemType type) {
        // Only hides the keyboard; the header and the save button are not re-evaluated here.
        InputCheckUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onItemSubmitted(final String key, final FormularItemType type, final String itemKey, final String value, final String label) {
        // Re-reads the working profile so that the header text and save-button state follow the
        // submitted value.
        updateHeader();
        updateSaveButton();
    }

    @Override
    public String getScreenName() {
        return "ProfileView";
    }

    @Override
    public boolean isTabBarVisible() {
        return true;
    }

    @Override
    public boolean isNavigationBarVisible() {
        // Follows the showNavigationBar flag taken from the ProfileDelivery argument.
        if (profileViewModel.showNavigationBar) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Has two phases guarded by the same comparison: analytics, then the request. When nothing has
     * changed, no request is made and navigateBackAfterwards has no effect.
     */
    public final void saveProfile(final boolean navigateBackAfterwards) {

        // Analytics

        if (getMainActivity() != null) {
            if (!profileViewModel.profile.equals(profileViewModel.savedProfile)) {
                JsonElement oldElement = null;
                JsonElement newElement = null;

                // Only keys of the working profile are visited. Keys missing from the saved copy
                // count as new and are skipped, and keys removed from the working profile are
                // never seen.
                Set<String> allKeys = profileViewModel.profile.keySet();
                for (String key : allKeys) {
                    boolean dataIsNew = !profileViewModel.savedProfile.has(key);
                    if (dataIsNew) {
                        continue;
                    }

                    newElement = profileViewModel.profile.get(key);
                    oldElement = profileViewModel.savedProfile.get(key);

                    // ignore equal elements
                    if (newElement.equals(oldElement)) {
                        continue;
                    }

                    try {

                        // A value whose old string is empty, such as "" changed to "Anna", is
                        // logged as input; "Ann" changed to "Anna" is logged as an edit.
                        // getAsString throws for objects, nulls and most arrays, and those keys
                        // are ignored by the catch below.
                        if (TextUtils.isEmpty(oldElement.getAsString())) {
                            getMainActivity().analytics.logItemIdEvent(AnalyticsTriggerPoints.USER_INPUTS_DATA, key);
                        } else {
                            getMainActivity().analytics.logItemIdEvent(AnalyticsTriggerPoints.USER_EDITS_DATA, key);
                        }
                    } catch (ClassCastException | UnsupportedOperationException | IllegalStateException exception) {
                        // not relevant
                    }

                }
            }
        }


        // save

        if (!profileViewModel.profile.equals(profileViewModel.savedProfile)) {
            // changes occurred
            showLoadingOverlay();
            // The overlay and the disabled button stop a second save while the request runs;
            // updateSaveButton re-evaluates the button on success.
            toolbar.disableRightButton();
            NH_Application.backendApi.saveProfile(profileViewModel.profile, null, null, new Callback() {
                @Override
                public void onSuccess(Object object, Boolean isCachedResponse) {
                    JsonObject response = (JsonObject) object;

                    // The fragment may have been left during the request, and its views must not
                    // be touched then.
                    if (!isAdded()) {
                        return;
                    }

                    AppUtils.formatJsonMessage("onResponse: ",response);
                    // The deep copy keeps later edits to the working object out of the saved copy,
                    // so the equality check stays meaningful; right after a save both are equal
                    // and the button becomes disabled.
                    profileViewModel.savedProfile = response.deepCopy();
                    profileViewModel.profile = response;
                    buildContent(ProfileView.this);
                    updateSaveButton();
                    hideLoadingOverlay();
                    if (getMainActivity() != null) {
                        // The conversion may end after the screen was left (save, then back).
                        final MainActivity mainActivity = getMainActivity();
                        // Publishes the saved profile as a Profile object in the shared view model
                        // and tells the activity, which it holds in a local variable captured by
                        // the callback.
                        new JsonUtils.JsonObjectToObjectTask<>(getGson(), profileViewModel.profile, Profile.class, new JsonCallback() {
                            @Override
                            public void onResult(Object object) {
                                Profile profile = (Profile) object;
                                viewModel.setProfile(profile);
                                mainActivity.onProfileChanged();
                            }
                        }).execute();
                    }

                    if (getMainActivity() != null) {
                        getMainActivity().showMessage(viewModel.getLanguage().getUserProfileAlertSaveSuccess());
                    }

                    // Navigation happens only after a successful save. On failure the user stays
                    // on the screen with the changes intact.
                    if (navigateBackAfterwards) {
                        goBack();
                    }
                }

                @Override
                public void onFailure(Error error, RootBaseModel response) {
                    AppUtils.formatErrorMessage("failure: ", error, ">", response);
                    // The failure is logged even when the screen is gone; only UI updates are
                    // skipped.
                    if (!isAdded()) return;
                    hideLoadingOverlay();
                    if (getMainActivity() != null) {
                        getMainActivity().showMessage(viewModel.getLanguage().getUserProfileAlertSaveError());
                    }
                }
            });
        }
    }

    /**
     * Leaves without the unsaved-changes check. With a navigation bar shown, the activity's back
     * handling is used when the activity is available.
     */
    public final void goBack() {
        if (profileViewModel.showNavigationBar) {
            if (getMainActivity() != null) {
                getMainActivity().backPressedSafely();
            } else {
                // super.navigateBack is called so that this class's override, with its save
                // dialog, is not entered again.
                super.navigateBack();
            }
        } else {
            super.navigateBack();
        }
    }

    /**
     * Uses the same JSON equality as the save button, and a null profile or saved copy (nothing
     * loaded yet) lets the user leave at once.
     */
    @Override
    public void navigateBack() {
        // navigate back directly if there is no profile or nothing has changed – otherwise offer to save or discard
        if (profileViewModel.profile == null
            || profileViewModel.savedProfile == null
            || profileViewModel.profile.equals(profileViewModel.savedProfile)
        ) {
            goBack();
        } else {
            // show dialog to save or discard changes

            InputCheckUtils.hideKeyboard(getActivity());
            // Arguments are title, subtitle, the confirm text and listener, then the discard text
            // and listener. Confirming saves and goes back only after the save succeeds.
            InputCheckUtils.showDialog(getActivity(), viewModel.getLanguage().getUserProfileAlertSaveChanges(), viewModel.getLanguage().getUserProfileAlertSaveChangesSubtitle(), viewModel.getLanguage().getUserProfileAlertSaveChangesYes(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    saveChanges(ProfileView.this, true);
                }
            }, viewModel.getLanguage().getUserProfileAlertSaveChangesDiscard(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    discardAndGoBack(ProfileView.this);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar save button is handled; it saves and stays on the screen.
        switch(v.getId()) {
            case R.id.toolbarButton :
                InputCheckUtils.hideKeyboard(getActivity());
                saveProfile(false);
                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.profile_view, container, false);
        view.setTag("ProfileView");
        setHasOptionsMenu(false);
        // Scoped to this fragment, so its state survives view recreation. The inherited viewModel
        // is a separate model that supplies settings, language and the parsed Profile.
        profileViewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The snackbar and the dialog belong to this view's window and are closed before the view
        // is destroyed.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getMainActivity() != null) {
            // Logged on every resume, not only on the first display.
            getMainActivity().analytics.logScreenView("ProfileView", tag);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title is cleared each time the view is created but read from the arguments only when
        // there is no saved state. After a recreation the default title is therefore shown, while
        // reload and showNavigationBar keep their values in the view model.
        profileViewModel.title = null;
        if (null == savedInstanceState) {
            final Bundle bundle = getArguments();
            if (bundle != null) {
                profileViewModel.title = bundle.getString("profile_title");

                final ProfileDelivery innerBundle = bundle.getParcelable("profile_params");
                if (innerBundle != null) {
                    profileViewModel.reload = innerBundle.reload;
                    profileViewModel.showNavigationBar = innerBundle.showNavigationBar;
                }
            }
        }
        // Setup toolbar here.
        ColorUtils.setStatusBarColor(getActivity(), viewModel.getSettings().getColors().getColorsProfile().getColorToolbarBackground());
        toolbar.setColors(viewModel.getSettings().getColors().getColorsProfile());
        // The explicit setTitle below sets the title after this call.
        AppUtils.setSyncToolbarTitle(viewModel, toolbar);
        if (!TextUtils.isEmpty(profileViewModel.title)) {
            setTitle(profileViewModel.title);
        } else {
            setTitle(viewModel.getLanguage().getUserprofile_title());
        }
        this.toolbar.setRightButton(viewModel.getLanguage().getUserprofile_save(), this);
        // Starts disabled; it is enabled only once the working profile differs from the saved
        // copy.
        toolbar.disableRightButton();

        // Set up the loading indicator.
        setIndicatorTint(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsProfile().getColorActivityindicator()));
        // Stays visible until buildContent renders or a load failure hides it.
        showLoadingOverlay();

        // Customize the background color.
        view.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsProfile().getColorBackground()));
        // All form content is added to this layout, and buildContent clears it on each call.
        contentLayout = view.findViewById(R.id.linearLayout_content);
        contentLayout.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsProfile().getColorListBackground()));

        // The reload request is used once. Clearing it makes later view recreations load with the
        // cache allowed.
        if (profileViewModel.reload) {
            profileViewModel.reload = false;
            loadProfile(true);
        } else {
            loadProfile(false);
        }
    }

    /**
     * Starts the profile and sequence requests without waiting for either, and resets both flags
     * first so that buildContent waits for this round of responses.
     */
    public final void loadProfile(final Boolean ignoreCache) {
        profileLoaded = false;
        sequenceLoaded = false;

        NH_Application.backendApi.getProfileJson(ignoreCache, null, new Callback() {
            @Override
            public void onSuccess(Object object, Boolean isCached) {

                JsonObject response = (JsonObject) object;
                if (!isAdded()) {
                    return;
                }

                AppUtils.formatJsonMessage("onResponse: ", response);

                // Both copies are set before buildContent, because the item views bind to the
                // working object.
                profileLoaded = true;
                profileViewModel.savedProfile = response.deepCopy();
                profileViewModel.profile = response;
                buildContent(ProfileView.this);

                // The parsed Profile is stored in the shared view model, which
                // updateVerificationPrompts reads, so the prompts are evaluated only after this
                // conversion.
                new JsonUtils.JsonObjectToObjectTask<>(getGson(), profileViewModel.profile, Profile.class, new JsonCallback() {
                    @Override
                    public void onResult(Object object) {
                        Profile profile = (Profile) object;
                        viewModel.setProfile(profile);
                        if (getMainActivity() != null) {
                            getMainActivity().onProfileChanged();
                            // If a refresh is started, its success callback evaluates the prompts
                            // again with the refreshed state.
                            getMainActivity().refreshProfileState(new Callback() {
                                @Override
                                public void onSuccess(Object object, Boolean alwaysCallBackIsTrue) {
                                    // show or hide the verification prompts, if the screen is still shown
                                    if (isAdded()) updateVerificationPrompts(ProfileView.this);
                                }

                                @Override
                                public void onFailure(Error error, RootBaseModel response) {
                                    // do nothing
                                }
                            });
                        }
                        // Prompts are updated at once unless a refresh is running or the screen
                        // is no longer shown. The refreshProfileState callback updates them again
                        // when it succeeds.
                        if (!viewModel.refreshing && isAdded()) {
                            updateVerificationPrompts(ProfileView.this);
                        }
                    }
                }).execute();
            }

            @Override
            public void onFailure(Error error, RootBaseModel response) {
                AppUtils.formatErrorMessage("failure: ", error, ">", response);
                if (!isAdded()) {
                    return;
                }
                hideLoadingOverlay();
                // Only a missing profile is passed to the activity; any other failure just hides
                // the overlay.
                if (response != null && response.getInternalCodeStatus() == JsonCode.PROFILE_NOT_FOUND) {
                    if (getMainActivity() != null) {
                        getMainActivity().handleProfileNotFound();
                    }
                }
            }
        });

        final BackendApi backendApi = NH_Application.backendApi;
        final Callback sequenceCallback = new Callback() {
            @Override
            public void onSuccess(Object object, Boolean alwaysCallBackIsTrue) {
                final JsonObject response = (JsonObject) object;
                if (!isAdded()) {
                    return;
                }

                // When the cache is bypassed, a response whose flag is false is dropped, so only
                // the response flagged true fills the form.
                if (!alwaysCallBackIsTrue && ignoreCache) {
                    return;
                }

                // The flag is set before parsing, so the profile callback may render with the
                // previous sequence in the meantime.
                sequenceLoaded = true;
                profileViewModel.sequenceJson = response;

                if (response != null) {
                    new JsonUtils.JsonObjectToObjectTask<>(getGson(), response, ProfileSequence.class, new JsonCallback() {
                        @Override
                        public void onResult(Object sequence) {
                            profileViewModel.sequence = (ProfileSequence) sequence;
                            // the screen may have been left while the sequence was converted
                            if (isAdded()) buildContent(ProfileView.this);
                        }
                    }).execute();
                } else {
                    //Sequence is null
                    buildContent(ProfileView.this);
                }
            }

            @Override
            public void onFailure(final Error error, final RootBaseModel response) {
                AppUtils.formatErrorMessage("failure: ", error, ">", response);
                if (!isAdded()) {
                    return;
                }
                if (getMainActivity() != null) {
                    // Sequence failures are reported through the activity, unlike profile
                    // failures, which show nothing besides the not-found case.
                    getMainActivity().showError(null, error, false);
                }
                hideLoadingOverlay();
            }
        };
        // The sequence is requested under the key "profileSequence" against the API's base URL,
        // with the callback passed inside a BackendApi$17 built from the same api.
        backendApi.requestSequence(ignoreCache, backendApi.baseUrl, "profileSequence", null, new BackendApi$17(backendApi, sequenceCallback));
    }

    /**
     * The working profile is not reset; leaving without saving simply drops the view, so unsaved
     * edits are not sent.
     */
    public static void discardAndGoBack(final ProfileView fragment) {
        fragment.goBack();
    }

    /**
     * Sends the parsed Profile from the shared view model, not the working JSON, so unsaved form
     * edits are not included.
     */
    public static void resendVerificationMail(final ProfileView fragment) {
        fragment.showLoadingOverlay();
        NH_Application.backendApi.saveProfileAndSendMail(fragment.viewModel.getProfile(), null, new Callback() {
            @Override
            public void onSuccess(Object object, Boolean isCachedResponse) {
                String response = (String) object;
                if (!fragment.isAdded()) {
                    return;
                }

                InputCheckUtils.showMessage(fragment.getContext(), fragment.viewModel.getLanguage().getConnectYourAppSendEmailSuccess());

                fragment.hideLoadingOverlay();
            }

            @Override
            public void onFailure(Error error, RootBaseModel response) {
                AppUtils.formatErrorMessage("failure: ", error, ">", response);
                if (!fragment.isAdded()) {
                    return;
                }

                fragment.hideLoadingOverlay();
                InputCheckUtils.showMessage(fragment.getContext(), fragment.viewModel.getLanguage().getConnectYourAppSendEmailFailure());
            }
        });
    }

    /**
     * Shows at most one prompt. A present but unverified mail gets the snackbar and closes the
     * dialog. Otherwise, an unconnected app with the settings flag set to YES gets the dialog and
     * closes the snackbar. In every other case both are closed.
     */
    public static void updateVerificationPrompts(final ProfileView fragment) {
        if (fragment.viewModel.getProfile().getMail() != null && !InputCheckUtils.isMailVerified(fragment.viewModel.getProfile())) {

            if (fragment.dialog != null && fragment.dialog.isShowing()) {
                fragment.dialog.dismiss();
            }

            // A snackbar that is already shown is kept, so repeated calls do not stack them.
            if (fragment.snackbar == null || !fragment.snackbar.isShown()) {
                View view = fragment.getView();
                String oldText = fragment.viewModel.getLanguage().getVerificationMailV2NeededAlreadySend();
                String buttonText = fragment.viewModel.getLanguage().getVerificationMailV2SendButton();

                Snackbar snackbar = Snackbar.make(view, oldText, Snackbar.LENGTH_INDEFINITE);

                // The action view is fetched directly so that it can be hidden when the language
                // provides no button text.
                TextView action = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();

                if (!TextUtils.isEmpty(buttonText)) {
                    // Set up the action
                    // api call to resend mail
                    snackbar.setAction(buttonText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resendVerificationMail(fragment);
                        }

                    });
                } else {
                    action.setVisibility(View.GONE);
                    action.setOnClickListener(null);
                }

                snackbar.getView().setBackgroundColor(Color.BLACK);
                TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                // Allows long verification texts up to five lines instead of the default limit.
                tv.setMaxLines(5);
                snackbar.show();
                // Stored so that the next update and onDestroyView can find and dismiss it.
                fragment.snackbar = snackbar;
            }

        } else {

            if (!InputCheckUtils.isAppConnected(fragment.viewModel.getProfile()) && fragment.viewModel.getSettings().getInternalCodeInv() == IntToBoolean.YES) {
                // ask the user to connect the app

                if (fragment.snackbar != null && fragment.snackbar.isShown()) {
                    fragment.snackbar.dismiss();
                }


                // A dialog that is already showing is kept, so repeated updates do not open a
                // second one.
                if (fragment.dialog != null && fragment.dialog.isShowing()) {
                    // do nothing
                } else {
                    String message = ""; // the dialog has no title
                    // The stored dialog lets later updates and onDestroyView close it; the cancel
                    // listener does nothing extra.
                    fragment.dialog = InputCheckUtils.showDialog(fragment.getContext(), message, fragment.viewModel.getLanguage().getAlert_connect_app(), fragment.viewModel.getLanguage().getAlert_connect_app_ok(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (fragment.getMainActivity() != null) {
                                fragment.getMainActivity().showConnectDialog();
                            }
                        }
                    }, fragment.viewModel.getLanguage().getAlert_connect_app_cancel(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
            } else {
                if (fragment.dialog != null && fragment.dialog.isShowing()) {
                    fragment.dialog.dismiss();
                }
                if (fragment.snackbar != null && fragment.snackbar.isShown()) {
                    fragment.snackbar.dismiss();
                }
            }
        }
    }

    /**
     * Static entry point used by the unsaved-changes dialog; navigation follows only a successful
     * save.
     */
    public static void saveChanges(final ProfileView fragment, final boolean navigateBackAfterwards) {
        fragment.saveProfile(navigateBackAfterwards);
    }
}
