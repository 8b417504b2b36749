/*
 * Drives the profile screen and the e-mail status screen of a started MainActivity through the
 * AccountTestBase helpers, and checks the effects on BackendServer's stored profile and on the
 * activity's view model. Each test starts the app as one of two profile JSON strings that differ
 * only in appJoinDmsStatus. It then opens a screen from the drawer or with switchToFragment, and
 * waits for the loading overlay to go before touching the form. Form cells are found by their tag,
 * so the tag names used here must match the keys the screens build their cells with. Results are
 * read from toasts, dialog messages and the stored profile.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.fragments.EMailVerificationStatusView;
import com.selrovel.blappsta.fragments.NotificationsView;
import com.selrovel.blappsta.fragments.ProfileView;
import com.selrovel.blappsta.fragments.SmartLoyaltyRegisterView;
import com.selrovel.blappsta.fragments.SmartLoyaltyRequiredFieldsView;
import com.selrovel.blappsta.fragments.StartView;
import com.selrovel.blappsta.fragments.connectapp.ConnectDialogViewType;
import com.selrovel.blappsta.utils.customViews.FormularAttentionHeader;
import com.selrovel.blappsta.utils.customViews.smartLoyalty.SmartLoyaltyCellButton;
import com.selrovel.blappsta.utils.customViews.smartLoyalty.SmartLoyaltyCellTextWithSwitch;
import com.selrovel.blappsta.utils.customViews.FormularCellTextInput;
import com.selrovel.blappsta_backend_sdk.data.models.enums.AppJoinDmsStatus;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

import org.junit.Test;

/**
 * The profile screen (edit, save, leave with changes, the verification mail) and the e-mail status
 * screen.
 */
public class ProfileTest extends AccountTestBase {

    /**
     * Starting profile for startAs, with the status that marks the mail as not verified.
     */
    static final String UNVERIFIED = "{\"id\": 7, \"firstname\": \"Erika\", \"name\": \"Muster\", \"mail\": \"erika@example.com\", \"appJoinDmsStatus\": \"NOTVERIFIED\"}";
    /**
     * The same profile, connected; one test derives a third state from it by replacing the status
     * text, so that substring must stay unique in this string.
     */
    static final String CONNECTED = "{\"id\": 7, \"firstname\": \"Erika\", \"name\": \"Muster\", \"mail\": \"erika@example.com\", \"appJoinDmsStatus\": \"VERIFIED_WITH_DMS\"}";

    /** Opens "Mein Profil" from the side drawer and waits for its form. */
    ProfileView openProfile(MainActivity activity) {
        openMenuItem(activity, "profile");
        ProfileView profile = screen(activity, ProfileView.class);
        // The form counts as ready only when the firstname cell exists and the overlay is gone;
        // checking the cell alone could let an edit race the load that still fills the fields.
        waitFor(() -> profile.contentLayout.findViewWithTag("firstname") != null && activity.loadingOverlay.getVisibility() == View.GONE);
        return profile;
    }

    /**
     * A wrong key gives null from findViewWithTag, which the cast lets through, and the setText
     * call then throws.
     */
    static void edit(ProfileView profile, String key, String value) {
        ((FormularCellTextInput) profile.contentLayout.findViewWithTag(key)).setText(value);
    }

    /**
     * Uses the toolbar's navigation button, which is the path that makes the screen ask about
     * unsaved changes in the leave test.
     */
    static void pressBack(ProfileView profile) {
        click(navigationButton(profile.toolbar));
    }

    @Test
    public void editedProfileIsSaved() {
        MainActivity activity = startAs(CONNECTED, false, false);
        ProfileView profile = openProfile(activity);
        View save = profile.toolbar.findViewById(R.id.toolbarButton);
        // Save starts disabled, is enabled only by an edit, and is disabled again once the save
        // went through.
        assertFalse(save.isEnabled());

        edit(profile, "firstname", "Moritz");
        assertTrue(save.isEnabled());
        click(save);
        // The save is asynchronous, so the toast is awaited before the store is read; the view
        // model is awaited on its own because it may update later.
        waitFor(() -> "Das Profil wurde gespeichert.".equals(toast()));
        assertEquals("Moritz", storedProfile().get("firstname").getAsString());
        waitFor(() -> "Moritz".equals(activity.viewModel.getProfile().getFirstname()));
        assertFalse(save.isEnabled());
        // Saving from the toolbar keeps the profile screen open, unlike saving through the leave
        // dialog.
        assertTrue(activity.getVisibleFragment() instanceof ProfileView);
    }

    @Test
    public void leavingWithChangesAsksToSaveOrDiscard() {
        MainActivity activity = startAs(CONNECTED, false, false);
        ProfileView profile = openProfile(activity);
        edit(profile, "name", "Meier");
        pressBack(profile);
        assertEquals("Sie haben Ihr Profil geändert.", dialogMessage());
        // The negative button discards: the app returns to the start screen and the stored name
        // keeps its first value.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        screen(activity, StartView.class);
        assertEquals("Muster", storedProfile().get("name").getAsString());

        // Reopening builds a fresh form; the same edit then goes the positive way, which saves
        // while leaving.
        ProfileView again = openProfile(activity);
        edit(again, "name", "Meier");
        pressBack(again);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        screen(activity, StartView.class);
        assertEquals("Meier", storedProfile().get("name").getAsString());
    }

    @Test
    public void unverifiedMailOffersToSendTheMailAgain() {
        MainActivity activity = startAs(UNVERIFIED, false, false);
        ProfileView profile = openProfile(activity);
        // The snackbar field stays null until the loaded profile shows its unverified state, so it
        // is polled rather than read at once.
        waitFor(() -> profile.snackbar != null && profile.snackbar.isShown());
        // The action is reached through the fixed view id the Material library gives every
        // snackbar action.
        click(profile.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action));

        waitFor(() -> BackendServer.store("verificationMails").size() == 1);
        waitFor(() -> "Die E-Mail wurde gesendet.".equals(toast()));
        // Sent mails are stored under keys counting from 1, so the first one is read back as "1".
        assertEquals("erika@example.com", BackendServer.store("verificationMails").get("1").getAsJsonObject().get("mail").getAsString());
    }

    @Test
    public void statusScreenShowsEachStatus() {
        MainActivity activity = startAs(UNVERIFIED, false, false);
        // without a mail the status is unknown; with one it is the profile's once the mail is verified
        String[][] expected = {{"UNKNOWN", "Unbekannt"}, {"VERIFIED", "Bestätigt"}, {"VERIFIED_NO_DMS", "Bestätigt"},
                {"VERIFIED_WITH_DMS", "Verbunden"}, {"NOTVERIFIED", "Nicht bestätigt"}};
        // Each row pairs a status name with the title the screen must show; the first column also
        // goes to AppJoinDmsStatus.valueOf, so it must name an enum constant.
        EMailVerificationStatusView status = null;
        for (String[] state : expected) {
            // The stored profile is changed before each switch so the new screen's load reads it;
            // UNKNOWN goes with an empty mail, every other status with the address.
            storedProfile().addProperty("appJoinDmsStatus", state[0]);
            storedProfile().addProperty("mail", state[0].equals("UNKNOWN") ? "" : "erika@example.com");
            activity.switchToFragment(ItemType.MAILVERIFICATIONSTATUS, null, null, null);
            EMailVerificationStatusView shown = screen(activity, EMailVerificationStatusView.class);
            // Waits for the loaded status, not just for the screen, since the title is only set
            // once the status has arrived.
            waitFor(() -> shown.statusViewModel.status == AppJoinDmsStatus.valueOf(state[0]) && activity.loadingOverlay.getVisibility() == View.GONE);
            assertEquals(state[0], state[1], shown.titleView.getText().toString());
            // The status name is the assertion message so a failing row is named; the action
            // button shows only for NOTVERIFIED and VERIFIED_NO_DMS.
            assertEquals(state[0], state[0].equals("NOTVERIFIED") || state[0].equals("VERIFIED_NO_DMS"), shown.actionButton.getVisibility() == View.VISIBLE);
            // The loop leaves status at the last row, NOTVERIFIED, whose action button resends the
            // mail.
            status = shown;
        }
        // not verified: the mail is sent again and the screen closes
        click(status.actionButton);
        waitFor(() -> "Die E-Mail wurde gesendet.".equals(toast()));
        assertEquals(1, BackendServer.store("verificationMails").size());
    }

    @Test
    public void missingFieldsOfTheLoyaltyCardAreSaved() {
        MainActivity activity = startAs(CONNECTED, false, false);
        activity.switchToFragment(ItemType.SMARTLOYALTYCARD_REGISTER, null, null, null);
        SmartLoyaltyRegisterView register = screen(activity, SmartLoyaltyRegisterView.class);
        // The register screen is ready once its three rows exist: row 1 holds a switch and row 2
        // the button that leads to the form.
        waitFor(() -> register.contentLayout.getChildCount() == 3);
        click(((SmartLoyaltyCellTextWithSwitch) register.contentLayout.getChildAt(1)).switchView);
        click(((SmartLoyaltyCellButton) register.contentLayout.getChildAt(2)).button);

        SmartLoyaltyRequiredFieldsView form = screen(activity, SmartLoyaltyRequiredFieldsView.class);
        waitFor(() -> form.contentLayout.findViewWithTag("mobiltel") != null);
        // The form lists only what the connected profile lacks: the mobile number, not the first
        // name, below an attention header.
        assertNull(form.contentLayout.findViewWithTag("firstname"));
        assertTrue(form.contentLayout.getChildAt(0) instanceof FormularAttentionHeader);
        // Next with the field empty opens a fill-all dialog, which has to be dismissed before
        // typing.
        click(form.nextButton);
        assertEquals("Bitte füllen Sie alle Felder aus.", dialogMessage());
        dialog().dismiss();

        ((FormularCellTextInput) form.contentLayout.findViewWithTag("mobiltel")).setText("0171 555");
        click(form.nextButton);
        // A valid next returns to the register screen after writing the number to both the store
        // and the view model.
        screen(activity, SmartLoyaltyRegisterView.class);
        assertEquals("0171 555", storedProfile().get("mobiltel").getAsString());
        assertEquals("0171 555", activity.viewModel.getProfile().getMobiltel());
    }

    @Test
    public void verifiedProfileNotYetConnectedOffersTheConnectDialog() {
        // Replacing the status gives a verified but not connected profile; only this test passes
        // true as the second startAs argument.
        MainActivity activity = startAs(CONNECTED.replace("VERIFIED_WITH_DMS", "VERIFIED"), true, false);
        openProfile(activity);
        assertEquals("Verbinden Sie die App mit Ihrem Kundenkonto.", dialogMessage());
        // The positive button of the connect dialog opens the account-linking dialog in its
        // variant without a back button.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ConnectDialogViewType.CUSTOMER_ACCOUNTLINKING_WITHOUT_BACKBUTTON, connectDialog(activity).viewType);
    }

    @Test
    public void profileUnknownToTheBackendIsReplacedByANewOne() {
        MainActivity activity = startAs(UNVERIFIED, false, false);
        // Removing the user's entry leaves the backend without a profile for the app's hash.
        BackendServer.store("profile").remove(USER);
        activity.switchToFragment(ItemType.MAILVERIFICATIONSTATUS, null, null, null);
        // The app falls back to the start screen with a new hash that differs from USER and is
        // then saved as userhash in the preferences.
        waitFor(() -> activity.getVisibleFragment() instanceof StartView && activity.viewModel.getProfile().getHash() != null
                && !USER.equals(activity.viewModel.getProfile().getHash()));
        waitFor(() -> activity.viewModel.getProfile().getHash().equals(
                prefs().getString("userhash", null)));

        // The profile screen from the drawer learns it as well.
        String second = activity.viewModel.getProfile().getHash();
        // Removing the new hash too checks that the drawer's profile screen also replaces an
        // unknown profile.
        BackendServer.store("profile").remove(second);
        openMenuItem(activity, "profile");
        waitFor(() -> activity.getVisibleFragment() instanceof StartView && !second.equals(activity.viewModel.getProfile().getHash()));
    }

    @Test
    public void failedProfileRequestFreesTheScreen() {
        MainActivity activity = startAs(CONNECTED, false, false);
        // Every /profile request answers 500; the test passes only if the overlay is hidden again
        // after that failure.
        answer("/profile", request -> BackendServer.Answer.error(500, "down"));
        openMenuItem(activity, "profile");
        screen(activity, ProfileView.class);
        waitFor(() -> activity.loadingOverlay.getVisibility() == View.GONE);
    }

    @Test
    public void profileLeftWhileItIsReadShowsNoPrompt() {
        MainActivity activity = startAs(UNVERIFIED, false, false);
        // Work passed through ConnectTest's conversion hook is held until runHeld, so the profile
        // read stays unfinished while the screen is left.
        ConnectTest.holdConversions();
        openMenuItem(activity, "profile");
        ProfileView profile = screen(activity, ProfileView.class);
        waitFor(() -> profile.profileLoaded && !ConnectTest.held.isEmpty());
        pressBack(profile);
        screen(activity, StartView.class);
        // Finishing the held read after leaving must not raise the snackbar on the closed screen,
        // yet still updates the view model's profile.
        ConnectTest.runHeld();
        assertNull(profile.snackbar);
        assertEquals("erika@example.com", activity.viewModel.getProfile().getMail());
    }
}
