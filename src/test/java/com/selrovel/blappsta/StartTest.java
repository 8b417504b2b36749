/*
 * Robolectric tests drive MainActivity against the in-process BackendServer. Each test can replace
 * one of its canned answers with answer or answerSettings before startApp, and the tests count its
 * recorded requests to prove what the app fetched. A test starts the app, gets the visible
 * fragment through screen and acts on views directly with performClick, clickRow or scrollToEnd.
 * It then idles the main Looper or polls with waitFor, so background loads reach the UI before the
 * asserts run. prefs() exposes the "userhash" entry, the profile key the app keeps across starts,
 * and userHash reads it back.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.fragments.ArticleView;
import com.selrovel.blappsta.fragments.SearchView;
import com.selrovel.blappsta.fragments.StartView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start sequence (profile, settings, texts, menus, notifications), the side drawer and the
 * start screen.
 */
public class StartTest extends AppTestBase {

    @Test
    public void startLoadsEverythingFromTheBackend() {
        MainActivity activity = startApp();

        assertTrue(activity.getVisibleFragment() instanceof StartView);
        // The not-null check comes first so that the equality below can't pass on two nulls; the
        // prefs hash and the view model's profile hash must be the same value.
        assertNotNull(activity.viewModel.getProfile().getHash());
        assertEquals(activity.viewModel.getProfile().getHash(), userHash());
        assertTrue(activity.viewModel.getMenuItems().size() > 0);
        assertEquals(View.VISIBLE, activity.tabBar.getVisibility());
        StartView start = screen(activity, StartView.class);
        assertEquals(View.VISIBLE, start.teaserLayout.getVisibility());
        assertTrue(start.gridAdapter.getItemCount() > 0);
        // Each start endpoint must have been requested at least once; the endpoint is passed as
        // the assertion message, so a failure names the missing call.
        for (String endpoint : new String[]{"/profile", "/settings", "/language", "/menu", "/notifications", "/categories"}) {
            assertTrue(endpoint, BackendServer.requests(endpoint).size() > 0);
        }
        // The categories arrive after the start screen is already visible, so this polls instead
        // of asserting at once.
        waitFor(() -> activity.viewModel.categoriesLiveData != null && activity.viewModel.categoriesLiveData.getValue() != null);
    }

    @Test
    public void failedMenuShowsAMessageAndTheStartGoesOn() {
        // Only the menu request fails, with HTTP 500; startApp still completes, and the toast is
        // the load-failure text followed by the literal suffix shown.
        answer("/menu", request -> BackendServer.Answer.error(500, "down"));
        startApp();
        assertEquals(context.getString(R.string.jsonFileCouldNotBeLoaded) + "(Error: 2 )", toast());
    }

    @Test
    public void startWithoutBackendShowsErrorAndCloses() {
        // With the server stopped, the activity is built through Robolectric into controller
        // instead of startApp, so the dialog and isFinishing can be checked on that instance.
        BackendServer.stop();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(dialogMessage().startsWith(context.getString(R.string.neededDataCouldNotBeLoaded)));
        // The finishing state is only asserted after the positive button, so it is the
        // confirmation that closes the activity.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void startOfflineShowsTheCachedData() {
        startApp();
        String hash = userHash();
        // The first activity is torn down and the request total is noted before going offline; any
        // request made by the second start would raise the total that the last assertion compares.
        controller.pause().stop().destroy();
        int requests = BackendServer.requests.size();
        offline();

        MainActivity activity = startApp();
        assertTrue(activity.getVisibleFragment() instanceof StartView);
        // The logout title can only come from the language texts cached by the first start,
        // because the offline start sends nothing.
        assertEquals("Abmelden", activity.viewModel.getLanguage().getLogout_title());
        assertTrue(activity.viewModel.getSecondaryMenuItems().size() > 0);
        assertTrue(screen(activity, StartView.class).startViewModel.getGridItems().size() > 0);
        // Both the prefs entry and the cached profile keep the hash from the online start.
        assertEquals(hash, userHash());
        assertEquals(hash, activity.viewModel.getProfile().getHash());
        assertEquals(requests, BackendServer.requests.size());
    }

    @Test
    public void drawerItemOpensItsScreen() {
        MainActivity activity = startApp();
        // The drawer's slide is drawn frame by frame, which Robolectric doesn't: its start is seen.
        List<Integer> drawerStates = new ArrayList<>();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                // States are collected in order, so the single-element list check fails if the
                // drawer also reported idle or dragging.
                drawerStates.add(newState);
            }
        });
        // The toolbar's navigation button is what opens the drawer here.
        navigationButton(screen(activity, StartView.class).toolbar).performClick();
        assertEquals(Collections.singletonList(DrawerLayout.STATE_SETTLING), drawerStates);
        openMenuItem(activity, "search");
        screen(activity, SearchView.class);
        // Back from the search screen must lead to the start screen again.
        activity.onBackPressed();
        screen(activity, StartView.class);
    }

    @Test
    public void brandDesignOfTheUsersMakeColoursTheStartScreen() {
        StartView start = screen(startApp(), StartView.class);
        // Every vehicle of the new profile is a Volkswagen of location 1: that brand's design, not the dealer's.
        assertEquals(Color.parseColor("#001E50"), ((ColorDrawable) start.toolbar.getBackground()).getColor());
    }

    @Test
    public void deniedCameraPermissionShowsWhyItIsNeeded() {
        MainActivity activity = startApp();
        String[] camera = {Manifest.permission.CAMERA};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // The activity and the start fragment each get the same denied camera result with request
        // code 33333, and each must show the explanation on its own.
        activity.onRequestPermissionsResult(33333, camera, denied);
        assertEquals("Die App braucht Zugriff auf die Kamera.", toast());
        // Clearing the recorded toasts means the second check can only pass if the fragment shows
        // its own toast.
        ShadowToast.reset();
        screen(activity, StartView.class).onRequestPermissionsResult(33333, camera, denied);
        assertEquals("Die App braucht Zugriff auf die Kamera.", toast());
    }

    @Test
    public void tapOnTheSyncInfoExplainsIt() {
        StartView start = screen(startApp(), StartView.class);
        // The tap target is the loading container inside the toolbar, not a button.
        start.toolbar.findViewById(R.id.toolbar_loading_container).performClick();
        assertEquals("Ihre Daten werden mit dem Autohaus abgeglichen.", dialogMessage());
    }

    @Test
    public void chatButtonShowsOnTheStartScreenOnly() {
        // The chatType setting is what enables the floating button; fabShown is polled because it
        // becomes true after the start has finished.
        answerSettings(settings -> settings.addProperty("chatType", "FIREBASE"));
        MainActivity activity = startApp();
        waitFor(() -> activity.fabShown);
        assertEquals(View.VISIBLE, activity.fab.getVisibility());
        // The grid's last row stays clear of the button from its first showing on.
        int bottomMargin = ((ViewGroup.MarginLayoutParams) activity.fab.getLayoutParams()).bottomMargin;
        assertTrue(activity.fab.getHeight() > 0);
        // Worked number: padding = button height + bottom margin + 20, so a 56 px button with a 16
        // px margin needs a bottom padding of 92 on the grid.
        assertEquals(activity.fab.getHeight() + bottomMargin + 20, screen(activity, StartView.class).gridRecyclerView.getPaddingBottom());
        openMenuItem(activity, "search");
        screen(activity, SearchView.class);
        // Hiding happens after the screen change, hence the wait; going back shows the button
        // again at once.
        waitFor(() -> activity.fab.getVisibility() != View.VISIBLE);
        activity.onBackPressed();
        screen(activity, StartView.class);
        assertEquals(View.VISIBLE, activity.fab.getVisibility());
    }

    @Test
    public void teaserTapOpensItsItem() {
        StartView start = screen(startApp(), StartView.class);
        // Row 1 is the second teaser, so at least two must be loaded before the click.
        waitFor(() -> start.teaserAdapter.getItemCount() > 1);
        clickRow(start.teaserRecyclerView, 1);
        screen((MainActivity) start.requireActivity(), ArticleView.class);
    }

    @Test
    public void teaserSlidesOnByItself() {
        // A teaser of a type the app doesn't know is left out.
        answer("/teaser", r -> new BackendServer.Answer(200,
                BackendServer.file("/teaser").body.replace("[", "[{\"id\":\"1\",\"title\":\"Alt\",\"type\":\"old\"},"), "application/json"));
        MainActivity activity = startApp();
        StartView start = screen(activity, StartView.class);
        waitFor(() -> start.teaserAdapter.getItemCount() > 1);
        LinearLayoutManager pages = (LinearLayoutManager) start.teaserRecyclerView.getLayoutManager();
        // The slider rests on position 1, not 0. Worked number: idling 10 seconds at one page per
        // 4 seconds turns it at 4 s and 8 s, from 1 to 3.
        assertEquals(1, pages.findFirstCompletelyVisibleItemPosition());
        // One page every four seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, pages.findFirstCompletelyVisibleItemPosition());

        // Back in the app, the slider stays where it was.
        int teasers = BackendServer.requests("/teaser").size();
        // Pause and resume reload the teasers; the wait needs a new /teaser request and
        // teaserLoaded, and the position must still be 3 afterwards.
        controller.pause().resume();
        waitFor(() -> BackendServer.requests("/teaser").size() > teasers && start.teaserLoaded);
        assertEquals(3, pages.findFirstCompletelyVisibleItemPosition());
    }

    @Test
    public void gridLoadsMoreArticlesAtItsEnd() {
        // With the RECENTARTICLES home screen type, the grid lists articles in pages.
        answerSettings(settings -> settings.addProperty("homescreenType", "RECENTARTICLES"));
        StartView start = screen(startApp(), StartView.class);
        waitFor(() -> start.startViewModel.getGridItems().size() == 10);
        // Worked number: the first page holds 10 items, the end scroll with offset 10 brings 20,
        // and the one with offset 20 brings only 5 more, giving 25.
        for (int size : new int[]{20, 25}) {
            scrollToEnd(start.gridRecyclerView);
            // loadingMore must also be false, so the next end scroll isn't swallowed by a load
            // still in progress.
            waitFor(() -> start.startViewModel.getGridItems().size() == size && !start.gridAdapter.loadingMore);
        }
        assertEquals("20", BackendServer.requests("/articles").get(BackendServer.requests("/articles").size() - 1).query.get("offset"));
        // The id at index 7 proves the first page kept its order while later pages were appended.
        assertEquals("108", start.startViewModel.getGridItems().get(7).getId());
        scrollToEnd(start.gridRecyclerView);
        // A third end scroll after the short page loads nothing more and only shows the all-loaded
        // toast.
        waitFor(() -> "Alle Einträge geladen".equals(toast()));
    }

    @Test
    public void loadingCellsAtTheGridsEndAreNoLinks() {
        answerSettings(settings -> settings.addProperty("homescreenType", "RECENTARTICLES"));
        MainActivity activity = startApp();
        StartView start = screen(activity, StartView.class);
        waitFor(() -> start.startViewModel.getGridItems().size() == 10);
        // The next page is slow; meanwhile the user taps the loading cell.
        answer("/articles", r -> {
            // Parking the server's handler for two seconds keeps the next page loading while the
            // grid row is tapped.
            LockSupport.parkNanos(2_000_000_000L);
            return BackendServer.file(r.path);
        });
        scrollToEnd(start.gridRecyclerView);
        // Row 11 lies past the ten loaded article rows, among the cells shown while the page
        // loads.
        clickRow(start.gridRecyclerView, 11);
        waitFor(() -> true);
        // Reference equality: the same start fragment must still be visible, so no article screen
        // was opened.
        assertTrue(activity.getVisibleFragment() == start);
    }

    @Test
    public void pullToRefreshReloadsSettingsAndStartScreen() {
        StartView start = screen(startApp(), StartView.class);
        // Both counts are taken before the pull; the wait needs both endpoints requested again and
        // the refresh spinner stopped.
        int settings = BackendServer.requests("/settings").size();
        int teasers = BackendServer.requests("/teaser").size();
        pullToRefresh(start.swipeRefreshLayout);
        waitFor(() -> BackendServer.requests("/settings").size() > settings && BackendServer.requests("/teaser").size() > teasers
                && !start.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void tenTapsOnTheDrawerTitleShowTheDeveloperProperties() {
        MainActivity activity = startApp();
        View header = activity.findViewById(R.id.drawer_header);
        // Nine taps open nothing, as the null latest-dialog check proves; the tenth tap opens the
        // properties.
        for (int i = 0; i < 9; i++) {
            header.performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        header.performClick();
        String properties = dialogMessage();
        // The "Property 6" line carries the stored user hash.
        assertTrue(properties.contains("Property 6: " + userHash()));
        // The negative button copies the whole message to the clipboard, which is compared
        // exactly.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(properties, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void logoutForgetsTheProfileHereAndAtTheBackend() {
        MainActivity activity = startApp();
        String hash = userHash();
        openMenuItem(activity, "logout");
        assertEquals("Möchten Sie sich abmelden?", dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The wait ends only when a new, non-null hash has replaced the old one in prefs.
        waitFor(() -> userHash() != null && !hash.equals(userHash()));

        List<BackendServer.Request> sent = BackendServer.requests("/profile");
        // The logout is a /profile request whose query carries action=logout and the old hash;
        // afterwards the backend store no longer holds that key.
        assertTrue(sent.stream().anyMatch(r -> "logout".equals(r.query.get("action")) && hash.equals(r.query.get("hash"))));
        assertFalse(BackendServer.store("profile").containsKey(hash));
        assertNotEquals(hash, activity.viewModel.getProfile().getHash());
    }

    @Test
    public void requiredVersionAboveTheAppsShowsTheUpdateAlert() {
        // The settings demand the version "5.3.00"; the alert's positive button must start an
        // activity whose data string ends with this package's id.
        answerSettings(settings -> settings.addProperty("requiredAndroid", "5.3.00"));
        MainActivity activity = startApp();
        assertEquals("Eine neue Version der App ist verfügbar.", dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("id=" + activity.getPackageName()));
    }

    String userHash() {
        // Gives null while no profile hash is stored yet, which the logout wait relies on.
        return prefs().getString("userhash", null);
    }

    static void scrollToEnd(RecyclerView list) {
        // Jumps to the last adapter position and then idles the main Looper, so the scroll
        // callbacks, and with them any load-more, run before the caller goes on.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
