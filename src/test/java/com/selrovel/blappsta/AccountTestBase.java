/*
 * Gives the account tests shared steps. startAs stores a profile and the connect-dialog flags,
 * then launches MainActivity; connectDialog waits for the dialog; checkInvitation and sendCode
 * drive its pages; passTimeUntil moves the fake clock forward. Each step runs the main looper
 * until its result shows, so tests can call them in order without waits of their own.
 */
package com.selrovel.blappsta;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.fragments.connectapp.ConnectDialog;

import java.time.Duration;

/**
 * Helpers of the profile and app connection tests: a stored user, the connect dialog's pages and
 * the passing of time.
 */
public abstract class AccountTestBase extends AppTestBase {

    /** A user who has not connected the app and has no verified mail. */
    static final String NEW_USER = "{\"id\": 7, \"firstname\": \"Erika\", \"name\": \"Muster\"}";

    /**
     * Starts the app as the stored user {@link #USER}; codeInv says whether the dealer connects apps by
     * invitation code, offerConnect whether the connect offer is still unanswered.
     */
    MainActivity startAs(String profile, boolean codeInv, boolean offerConnect) {
        JsonObject json = JsonParser.parseString(profile).getAsJsonObject();
        // The stored profile always carries a firebaseChatID key, whatever the profile string
        // holds.
        json.addProperty("firebaseChatID", "");
        storeProfile(json);
        // commit writes at once, so the flag is stored before startApp runs. The stored value is
        // the inverse of offerConnect.
        prefs().edit().putBoolean("CONNECTDIALOG_WAS_SHOWN_KEY", !offerConnect).commit();
        // Only with codeInv is the settings answer changed; otherwise it stays as the base class
        // serves it.
        if (codeInv) {
            answerSettings(settings -> settings.addProperty("codeInv", "1"));
        }
        return startApp();
    }

    /** The connect dialog, once it shows. */
    static ConnectDialog connectDialog(MainActivity activity) {
        return (ConnectDialog) dialogFragment(activity, "ConnectDialog");
    }

    static DialogFragment dialogFragment(MainActivity activity, String tag) {
        // Waits for the view as well, because the fragment can be found by its tag before its view
        // exists, and callers use getView.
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
        // code needs at least six characters, or substring throws. For example, "AB12CD" puts "A"
        // in code1 and "D" in code6; any further characters are ignored.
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
        // Idling the main looper runs whatever the click posted before the caller checks the
        // result.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass in half seconds (with the network's answers) until the condition holds. */
    static void passTimeUntil(java.util.function.BooleanSupplier condition) {
        waitFor(() -> {
            // Each round moves the clock forward 500 ms, so a delay of 2 s takes four rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }
}
