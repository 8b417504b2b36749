/*
 * Binds each Conversation to a chat_conversation_cell row and colours the background, both texts
 * and the separator from the chat colours in Settings. The list is shown in the order given; the
 * adapter neither sorts nor changes it and handles no clicks.
 */
package com.selrovel.blappsta.adapters.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.colors.ColorsChatview;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Conversation;

import java.util.List;

/**
 * The user's conversations: the channel's title and the last message of each.
 */
public class ConversationsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Only read here; getItemCount follows its current size, so callers that change it must notify
     * the adapter.
     */
    public final List<Conversation> conversations;
    public final Settings settings;

    public ConversationsListAdapter(Context context, List<Conversation> conversations, Settings settings) {
        this.context = context;
        this.conversations = conversations;
        this.settings = settings;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_conversation_cell, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Conversation conversation = conversations.get(position);
        ColorsChatview colors = settings.getColors().getColorsChatview();
        View view = holder.itemView;
        TextView title = view.findViewById(R.id.textView_title);
        TextView lastMessage = view.findViewById(R.id.textView_subtitle);
        view.setBackgroundColor(ColorUtils.parseColor(colors.getColorRowBackground()));
        title.setTextColor(ColorUtils.parseColor(colors.getColorRowText1()));
        // The last message uses the same text colour as the title.
        lastMessage.setTextColor(ColorUtils.parseColor(colors.getColorRowText1()));
        view.findViewById(R.id.seperator).setBackgroundColor(ColorUtils.parseColor(colors.getColorRowSeperator()));
        // A missing channel or last message shows an empty string, which also clears text left
        // over from a recycled row.
        title.setText(conversation.getChannel() != null ? conversation.getChannel().getTitle() : "");
        lastMessage.setText(conversation.getLastMessage() != null ? conversation.getLastMessage().getMessage() : "");
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }
}
