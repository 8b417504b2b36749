/*
 * Handles the signed-in chat user returned after login. If the user's uid differs from the chat id
 * stored in the profile, it writes the new id into the profile and stores the profile again. The
 * profile is serialised into the cache entry keyed by the profile URL, and it is also turned into
 * JSON for MainActivity$6$1. Then it builds the MainActivity$6$2 listener. When chat is enabled,
 * it either signs in to chat21 with the user's token or, for the backend's own chat, calls that
 * listener directly. On failure only an error message is formatted.
 */
package com.selrovel.blappsta.activitys;

import app.helpers.AppUtils;

import com.google.gson.Gson;
import com.selrovel.blappsta.AppConfig;
import com.selrovel.blappsta.utils.Chat$1;
import com.selrovel.blappsta_backend_sdk.data.BackendApiUtils;
import com.selrovel.blappsta_backend_sdk.data.CacheUtils;
import com.selrovel.blappsta_backend_sdk.data.CacheUtils$1;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.chat.FirebaseUser;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ChatType;

import org.chat21.android.core.ChatManager;

public class MainActivity$6 implements Callback {

    public final MainActivity mainActivity;
    /**
     * Carried through to MainActivity$6$2, which opens a chat after setup only when this is true.
     */
    public final boolean startChatOnLoad;

    public MainActivity$6(MainActivity mainActivity, boolean startChatOnLoad) {
        this.mainActivity = mainActivity;
        this.startChatOnLoad = startChatOnLoad;
    }

    @Override
    public void onSuccess(Object result, Boolean cached) {
        // The result is expected to be a FirebaseUser; any other type makes this cast throw
        // ClassCastException.
        final FirebaseUser firebaseUser = (FirebaseUser) result;

        // if chat id not the same as uid, update profile in cache and backend too
        if(!mainActivity.viewModel.getProfile().getFirebaseChatID().equals(firebaseUser.getUser().getUid())){
            mainActivity.viewModel.getProfile().setFirebaseChatID(firebaseUser.getUser().getUid());

            // Using the profile endpoint URL as the key overwrites the same cache entry that
            // profile loads read, not a new one.
            String cacheKey = BackendApiUtils.getUrl("profile");
            CacheUtils cacheUtils = new CacheUtils();
            Gson gson = mainActivity.getGson();
            MainActivity activityRef = mainActivity.activityRef;
            Profile profile = mainActivity.viewModel.getProfile();
            CacheUtils$1 cacheCallback = new CacheUtils$1(cacheUtils, activityRef, cacheKey);
            // The task serialises the profile with the activity's Gson and hands the string to
            // CacheUtils$1, which writes it under cacheKey.
            new JsonUtils.ObjectToStringTask(gson, profile, cacheCallback).execute(new String[0]);

            new JsonUtils(mainActivity.getGson()).objectToJson(mainActivity.viewModel.getProfile(), new MainActivity$6$1(this));
        }

        MainActivity activityRef = mainActivity.activityRef;
        Settings settings = mainActivity.viewModel.getSettings();
        String token = firebaseUser.getToken();
        // The chat listener sets up the chat button once the chat is ready.
        MainActivity$6$2 chatListener = new MainActivity$6$2(this);
        // start the Firebase chat only if chat is enabled and, where required, Firebase is the configured chat type
        if (AppConfig.chatEnabled && (!AppConfig.CHAT_TYPE_FROM_SETTINGS || settings.getInternalChatType() == ChatType.FIREBASE)) {
            // Chat$1 adapts chat21's start result into a call on chatListener, which is how the
            // fab setup in MainActivity$6$2 gets triggered.
            ChatManager.startWithToken(activityRef, "YOUR_CHAT21_APP_ID", token, new Chat$1(chatListener));
        } else if (AppConfig.chatEnabled) {
            // The backend's own chat needs no chat21 sign-in.
            chatListener.onFinished(true);
        }
    }

    @Override
    public void onFailure(Callback.Error error, RootBaseModel backendResponse) {
        // No listener is called here, so after a failed sign-in the chat button is never set up.
        AppUtils.formatErrorMessage("failure: ", error, ">", backendResponse);
    }
}
