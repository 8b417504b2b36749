/*
 * Shared steps for tests that open content. They wait for a category screen to finish loading, tap
 * a grid cell by its title, open a fixed sample article through the menu entry "10" and a category
 * of 20 posts, and fake a finished download through Robolectric's shadow of the download manager
 * plus the completion broadcast. openArticle chains the first two helpers, so it inherits their
 * waiting rules.
 */
package com.selrovel.blappsta;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.blappsta.ernstauto.R;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.fragments.ArticleView;
import com.selrovel.blappsta.fragments.CategoryView;

/**
 * Helpers for the content tests: category screens, the sample article and the device's download manager.
 */
public abstract class ContentTestBase extends AppTestBase {

    /** The category screen on top, once its posts and subcategories are in. */
    protected CategoryView category(MainActivity activity, int posts) {
        CategoryView category = screen(activity, CategoryView.class);
        // The wait ends only once the item count equals posts exactly and both the post and the
        // subcategory loads report done.
        waitFor(() -> category.viewModel7.items.size() == posts && category.postsDone && category.subcategoriesDone);
        return category;
    }

    /** Taps the cell of a category's grid that shows this title. */
    protected static void clickCell(CategoryView category, String title) {
        // Stays -1 when no cell has the title; with several matches the last one wins, because the
        // loop does not stop at the first.
        int row = -1;
        for (int i = 0; i < category.viewModel7.gridItems.size(); i++) {
            // Null grid entries and entries without an itemRoot are passed over.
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

    /** The download manager finishes the download with that id and tells the app. */
    protected void finishDownload(long id) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow's stored request for this id gets the successful status, so a status lookup
        // by the app sees a finished download; the broadcast that follows carries the same id.
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        waitFor(() -> true);
    }
}
