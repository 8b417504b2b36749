/*
 * Decides what a tapped chat message opens by classifying its attachment URLs with
 * ImagesAdapterItem.fromUrl. If the first attachment is a FILE, only that one goes to the screen's
 * download-and-open path. Otherwise every non-FILE attachment is collected and handed to
 * GalleryActivity.
 */
package com.selrovel.blappsta.activitys.chat;

import android.content.Intent;

import com.selrovel.blappsta.activitys.GalleryActivity;
import com.selrovel.blappsta.adapters.utils.ImagesAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Message;

import java.util.ArrayList;

/**
 * A tapped message of the chat: its images and videos open in the gallery; a message whose first
 * attachment is a document downloads that and opens it in a viewer. Messages without attachments
 * do nothing.
 */
public class MessageClickListener {
    public final ChatMessageListActivity activity;

    public MessageClickListener(ChatMessageListActivity activity) {
        this.activity = activity;
    }

    public void onMessageClicked(Message message) {
        // A null list and an empty list both return early, so the get(0) below always has an
        // element.
        if (message.getFiles() == null || message.getFiles().isEmpty()) {
            return;
        }
        ImagesAdapterItem first = ImagesAdapterItem.fromUrl(message.getFiles().get(0));
        if (ImagesAdapterItem.FILE.equals(first.mediaType)) {
            activity.downloadAndOpenPdf(first.url);
            return;
        }
        // Example: attachments classified as image, FILE and video give a gallery of two, because
        // FILE items are skipped.
        ArrayList<ImagesAdapterItem> media = new ArrayList<>();
        for (String url : message.getFiles()) {
            ImagesAdapterItem item = ImagesAdapterItem.fromUrl(url);
            if (!ImagesAdapterItem.FILE.equals(item.mediaType)) {
                media.add(item);
            }
        }
        Intent intent = new Intent(activity, GalleryActivity.class);
        // These extra keys must match the ones GalleryActivity reads. The gallery always opens at
        // the first item.
        intent.putParcelableArrayListExtra("galleryactivity_imagelist", media);
        intent.putExtra("galleryactivity_position", 0);
        activity.startActivity(intent);
    }
}
