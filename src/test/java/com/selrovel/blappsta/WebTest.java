/*
 * Exercises the web screens with Robolectric's WebView shadow: the browser menu of CustomWebView,
 * links taken over by its WebViewClient, PDF downloads handed to a viewer, tel: items and the
 * age-gated FourPlusWebView. Nothing is fetched. The tests call onPageFinished and
 * shouldOverrideUrlLoading themselves and push history entries so that back and forward have
 * somewhere to go. Downloads finish only when finishDownload gets the id the page kept. Results
 * are read from the shadows' records (last URL, invocation counts, started intents), from
 * BackendServer's request log and from the stored profile.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.widget.Toolbar;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.activitys.chat.ChatMessageListActivity;
import com.selrovel.blappsta.fragments.CustomWebView;
import com.selrovel.blappsta.fragments.FourPlusWebView;
import com.selrovel.blappsta.fragments.InqueryFormView;
import com.selrovel.blappsta.fragments.StartView;
import com.selrovel.blappsta.utils.customViews.FormularCellTextInput;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Web pages: the browser menu, a PDF link in a page and the age-gated page.
 */
public class WebTest extends ContentTestBase {

    private static void menu(Toolbar toolbar, int id) {
        // Flag 0 runs the item's action through the toolbar's menu, as a tap on that item would.
        toolbar.getMenu().performIdentifierAction(id, 0);
        waitFor(() -> true);
    }

    @Test
    public void webPageFromDrawerAndItsMenu() {
        MainActivity activity = startApp();
        openMenuItem(activity, "web");
        CustomWebView page = screen(activity, CustomWebView.class);
        // The shadow only records what the fragment asked to load; because no real load happens,
        // onPageFinished is called by hand below.
        assertEquals("https://www.example.com/", shadowOf(page.webView).getLastLoadedUrl());
        // The page has loaded; its title shows and the overlay goes.
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "https://www.example.com/");
        assertEquals(View.GONE, activity.loadingOverlay.getVisibility());
        // The six items are backward, forward, refresh, copylink, share and openinbrowser, and
        // each one is used below.
        assertEquals(6, page.toolbar.getMenu().size());

        // A link the page follows itself, then back and forward.
        shadowOf(page.webView).pushEntryToHistory("https://www.example.com/");
        // Two history entries give one step back. Back and forward then move between them, and the
        // shadow counts each call once.
        shadowOf(page.webView).pushEntryToHistory("https://www.example.com/angebote");
        menu(page.toolbar, R.id.backward);
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertEquals("https://www.example.com/", page.webView.getUrl());
        menu(page.toolbar, R.id.forward);
        assertEquals(1, shadowOf(page.webView).getGoForwardInvocations());
        assertEquals("https://www.example.com/angebote", page.webView.getUrl());
        menu(page.toolbar, R.id.refresh);
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());

        // After forward, the current page is /angebote, so that is the URL copied, shared and
        // opened below.
        menu(page.toolbar, R.id.copylink);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.example.com/angebote", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        menu(page.toolbar, R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share intent is sent inside a chooser, and the intent itself sits in the chooser's
        // EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.example.com/angebote", share.getStringExtra(Intent.EXTRA_TEXT));

        menu(page.toolbar, R.id.openinbrowser);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/angebote", browser.getDataString());

        // A vehicle link in the page opens its inquiry; sent, it names the car and the page is back.
        waitFor(() -> activity.fabShown);
        // True means the WebView does not load the link itself; the app opens the inquiry for
        // vehicle 2 instead.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "sampleshop://open?type=vehicle&id=2"));
        InqueryFormView form = screen(activity, InqueryFormView.class);
        // The form's fields arrive after the screen shows, so the test waits for the note field
        // before filling it.
        waitFor(() -> form.getView().findViewWithTag("note") != null);
        choose(form, "location", 0);
        ((FormularCellTextInput) form.getView().findViewWithTag("note")).setText("Ist der Wagen noch da?");
        form.sendButton.performClick();
        next(ChatMessageListActivity.class);
        waitFor(() -> BackendServer.requests("/api/2.0/messenger/message").size() == 1);
        // The message names the car with id 2 from the link, which shows that the inquiry carried
        // that vehicle.
        assertTrue(BackendServer.requests("/api/2.0/messenger/message").get(0).body.contains("VW Golf 8 GTI, EZ 03/2021"));
        // This compares identity: the very same page fragment must be visible again, not a new
        // one.
        assertTrue(screen(activity, CustomWebView.class) == page);
    }

    @Test
    public void pdfLinkInAPageIsDownloadedAndOpenedAndThePageStays() {
        MainActivity activity = startApp();
        openMenuItem(activity, "web");
        CustomWebView page = screen(activity, CustomWebView.class);

        // The PDF link is taken over instead of loaded, and the page keeps the download id that
        // finishDownload needs.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://www.example.com/files/preisliste.pdf"));
        finishDownload(page.downloadId);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // The file is handed on through a content URI of the app's file provider, named after the
        // link's last segment.
        assertEquals("content://com.blappsta.ernstauto.fileprovider/downloads/preisliste.pdf", view.getDataString());
        assertTrue(activity.getVisibleFragment() == page);
    }

    @Test
    public void pageOfAPdfOrAPhoneNumberHandsItOnAndCloses() {
        MainActivity activity = startApp();
        ItemRoot pdf = new ItemRoot();
        pdf.setUrl("https://www.example.com/files/preisliste.pdf");
        // Only the URL is set. The page downloads it, hands it on and closes back to StartView
        // without loading anything, as the null last URL below shows.
        activity.switchToFragment(ItemType.WEBVIEW, null, pdf, null);
        CustomWebView page = screen(activity, CustomWebView.class);
        finishDownload(page.downloadId);
        assertEquals("application/pdf", shadowOf(activity).getNextStartedActivity().getType());
        screen(activity, StartView.class);
        assertEquals(null, shadowOf(page.webView).getLastLoadedUrl());

        ItemRoot phone = new ItemRoot();
        phone.setUrl("tel:+49891234567");
        activity.switchToFragment(ItemType.WEBVIEW, null, phone, null);
        // A tel: item shows the number without its scheme in a dialog and also closes back to
        // StartView.
        assertEquals("+49891234567", dialogMessage());
        screen(activity, StartView.class);
    }

    private static ItemRoot ageGated(MainActivity activity, int limit) {
        // Builds a fourplus item with the given birthdayLimit: urlBelowLimit is /kinder and
        // urlAboveLimit is /gewinnspiel.
        return activity.getGson().fromJson("{\"id\":\"40\",\"title\":\"Gewinnspiel\",\"type\":\"fourplus\",\"extraProperties\":{\"fourPlus\":"
                + "{\"birthdayLimit\":" + limit + ",\"urlBelowLimit\":\"https://www.example.com/kinder\",\"urlAboveLimit\":\"https://www.example.com/gewinnspiel\"}}}", ItemRoot.class);
    }

    @Test
    public void ageGatedPageAsksTheBirthdayAndChoosesThePageByAge() {
        // A user whose profile has no birthday yet.
        withProfile(p -> p.remove("birthday"));
        MainActivity activity = startApp();

        activity.switchToFragment(ItemType.FOURPLUS, null, ageGated(activity, 16), null);
        FourPlusWebView page = screen(activity, FourPlusWebView.class);
        // The birthday picker opens after the page shows, so the test waits for a showing dialog
        // before casting it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker date = picker.getDatePicker();
        // DatePicker months count from 0, so 4 is May. Born on 1 May twelve years ago, the user is
        // under the limit of 16, which gives /kinder, and the stored date reads YYYY-05-01.
        date.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 12, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "https://www.example.com/kinder".equals(shadowOf(page.webView).getLastLoadedUrl()));
        String birthday = (Calendar.getInstance().get(Calendar.YEAR) - 12) + "-05-01";
        assertEquals(birthday, storedProfile().get("birthday").getAsString());

        // With a lower limit the same user is above it; the birthday is known now.
        activity.switchToFragment(ItemType.FOURPLUS, null, ageGated(activity, 12), null);
        // A new FourPlusWebView replaces the first one, so the wait is for a visible fragment of
        // that type that is not page.
        waitFor(() -> activity.getVisibleFragment() instanceof FourPlusWebView && activity.getVisibleFragment() != page);
        // Back after the app was ended in the background, the page shows again.
        FourPlusWebView second = restore((FourPlusWebView) activity.getVisibleFragment());
        // After restore the web view may not exist yet, so the wait covers both its presence and
        // the above-limit URL.
        waitFor(() -> second.webView != null && "https://www.example.com/gewinnspiel".equals(shadowOf(second.webView).getLastLoadedUrl()));

        // Without an item there is nothing to choose from: the page closes.
        activity.switchToFragment(ItemType.FOURPLUS, null, null, null);
        // No fragment takes the place of second; it stays the visible one.
        waitFor(() -> activity.getVisibleFragment() == second);
    }
}
