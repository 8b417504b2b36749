package com.selrovel.blappsta;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.fragments.connectapp.ConnectDialog;

import java.time.Duration;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers of the profile and app connection tests: a stored user, the connect dialog's pages,
 * dialogs and the passing of time.
 */
public abstract class AccountTestBase extends AppTestBase {

    /** A user who has not connected the app and has no verified mail. */
    static final String NEW_USER = "{\"id\": 7, \"firstname\": \"Erika\", \"name\": \"Muster\"}";

    @After
    public void restoreSettings() {
        BackendServer.route("GET", "/settings", request -> BackendServer.file(request.path));
    }

    /** The user's stored profile (user hash "t1"). */
    static JsonObject stored() {
        return BackendServer.store("profile").get("t1").getAsJsonObject();
    }

    /**
     * Starts the app as the stored user "t1"; codeInv says whether the dealer connects apps by
     * invitation code, offerConnect whether the connect offer is still unanswered.
     */
    MainActivity startAs(String profile, boolean codeInv, boolean offerConnect) {
        JsonObject json = JsonParser.parseString(profile).getAsJsonObject();
        json.addProperty("hash", "t1");
        json.addProperty("firebaseChatID", "");
        BackendServer.store("profile").put("t1", json);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("userhash", "t1")
                .putBoolean("CONNECTDIALOG_WAS_SHOWN_KEY", !offerConnect).commit();
        if (codeInv) {
            BackendServer.route("GET", "/settings", request -> {
                JsonObject settings = JsonParser.parseString(BackendServer.file(request.path).body).getAsJsonObject();
                settings.addProperty("codeInv", "1");
                return BackendServer.Answer.ok(settings);
            });
        }
        return startApp();
    }

    /** The connect dialog, once it shows. */
    static ConnectDialog connectDialog(MainActivity activity) {
        return (ConnectDialog) dialogFragment(activity, "ConnectDialog");
    }

    static DialogFragment dialogFragment(MainActivity activity, String tag) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Customer page: types the login and asks whether there is an invitation. */
    static void checkInvitation(ConnectDialog dialog, String login) {
        click(dialog.getView().findViewById(R.id.text_button_customer_choice_yes));
        type(dialog.getView(), R.id.edit_customer_email, login);
        click(dialog.buttonCustomer);
        waitFor(() -> dialog.loadingOverlay.getVisibility() == View.GONE);
    }

    /** Code page: types the six characters and sends them. */
    static void sendCode(ConnectDialog dialog, String code) {
        EditText[] fields = {dialog.code1, dialog.code2, dialog.code3, dialog.code4, dialog.code5, dialog.code6};
        for (int i = 0; i < 6; i++) {
            fields[i].setText(code.substring(i, i + 1));
        }
        click(dialog.buttonCustomerCode);
        waitFor(() -> dialog.loadingOverlay.getVisibility() == View.GONE);
    }

    static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The alert on top, once one shows. */
    static AlertDialog alert() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Lets time pass in half seconds (with the network's answers) until the condition holds. */
    static void passTimeUntil(java.util.function.BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }
}
