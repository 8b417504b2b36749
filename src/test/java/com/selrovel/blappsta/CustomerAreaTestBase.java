package com.selrovel.blappsta;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.utils.customViews.DatePickerFragment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers for the customer area tests: a stored profile the app starts with, the side drawer,
 * list rows, texts on screen and the latest dialog's buttons.
 */
public abstract class CustomerAreaTestBase extends AppTestBase {

    /** The hash of the profile {@link #withProfile} stores. */
    protected static final String HASH = "area-test-user";

    private final List<String> routed = new ArrayList<>();

    /** Answers GET path (and the paths below it) by route for this test only. */
    protected void answer(String path, BackendServer.Route route) {
        routed.add(path);
        BackendServer.route("GET", path, route);
    }

    /** The routes a test set answer from the data files again. */
    @After
    public void restoreRoutes() {
        for (String path : routed) {
            BackendServer.route("GET", path, r -> BackendServer.file(r.path));
        }
    }

    /** Stores data/profile.json (id 77), changed by edit, as the user's profile the app loads. */
    protected JsonObject withProfile(Consumer<JsonObject> edit) throws Exception {
        JsonObject profile = JsonParser.parseString(new String(Files.readAllBytes(
                new File(BackendServer.DATA, "profile.json").toPath()), "UTF-8")).getAsJsonObject();
        profile.addProperty("id", 77);
        profile.addProperty("hash", HASH);
        edit.accept(profile);
        BackendServer.store("profile").put(HASH, profile);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("userhash", HASH).commit();
        return profile;
    }

    /** The profile the stand-in keeps for the user. */
    protected static JsonObject storedProfile() {
        return BackendServer.store("profile").get(HASH).getAsJsonObject();
    }

    /** The sample vehicle of a profile. */
    protected static JsonObject vehicle(JsonObject profile) {
        return profile.getAsJsonArray("vehicles").get(0).getAsJsonObject();
    }

    /** A date days from today as the backend writes it. */
    protected static String date(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /** Taps the side drawer's row of the menu item with that id. */
    protected static void openMenuItem(MainActivity activity, String id) {
        int row = -1;
        for (int i = 0; i < activity.viewModel.getSecondaryMenuItems().size(); i++) {
            if (id.equals(activity.viewModel.getSecondaryMenuItems().get(i).getId())) {
                row = i;
            }
        }
        clickRow(activity.findViewById(R.id.drawer_recyclerView), row);
    }

    /** Lays the list out and taps its row at position. */
    protected static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 800, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The view showing exactly this text, waiting until it shows. */
    protected static TextView textView(View root, String text) {
        TextView[] found = new TextView[1];
        waitFor(() -> (found[0] = find(root, text)) != null);
        return found[0];
    }

    /** True when a view under root shows exactly this text. */
    protected static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a date cell and picks the date days from today. */
    protected static void pickDate(Fragment screen, String key, int days) {
        screen.getView().findViewWithTag(key).performClick();
        waitFor(() -> screen.getChildFragmentManager().findFragmentByTag("DatePicker") != null);
        DatePickerFragment picker = (DatePickerFragment) screen.getChildFragmentManager().findFragmentByTag("DatePicker");
        waitFor(() -> picker.getDialog() != null);
        String[] date = date(days).split("-");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        dialog.updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits for a shown dialog and presses its button (DialogInterface.BUTTON_POSITIVE, ...). */
    protected static void pressDialogButton(int which) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = ((AlertDialog) dialog).getButton(which);
        assertNotNull(button);
        button.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The message of the latest shown dialog, waiting for one. */
    protected static String dialogMessage() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
