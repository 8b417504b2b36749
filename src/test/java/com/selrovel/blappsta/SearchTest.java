/*
 * Works the vehicle search screen and its filter screen, checking the requests that BackendServer
 * recorded for /search through searches. search opens the screen from the drawer and waits for the
 * first page of twenty items. filter opens the form from the second toolbar button and waits for
 * its four rows. The results live in the activity's view model, so the tests read searchItems
 * there and check paging offsets, sort order and filter bodies in the recorded requests.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.fragments.SearchFilterView;
import com.selrovel.blappsta.fragments.SearchView;

import java.util.List;

import org.junit.Test;

/**
 * The vehicle search: results, paging, sorting, the filter screen and its reset.
 */
public class SearchTest extends AppTestBase {

    private SearchView search(MainActivity activity) {
        openMenuItem(activity, "search");
        SearchView search = screen(activity, SearchView.class);
        // The first page holds 20 items; waiting for refreshing to stop as well makes sure the
        // list is idle before it is scrolled.
        waitFor(() -> activity.viewModel.searchItems.size() == 20 && !search.swipeRefreshLayout.isRefreshing());
        return search;
    }

    /** Opens the filter screen from the search's toolbar and waits for its form. */
    private SearchFilterView filter(MainActivity activity, SearchView search) {
        search.toolbar.findViewById(R.id.toolbar_rightbutton2).performClick();
        SearchFilterView filter = screen(activity, SearchFilterView.class);
        // Four rows: index 1 picks the make, index 2 the fuel and index 3 is the reset text.
        waitFor(() -> filter.contentLayout.getChildCount() == 4);
        return filter;
    }

    private static List<BackendServer.Request> searches() {
        return BackendServer.requests("/search");
    }

    @Test
    public void searchShowsTheCountAndLoadsTheNextPage() {
        MainActivity activity = startApp();
        SearchView search = search(activity);
        // 24 hits in total leave a second page of 4 items.
        assertEquals("24 Treffer", search.toolbar.getSubtitle().toString());
        assertEquals("VW Golf", activity.viewModel.searchItems.get(0).getTitle());

        RecyclerView list = search.getView().findViewById(R.id.recyclerView);
        // Scrolling to index 19, the last loaded row, triggers the next page at offset 20.
        list.scrollToPosition(19);
        waitFor(() -> activity.viewModel.searchItems.size() == 24);
        // Request 0 was the first page, so request 1 is the next page.
        assertEquals("20", searches().get(1).query.get("offset"));
    }

    @Test
    public void nextPageOfflineFailsAndComesOnceOnlineAgain() {
        MainActivity activity = startApp();
        SearchView search = search(activity);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back after offline replaced it.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        offline();

        RecyclerView list = search.getView().findViewById(R.id.recyclerView);
        list.scrollToPosition(19);
        waitFor(() -> toast() != null);
        assertEquals(20, activity.viewModel.searchItems.size());
        // The failed page load must leave no null placeholder row in the list.
        assertFalse(activity.viewModel.searchItems.contains(null));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Swiping up and down again shows the list's end anew.
        for (int step = -200; step <= 200; step += 400) {
            for (int i = 0; i < 20; i++) {
                list.scrollBy(0, step);
                waitFor(() -> true);
            }
        }
        waitFor(() -> activity.viewModel.searchItems.size() == 24);
    }

    @Test
    public void sortOrderReloadsTheResults() {
        MainActivity activity = startApp();
        SearchView search = search(activity);

        // The first toolbar button opens the sort choice; option 1 sorts by price descending and
        // reloads from the start.
        search.toolbar.findViewById(R.id.toolbar_rightbutton).performClick();
        pick(1);
        waitFor(() -> activity.viewModel.searchItems.size() == 20 && "Skoda Superb".equals(activity.viewModel.searchItems.get(0).getTitle()));
        assertEquals("price_desc", searches().get(1).query.get("sorting"));
    }

    @Test
    public void filterCountsAndAppliesToTheResults() {
        MainActivity activity = startApp();
        SearchView search = search(activity);
        SearchFilterView filter = filter(activity, search);

        // Each change in the form sends a count request whose body is the filter JSON, and the
        // button shows that count.
        filter.contentLayout.getChildAt(1).performClick();
        pick(1);
        waitFor(() -> "8 Treffer anzeigen".equals(filter.resultButton.getText().toString()));
        assertEquals("{\"make\":\"Audi\"}", searches().get(1).body);

        // The device turns: the choice not yet applied stays.
        activity = rotate();
        SearchFilterView turned = screen(activity, SearchFilterView.class);
        idle();
        assertEquals(4, turned.contentLayout.getChildCount());
        assertEquals("8 Treffer anzeigen", turned.resultButton.getText().toString());

        // Applying returns to the search screen, which then holds the 8 filtered hits.
        turned.resultButton.performClick();
        SearchView results = screen(activity, SearchView.class);
        waitFor(() -> results.getView() != null);
        assertEquals(8, activity.viewModel.searchItems.size());
        assertEquals("Audi A3", activity.viewModel.searchItems.get(0).getTitle());
        assertEquals("8 Treffer", results.toolbar.getSubtitle().toString());
    }

    @Test
    public void filterFormThatCannotLoadFreesTheScreen() {
        MainActivity activity = startApp();
        SearchView search = search(activity);
        // The filter form's request fails; the test passes if opening the screen and running
        // pending work raise nothing.
        answer("/filterSequence", r -> BackendServer.Answer.error(500, "down"));
        search.toolbar.findViewById(R.id.toolbar_rightbutton2).performClick();
        screen(activity, SearchFilterView.class);
        idle();
    }

    @Test
    public void resetFilterAndLeaveWithUnsavedChanges() {
        MainActivity activity = startApp();
        SearchView search = search(activity);
        SearchFilterView filter = filter(activity, search);
        filter.contentLayout.getChildAt(2).performClick();
        pick(2);
        waitFor(() -> "6 Treffer anzeigen".equals(filter.resultButton.getText().toString()));

        // The bottom "delete filter" text empties the form and counts again.
        LinearLayout form = filter.contentLayout;
        // The reset row empties the form; its count request has an empty body and gives all 24
        // again.
        form.getChildAt(3).performClick();
        waitFor(() -> "24 Treffer anzeigen".equals(filter.resultButton.getText().toString()));
        assertEquals("{}", searches().get(searches().size() - 1).body);

        // A changed filter left by back asks; Yes applies it.
        form.getChildAt(2).performClick();
        pick(1);
        waitFor(() -> "6 Treffer anzeigen".equals(filter.resultButton.getText().toString()));
        // Leaving with a changed filter asks; the positive button writes the fuel into the view
        // model's filter JSON and reloads the 6 hits.
        navigationButton(filter.toolbar).performClick();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        screen(activity, SearchView.class);
        assertEquals("diesel", activity.viewModel.getJsonObject().get("fuel").getAsString());
        assertEquals(6, activity.viewModel.searchItems.size());
    }
}
