/*
 * Robolectric tests walk the first-start connect dialog and the connect-your-app screen as a new
 * user, and check the view type shown, the backend stores ("verificationMails", "codeMails", the
 * profile) and the saved preferences. The static `held` list with `holdConversions()` and
 * `runHeld()` captures AsyncTask work so that a test can rotate the activity between sending a
 * request and reading its answer. `sendHoldingTheAnswer()` releases tasks until the mail is stored
 * and stops at the next held one; `runHeld()` then runs it on the recreated activity.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.activitys.QRCodeActivity;
import com.selrovel.blappsta.fragments.ConnectYourAppView;
import com.selrovel.blappsta.fragments.EMailVerificationStatusView;
import com.selrovel.blappsta.fragments.connectapp.ConnectDialog;
import com.selrovel.blappsta.fragments.connectapp.ConnectDialogViewType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.AppJoinDmsStatus;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The connect dialog offered at the first start: non-customers verify their mail, customers log in
 * with the code of their invitation (typed, scanned or requested anew), or set it up later.
 */
public class ConnectTest extends AccountTestBase {

    /**
     * A non-customer's mail must be complete before it can be sent. Sending it leads to the
     * verification status screen and marks the dialog as shown.
     */
    @Test
    public void nonCustomerRegistersWithVerificationMail() {
        MainActivity activity = startAs(NEW_USER, true, true);
        ConnectDialog dialog = connectDialog(activity);
        assertEquals(ConnectDialogViewType.CUSTOMERCHOICE, dialog.viewType);
        click(dialog.getView().findViewById(R.id.text_button_customer_choice_no));
        // "erika@example" leaves the send button disabled; the complete address enables it.
        type(dialog.getView(), R.id.edit_nocustomer_email, "erika@example");
        assertFalse(dialog.buttonNoCustomer.isEnabled());
        type(dialog.getView(), R.id.edit_nocustomer_email, "erika@example.com");
        click(dialog.buttonNoCustomer);

        EMailVerificationStatusView status = screen(activity, EMailVerificationStatusView.class);
        waitFor(() -> status.statusViewModel.status == AppJoinDmsStatus.NOTVERIFIED);
        assertEquals("Nicht bestätigt", status.titleView.getText().toString());
        assertEquals("erika@example.com", BackendServer.store("verificationMails").get("1").getAsJsonObject().get("mail").getAsString());
        assertFalse(dialog.isAdded());
        // The flag is saved, so the dialog counts as already shown.
        assertTrue(prefs().getBoolean("CONNECTDIALOG_WAS_SHOWN_KEY", false));
    }

    @Test
    public void customerWithInvitationIsAskedForTheCode() {
        MainActivity activity = startAs(NEW_USER, true, true);
        ConnectDialog dialog = connectDialog(activity);
        checkInvitation(dialog, "Kunde@Example.com");

        assertEquals(ConnectDialogViewType.CODELOGIN, dialog.viewType);
        assertEquals("Kunde@Example.com", dialog.customerCodeEmail.getText().toString());
        // The last /profile request is the invitation check, identified by its action parameter.
        assertEquals("checkInvitation", BackendServer.requests("/profile").get(BackendServer.requests("/profile").size() - 1).query.get("action"));
        // The code button stays disabled while no code has been typed.
        assertFalse(dialog.buttonCustomerCode.isEnabled());
        // back to the customer page, and the customer choice is remembered for the next offer
        click(dialog.backButton);
        assertEquals(ConnectDialogViewType.CUSTOMER, dialog.viewType);
        assertTrue(prefs().getBoolean("CONNECTDIALOG_USER_CHOOSES_TO_BE_A_CUSTOMER", false));
    }

    @Test
    public void loginWithoutInvitationOffersRegistrationOrAccountLinking() {
        MainActivity activity = startAs(NEW_USER, true, true);
        ConnectDialog dialog = connectDialog(activity);
        checkInvitation(dialog, "fremd@example.com");
        assertEquals(ConnectDialogViewType.CUSTOMER_NEWREGISTRY, dialog.viewType);
        assertEquals(View.VISIBLE, dialog.customerErrorMessage.getVisibility());
        assertEquals("Neu registrieren", dialog.buttonCustomer.getText().toString());

        type(dialog.getView(), R.id.edit_customer_email, "99999");
        click(dialog.buttonCustomer);
        waitFor(() -> dialog.viewType == ConnectDialogViewType.CUSTOMER_CHAT);
        click(dialog.buttonCustomer);
        assertEquals(ConnectDialogViewType.CUSTOMER_ACCOUNTLINKING, dialog.viewType);
        assertEquals("Erika", text(dialog.getView(), R.id.edit_customer_accountlinking_firstname));
        click(dialog.buttonAccountLinking);
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.text_customer_accountlinking_error_message).getVisibility());
    }

    @Test
    public void codeLoginConnectsOnlyWithTheRightCode() {
        MainActivity activity = startAs(NEW_USER, true, true);
        ConnectDialog dialog = connectDialog(activity);
        checkInvitation(dialog, "kunde@example.com");

        sendCode(dialog, "654321");
        assertTrue(dialog.isAdded());
        assertFalse(dialog.buttonCustomerCode.isEnabled());
        assertEquals("Erika", activity.viewModel.getProfile().getFirstname());

        sendCode(dialog, "123456");
        waitFor(() -> !dialog.isAdded());
        assertEquals("Karl", activity.viewModel.getProfile().getFirstname());
        assertEquals("Karl", storedProfile().get("firstname").getAsString());
        assertTrue(prefs().getBoolean("CONNECTDIALOG_WAS_SHOWN_KEY", false));
    }

    @Test
    public void scannedInvitationLogsIn() {
        // The permission is granted before the app starts, so tapping the scanner starts it
        // without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = startAs(NEW_USER, true, true);
        ConnectDialog dialog = connectDialog(activity);
        click(dialog.getView().findViewById(R.id.text_button_customer_choice_yes));
        click(dialog.getView().findViewById(R.id.imageView_qr_scanner));

        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The scanner activity is built from the intent the dialog started; `surfaceCreated` is
        // called by hand so that detection begins.
        ActivityController<QRCodeActivity> scanner = Robolectric.buildActivity(QRCodeActivity.class, scan).setup();
        scanner.get().surfaceCreated(scanner.get().surfaceView.getHolder());
        // The scanned URL carries the login and code as query values, and the confirmation dialog
        // shows both.
        BarcodeDetector.showToCamera(new Barcode(Barcode.QR_CODE, "https://example.com/connect?login=10001&code=123456"));
        waitFor(() -> scanner.get().isFinishing());
        // The scanner's result intent is handed back to the main activity as the answer to its
        // request.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner.get()).getResultIntent());

        assertEquals("Als 10001 mit Code 123456 anmelden?", dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !dialog.isAdded());
        assertEquals("Karl", activity.viewModel.getProfile().getFirstname());
    }

    @Test
    public void lostCodeIsSentAgain() {
        MainActivity activity = startAs(NEW_USER, true, true);
        ConnectDialog dialog = connectDialog(activity);
        checkInvitation(dialog, "10001");
        click(dialog.bottomText2);
        assertEquals(ConnectDialogViewType.NEWCODEREQUEST, dialog.viewType);
        assertEquals("10001", dialog.newCodeRequestEmail.getText().toString());

        click(dialog.buttonNewCodeRequest);
        waitFor(() -> dialog.viewType == ConnectDialogViewType.CODELOGIN && dialog.loadingOverlay.getVisibility() == View.GONE);
        assertEquals("Ein neuer Code wurde versendet.", toast());
        assertEquals("10001", BackendServer.store("codeMails").get("1").getAsJsonObject().get("login").getAsString());
    }

    @Test
    public void laterClosesTheOfferForGood() {
        MainActivity activity = startAs(NEW_USER, true, true);
        ConnectDialog dialog = connectDialog(activity);
        assertEquals("Später", dialog.bottomText2.getText().toString());
        click(dialog.bottomText2);
        assertFalse(dialog.isAdded());
        assertTrue(prefs().getBoolean("CONNECTDIALOG_WAS_SHOWN_KEY", false));
        assertNull(storedProfile().get("mail"));
    }

    @Test
    public void dataSyncSucceedsWhenTheDealerSystemKnowsTheCustomer() {
        MainActivity activity = startAs(NEW_USER, true, true);
        ConnectDialog dialog = connectDialog(activity);
        checkInvitation(dialog, "kunde@example.com");
        sendCode(dialog, "123456");
        assertNotNull(activity.syncTimer);
        // the countdown's first profile fetch brings the dealer system's answer
        waitFor(activity::isDmsConnected);

        passTimeUntil(() -> activity.syncDialog != null && activity.syncDialog.isShowing());
        assertEquals("Ihre App ist jetzt mit dem Autohaus verbunden.", message(activity.syncDialog));
        assertNull(activity.syncTimer);
    }

    @Test
    public void dataSyncTimesOutAndOffersSupport() {
        MainActivity activity = startAs(NEW_USER, true, true);
        ConnectDialog dialog = connectDialog(activity);
        checkInvitation(dialog, "10003");
        sendCode(dialog, "654321");
        assertNotNull(activity.syncTimer);

        passTimeUntil(() -> activity.syncDialog != null && activity.syncDialog.isShowing());
        assertEquals("Ihre Daten konnten nicht abgeglichen werden.", message(activity.syncDialog));
        assertNull(activity.syncTimer);
        activity.syncDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ConnectDialogViewType.CUSTOMER_ACCOUNTLINKING_WITHOUT_BACKBUTTON, connectDialog(activity).viewType);
    }

    @Test
    public void connectYourAppScreenSendsTheVerificationMail() {
        MainActivity activity = startAs(NEW_USER, false, false);
        activity.switchToFragment(ItemType.CONNECTYOURAPP, null, null, null);
        View screen = screen(activity, ConnectYourAppView.class).getView();
        type(screen, R.id.editText, "erika@");
        click(screen.findViewById(R.id.button));
        assertEquals(1f, screen.findViewById(R.id.textView_2).getAlpha(), 0f);
        type(screen, R.id.editText, "erika@example.com");
        click(screen.findViewById(R.id.button));

        EMailVerificationStatusView status = screen(activity, EMailVerificationStatusView.class);
        waitFor(() -> status.statusViewModel.status == AppJoinDmsStatus.NOTVERIFIED);
        assertEquals("erika@example.com", BackendServer.store("verificationMails").get("1").getAsJsonObject().get("mail").getAsString());
    }

    /** Background conversions (AsyncTasks) wait here until {@link #runHeld} runs them. */
    static final List<Runnable> held = new ArrayList<>();

    /**
     * Clears tasks left by earlier uses, since the list is static, then routes every new AsyncTask
     * into the list instead of running it.
     */
    static void holdConversions() {
        held.clear();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    static void runHeld() {
        // Works on a copy and empties the list first, so tasks queued while these run wait for the
        // next call. Idling the main looper afterwards delivers their results.
        List<Runnable> run = new ArrayList<>(held);
        held.clear();
        run.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the profile be sent with the verification mail, then holds the conversion of the answer. */
    private void sendHoldingTheAnswer() {
        // While no mail is stored, every held task is run, since sending goes through them. Once
        // the mail is stored, the wait ends as soon as another task is held: the conversion of the
        // answer.
        waitFor(() -> {
            if (BackendServer.store("verificationMails").isEmpty()) {
                runHeld();
                return false;
            }
            return !held.isEmpty();
        });
    }

    @Test
    public void connectYourAppScreenTurnedWhileTheAnswerIsReadKeepsTheProfile() {
        MainActivity activity = startAs(NEW_USER, false, false);
        activity.switchToFragment(ItemType.CONNECTYOURAPP, null, null, null);
        View screen = screen(activity, ConnectYourAppView.class).getView();
        type(screen, R.id.editText, "erika@example.com");
        holdConversions();
        click(screen.findViewById(R.id.button));
        sendHoldingTheAnswer();
        MainActivity turned = rotate();
        runHeld();
        screen(turned, ConnectYourAppView.class);
        assertEquals("erika@example.com", turned.viewModel.getProfile().getMail());
        assertEquals(1, BackendServer.store("verificationMails").size());
    }

    @Test
    public void prefilledMailIsVerifiedAtOnceAlsoWhenTheDeviceTurns() {
        // Adds a mail property to the NEW_USER JSON, so the verify-mail dialog opens with its
        // button already enabled.
        MainActivity activity = startAs(NEW_USER.replace("}", ", \"mail\": \"erika@example.com\"}"), false, true);
        View verify = dialogFragment(activity, "ConnectDialogVerifyEmail").getView().findViewById(R.id.text_verify_button);
        assertTrue(verify.isEnabled());
        holdConversions();
        click(verify);
        sendHoldingTheAnswer();
        MainActivity turned = rotate();
        runHeld();
        // After the held answer runs on the turned activity, its profile has the USER hash and
        // exactly one verification mail went to the prefilled address.
        assertEquals(USER, turned.viewModel.getProfile().getHash());
        assertEquals("erika@example.com", BackendServer.store("verificationMails").get("1").getAsJsonObject().get("mail").getAsString());
    }
}
