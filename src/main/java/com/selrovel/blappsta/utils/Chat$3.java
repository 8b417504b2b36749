/*
 * Handles the reply to a request for chat locations and opens the native chat for one location and
 * one channel type. onSuccess picks the location whose key equals locationKey, then a channel of
 * chatType's channel type within it. It passes that channel with the profile, text, autoSend flag,
 * location key, multipurposeId and chatType to ChatMessageListActivity through an intent. When
 * either lookup finds nothing, a language message is shown instead, and onFailure shows a
 * cannot-open error. Both callbacks hide the activity's loading indicator, while taskListener
 * hears only about a chat that was started.
 */
package com.selrovel.blappsta.utils;

import android.content.Intent;

import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.activitys.chat.ChatMessageListActivity;
import com.selrovel.blappsta.models.enums.InqueryChatType;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Channel;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Location;

import java.util.Iterator;
import java.util.List;

public final class Chat$3 implements Callback {
    public final MainActivity activity;
    public final InqueryChatType chatType;
    public final String text;
    public final String multipurposeId;
    public final String locationKey;
    public final Profile profile;
    public final boolean autoSend;
    public final BackgroundTaskListener taskListener;

    public Chat$3(MainActivity activity, String locationKey, InqueryChatType chatType, Profile profile, String text, boolean autoSend, String multipurposeId, BackgroundTaskListener taskListener) {
        this.activity = activity;
        this.locationKey = locationKey;
        this.chatType = chatType;
        this.profile = profile;
        this.text = text;
        this.autoSend = autoSend;
        this.multipurposeId = multipurposeId;
        this.taskListener = taskListener;
    }

    @Override
    public void onSuccess(Object response, Boolean fromCache) {
        // The response is cast to the location list, and the loop never stops at the first match,
        // so with duplicate keys the last matching location is used.
        List<Location> locations = (List) response;
        Language language = ((NH_Application) this.activity.getApplication()).getLanguage();
        Location selectedLocation = null;
        for (Location location : locations) {
            if (location.getLocationKey().equals(this.locationKey)) {
                selectedLocation = location;
            }
        }
        if (selectedLocation != null) {
            // the last channel of the requested type wins
            Channel groupChannel = null;
            Iterator<Channel> it = selectedLocation.getMessengerChannelObjects().iterator();
            while (it.hasNext()) {
                Channel channel = it.next();
                if (channel.getChanneltype() == this.chatType.channelType) {
                    groupChannel = channel;
                }
            }
            if (groupChannel != null) {
                // The intent carries every field captured in the constructor except the activity
                // and the listener, so the chat screen receives the chosen channel together with
                // the prefilled text and the autoSend flag.
                Intent chatIntent = ChatMessageListActivity.createChatIntent(this.activity, groupChannel, this.profile, this.text, this.autoSend, this.locationKey, this.multipurposeId, this.chatType);
                this.activity.startActivity(chatIntent);
                this.taskListener.onFinished(true);
            } else {
                InputCheckUtils.showMessage(this.activity, language.getChatGroupsIdNotFound());
            }
        } else {
            InputCheckUtils.showMessage(this.activity, language.getChatGroupsLocationNotFound());
        }
        // This runs after every branch, so the indicator is dismissed whether or not a chat was
        // opened.
        this.activity.hideLoading();
    }

    @Override
    public void onFailure(Callback.Error error, RootBaseModel baseModel) {
        error.toString();
        Language language = ((NH_Application) this.activity.getApplication()).getLanguage();
        MainActivity mainActivity = this.activity;
        mainActivity.showError(language.getChat_canNotBeOpened(), error, false);
        this.activity.hideLoading();
    }
}
