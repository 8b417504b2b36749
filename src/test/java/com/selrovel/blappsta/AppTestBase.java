/*
 * Shared base for Robolectric tests that drive the app as a user would. Before each test it starts
 * and resets BackendServer, writes the server's base URL and the onboarding flags into the app's
 * preferences, clears FileProvider's static cache and only then initialises the app's backend.
 * Tests shape the server's answers and the stored profile with answer and storeProfile before
 * calling startApp. Every helper waits through waitFor, which idles the main looper in rounds
 * until a condition holds, so loads that finish in real time are seen.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrovel.blappsta.activitys.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the backend stand-in, points the app at it and drives MainActivity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The hash of the user that {@link #storeProfile} stores. */
    protected static final String USER = "test-user";

    /**
     * The application, which startBackend casts to NH_Application.
     */
    protected Context context;
    /**
     * Set by startApp; closeApp tears it down only when a test launched the app.
     */
    protected ActivityController<MainActivity> controller;
    /** The controller of the activity that {@link #next} created last. */
    protected ActivityController<? extends Activity> nextController;

    /**
     * initBackend runs last, after the base URL and flags are committed and the FileProvider cache
     * is cleared.
     */
    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        // The context must be set before prefs() is used on the next line, because prefs() reads
        // this field.
        context = RuntimeEnvironment.getApplication();
        // The onboarding and the connect offer are answered unless a test asks for them.
        prefs().edit()
                .putString("baseurl", BackendServer.baseUrl())
                .putBoolean("ONBOARDING_WAS_SHOWN_KEY", true)
                .putBoolean("CONNECTDIALOG_WAS_SHOWN_KEY", true).commit();
        // FileProvider keeps the roots of the first test's files folder in a static cache; each test has its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ((NH_Application) context).initBackend();
    }

    /**
     * Pauses, stops and destroys the activity so it does not outlive its test; activities built by
     * next are not torn down here.
     */
    @After
    public void closeApp() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Launches the app and waits until the start screen has loaded. */
    protected MainActivity startApp() {
        return startApp(null);
    }

    /** Launches the app by an intent (null: from the launcher) and waits for the start screen. */
    protected MainActivity startApp(Intent launch) {
        // setup runs the whole launch lifecycle up to a visible, resumed activity in one call.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        // All three conditions must hold at once; if any stays false for ten seconds, waitFor
        // fails the test.
        waitFor(() -> activity.startScreenShown && activity.menuLoaded
                && activity.loadingOverlay.getVisibility() == View.GONE);
        return activity;
    }

    /** The device turns: the activity is made anew and its screens come back from their saved state, keeping their view models. */
    protected MainActivity rotate() {
        // recreate saves state, destroys the activity and builds a new one on the same controller;
        // idling lets the re-added fragments finish their pending work.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * The system ended the app in the background and the user comes back: the screen is made anew from
     * its arguments and saved state, with new view models of its own.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T restore(T screen) {
        // The manager is read before replace removes the old screen from it.
        FragmentManager manager = screen.getParentFragmentManager();
        // A fresh instance is built by reflection with the no-argument constructor, so every
        // restored fragment type needs one.
        T restored = (T) ReflectionHelpers.callConstructor(screen.getClass());
        restored.setArguments(screen.getArguments());
        // The old screen's state is saved before it is replaced and is handed to the new instance
        // as its initial state.
        restored.setInitialSavedState(manager.saveFragmentInstanceState(screen));
        // The new screen goes into the container that holds the old view, found through the view's
        // parent id; commitNow applies the change at once.
        manager.beginTransaction().replace(((View) screen.getView().getParent()).getId(), restored).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return restored;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time; each round idles the main looper, tests the condition
        // and then sleeps 20 ms, so results posted from other threads can arrive.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is tested before the deadline, so a condition that becomes true in the
            // last round still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption becomes an AssertionError, so callers need not declare
                // InterruptedException.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app's loading overlay is gone. */
    protected void idle() {
        // The check is for not VISIBLE rather than for GONE, so INVISIBLE also counts as done;
        // controller must already be set by startApp.
        waitFor(() -> controller.get().loadingOverlay.getVisibility() != View.VISIBLE);
    }

    /** The app's default preferences. */
    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The screen on top, once it is there. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T screen(MainActivity activity, Class<T> type) {
        // Waits on the type, so a screen that is still on top before the change is not returned.
        waitFor(() -> type.isInstance(activity.getVisibleFragment()));
        return (T) activity.getVisibleFragment();
    }

    // ---- the stand-in's answers and the device

    /** The stand-in answers GET path (and the paths below it) by route, for this test. */
    protected static void answer(String path, BackendServer.Route route) {
        // This helper routes only the GET method.
        BackendServer.route("GET", path, route);
    }

    /** The stand-in answers its settings file changed by the test. */
    protected static void answerSettings(Consumer<JsonObject> change) {
        answer("/settings", request -> {
            // The server's own file for the requested path is parsed again on every request, so
            // each answer starts from the unchanged file and change runs each time.
            JsonObject settings = JsonParser.parseString(BackendServer.file(request.path).body).getAsJsonObject();
            change.accept(settings);
            return BackendServer.Answer.ok(settings);
        });
    }

    /** The sample profile, data/profile.json. */
    protected static JsonObject sampleProfile() {
        try {
            // Read afresh on each call, so every caller gets its own object to edit; a read error
            // fails the test as an AssertionError.
            return JsonParser.parseString(new String(Files.readAllBytes(new File(BackendServer.DATA, "profile.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores the sample profile (id 77), changed by edit, as the user the app starts with. */
    protected JsonObject withProfile(Consumer<JsonObject> edit) {
        JsonObject profile = sampleProfile();
        // The id is set before edit runs, so edit can still override it.
        profile.addProperty("id", 77);
        edit.accept(profile);
        return storeProfile(profile);
    }

    /** Stores a profile under the hash {@link #USER} as the user the app starts with. */
    protected JsonObject storeProfile(JsonObject profile) {
        // The hash is set to USER after any edit, so the store key, the profile's own hash and the
        // userhash preference agree.
        profile.addProperty("hash", USER);
        BackendServer.store("profile").put(USER, profile);
        // commit writes at once, so the preference is in place before a later startApp.
        prefs().edit().putString("userhash", USER).commit();
        return profile;
    }

    /** The profile the stand-in keeps for the user {@link #USER}. */
    protected static JsonObject storedProfile() {
        // Fails with an exception when no profile is stored under USER.
        return BackendServer.store("profile").get(USER).getAsJsonObject();
    }

    /** The date days from today as the backend writes it. */
    protected static String day(int days) {
        // ISO year-month-day text; day(0) is today and negative values give past days.
        return LocalDate.now().plusDays(days).toString();
    }

    /** The device loses its network: the SDK's connectivity interceptor stops every request. */
    protected void offline() {
        // With no active network info, the connectivity manager reports no network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The system's answer to the activity's latest permission request, the same for each one asked. */
    protected static void answerPermissions(Activity activity, int result) {
        // Started activities are taken off the list until a permission request comes, so any
        // earlier starts are consumed; if none is a permission request, the loop reaches an empty
        // result and throws.
        Intent request;
        do {
            request = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction()));
        // Every requested name gets the same code; for example, two names with PERMISSION_GRANTED
        // give results {0, 0}.
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // The reply carries RESULT_OK with the names and their results under the same extras the
        // request used.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** The activity the app started last, created as Android would; it must be of that type. */
    protected <T extends Activity> T next(Class<T> type) {
        // Peeking lets the wait run without using up the intent; the get on the next line removes
        // it, so a later call sees the start after it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class name comes from the intent's component, so an intent without a component fails
        // here with an exception.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // nextController keeps only the latest activity; closeApp does not tear it down.
        nextController = Robolectric.buildActivity(type, intent).setup();
        return type.cast(nextController.get());
    }

    // ---- views

    /** Taps the side drawer's row of the menu item with that id. */
    protected static void openMenuItem(MainActivity activity, String id) {
        // The index in getSecondaryMenuItems is used as the drawer list's adapter position, so
        // both must be in the same order.
        for (int i = 0; i < activity.viewModel.getSecondaryMenuItems().size(); i++) {
            if (id.equals(activity.viewModel.getSecondaryMenuItems().get(i).getId())) {
                clickRow(activity.findViewById(R.id.drawer_recyclerView), i);
                return;
            }
        }
        fail("no menu item " + id);
    }

    /** The list's row at a position, once the list has it, scrolled to and laid out. */
    protected static View row(RecyclerView list, int position) {
        // Waits until the adapter holds more than position items; for example, position 3 needs a
        // count of at least 4.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        list.measure(0, 0);
        // The list is measured and laid out by hand at 800 by 3000 pixels, so the holder at the
        // scrolled-to position is bound without a drawn frame.
        list.layout(0, 0, 800, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the list's row at a position. */
    protected static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** Taps a view of the screen (by id) and waits while the app loads. */
    protected void tap(Fragment screen, int id) {
        // After the click, idle waits on the activity's loading overlay, so controller must be set
        // by startApp.
        screen.getView().findViewById(id).performClick();
        idle();
    }

    /** The toolbar's navigation button (back arrow or drawer icon). */
    protected static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The button is matched by the identity of its drawable with the toolbar's navigation
            // icon, not by an id.
            if (toolbar.getChildAt(i) instanceof ImageButton && ((ImageButton) toolbar.getChildAt(i)).getDrawable() == toolbar.getNavigationIcon()) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** The pull-down gesture; it ends in an animation that Robolectric doesn't draw, so the end is played here. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) {
        // setRefreshing shows the spinner, and the private mListener is then called directly as
        // the finished gesture would call it; without a listener this throws.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    protected static String text(View parent, int id) {
        // Reads the text at once, without waiting, and expects the view with that id to be a
        // TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The view under root showing exactly this text, waiting until it shows. */
    protected static TextView textView(View root, String text) {
        // A one-slot array lets the lambda pass the match out, because captured locals must be
        // effectively final.
        View[] found = new View[1];
        // The tree is searched again in each round, so the view may appear, or get its text,
        // later.
        waitFor(() -> (found[0] = find(root, view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()))) != null);
        return (TextView) found[0];
    }

    /** The first view under view (itself included) that matches, or null. */
    protected static View find(View view, Predicate<View> match) {
        // Depth-first search: a parent is tested before its children, and children in index order.
        if (match.test(view)) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static String toast() {
        // The text of the latest toast shown in this test, read without waiting for one.
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- dialogs and form cells

    /** The alert dialog on top, once one shows. */
    protected static AlertDialog dialog() {
        // Both checks are needed, because the latest dialog may be one already dismissed in an
        // earlier step.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String message(Dialog dialog) {
        // android.R.id.message is the message view in the AlertDialog's layout.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The message of the dialog on top. */
    protected static String dialogMessage() {
        return message(dialog());
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog on top. */
    protected static void pressDialogButton(int which) {
        dialog().getButton(which).performClick();
        // Idles the looper once instead of waiting on the overlay, so the press's follow-up work
        // on the main thread runs before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the entry at index in the list dialog on top and waits while the app loads. */
    protected void pick(int index) {
        // The click is given no view, and the index is used as both position and id.
        dialog().getListView().performItemClick(null, index, index);
        idle();
    }

    /** Taps the choice cell of a form key and picks the entry at index. */
    protected void choose(Fragment screen, String key, int index) {
        // Form cells are found by their form key set as the view tag.
        screen.getView().findViewWithTag(key).performClick();
        pick(index);
    }

    /** Taps the date cell of a form key, sets the date and confirms it. */
    protected void pickDate(Fragment screen, String key, LocalDate date) {
        screen.getView().findViewWithTag(key).performClick();
        DialogFragment[] picker = new DialogFragment[1];
        // The picker is a child DialogFragment tagged DatePicker, and its dialog exists only once
        // the fragment is created, so both checks are needed.
        waitFor(() -> (picker[0] = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("DatePicker")) != null
                && picker[0].getDialog() != null);
        DatePickerDialog dialog = (DatePickerDialog) picker[0].getDialog();
        // DatePickerDialog counts months from 0 while LocalDate counts from 1; for example, March
        // is 3 in LocalDate and 2 here.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
