/*
 * Drives the full-screen gallery from two entry points: an article's image row and the loyalty
 * card's QR code. The article's gallery mixes images, a video and a file. Pages are found inside
 * the inner pager view by bitmap identity. The video page hands off to a player activity, and the
 * file page to a download that ContentTestBase.finishDownload completes.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonParser;
import com.selrovel.blappsta.activitys.GalleryActivity;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.activitys.VideoPlayerActivity;
import com.selrovel.blappsta.adapters.SmartLoyaltyAdapter;
import com.selrovel.blappsta.fragments.ArticleView;
import com.selrovel.blappsta.fragments.SmartLoyaltyDetailView;
import com.selrovel.blappsta.utils.gallery.GlideImageLoader;
import com.selrovel.blappsta.utils.gallery.VideoLoader;

import org.junit.Test;

/**
 * The full-screen gallery: an article's images, video and file, and a loyalty card's QR code.
 */
public class GalleryTest extends ContentTestBase {

    /** The page image of the gallery's pager that shows this bitmap. */
    private static ImageView page(View view, Bitmap bitmap) {
        // Compares bitmaps by reference, so only the page showing that very bitmap object matches;
        // the result is null when none does.
        return (ImageView) find(view, image -> image instanceof ImageView && ((ImageView) image).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap() == bitmap);
    }

    @Test
    public void articleImageOpensGalleryWithImagesVideoAndFile() {
        MainActivity activity = startApp();
        ArticleView article = openArticle(activity);
        // Row 1 of the article's images opens the gallery on item 1.
        clickRow(article.imagesRecyclerView, 1);
        GalleryActivity gallery = next(GalleryActivity.class);
        // The article's screen is paused under the gallery, as on a device.
        controller.pause();

        assertEquals(1, gallery.galleryView.getCurrentItem());
        assertEquals("Unsere Werkstatt / © Autohaus", gallery.mediaList.get(0).getDescription());
        assertTrue(gallery.mediaList.get(0).getLoader() instanceof GlideImageLoader);
        assertTrue(gallery.mediaList.get(1).getLoader() instanceof GlideImageLoader);
        // Article media have no delete button.
        assertEquals(View.GONE, gallery.findViewById(R.id.imageButton_delete).getVisibility());

        // The video's page starts the player.
        View pager = gallery.galleryView.getChildAt(0);
        gallery.galleryView.setCurrentItem(2);
        VideoLoader video = (VideoLoader) gallery.mediaList.get(2).getLoader();
        // The video page counts as ready once it shows the loader's own bitmap.
        waitFor(() -> page(pager, video.bitmap) != null);
        page(pager, video.bitmap).performClick();
        VideoView playing = next(VideoPlayerActivity.class).findViewById(R.id.videoView);
        assertEquals("https://www.example.com/videos/check.mp4", shadowOf(playing).getVideoURIString());

        // The file's page is downloaded and opened; the pager then holds the video's page and it.
        gallery.galleryView.setCurrentItem(3);
        waitFor(() -> ((ViewGroup) pager).getChildCount() == 2 && page(pager, video.bitmap) != null);
        View file = null;
        // Each page's first child is its image; the one that is not the video page belongs to the
        // file.
        for (int i = 0; i < 2; i++) {
            View image = ((ViewGroup) ((ViewGroup) pager).getChildAt(i)).getChildAt(0);
            if (image != page(pager, video.bitmap)) {
                file = image;
            }
        }
        file.performClick();
        // The gallery keeps the id of its current download; completing it leads to a view intent
        // on the file provider's content address.
        finishDownload(gallery.downloadId);
        Intent view = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.blappsta.ernstauto.fileprovider/downloads/checkliste.pdf", view.getDataString());

        // Downloaded again, the file opens once.
        file.performClick();
        finishDownload(gallery.downloadId);
        assertEquals(Intent.ACTION_VIEW, shadowOf(gallery).getNextStartedActivity().getAction());
        // No second view intent is queued, so the earlier completion did not open the file again.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void loyaltyCardQrCodeOpensFullScreen() {
        // The profile's card number equals the cardno of the loyalty record stored next.
        withProfile(p -> p.addProperty("smartLoyaltyCardNumber", "4711000088"));
        BackendServer.store("smartLoyalty").put("77", JsonParser.parseString("{\"status\":\"active\",\"cardno\":\"4711000088\","
                + "\"qrcode\":\"loyalty:4711000088\",\"pointscore\":100,\"transactions\":[]}"));
        MainActivity activity = startApp();

        openMenuItem(activity, "loyalty");
        SmartLoyaltyDetailView card = screen(activity, SmartLoyaltyDetailView.class);
        RecyclerView rows = card.getView().findViewById(R.id.recyclerView);
        // Row 3 is brought up first so that its view holder can be fetched by position.
        row(rows, 3);
        ((SmartLoyaltyAdapter.ViewHolder) rows.findViewHolderForAdapterPosition(3)).image.performClick();
        GalleryActivity gallery = next(GalleryActivity.class);

        assertEquals("loyalty:4711000088", gallery.getIntent().getStringExtra("galleryactivity_qrcode"));
        // The QR code is the gallery's only medium.
        assertEquals(1, gallery.mediaList.size());
        View pager = gallery.galleryView.getChildAt(0);
        waitFor(() -> ((ViewGroup) pager).getChildCount() == 1);
        ImageView qr = (ImageView) ((ViewGroup) ((ViewGroup) pager).getChildAt(0)).getChildAt(0);
        // getDimension returns pixels as a float; the cast truncates it so it can be compared with
        // the bitmap's integer width.
        int size = (int) gallery.getResources().getDimension(R.dimen.smartloyalty_cell_qrcode_size);
        assertEquals(size, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
    }
}
