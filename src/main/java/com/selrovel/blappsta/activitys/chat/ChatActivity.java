/*
 * The profile must arrive before conversations and locations are requested, because both use the
 * user's id. The view model keeps this data across recreation, so a recreated activity skips the
 * profile load. The first page is installed only on a fresh start, since the fragment manager
 * restores its own pages. A fragment lifecycle hook gives each resumed ToolbarFragment a close
 * action, and the first successful conversation load consumes the pending id.
 */
package com.selrovel.blappsta.activitys.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.activitys.MasterActivity;
import com.selrovel.blappsta.fragments.ToolbarFragment;
import com.selrovel.blappsta.fragments.chat.ChatConversationView;
import com.selrovel.blappsta.utils.Chat;
import com.selrovel.blappsta.viewModels.ChatActivitysRootViewModel;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Conversation;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend chat: the user's conversations (ChatConversationView) and the page to start a new
 * one (ChatContactListView). It loads the user's profile, then the conversations and the
 * messenger locations into the shared ChatActivitysRootViewModel. Started with a conversation id
 * (a chat push), it opens that conversation once the conversations have loaded.
 */
public class ChatActivity extends MasterActivity {
    /**
     * Holds the conversation uid as a string, compared against String.valueOf of each
     * conversation's uid.
     */
    public static final String EXTRA_CONVERSATION_ID = "chatactivity_conversationid";

    public ChatActivitysRootViewModel viewModel;
    /** The conversation to open once the conversations are there; null when none. */
    public String pendingConversationId;

    public static Intent createIntent(Context context, String conversationId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_CONVERSATION_ID, conversationId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        loadingOverlay = findViewById(R.id.loading_overlay);

        viewModel = new ViewModelProvider(this).get(ChatActivitysRootViewModel.class);
        NH_Application application = (NH_Application) getApplication();
        viewModel.settings = application.getSettings();
        viewModel.language = application.getLanguage();

        // The false flag limits the callback to fragments directly in this activity's manager, not
        // their child fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                ChatActivity.this.onFragmentResumed();
            }
        }, false);

        // On recreation the pending id starts out null, and the extra is not read again.
        if (savedInstanceState == null) {
            pendingConversationId = getIntent().getStringExtra(EXTRA_CONVERSATION_ID);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new ChatConversationView())
                    .commit();
        }

        // Skipped when the view model already holds the user, which also skips reloading
        // conversations and locations.
        if (viewModel.chatUser == null) {
            loadProfile();
        }
    }

    /** Shows the given page; Back returns to the one before. */
    public void replaceFragment(Fragment fragment) {
        // commitAllowingStateLoss lets pages switch even after state was saved, at the price of
        // that transaction possibly not being restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * The page on top gets the close icon (when it set none) and closes through Back.
     */
    public void onFragmentResumed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Only ToolbarFragments whose toolbar exists are handled; every other page is left as it
        // is.
        if (!(fragment instanceof ToolbarFragment) || ((ToolbarFragment) fragment).toolbar == null) {
            return;
        }
        ToolbarFragment page = (ToolbarFragment) fragment;
        if (page.toolbar.getNavigationIcon() == null) {
            // Tinted with the chat toolbar icon colour from the settings held by the view model.
            page.toolbar.setNavigationIcon(org.chat21.android.R.drawable.ic_close_white_24dp);
            page.toolbar.getNavigationIcon().setColorFilter(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsChatview().getColorChatMessageViewToolbarIcon()), PorterDuff.Mode.SRC_IN);
        }
        // Set on every resume, even when the page had its own icon, so navigation always acts as
        // Back.
        page.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** The user's profile (as stored by the app), then the chat's data. */
    public void loadProfile() {
        NH_Application.backendApi.getProfile(false, true, null, new Callback<Profile>() {
            @Override
            public void onSuccess(Profile profile, Boolean fromCache) {
                // The same profile serves as chat user and user profile; elsewhere only chatUser
                // is checked to see whether the profile has loaded.
                viewModel.chatUser = profile;
                viewModel.userProfile = profile;
                refreshConversations();
                // Locations load in parallel with conversations, and their results arrive
                // independently.
                loadLocations();
            }

            @Override
            public void onFailure(Callback.Error error, RootBaseModel response) {
                hideLoading();
                // Without a profile nothing further is loaded, and the error uses the
                // chat-cannot-be-opened text.
                showError(language.getChat_canNotBeOpened(), error, true);
            }
        });
    }

    /** Loads the user's conversations into the view model; a failure keeps the list shown. */
    public void refreshConversations() {
        // Returns early before the profile has loaded, since the request needs the user's id.
        if (viewModel.chatUser == null) {
            return;
        }
        NH_Application.backendApi.getConversations(String.valueOf(viewModel.chatUser.getId()), new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations, Boolean fromCache) {
                viewModel.getConversationsLiveData().setValue(conversations);
                openPendingConversation(conversations);
            }

            @Override
            public void onFailure(Callback.Error error, RootBaseModel response) {
                // Observers are notified even on failure: the list already shown is set again, or
                // an empty list when none was shown yet, so the value is never left null.
                List<Conversation> shown = viewModel.getConversationsLiveData().getValue();
                viewModel.getConversationsLiveData().setValue(shown != null ? shown : new ArrayList<Conversation>());
                showError(null, error, false);
            }
        });
    }

    /** The messenger locations with their channels, for a new conversation. */
    public void loadLocations() {
        // Unlike refreshConversations there is no null check; this relies on being called only
        // after chatUser is set, as loadProfile does.
        Chat.loadLocations(viewModel.chatUser.getId(), new Callback<List<Location>>() {
            @Override
            public void onSuccess(List<Location> locations, Boolean fromCache) {
                viewModel.locationsLiveData.setValue(locations);
            }

            @Override
            public void onFailure(Callback.Error error, RootBaseModel response) {
                showError(null, error, false);
            }
        });
    }

    /** Opens the conversation asked for at the start, when the user has it. */
    public void openPendingConversation(List<Conversation> conversations) {
        // The id is used once: it is cleared after the first conversation list arrives, matched or
        // not, so later refreshes do not reopen it.
        if (pendingConversationId == null) {
            return;
        }
        for (Conversation conversation : conversations) {
            // Ids compare as strings; e.g. uid 42 matches a pending id "42" but not "042".
            if (pendingConversationId.equals(String.valueOf(conversation.getUid()))) {
                startActivity(ChatMessageListActivity.createConversationIntent(this, conversation.getUid(), conversation.getChannel(), viewModel.chatUser));
                break;
            }
        }
        pendingConversationId = null;
    }
}
