/*
 * Drives the documents and invoices screens through the menu entry "documents" and the tab layout
 * that opens with it. openOverview waits until both tabs exist, and openInvoicesTab builds on it
 * by selecting the second tab and waiting for the invoices fragment to be resumed. The photo test
 * plays the camera and the gallery picker itself: it writes the files and feeds results back
 * through the activity shadow. The invoice tests read the test backend's recorded requests and
 * stub it with answer(), which must be set before the screen sends its request.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrovel.androidutils.DownloadUtils;
import com.selrovel.blappsta.activitys.GalleryActivity;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.fragments.DocumentsInvoicesOverviewView;
import com.selrovel.blappsta.fragments.DocumentsView;
import com.selrovel.blappsta.fragments.InvoiceDetailView;
import com.selrovel.blappsta.fragments.InvoicesView;
import com.selrovel.blappsta.utils.customViews.FormularCamera;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * Documents and invoices: the overview's two tabs, document photos from camera and gallery, the
 * invoice list with its detail, an empty list and a backend error.
 */
public class DocumentsInvoicesTest extends AppTestBase {

    private DocumentsInvoicesOverviewView openOverview(MainActivity activity) {
        openMenuItem(activity, "documents");
        DocumentsInvoicesOverviewView overview = screen(activity, DocumentsInvoicesOverviewView.class);
        // The tab layout is filled after the screen shows up, so the wait covers both its
        // existence and its count of two.
        waitFor(() -> overview.tabLayout != null && overview.tabLayout.getTabCount() == 2);
        return overview;
    }

    private InvoicesView openInvoicesTab(MainActivity activity) {
        DocumentsInvoicesOverviewView overview = openOverview(activity);
        overview.tabLayout.getTabAt(1).select();
        // Selecting the tab makes the pager create the invoices fragment; it is fetched only once
        // it is resumed, and the first InvoicesView among the child fragments is returned.
        waitFor(() -> overview.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof InvoicesView && f.isResumed()));
        return (InvoicesView) overview.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof InvoicesView).findFirst().get();
    }

    @Test
    public void overviewShowsDocumentsAndInvoicesTabs() {
        MainActivity activity = startApp();
        DocumentsInvoicesOverviewView overview = openOverview(activity);

        assertEquals("Dokumente", overview.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Rechnungen", overview.tabLayout.getTabAt(1).getText().toString());
        assertEquals(0, overview.viewPager.getCurrentItem());
        overview.tabLayout.getTabAt(1).select();
        // Selecting a tab is mirrored in the view model's selectedTab, which is 1 for invoices.
        assertEquals(1, overview.viewModel.selectedTab);
    }

    @Test
    public void documentPhotoFromCameraAndGalleryIsShownAndDeleted() throws Exception {
        MainActivity activity = startApp();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DocumentsInvoicesOverviewView overview = openOverview(activity);
        waitFor(() -> overview.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DocumentsView && f.isResumed()));
        // The documents fragment is taken as child fragment 0, once a resumed DocumentsView is
        // among the children.
        DocumentsView documents = (DocumentsView) overview.getChildFragmentManager().getFragments().get(0);
        // Child 1 of the content layout is the camera field; the test reads it again after each
        // result instead of keeping the old view.
        FormularCamera[] camera = {(FormularCamera) documents.contentLayout.getChildAt(1)};

        // The camera writes its photo into the file it was handed.
        clickRow(camera[0].recyclerView, 0);
        // In the source dialog the positive button chooses the camera, as the capture action
        // asserted next shows.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The path the camera was handed is the first entry of the comma-separated list stored
        // under this key; writing to it plays the camera.
        String photo = prefs().getString("gallery_id_personal_documents", "").split(",")[0];
        write(new File(photo), "camera photo");
        // RESULT_OK with no data, because the photo is already in the file.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        camera[0] = (FormularCamera) documents.contentLayout.getChildAt(1);
        // Two items: the new photo and the cell that opens the dialog, which now sits at row 1.
        assertEquals(2, camera[0].cameraItems.size());

        // The gallery hands back a picture, which is copied into the app's file.
        clickRow(camera[0].recyclerView, 1);
        // The negative button chooses the gallery, as the pick action asserted below shows.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        write(picked, "gallery picture");
        // A content address with a display name, as a picker hands it over.
        Uri content = DownloadUtils.getFileUri(activity, picked);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(content));
        camera[0] = (FormularCamera) documents.contentLayout.getChildAt(1);
        assertEquals(3, camera[0].cameraItems.size());
        // The new item at index 1 has the picked file's length, 15 bytes for "gallery picture".
        assertEquals(picked.length(), new File(camera[0].cameraItems.get(1).path).length());

        // A photo opens in the gallery, which deletes it.
        clickRow(camera[0].recyclerView, 0);
        GalleryActivity gallery = next(GalleryActivity.class);
        gallery.findViewById(R.id.imageButton_delete).performClick();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(gallery.isFinishing());
        assertFalse(new File(photo).exists());
        // After a pause and a resume the field is read again until it is back to two items: the
        // gallery photo and the dialog cell.
        controller.pause().resume();
        waitFor(() -> ((FormularCamera) documents.contentLayout.getChildAt(1)).cameraItems.size() == 2);
    }

    @Test
    public void invoiceListOpensTheInvoiceDetail() {
        MainActivity activity = startApp();
        InvoicesView invoices = openInvoicesTab(activity);
        textView(invoices.getView(), "Inspektion, 12.03.2024");
        // The invoices request path ends in the profile's id; this is checked on the first
        // recorded request under /v1/invoices.
        assertEquals("/v1/invoices/" + activity.viewModel.getProfile().getId(), BackendServer.requests.stream()
                .filter(r -> r.path.startsWith("/v1/invoices")).findFirst().get().path);
        // With invoices listed, the empty note stays hidden.
        assertEquals(View.GONE, invoices.emptyNoteView.getVisibility());

        // Each invoice row carries its number as its view tag.
        invoices.getView().findViewWithTag("1001").performClick();
        InvoiceDetailView detail = screen(activity, InvoiceDetailView.class);
        textView(detail.getView(), "Motoröl 5W-30, 4,5 l");
        assertEquals("Rechnung 1001", detail.toolbar.getTitle().toString());
    }

    @Test
    public void emptyInvoiceListAndBackendErrorShowTheNote() {
        // Stubbed before the app starts, so the very first invoices request gets an empty items
        // array.
        answer("/v1/invoices", r -> BackendServer.Answer.ok(
                JsonParser.parseString("{\"invoices\":{\"title\":\"Rechnungen\",\"items\":[]}}")));
        MainActivity activity = startApp();
        InvoicesView invoices = openInvoicesTab(activity);
        waitFor(() -> invoices.emptyNoteView.getVisibility() == View.VISIBLE);
        assertEquals("Keine Rechnungen vorhanden.", invoices.emptyNoteView.getText().toString());

        // Going back drops the overview, so the reopened tab asks the backend again and meets the
        // new answer.
        activity.onBackPressed();
        JsonObject error = new JsonObject();
        error.addProperty("code", "500");
        error.addProperty("alertMessage", "Server nicht erreichbar");
        // A 500 body with a code and an alertMessage; the toast shows them as "message (code)".
        answer("/v1/invoices", r -> BackendServer.Answer.json(500, error));
        InvoicesView failed = openInvoicesTab(activity);
        waitFor(() -> "Server nicht erreichbar (500)".equals(toast()));
        // On a failed load the empty note is shown as well.
        assertEquals(View.VISIBLE, failed.emptyNoteView.getVisibility());
    }

    /**
     * Writes the text as UTF-8 and replaces whatever the file held; try-with-resources closes the
     * stream even when the write fails.
     */
    private static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
