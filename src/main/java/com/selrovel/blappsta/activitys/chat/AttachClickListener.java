/*
 * Each click builds a new attach sheet, hands it the chat activity, and stores it on the activity
 * before showing it under ChatAttachBottomSheet.TAG. A later click replaces the stored reference.
 */
package com.selrovel.blappsta.activitys.chat;

import android.view.View;

import com.selrovel.blappsta.fragments.chat.ChatAttachBottomSheet;

/**
 * The attach button of the chat: opens the sheet offering a photo, a video or documents. The
 * activity keeps the sheet for the permission answers it gets.
 */
public class AttachClickListener implements View.OnClickListener {
    public final ChatMessageListActivity activity;

    public AttachClickListener(ChatMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChatAttachBottomSheet sheet = new ChatAttachBottomSheet();
        sheet.chatActivity = activity;
        activity.attachBottomSheet = sheet;
        sheet.show(activity.getSupportFragmentManager(), ChatAttachBottomSheet.TAG);
    }
}
