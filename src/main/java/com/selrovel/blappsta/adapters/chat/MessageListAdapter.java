/*
 * Binds each Message to a chat_message_cell whose root LinearLayout holds a bubble with the
 * message text and a file list. The sender flag picks both the side, through the root's gravity,
 * and the colour pair. The text and file views are hidden when empty, so a bubble holds only what
 * the message has. The bubble's click listener is set once per holder and looks up the message at
 * tap time.
 */
package com.selrovel.blappsta.adapters.chat;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta.activitys.chat.MessageClickListener;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.colors.ColorsChatview;
import com.selrovel.blappsta_backend_sdk.data.models.enums.IntToBoolean;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a conversation as bubbles: the user's own at the end in the button colours, the
 * dealer's at the start in the row colours. Attachments are listed by file name; a message still
 * being sent is faded. A tap on a message goes to listener.
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<Message> messages;
    public final Settings settings;
    public MessageClickListener listener;

    public MessageListAdapter(Context context, List<Message> messages, Settings settings) {
        this.context = context;
        this.messages = messages;
        this.settings = settings;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_message_cell, parent, false)) {
        };
        holder.itemView.findViewById(R.id.bubble).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current position keeps the tap tied to the right message after inserts; taps
                // at NO_POSITION are ignored.
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onMessageClicked(messages.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Message message = messages.get(position);
        ColorsChatview colors = settings.getColors().getColorsChatview();
        // Only YES counts as the user's own; every other value, null included, is shown as the
        // dealer's.
        boolean own = message.isInternalSender() == IntToBoolean.YES;
        LinearLayout bubble = holder.itemView.findViewById(R.id.bubble);
        TextView text = holder.itemView.findViewById(R.id.textView_message);
        TextView files = holder.itemView.findViewById(R.id.textView_files);
        ((LinearLayout) holder.itemView).setGravity(own ? Gravity.END : Gravity.START);
        bubble.setBackgroundColor(ColorUtils.parseColor(own ? colors.getColorButtonBackground() : colors.getColorRowBackground()));
        int textColor = ColorUtils.parseColor(own ? colors.getColorButtonText() : colors.getColorRowText1());
        text.setTextColor(textColor);
        files.setTextColor(textColor);
        text.setText(message.getMessage());
        // Hidden for null or empty text, as in a message that carries only files.
        text.setVisibility(TextUtils.isEmpty(message.getMessage()) ? View.GONE : View.VISIBLE);
        List<String> names = new ArrayList<>();
        if (message.getFiles() != null) {
            for (String url : message.getFiles()) {
                // Each entry is a fixed symbol plus the URL's last path segment. A URL ending in
                // /a/report.pdf?x=1 shows report.pdf, because the query is not part of the path.
                names.add("\uD83D\uDCCE " + Uri.parse(url).getLastPathSegment());
            }
        }
        // One name per line; a null or empty file list gives an empty string, and the view is
        // hidden on the next line.
        files.setText(TextUtils.join("\n", names));
        files.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
        // Set back to full opacity for sent messages so a recycled faded bubble does not stay
        // faded.
        bubble.setAlpha(message.isUploading() ? 0.5f : 1f);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
