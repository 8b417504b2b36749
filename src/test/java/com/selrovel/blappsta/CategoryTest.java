/*
 * Tests category screens reached from the drawer, the start grid and cells, checking
 * CategoryView's view model and the requests BackendServer recorded. Paging is driven by scrolling
 * the grid and counting requests to the articles route with their offset query. Pull to refresh
 * and the empty last page are checked the same way, through request counts and toasts. The alert
 * case routes a 404 with an alertMessage before the app starts.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.fragments.ArticleView;
import com.selrovel.blappsta.fragments.CategoryView;
import com.selrovel.blappsta.fragments.StartView;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Category screens: subcategories and posts, paging, pull to refresh, cells and the backend's alert.
 */
public class CategoryTest extends ContentTestBase {

    @Test
    public void categoryFromDrawerPagesAndRefreshes() throws Exception {
        MainActivity activity = startApp();
        openMenuItem(activity, "10");
        CategoryView category = category(activity, 20);

        assertEquals("Themen", category.viewModel7.gridItems.get(0).title);
        assertEquals("Angebote", category.viewModel7.gridItems.get(1).itemRoot.getTitle());
        assertEquals("Frühjahrs-Check", category.viewModel7.gridItems.get(3).itemRoot.getTitle());
        // A single request to the categories route shows that opening the category fetched it
        // once.
        assertEquals(1, BackendServer.requests("/categories/10").size());

        // The end of the grid asks for the next page, the last one.
        RecyclerView grid = category.getView().findViewById(R.id.recyclerView);
        // Scrolling to the last grid item asks for the next page: 25 items means a first page of
        // 20 plus 5, and the second request has offset 20.
        grid.scrollToPosition(category.viewModel7.gridItems.size() - 1);
        waitFor(() -> category.viewModel7.items.size() == 25);
        assertEquals("20", BackendServer.requests("/articles/10").get(1).query.get("offset"));
        assertEquals("Frühjahrs-Check 4", category.viewModel7.items.get(24).getTitle());

        // Pulling down loads the first page again in place of the list (and the shown end the
        // next one).
        pullToRefresh(category.swipeRefreshLayout);
        // Four requests in all: the two from paging, then the refreshed first page at offset 0 and
        // the next page as the end shows again.
        waitFor(() -> BackendServer.requests("/articles/10").size() == 4 && category.viewModel7.items.size() == 25);
        assertEquals("0", BackendServer.requests("/articles/10").get(2).query.get("offset"));
        assertEquals("Frühjahrs-Check", category.viewModel7.items.get(0).getTitle());
        assertFalse(category.swipeRefreshLayout.isRefreshing());

        // Past the last page (an empty one) the end is told each time it shows.
        String completed = activity.viewModel.getLanguage().getListviewLoadingMoreDataCompleted();
        // Scrolling to the top, the middle and the end, idling after each, makes the end show anew
        // on each run.
        Runnable showEnd = () -> {
            for (int position : new int[] {0, 14, category.viewModel7.gridItems.size() - 1}) {
                grid.scrollToPosition(position);
                waitFor(() -> true);
            }
        };
        showEnd.run();
        // The first run only reaches the empty page; once the view model marks the end and no load
        // is pending, only later showings are counted.
        waitFor(() -> category.viewModel7.endReached && !category.adapter.isLoadingMore);
        for (int shown = 1; shown <= 2; shown++) {
            // count copies shown because the lambda needs an effectively final value; after the
            // first run one toast is expected, after the second two, each with the completed text.
            int count = shown;
            showEnd.run();
            waitFor(() -> ShadowToast.shownToastCount() == count && completed.equals(toast()));
        }
    }

    @Test
    public void tileOpensCategoryThenSubcategoryThenArticle() {
        MainActivity activity = startApp();
        StartView start = (StartView) activity.getVisibleFragment();
        // Keeps the grid position of the start item with id 10; it stays -1 when no item matches.
        int tile = -1;
        for (int i = 0; i < start.startViewModel.getGridItems().size(); i++) {
            if ("10".equals(start.startViewModel.getGridItems().get(i).getId())) {
                tile = i;
            }
        }
        clickRow(start.gridRecyclerView, tile);
        // Back after the app was ended in the background, the category loads anew.
        restore(category(activity, 20));
        CategoryView category = category(activity, 20);
        // The category's arguments carry the tapped ItemRoot under category_params.
        assertEquals("10", ((ItemRoot) category.requireArguments().getParcelable("category_params")).getId());

        clickCell(category, "Angebote");
        // Waits until the parent is no longer on top before reading the new category.
        waitFor(() -> category != activity.getVisibleFragment());
        CategoryView offers = category(activity, 20);
        assertEquals("11", offers.viewModel7.itemId);
        // One request for the subcategory's articles shows that its first page loaded once.
        assertEquals(1, BackendServer.requests("/articles/11").size());

        clickCell(offers, "Winterreifen-Aktion");
        ArticleView article = screen(activity, ArticleView.class);
        waitFor(() -> article.getArticleLoaded() && article.getHtmlLoaded());
        assertEquals("Winterreifen-Aktion", article.titleTextView.getText().toString());
    }

    @Test
    public void emptyCategoryShowsTheBackendAlertAndOkLeaves() {
        // Routed before startApp, so the subcategory's article load gets a 404 whose JSON carries
        // the alert text.
        answer("/articles/12", r -> BackendServer.Answer.json(404, com.google.gson.JsonParser.parseString(
                "{\"alertMessage\":\"Keine Veranstaltungen geplant\"}")));
        MainActivity activity = startApp();
        openMenuItem(activity, "10");
        CategoryView category = category(activity, 20);
        clickCell(category, "Veranstaltungen");
        waitFor(() -> category != activity.getVisibleFragment());
        screen(activity, CategoryView.class);

        assertEquals("Keine Veranstaltungen geplant", dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Either the same parent screen or another CategoryView for item 10 counts as having left
        // the empty category.
        waitFor(() -> activity.getVisibleFragment() == category || activity.getVisibleFragment() instanceof CategoryView
                && ((CategoryView) activity.getVisibleFragment()).viewModel7.itemId.equals("10"));
    }
}
