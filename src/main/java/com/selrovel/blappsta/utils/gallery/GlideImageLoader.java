/*
 * Loads a remote image by URL into a gallery ImageView through a Glide request. loadThumbnail asks
 * Glide for a 100x100 decode, and loadMedia lets Glide size the decode to the view. Both requests
 * keep the memory cache on, keep the downloaded source data on disk, and cross-fade the image in.
 * Each attaches an ImageRequestListener that reports a finished load to the gallery's callback,
 * and a failed load is never reported.
 */
package com.selrovel.blappsta.utils.gallery;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selrovel.androidutils.InputCheckUtils;
import com.veinhorn.scrollgalleryview.loader.MediaLoader;

public class GlideImageLoader implements MediaLoader {

    public String imageUrl;

    public GlideImageLoader(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Same chain as loadMedia, plus the override(100, 100) step.
     */
    @Override
    public void loadThumbnail(Context context, ImageView imageView, SuccessCallback callback) {
        InputCheckUtils.glideWith(context)
                .load(imageUrl)
                .fitCenter()
                .override(100, 100)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new ImageRequestListener<>(callback))
                .into(imageView);
    }

    /**
     * There is no override step, so Glide decodes to the ImageView's measured size.
     * DiskCacheStrategy.DATA keeps the undecoded download, so a thumbnail and a full load of the
     * same URL can reuse one disk entry.
     */
    @Override
    public void loadMedia(Context context, ImageView imageView, SuccessCallback callback) {
        InputCheckUtils.glideWith(context)
                .load(imageUrl)
                .fitCenter()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new ImageRequestListener<>(callback))
                .into(imageView);
    }

    /**
     * Forwards only the ready event to the gallery. The type parameter lets one class serve
     * whatever resource type the request produces, which is a Drawable here.
     */
    public static class ImageRequestListener<T> implements RequestListener<T> {
        public final SuccessCallback callback;

        public ImageRequestListener(SuccessCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
            // Returning false leaves failure handling to Glide. The callback is not called, so the
            // gallery gets no signal that the load failed.
            return false;
        }

        @Override
        public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
            callback.onSuccess();
            // Returning false lets Glide still put the resource into the ImageView and run the
            // cross-fade. Returning true would mark the event as handled, and the image would not
            // be shown.
            return false;
        }
    }
}
