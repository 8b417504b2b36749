/*
 * Turns a list of loyalty rows into RecyclerView rows that are built in code rather than inflated
 * from a layout. getItemViewType picks one of four types from the item's flags. onCreateViewHolder
 * builds a LinearLayout whose children depend on that type and keeps them in the ViewHolder.
 * onBindViewHolder then fills only the views that type created. Header colours come from the
 * shared Settings.
 */
package com.selrovel.blappsta.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.DownloadUtils;
import com.selrovel.blappsta.activitys.GalleryActivity;
import com.selrovel.blappsta.adapters.utils.SmartLoyaltyAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;

import java.util.List;

/**
 * Rows of the loyalty card screen: section headers, the points, the card with its QR code (a tap
 * shows the code full screen) and the transactions.
 */
public class SmartLoyaltyAdapter extends RecyclerView.Adapter<SmartLoyaltyAdapter.ViewHolder> {
    private static final int HEADER = 0, POINTS = 1, CARD = 2, TRANSACTION = 3;

    public final Activity activity;
    public final List<SmartLoyaltyAdapterItem> items;
    public final Settings settings;

    public SmartLoyaltyAdapter(Activity activity, List<SmartLoyaltyAdapterItem> items, Settings settings) {
        this.activity = activity;
        this.items = items;
        this.settings = settings;
    }

    public SmartLoyaltyAdapterItem getItemFromPosition(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        SmartLoyaltyAdapterItem item = items.get(position);
        // The flags are checked in a fixed order: isPoints wins over isCard, and either wins over
        // a transaction. An item with none of them, such as one from createHeader, becomes a
        // header.
        return item.isPoints ? POINTS : item.isCard ? CARD : item.transactionItem != null ? TRANSACTION : HEADER;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 16 dp in pixels: at density 2.0 this gives 32 px left and right and 16 px top and
        // bottom.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        // The card stacks its QR image above the number; the other rows place their views side by
        // side.
        row.setOrientation(viewType == CARD ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        row.setGravity(viewType == CARD || viewType == POINTS ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL);
        ViewHolder holder = new ViewHolder(row);
        if (viewType == CARD) {
            // Only the card row gets an image view, so holder.image stays null for every other
            // type.
            holder.image = new ImageView(parent.getContext());
            row.addView(holder.image);
        }
        holder.text = new TextView(parent.getContext());
        // Width 0 with weight 1 lets the text take the space left over, which pushes a
        // transaction's points view to the row's end.
        row.addView(holder.text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (viewType == HEADER) {
            row.setBackgroundColor(ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorHeaderBackground()));
            holder.text.setTextColor(ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorHeaderTitle()));
            holder.text.setAllCaps(true);
        } else if (viewType == POINTS) {
            holder.text.setTextSize(32);
            holder.text.setGravity(Gravity.CENTER);
        } else if (viewType == CARD) {
            holder.text.setGravity(Gravity.CENTER);
            // In the vertical card row a weight would act on height, and width 0 would hide the
            // text, so the card number gets a full-width parameter instead.
            holder.text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Only transaction rows get the points view; binding reads holder.points for that type
            // alone.
            holder.points = new TextView(parent.getContext());
            row.addView(holder.points);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SmartLoyaltyAdapterItem item = items.get(position);
        switch (getItemViewType(position)) {
            case POINTS:
                holder.text.setText(item.pointsText);
                break;
            case CARD:
                holder.text.setText(item.cardNumberText);
                if (item.qrCode != null) {
                    // getDimension returns pixels as a float; the cast truncates it to the bitmap
                    // size used for the code.
                    int size = (int) activity.getResources().getDimension(R.dimen.smartloyalty_cell_qrcode_size);
                    holder.image.setImageBitmap(DownloadUtils.createQrCode(item.qrCode, size));
                    // item is final so this listener captures this row's item; the tap hands the
                    // raw qrCode string to GalleryActivity under the galleryactivity_qrcode key.
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, GalleryActivity.class);
                            intent.putExtra("galleryactivity_qrcode", item.qrCode);
                            activity.startActivity(intent);
                        }
                    });
                }
                break;
            case TRANSACTION:
                holder.text.setText(item.transactionItem.getEntrytext());
                holder.points.setText(item.transactionItem.getEarnedpoints());
                break;
            // HEADER rows, the only type left, show the item's plain text.
            default:
                holder.text.setText(item.text);
        }
    }

    /**
     * Holds the row's views; image is set for the card row, points for a transaction row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public TextView points;
        public ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
