package com.selrovel.blappsta.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.ImageLoadListener;
import com.selrovel.blappsta.adapters.utils.ImagesAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.colors.ColorsArticleView;

import java.util.ArrayList;

/**
 * The pages of an article's image gallery: each image with its caption and copyright. How the
 * first image loads (and its size) goes to imageLoadListener.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ArrayList<ImagesAdapterItem> items;
    public final Settings settings;
    public ImageLoadListener imageLoadListener;

    public ImageAdapter(Context context, ArrayList<ImagesAdapterItem> items, Settings settings) {
        this.context = context;
        this.items = items;
        this.settings = settings;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.image_cell, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImagesAdapterItem item = items.get(position);
        ColorsArticleView colors = settings.getColors().getColorsArticleView();
        View view = holder.itemView;
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView caption = view.findViewById(R.id.textView_caption);
        TextView copyright = view.findViewById(R.id.textView_copyright);
        imageView.setBackgroundColor(ColorUtils.parseColor(colors.getColorImageBackground()));
        bindText(caption, item.title, ColorUtils.parseColor(colors.getColorTitle()));
        bindText(copyright, item.subtitle, ColorUtils.parseColor(colors.getColorDateText()));

        // The listener is captured per bind. Other positions never report, and every rebind of
        // position 0 reports again.
        final ImageLoadListener listener = position == 0 ? imageLoadListener : null;
        if (listener != null) {
            // The start is sent before the request is made, so the screen hears it before either
            // outcome.
            listener.onLoadStarted();
        }
        Glide.with(context).load(item.url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadFailed();
                }
                // Returning false leaves Glide's normal handling in place, such as showing an
                // error drawable, instead of marking the event as handled.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    // The size is the loaded drawable's own, for example 1200 by 800, from which
                    // the screen can derive a 1.5 aspect ratio.
                    listener.onImageLoaded(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                }
                return false;
            }
        }).into(imageView);
    }

    private static void bindText(TextView view, String text, int color) {
        view.setText(text);
        view.setTextColor(color);
        // Visibility is set on every bind because recycled pages may carry the previous page's
        // state.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
