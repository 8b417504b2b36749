/*
 * Base for appointment tests, adding screens opened from the drawer to the shared test base. open
 * starts the app only on the first call in a test and keeps the activity in a field, so later
 * calls reuse it. Before each drawer tap it lets the test change the stored profile, so the screen
 * loads from the changed profile. book chains the row tap, the button, the check of the
 * confirmation message and its positive button, then returns the summary screen.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonObject;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.fragments.ServiceAppointmentRegisteredView;
import com.selrovel.blappsta_backend_sdk.data.models.Language;

import java.util.function.Consumer;

/**
 * Drives the appointment screens as a user does: a screen from the drawer, after a change of the
 * user's stored profile, its list rows and the booking of a slot.
 */
public abstract class AppointmentTestBase extends AppTestBase {

    /**
     * Null until the first open; JUnit builds a new test instance for each test, so each test
     * starts the app anew.
     */
    protected MainActivity activity;

    /**
     * Starts the app (once), lets the test change the user's stored profile, taps a drawer row and
     * gives its screen once loaded.
     */
    protected <T extends Fragment> T open(String menuId, Consumer<JsonObject> profileChange, Class<T> type) {
        if (activity == null) {
            // Only the first open in a test launches the app and waits for the start-up profile
            // POST.
            activity = startApp();
            // The chat login at the start stores the chat id in the profile; changes come after it.
            waitFor(() -> BackendServer.requests("/profile").stream().anyMatch(r -> r.method.equals("POST")));
        }
        // profile() finds the stored profile by the hash in the app's view model, and the change
        // edits the object the store returns.
        profileChange.accept(profile());
        openMenuItem(activity, menuId);
        return loaded(type);
    }

    /** The screen on top, once it is there and has loaded. */
    protected <T extends Fragment> T loaded(Class<T> type) {
        T screen = screen(activity, type);
        idle();
        return screen;
    }

    /** The user's profile as the stand-in keeps it. */
    protected JsonObject profile() {
        return BackendServer.store("profile").get(activity.viewModel.getProfile().getHash()).getAsJsonObject();
    }

    protected Language texts() {
        return activity.viewModel.getLanguage();
    }

    /** Books the slot in the list's row: confirms the booking and gives the summary. */
    protected ServiceAppointmentRegisteredView book(Fragment slots, int row) {
        tapRow(slots, row);
        tap(slots, R.id.button);
        // The dialog's message must equal the language's confirmation text exactly, or the booking
        // stops here.
        assertEquals(texts().getConfirmAppointmentMessage(), dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        return loaded(ServiceAppointmentRegisteredView.class);
    }

    /** Taps the screen's list row at a position. */
    protected void tapRow(Fragment screen, int position) {
        row(screen, position).performClick();
        idle();
    }

    /** The screen's list row at a position. */
    protected static View row(Fragment screen, int position) {
        // Uses the screen's list with id recyclerView; the base's row(RecyclerView, int) does the
        // waiting and layout.
        return row(screen.getView().findViewById(R.id.recyclerView), position);
    }
}
