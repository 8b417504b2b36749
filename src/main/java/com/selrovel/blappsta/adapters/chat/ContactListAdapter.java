/*
 * Binds channel rows of chat_contact_cell and reports check box taps by position. The click
 * listener is attached once per holder when it is created. Each bind re-applies the chat colours
 * from Settings and the row's selected state. The adapter never changes selection itself; updating
 * items and refreshing the list is left to the listener.
 */
package com.selrovel.blappsta.adapters.chat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta.adapters.OnCheckBoxClickedListener;
import com.selrovel.blappsta.adapters.utils.ChannelsAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.colors.ColorsChatview;

import java.util.List;

/**
 * The channels of the chosen location, each with a check box showing whether it is chosen; a tap
 * on the box goes to checkBoxClickedListener.
 */
public class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<ChannelsAdapterItem> items;
    public final Settings settings;
    public OnCheckBoxClickedListener checkBoxClickedListener;

    public ContactListAdapter(Context context, List<ChannelsAdapterItem> items, Settings settings) {
        this.context = context;
        this.items = items;
        this.settings = settings;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_contact_cell, parent, false)) {
        };
        // Set here rather than in binding so a recycled holder keeps one listener instead of
        // gaining a new one per bind.
        holder.itemView.findViewById(R.id.checkBox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time so the position is current. It is NO_POSITION while the
                // holder is being removed or its data is pending, and such taps are dropped.
                int position = holder.getAdapterPosition();
                if (checkBoxClickedListener != null && position != RecyclerView.NO_POSITION) {
                    checkBoxClickedListener.onCheckBoxClicked(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelsAdapterItem item = items.get(position);
        ColorsChatview colors = settings.getColors().getColorsChatview();
        View view = holder.itemView;
        TextView title = view.findViewById(R.id.textView_title);
        CheckBox checkBox = view.findViewById(R.id.checkBox);
        // All colours are set on every bind, so a reused row never keeps the look of its previous
        // use.
        view.setBackgroundColor(ColorUtils.parseColor(colors.getColorRowBackground()));
        view.findViewById(R.id.seperator).setBackgroundColor(ColorUtils.parseColor(colors.getColorRowSeperator()));
        title.setTextColor(ColorUtils.parseColor(colors.getColorRowText1()));
        title.setText(item.channel.getTitle());
        CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(ColorUtils.parseColor(colors.getColorButtonBackground())));
        // The box toggles itself when tapped; this line makes the next bind show the item's
        // selected value again.
        checkBox.setChecked(item.selected);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
