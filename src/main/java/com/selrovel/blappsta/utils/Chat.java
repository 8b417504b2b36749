/*
 * Starts chat screens for a location. The messenger path first fetches the location list and the
 * group chat path first fetches the backend chat object. Both raise the activity's loading overlay
 * before the request and pack everything the next step needs into a callback object that receives
 * the answer. Location lists always go through loadLocations.
 */
package com.selrovel.blappsta.utils;

import com.google.gson.reflect.TypeToken;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.models.enums.InqueryChatType;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.colors.ColorsChatview;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Location;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Opens the dealer's chats: the backend's messenger channel of a location (Chat$3) or the chat21
 * group chat of a location's contact group (Chat$4). The loading overlay shows until they answer.
 */
public class Chat {

    /**
     * The anonymous TypeToken subclass keeps the full List<Location> type, which Gson needs
     * because generics are erased at runtime; it is built once and reused.
     */
    private static final Type LOCATIONS = new TypeToken<List<Location>>() {
    }.getType();

    /**
     * Starts the messenger chat of the location, in the channel of the chat type, with text sent
     * as the first message.
     */
    public static void openNativeChat(MainActivity activity, Profile profile, String locationKey, String multipurposeId,
            InqueryChatType chatType, String text, BackgroundTaskListener listener) {
        // The overlay goes up before the request starts, and this method never hides it; hiding it
        // is left to whatever handles the answer.
        activity.showLoading();
        // profile must not be null; a null profile id makes loadLocations skip the second list.
        loadLocations(profile.getId(), new Chat$3(activity, locationKey, chatType, profile, text, true, multipurposeId, listener));
    }

    /**
     * The messenger locations: the dealer's list, then those the backend keeps for key (the user,
     * when known), in one list.
     */
    public static void loadLocations(Integer key, Callback callback) {
        // A null key sends the answer straight to callback; otherwise Chat$6 wraps it, and its
        // callback later gets the joined list from Chat$6$1.
        NH_Application.backendApi.load(Boolean.FALSE, "/api/2.0/messenger/locations", null, LOCATIONS, key != null ? new Chat$6(key, callback) : callback);
    }

    /**
     * Opens (or creates) the chat21 group chat of the location's contact group for the chat type,
     * with text ready to send.
     */
    public static void openGroupChat(MainActivity activity, Profile profile, ColorsChatview colors, String locationKey, String multipurposeId,
            InqueryChatType chatType, String text, BackgroundTaskListener listener) {
        activity.showLoading();
        // The channel type goes over as a string, e.g. SERVICE_REQUEST gives "2", and chatType
        // itself is passed as well.
        NH_Application.backendApi.load(Boolean.FALSE, "chat", null, com.selrovel.blappsta_backend_sdk.data.models.chat.Chat.class,
                new Chat$4(activity, profile, colors, locationKey, String.valueOf(chatType.channelType), chatType, multipurposeId, text, true, listener));
    }
}
