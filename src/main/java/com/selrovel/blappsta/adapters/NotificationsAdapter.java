/*
 * Shows Notification items, using the ordinal of each cellType as the view type. Section headers
 * get section_header_cell and every other type gets notification_cell. Header rows only receive
 * their title. Other rows also get a flag colour from alertType, and a bold title when they are of
 * type CELL and unread. The priority colours come from the start view's toolbar alert colours in
 * the settings.
 */
package com.selrovel.blappsta.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta.models.Notification;
import com.selrovel.blappsta.models.enums.AlertType;
import com.selrovel.blappsta.models.enums.NotificationCellType;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;

import java.util.List;

/**
 * The notification centre's list: section headers, and cells whose flag shows the alert priority
 * in the bell's colours (high, low, or green for done). Unread server notifications are bold.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final List<Notification> items;
    public final Settings settings;

    /**
     * language is accepted but not kept.
     */
    public NotificationsAdapter(Activity activity, List<Notification> items, Settings settings, Language language) {
        this.activity = activity;
        this.items = items;
        this.settings = settings;
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder compares against the same ordinal, so reordering the enum keeps the
        // two in step.
        return items.get(position).cellType.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == NotificationCellType.SECTIONHEADER.ordinal() ? R.layout.section_header_cell : R.layout.notification_cell;
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Notification notification = items.get(position);
        View view = holder.itemView;
        TextView titleView = view.findViewById(R.id.textView_title);
        titleView.setText(notification.title);
        if (notification.cellType == NotificationCellType.SECTIONHEADER) {
            // Header rows stop here. They never share holders with cells because their view types
            // differ.
            return;
        }
        // The typeface is reset to normal otherwise, because a recycled cell may still be bold.
        titleView.setTypeface(null, notification.cellType == NotificationCellType.CELL && !notification.read ? Typeface.BOLD : Typeface.NORMAL);
        view.findViewById(R.id.view_flag).setBackgroundColor(flagColor(notification.alertType));
    }

    /**
     * Ringing and non-ringing variants share one colour. Any other type, including null, gives a
     * transparent flag.
     */
    public int flagColor(AlertType alertType) {
        if (alertType == AlertType.HIGHPRIORITY || alertType == AlertType.HIGHPRIORITYRINGING) {
            return ColorUtils.parseColor(settings.getColors().getColorsStartView().getColorToolbarIconAlertHighPriority());
        } else if (alertType == AlertType.LOWPRIORITY || alertType == AlertType.LOWPRIORITYRINGING) {
            return ColorUtils.parseColor(settings.getColors().getColorsStartView().getColorToolbarIconAlertLowPriority());
        } else if (alertType == AlertType.SUCCESS) {
            return ContextCompat.getColor(activity, R.color.notification_flag_success);
        }
        return Color.TRANSPARENT;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
