/*
 * Receives the outcome of the chat setup started in MainActivity$6. On success it wires the
 * floating chat button to openChat, colours it, records it as shown and reveals it on the start
 * screen if that screen is visible. Then, if a chat was requested at load, it opens one. On
 * failure nothing happens and the button stays unwired.
 */
package com.selrovel.blappsta.activitys;

import android.view.View;

import com.blappsta.ernstauto.R;
import com.selrovel.blappsta.fragments.StartView;
import com.selrovel.blappsta.utils.BackgroundTaskListener;

public class MainActivity$6$2 implements BackgroundTaskListener {

    /**
     * The enclosing callback; it gives access to the activity and to the startChatOnLoad flag
     * chosen when the load began.
     */
    public final MainActivity$6 callback;

    public MainActivity$6$2(MainActivity$6 callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onFinished(boolean success) {
        if (success) {
            // The button is looked up again on each successful finish, so repeated finishes rebind
            // the same view rather than adding listeners to a stale one.
            callback.mainActivity.fab = callback.mainActivity.findViewById(R.id.fab);
            callback.mainActivity.fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.mainActivity.openChat();
                }
            });
            callback.mainActivity.applyFabColors();
            callback.mainActivity.fabShown = true;
            // getVisibleFragment may return null, and instanceof is false for null, so no screen
            // visible means no fab call.
            if (callback.mainActivity.getVisibleFragment() instanceof StartView) {
                ((StartView) callback.mainActivity.getVisibleFragment()).showFab();
            }

            // Only when a chat was requested at load: a known recipient wins over a conversation id,
            // which wins over the plain chat screen.
            if (callback.startChatOnLoad && callback.mainActivity.viewModel.chatChannelType != null && callback.mainActivity.viewModel.chatUser != null) {
                callback.mainActivity.openChatWithRecipient();
            } else if (callback.startChatOnLoad && callback.mainActivity.viewModel.chatConversationId != null) {
                callback.mainActivity.openChatActivity();
            } else if (callback.startChatOnLoad) {
                callback.mainActivity.openChat();
            }
        }
    }
}
