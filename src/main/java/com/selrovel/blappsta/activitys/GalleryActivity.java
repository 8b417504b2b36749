/*
 * Full-screen viewer that builds a ScrollGalleryView from intent extras in one of three modes,
 * tried in order: a list of media items, a QR code made from text, or a Base64-encoded image. Each
 * list item becomes one MediaInfo in the same order, so gallery positions index straight into
 * mImageList. Clicks on items that are neither video nor image pass their url to
 * downloadAndOpenPdf. A close button goes back. In local-file delete mode, a delete button asks
 * for confirmation, removes the shown item's file and finishes the activity.
 */
package com.selrovel.blappsta.activitys;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.DownloadUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.adapters.utils.ImagesAdapterItem;
import com.selrovel.blappsta.utils.gallery.GlideImageLoader;
import com.selrovel.blappsta.utils.gallery.VideoLoader;
import com.veinhorn.scrollgalleryview.MediaInfo;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;
import com.veinhorn.scrollgalleryview.loader.DefaultImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends MasterActivity {
    /**
     * Screen class name sent with each analytics screen view in onResume.
     */
    public final String tag = GalleryActivity.class.getSimpleName();

    /**
     * Items from the intent are kept after onCreate so that the click listener and
     * confirmDeleteImage can look up the item at the gallery's current position.
     */
    public ArrayList<ImagesAdapterItem> mImageList;
    public List<MediaInfo> mediaList;
    public ScrollGalleryView galleryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scrollgallery);

        // These defaults apply when the intent has no extras. With no bundle, the image list stays
        // empty rather than null, so the list branch runs with zero media.
        int position = 0;
        boolean deleteMode = false;
        String qrCodeText = null;
        String base64Text = null;

        mImageList = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("galleryactivity_position", 0);
            // Bundle returns null when this key is absent, which sends control to the QR or Base64
            // branch below.
            mImageList = bundle.getParcelableArrayList("galleryactivity_imagelist");
            deleteMode = bundle.getBoolean("galleryactivity_localfiledeletemode", false);
            qrCodeText = bundle.getString("galleryactivity_qrcode");
            base64Text = bundle.getString("galleryactivity_base64");
        }

        galleryView = findViewById(R.id.scroll_gallery_view);

        if (mImageList != null) {
            mediaList = new ArrayList<>(mImageList.size());
            for (ImagesAdapterItem imgItem : mImageList) {
                String description;
                // The caption uses whichever of title and subtitle are non-empty: "Front" and
                // "Rear" give "Front / Rear", and only "Front" gives "Front". Videos are added
                // without a caption.
                if (!TextUtils.isEmpty(imgItem.title) && !TextUtils.isEmpty(imgItem.subtitle)) {
                    description = imgItem.title + " / " + imgItem.subtitle;
                } else if (!TextUtils.isEmpty(imgItem.title)) {
                    description = imgItem.title;
                } else if (!TextUtils.isEmpty(imgItem.subtitle)) {
                    description = imgItem.subtitle;
                } else {
                    description = "";
                }

                if (InputCheckUtils.isVideo(imgItem.mediaType)) {
                    mediaList.add(MediaInfo.mediaLoader(new VideoLoader(imgItem.url, R.drawable.default_video)));
                } else if (InputCheckUtils.isImage(imgItem.mediaType)) {
                    mediaList.add(MediaInfo.mediaLoader(new GlideImageLoader(imgItem.url), description));
                } else {
                    // Items that are neither video nor image get a generic file icon, turned into
                    // a Bitmap because DefaultImageLoader takes a Bitmap.
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_file_300);
                    Bitmap bitmap;

                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    } else if (drawable instanceof VectorDrawableCompat) {
                        VectorDrawableCompat vectorDrawable = (VectorDrawableCompat) drawable;
                        bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        vectorDrawable.draw(canvas);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable instanceof VectorDrawable) {
                        VectorDrawable vectorDrawable = (VectorDrawable) drawable;
                        bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        vectorDrawable.draw(canvas);
                    } else {
                        // Any other drawable type ends onCreate with an exception.
                        throw new IllegalArgumentException("Unsupported drawable type");
                    }

                    mediaList.add(MediaInfo.mediaLoader(new DefaultImageLoader(bitmap)));
                }
            }

            // With zero or one item, the gallery shows without a thumbnail strip. With two or
            // more, thumbnails stay and hide on click. Both branches set the fragment manager
            // before adding media and then jump to the requested position.
            if (mediaList.size() < 2) {
                galleryView.setThumbnailSize(100);
                galleryView.setZoom(true);
                galleryView.setFragmentManager(getSupportFragmentManager());
                galleryView.addMedia(mediaList);
                galleryView.setCurrentItem(position);
                galleryView.withHiddenThumbnails(true);
            } else {
                galleryView.setThumbnailSize(100);
                galleryView.setZoom(true);
                galleryView.setFragmentManager(getSupportFragmentManager());
                galleryView.addMedia(mediaList);
                galleryView.setCurrentItem(position);
                galleryView.hideThumbnailsOnClick(true);
            }
            // The position given here comes from the gallery. Because mediaList was built with one
            // entry per item in the same order, it indexes mImageList directly.
            galleryView.addOnImageClickListener(new ScrollGalleryView.OnImageClickListener() {
                @Override
                public void onClick(int position) {
                    ImagesAdapterItem imgItem = mImageList.get(position);
                    if (!InputCheckUtils.isVideo(imgItem.mediaType) && !InputCheckUtils.isImage(imgItem.mediaType)) {
                        GalleryActivity.this.downloadAndOpenPdf(imgItem.url);
                    }
                }
            });
        } else if (qrCodeText != null) {
            // getDimension gives pixels as a float, and the cast truncates, so 240.6 becomes 240.
            int size = (int) getResources().getDimension(R.dimen.smartloyalty_cell_qrcode_size);
            Bitmap image = DownloadUtils.createQrCode(qrCodeText, size);

            mediaList = new ArrayList<>(1);
            mediaList.add(MediaInfo.mediaLoader(new DefaultImageLoader(image)));
            galleryView.setThumbnailSize(100);
            galleryView.setFragmentManager(getSupportFragmentManager());
            galleryView.addMedia(mediaList);
            // QR and Base64 views show a single fixed picture with zoom off and no thumbnails.
            galleryView.setZoom(false);
            galleryView.withHiddenThumbnails(true);
        } else if (base64Text != null) {
            byte[] imageByteArray;
            try {
                imageByteArray = DownloadUtils.decodeBase64(base64Text);
            } catch (IllegalArgumentException e) {
                // Not Base64: the blank bitmap below is shown.
                imageByteArray = null;
            }
            Bitmap image = null;
            if (imageByteArray != null) {
                // decodeByteArray returns null for bytes that are not a supported image format.
                image = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
            }
            // Decoding failures also fall through to the blank 100 x 100 transparent bitmap, so
            // the gallery always gets exactly one item here.
            if (image == null) {
                image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            }
            mediaList = new ArrayList<>(1);
            mediaList.add(MediaInfo.mediaLoader(new DefaultImageLoader(image)));
            galleryView.setThumbnailSize(100);
            galleryView.setFragmentManager(getSupportFragmentManager());
            galleryView.addMedia(mediaList);
            galleryView.setZoom(false);
            galleryView.withHiddenThumbnails(true);
        }

        // Close button
        ImageView closeButton = findViewById(R.id.imageButton_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Closing goes through onBackPressed, the same path as the system back key.
                onBackPressed();
            }
        });

        final ImageView deleteButton = findViewById(R.id.imageButton_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                confirmDeleteImage(GalleryActivity.this);
            }
        });

        // The delete button appears only when the intent asked for local-file delete mode.
        if (deleteMode) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logged on every resume, so returning to this screen counts as another view.
        analytics.logScreenView("GalleryView", tag);
    }

    /**
     * Shows a confirm dialog with localized texts from the activity's language object. Confirming
     * deletes the file whose path is the url of the item now shown and closes the gallery;
     * cancelling only dismisses the dialog. It reads mImageList and galleryView, so it may run
     * only after onCreate has filled them.
     */
    public static void confirmDeleteImage(final GalleryActivity mActivity) {
        InputCheckUtils.showConfirmDialog(mActivity,
                mActivity.language.getConfirmDeleteImageMessage(),
                "", mActivity.language.getDelete(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The shown photo's file goes; the photo cell drops paths of missing files.
                        new File(mActivity.mImageList.get(mActivity.galleryView.getCurrentItem()).url).delete();
                        // Finishing right after the deletion keeps the gallery from showing an
                        // item whose file is gone.
                        mActivity.finish();
                    }
                },
                mActivity.language.getCancel(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
    }
}
