package com.selrovel.blappsta;

import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonObject;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta_backend_sdk.data.models.Language;

import java.time.LocalDate;
import java.util.function.Consumer;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the appointment screens as a user does: drawer rows, form cells, list rows, dialogs.
 */
public abstract class AppointmentTestBase extends AppTestBase {

    protected MainActivity activity;

    /** Starts the app (once), lets the test change the user's stored profile, and taps a drawer row. */
    protected void openFromDrawer(String menuId, Consumer<JsonObject> profileChange) {
        if (activity == null) {
            activity = startApp();
            // The chat login at the start stores the chat id in the profile; changes come after it.
            waitFor(() -> BackendServer.requests("/profile").stream().anyMatch(r -> r.method.equals("POST")));
        }
        profileChange.accept(profile());
        RecyclerView drawer = activity.findViewById(R.id.drawer_recyclerView);
        int row = -1;
        for (int i = 0; i < activity.viewModel.getSecondaryMenuItems().size(); i++) {
            if (menuId.equals(activity.viewModel.getSecondaryMenuItems().get(i).getId())) {
                row = i;
            }
        }
        drawer.scrollToPosition(row);
        drawer.measure(0, 0);
        drawer.layout(0, 0, 800, 3000);
        drawer.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** The user's profile as the stand-in keeps it. */
    protected JsonObject profile() {
        return BackendServer.store("profile").get(activity.viewModel.getProfile().getHash()).getAsJsonObject();
    }

    protected Language texts() {
        return activity.viewModel.getLanguage();
    }

    /** Taps a view of the screen (by id) and lets the answers arrive. */
    protected void tap(Fragment screen, int id) {
        screen.getView().findViewById(id).performClick();
        idle();
    }

    /** Taps the list row at a position. */
    protected void tapRow(Fragment screen, int position) {
        row(screen, position).performClick();
        idle();
    }

    /** The list row at a position, laid out. */
    protected static View row(Fragment screen, int position) {
        RecyclerView list = screen.getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 800, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the choice cell of a form key and picks the entry at index. */
    protected void choose(Fragment screen, String key, int index) {
        screen.getView().findViewWithTag(key).performClick();
        pick(screen, index);
    }

    /** Picks the entry at index in the choice dialog the screen opened. */
    protected void pick(Fragment screen, int index) {
        idle();
        AlertDialog dialog = (AlertDialog) shown(screen, "SingleChoice").getDialog();
        dialog.getListView().performItemClick(null, index, index);
        idle();
    }

    /** Opens the date cell of a form key and sets the date. */
    protected void pickDate(Fragment screen, String key, LocalDate date) {
        screen.getView().findViewWithTag(key).performClick();
        idle();
        DatePickerDialog dialog = (DatePickerDialog) shown(screen, "DatePicker").getDialog();
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private DialogFragment shown(Fragment screen, String tag) {
        waitFor(() -> screen.getChildFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) screen.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The dialog on top. */
    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String dialogText() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button of the dialog on top (DialogInterface.BUTTON_...). */
    protected void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until no loading overlay is up. */
    protected void idle() {
        waitFor(() -> activity.loadingOverlay.getVisibility() != View.VISIBLE);
    }

    protected static void assertShows(Fragment screen, String text) {
        assertTrue(text, contains(screen.getView(), text));
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (contains(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
