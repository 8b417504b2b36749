/*
 * Tests the article screen after opening it through the content test base, checking its view
 * model, the web view's loaded data and the intents it starts. A link tap is simulated by calling
 * the web view client's shouldOverrideUrlLoading directly. The tests then look for the result as a
 * new fragment, a dialog, a chooser, a browser intent or a download request. Started intents are
 * taken in order from the activity's shadow, so each test reads the ones its own tap started.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.fragments.ArticleView;
import com.selrovel.blappsta.fragments.CustomWebView;

import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/**
 * The article screen: data, HTML, images, refresh, share and the links in its HTML.
 */
public class ArticleTest extends ContentTestBase {

    /** The web view hands a tapped link to the app's client, as Android does. */
    private static boolean tapLink(ArticleView article, String url) {
        // Calls the registered client directly because the shadow web view loads nothing; the
        // result tells whether the app took the link itself.
        boolean handled = shadowOf(article.webView).getWebViewClient().shouldOverrideUrlLoading(article.webView, url);
        // A condition that is always true makes waitFor idle the main looper once, so the work the
        // tap posted runs.
        waitFor(() -> true);
        return handled;
    }

    private static Intent chosen(MainActivity activity) {
        // Takes the chooser off the started list, so a later read sees the intent after it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void articleShowsDataContentAndImagesAndRefreshes() throws Exception {
        MainActivity activity = startApp();
        ArticleView article = openArticle(activity);

        assertEquals("Frühjahrs-Check", article.titleTextView.getText().toString());
        assertEquals(View.VISIBLE, article.dateTextView.getVisibility());
        ShadowWebView.LoadDataWithBaseURL html = shadowOf(article.webView).getLastLoadDataWithBaseURL();
        assertTrue(html.data.contains("Wir prüfen Licht"));
        // The HTML is loaded with the server's base URL, so relative references in it resolve
        // against BackendServer.
        assertEquals(BackendServer.baseUrl(), html.baseUrl);
        assertEquals(4, article.articleViewModel.imageItems.size());
        assertEquals("Unsere Werkstatt", article.articleViewModel.imageItems.get(0).title);
        assertEquals("© Autohaus", article.articleViewModel.imageItems.get(0).subtitle);

        JsonObject changed = JsonParser.parseString(BackendServer.file("/article/101").body).getAsJsonObject();
        changed.addProperty("title", "Frühjahrs-Check bis Mai");
        // The article answers after the new content: the page ends on the server's content.
        answer("/article/101", r -> {
            // parkNanos holds this route for 300 ms before it returns the changed title.
            LockSupport.parkNanos(300_000_000L);
            return BackendServer.Answer.ok(changed);
        });
        // The content route returns raw HTML with a text/html type rather than JSON.
        answer("/content/101", r -> new BackendServer.Answer(200, "<p>Bis Mai: Klimaanlage</p>", "text/html"));
        // The wait after the refresh needs all three at once: refreshing has ended, the new title
        // is shown and the last HTML load holds the new content.
        pullToRefresh(article.swipeRefreshLayout);
        // The stand-in answers one request at a time, so the content comes after the slow article.
        waitFor(() -> !article.swipeRefreshLayout.isRefreshing()
                && "Frühjahrs-Check bis Mai".equals(article.titleTextView.getText().toString())
                && shadowOf(article.webView).getLastLoadDataWithBaseURL().data.contains("Klimaanlage"));
    }

    @Test
    public void shareSendsTitleExcerptAndLink() {
        MainActivity activity = startApp();
        // Back after the app was ended in the background, the article loads anew.
        ArticleView article = restore(openArticle(activity));
        // restore gives a fresh fragment, so both the article data and its HTML must load again
        // before the share.
        waitFor(() -> article.getArticleLoaded() && article.getHtmlLoaded());

        // The toolbar's right button starts the share through a chooser.
        article.toolbar.findViewById(R.id.toolbar_rightbutton).performClick();
        Intent share = chosen(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Frühjahrs-Check", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text joins title, excerpt and link with " - " between them.
        assertEquals("Frühjahrs-Check - Licht, Batterie und Reifen für 29 €. - https://www.example.com/artikel/fruehjahrs-check",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void linkInTheArticleOpensAWebPage() {
        MainActivity activity = startApp();
        ArticleView article = openArticle(activity);

        assertTrue(tapLink(article, "https://www.example.com/werkstatt"));
        // An ordinary https link opens the in-app CustomWebView screen, whose web view may not yet
        // exist when the screen shows, so the test waits for it.
        CustomWebView page = screen(activity, CustomWebView.class);
        waitFor(() -> page.webView != null);
        assertEquals("https://www.example.com/werkstatt", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void appLinkOpensItsScreenAndExternalLinkTheBrowser() {
        MainActivity activity = startApp();
        ArticleView article = openArticle(activity);

        assertTrue(tapLink(article, "sampleshop://open?type=article&postid=102&title=Winterreifen"));
        // Waits for an ArticleView other than the one that held the link, because the old screen
        // is also an ArticleView.
        waitFor(() -> activity.getVisibleFragment() instanceof ArticleView && activity.getVisibleFragment() != article);
        ArticleView linked = (ArticleView) activity.getVisibleFragment();
        waitFor(() -> linked.getArticleLoaded() && linked.getHtmlLoaded());
        assertEquals("Winterreifen-Aktion", linked.titleTextView.getText().toString());
        // Unlike the first article, this one hides its date view.
        assertEquals(View.GONE, linked.dateTextView.getVisibility());

        // With the openInExternalBrowser parameter the link leaves the app as an ACTION_VIEW
        // intent instead of opening the in-app page.
        assertTrue(tapLink(linked, "https://www.example.com/partner?openInExternalBrowser=true"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/partner?openInExternalBrowser=true", browser.getDataString());
    }

    @Test
    public void phoneLinkAsksAndThenDials() {
        MainActivity activity = startApp();
        ArticleView article = openArticle(activity);

        assertTrue(tapLink(article, "tel:+49891234567"));
        // A tel link first asks, with the number as the dialog message; dialing starts only after
        // the positive button.
        assertEquals("+49891234567", dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+49891234567", dial.getDataString());
    }

    @Test
    public void mailLinkOpensAMailWithSubjectAndText() {
        MainActivity activity = startApp();
        ArticleView article = openArticle(activity);

        // The percent-encoded subject and body in the mailto query arrive decoded in the extras.
        assertTrue(tapLink(article, "mailto:service@example.com?subject=Fr%C3%BChjahrs-Check&body=Bitte%20um%20einen%20Termin"));
        Intent mail = chosen(activity);
        assertArrayEquals(new String[]{"service@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Frühjahrs-Check", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Bitte um einen Termin", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pdfLinkIsDownloadedAndOpened() {
        MainActivity activity = startApp();
        ArticleView article = openArticle(activity);

        assertTrue(tapLink(article, "https://www.example.com/files/preisliste.pdf"));
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is looked up by the download id the screen reports.
        DownloadManager.Request request = shadowOf(manager).getRequest(article.getDownloadId());
        assertEquals("preisliste.pdf", shadowOf(request).getTitle().toString());
        assertEquals("PDF wird geladen …", shadowOf(request).getDescription().toString());

        // Once the download finishes, the screen starts an ACTION_VIEW of the file as
        // application/pdf through a FileProvider content URI rather than a file path.
        finishDownload(article.getDownloadId());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content://com.blappsta.ernstauto.fileprovider/downloads/preisliste.pdf", view.getDataString());
    }
}
