/*
 * Shows the photo field's items as square tiles in a RecyclerView, in list order. Photo items are
 * loaded from their file on disk with Glide and crop to fill the tile. The camera-button item
 * shows a resource image tinted with the profile header colour. The list is the caller's own, so
 * changes to it appear only after the caller notifies the adapter.
 */
package com.selrovel.blappsta.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.bumptech.glide.Glide;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta.adapters.utils.CameraAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;

import java.io.File;
import java.util.List;

/**
 * Square tiles of the photo form field: each stored photo, then the camera button.
 */
public class CameraGridAdapter extends RecyclerView.Adapter<CameraGridAdapter.ViewHolder> {

    private final Context context;
    private final List<CameraAdapterItem> items;
    private final Settings settings;

    public CameraGridAdapter(Context context, List<CameraAdapterItem> items, Settings settings) {
        this.context = context;
        this.items = items;
        this.settings = settings;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the view layout params, which the
        // height assignment needs. A parent measured at 1080 pixels wide makes each tile 270 high;
        // an unmeasured parent gives a height of 0.
        View view = LayoutInflater.from(context).inflate(R.layout.camera_grid_cell, parent, false);
        // Four tiles per row, each as high as it is wide.
        view.getLayoutParams().height = parent.getMeasuredWidth() / 4;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CameraAdapterItem item = items.get(position);
        // Holders are reused between both kinds of tile, so each branch resets the scale type and
        // the tint that the other branch sets.
        if (item.isCameraButton) {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.imageView.setImageResource(item.imageResId);
            holder.imageView.setColorFilter(ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorHeaderItemImage()));
        } else {
            // Clearing the filter keeps a recycled camera-button tile's tint off the photo.
            holder.imageView.clearColorFilter();
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(new File(item.path)).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
        }
    }
}
