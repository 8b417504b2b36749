/*
 * Runnable that asks the article's image RecyclerView to lay out again.
 */
package com.selrovel.blappsta.fragments;

/**
 * Runs after the article header took a new image ratio: the gallery's pages are laid out again
 * at the new height.
 */
public class ArticleViewRunnable implements Runnable {
    public final ArticleView articleView;

    public ArticleViewRunnable(ArticleView articleView) {
        this.articleView = articleView;
    }

    @Override
    public void run() {
        // The work is skipped when the fragment was detached, or its view destroyed, before the
        // runnable ran.
        if (articleView.isAdded() && articleView.getView() != null) {
            articleView.imagesRecyclerView.requestLayout();
        }
    }
}
