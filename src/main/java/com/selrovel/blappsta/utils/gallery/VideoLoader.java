package com.selrovel.blappsta.utils.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.selrovel.blappsta.activitys.VideoPlayerActivity;
import com.veinhorn.scrollgalleryview.loader.MediaLoader;

/**
 * Shows a fixed placeholder bitmap instead of a video frame. Tapping the view filled by loadMedia
 * opens the player for videoUrl.
 */
public class VideoLoader implements MediaLoader {

    public String videoUrl;
    public int placeholderResId;
    public Bitmap bitmap; // for caching

    public VideoLoader(String videoUrl, int placeholderResId) {
        this.videoUrl = videoUrl;
        this.placeholderResId = placeholderResId;
    }

    @Override
    public void loadThumbnail(Context context, ImageView imageView, SuccessCallback callback) {
        loadBitmap(context);
        imageView.setImageBitmap(bitmap);
        callback.onSuccess();
    }

    /**
     * Unlike loadThumbnail, this never calls the callback. It only sets the image and the click
     * handler.
     */
    @Override
    public void loadMedia(Context context, ImageView imageView, SuccessCallback callback) {
        loadBitmap(context);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(VideoPlayerActivity.createIntent(context, videoUrl));
            }
        });
    }

    /**
     * The placeholder is resolved once and kept in bitmap, so a later change to placeholderResId
     * has no effect. A resource that is not a BitmapDrawable makes the cast throw
     * ClassCastException.
     */
    public final void loadBitmap(Context context) {
        if (bitmap == null)
            bitmap = ((BitmapDrawable) context.getResources().getDrawable(placeholderResId)).getBitmap();
    }
}
