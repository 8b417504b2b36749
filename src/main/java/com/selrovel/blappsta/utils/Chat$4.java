/*
 * Handles the reply to a chat configuration request and opens or creates a chat21 group chat for
 * one contact group at one location. onSuccess first sets up the shared ChatUI instance with the
 * profile's name, the chat colors and the app language. It then looks up the group's members,
 * preferring the hidden-items entry for locationKey and contactGroupId over the visible items. The
 * members become a user-id map for ChatOverviewActivity, and ChatUI receives the profile id,
 * channel type, user key, location key and group value before the chat opens. A missing location
 * or group shows a language message, onFailure shows a cannot-open error, and both callbacks hide
 * loading.
 */
package com.selrovel.blappsta.utils;

import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.models.enums.InqueryChatType;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.chat.Chat;
import com.selrovel.blappsta_backend_sdk.data.models.chat.ContactGroup;
import com.selrovel.blappsta_backend_sdk.data.models.chat.GroupMember;
import com.selrovel.blappsta_backend_sdk.data.models.chat.Item;
import com.selrovel.blappsta_backend_sdk.data.models.colors.ColorsChatview;

import java.util.HashMap;
import java.util.List;

import org.chat21.android.mobilapp_extension.ChatOverviewActivity;
import org.chat21.android.ui.ChatUI;

public final class Chat$4 implements Callback {
    public final MainActivity activity;
    public final String text;
    public final InqueryChatType chatType;
    public final String contactGroupId;
    public final ColorsChatview colors;
    public final String locationKey;
    public final Profile profile;
    public final boolean showInList;
    public final BackgroundTaskListener taskListener;
    public final String userKey;

    public Chat$4(MainActivity activity, Profile profile, ColorsChatview colors, String locationKey, String contactGroupId, InqueryChatType chatType, String userKey, String text, boolean showInList, BackgroundTaskListener taskListener) {
        this.activity = activity;
        this.profile = profile;
        this.colors = colors;
        this.locationKey = locationKey;
        this.contactGroupId = contactGroupId;
        this.chatType = chatType;
        this.userKey = userKey;
        this.text = text;
        this.showInList = showInList;
        this.taskListener = taskListener;
    }

    @Override
    public void onSuccess(Object response, Boolean fromCache) {
        Chat chat = (Chat) response;
        Language language = ((NH_Application) this.activity.getApplication()).getLanguage();
        // ChatUI is a singleton, so these settings have to be in place before the group chat
        // screen is opened further down.
        ChatUI.getInstance().setUserName(this.profile.getFirstname(), this.profile.getName());
        ChatUI.getInstance().setColorsChatview(this.colors);
        ChatUI.getInstance().setLanguage(language);
        List<GroupMember> groupMember = null;
        // The visible contact group the members came from, if they came from the visible items.
        ContactGroup visibleGroup = null;
        // Each step of this chain is checked for null or a missing key before the next get, so the
        // hidden entry is used only when members exist for this exact location and group id.
        if (chat.getHiddenItems() != null && chat.getHiddenItems().containsKey(this.locationKey) && chat.getHiddenItems().get(this.locationKey).getContactGroups() != null && chat.getHiddenItems().get(this.locationKey).getContactGroups().containsKey(this.contactGroupId) && chat.getHiddenItems().get(this.locationKey).getContactGroups().get(this.contactGroupId).getGroupMember() != null) {
            groupMember = chat.getHiddenItems().get(this.locationKey).getContactGroups().get(this.contactGroupId).getGroupMember();
        } else if (chat.getItems() == null || chat.getItems().size() <= 0) {
            InputCheckUtils.showMessage(this.activity, language.getChatGroupsLocationNotFound());
        } else {
            // Every item is scanned without stopping, and when several groups match the id, the
            // last one supplies both the members and visibleGroup. An item without this location
            // shows the location-not-found message, and the scan goes on with the next item.
            for (Item tempItem : chat.getItems()) {
                if (tempItem.getLocationMap() != null && tempItem.getLocationMap().get(this.locationKey) != null && tempItem.getLocationMap().get(this.locationKey).getContactGroups() != null) {
                    for (ContactGroup tempGroup : tempItem.getLocationMap().get(this.locationKey).getContactGroups()) {
                        if (tempGroup.getId().equals(this.contactGroupId)) {
                            groupMember = tempGroup.getGroupMember();
                            visibleGroup = tempGroup;
                        }
                    }
                } else {
                    InputCheckUtils.showMessage(this.activity, language.getChatGroupsLocationNotFound());
                }
            }
        }
        if (groupMember != null) {
            // Maps each member's user id to its list position and the current user's chat id to
            // 999. Example: members u1 and u2 give {u1=0, u2=1, own id=999}, and if the own id is
            // also a member, put overwrites its index with 999.
            HashMap<String, Integer> mockGroupMemberID = new HashMap<>();
            for (int i = 0; i < groupMember.size(); i++) {
                mockGroupMemberID.put(groupMember.get(i).getUserid(), Integer.valueOf(i));
            }
            mockGroupMemberID.put(this.profile.getFirebaseChatID(), 999);
            // Title, icon and value are read from the hidden-items entry for this location and
            // contact group; without one, from the visible group the members came from.
            Chat.HiddenItem hiddenItem = chat.getHiddenItems() != null ? chat.getHiddenItems().get(this.locationKey) : null;
            ContactGroup group = hiddenItem != null && hiddenItem.getContactGroups() != null && hiddenItem.getContactGroups().containsKey(this.contactGroupId)
                    ? hiddenItem.getContactGroups().get(this.contactGroupId) : visibleGroup;
            String groupTitle = group.getTitle();
            String groupIcon = group.getImg();
            // This local contactGroupId holds the group's value, not the id field used for the
            // lookup, and it is what setMobilAppUserData receives.
            String contactGroupId = group.getValue();
            ChatUI.getInstance().setMobilAppUserData(this.profile.getId().toString(), this.chatType.channelType.toString(), this.userKey, this.locationKey, contactGroupId);
            ChatOverviewActivity.openOrCreateGroupChatWithText(this.activity, groupTitle, mockGroupMemberID, groupIcon, this.text, this.showInList);
            // onFinished(true) is reached only when members were found; the not-found paths and
            // onFailure leave taskListener uncalled.
            this.taskListener.onFinished(true);
        } else {
            InputCheckUtils.showMessage(this.activity, language.getChatGroupsIdNotFound());
        }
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
