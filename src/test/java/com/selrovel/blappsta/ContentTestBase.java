package com.selrovel.blappsta;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.fragments.ArticleView;
import com.selrovel.blappsta.fragments.CategoryView;
import com.selrovel.blappsta.fragments.ToolbarFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers for the content tests: routes for one test, the side drawer, list rows, pull to
 * refresh, dialogs and the device's download manager.
 */
public abstract class ContentTestBase extends AppTestBase {

    private final List<String> routed = new ArrayList<>();

    /** Answers GET path (and the paths below it) by route for this test only. */
    protected void answer(String path, BackendServer.Route route) {
        routed.add(path);
        BackendServer.route("GET", path, route);
    }

    /**
     * FileProvider keeps the roots of the first test's files folder in a static cache; each test
     * has its own folder.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void restoreRoutes() {
        for (String path : routed) {
            BackendServer.route("GET", path, r -> BackendServer.file(r.path));
        }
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

    /** The category screen on top, once its posts and subcategories are in. */
    protected CategoryView category(MainActivity activity, int posts) {
        CategoryView category = screen(activity, CategoryView.class);
        waitFor(() -> category.viewModel7.items.size() == posts && category.postsDone && category.subcategoriesDone);
        return category;
    }

    /** Taps the cell of a category's grid that shows this title. */
    protected static void clickCell(CategoryView category, String title) {
        int row = -1;
        for (int i = 0; i < category.viewModel7.gridItems.size(); i++) {
            if (category.viewModel7.gridItems.get(i) != null && category.viewModel7.gridItems.get(i).itemRoot != null
                    && title.equals(category.viewModel7.gridItems.get(i).itemRoot.getTitle())) {
                row = i;
            }
        }
        clickRow(category.getView().findViewById(R.id.recyclerView), row);
    }

    /** Opens the article "Frühjahrs-Check" from the news category and waits until it is loaded. */
    protected ArticleView openArticle(MainActivity activity) {
        openMenuItem(activity, "10");
        clickCell(category(activity, 20), "Frühjahrs-Check");
        ArticleView article = screen(activity, ArticleView.class);
        waitFor(() -> article.getArticleLoaded() && article.getHtmlLoaded());
        return article;
    }

    /** Scrolls the list to the row and taps it. */
    protected static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the back arrow of a screen's toolbar. */
    protected static void pressToolbarBack(ToolbarFragment screen) {
        for (int i = 0; i < screen.toolbar.getChildCount(); i++) {
            View child = screen.toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == screen.toolbar.getNavigationIcon()) {
                child.performClick();
            }
        }
        waitFor(() -> true);
    }

    /** The pull-down gesture: the layout tells its listener. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The latest shown dialog, waiting for one. */
    protected static AlertDialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (AlertDialog) dialog;
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the latest dialog. */
    protected static void pressDialogButton(int which) {
        View button = dialog().getButton(which);
        assertNotNull(button);
        button.performClick();
        waitFor(() -> true);
    }

    /** Picks an entry of the latest list dialog. */
    protected static void chooseInDialog(int index) {
        dialog().getListView().performItemClick(null, index, index);
        waitFor(() -> true);
    }

    /** The download manager finishes the download with that id and tells the app. */
    protected void finishDownload(long id) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        waitFor(() -> true);
    }
}
