/*
 * Shows a list of chat conversations inside ChatActivity, with a header button and a toolbar icon
 * that both open the contact list to start a new one. onCreateView fetches this fragment's
 * ChatConversationViewModel, which onViewCreated needs when it builds the adapter. onViewCreated
 * also styles every view from chatRootViewModel settings and language texts. Conversations reach
 * the screen only through chatRootViewModel's conversations LiveData, which calls
 * showConversations, while onResume and swipe-to-refresh ask the activity to refresh them.
 * showConversations copies each delivery into the view model's list and openConversation reads
 * that list by position, so both rely on it matching what the adapter draws.
 */
package com.selrovel.blappsta.fragments.chat;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blappsta.ernstauto.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta.activitys.chat.ChatActivity;
import com.selrovel.blappsta.activitys.chat.ChatMessageListActivity;
import com.selrovel.blappsta.adapters.chat.ConversationsListAdapter;
import com.selrovel.blappsta.fragments.ChatActivityToolbarFragment;
import com.selrovel.blappsta.fragments.IFragment;
import com.selrovel.blappsta.utils.ItemClickSupport;
import com.selrovel.blappsta.utils.NHToolbar;
import com.selrovel.blappsta.viewModels.ChatConversationViewModel;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Conversation;

import java.util.List;

/**
 * this class is setting up a layout which will be displayed showing the
 * conversations in relation with a user and one last message
 */

public class ChatConversationView extends ChatActivityToolbarFragment implements IFragment, NHToolbar.OnRightNavigationButtonClickedListener {

    /**
     * Simple class name, passed as the second argument of the screen-view log in onResume.
     */
    public final String tag = ChatConversationView.class.getSimpleName();
    /**
     * The views and adapter below are assigned in onViewCreated and stay null until then;
     * showConversations uses them without checks.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    public ConversationsListAdapter adapter;
    public RecyclerView recyclerView;
    public RelativeLayout noConversationsLayout;
    public ConstraintLayout sectionHeaderLayout;
    /**
     * Per-fragment model holding the list the adapter draws; set in onCreateView.
     */
    public ChatConversationViewModel viewModel;
    /**
     * Toolbar right icon action: opens the contact list through newInstance, and does nothing
     * while the fragment has no ChatActivity.
     */
    public NHToolbar.OnRightNavigationButtonClickedListener rightButtonListener = view -> {
        if (getChatActivity() != null) {
            getChatActivity().replaceFragment(ChatContactListView.newInstance());
        }
    };

    /**
     * Static route to the host activity, used by the click listener ChatConversationView$1 behind
     * the new-conversation button.
     */
    public static ChatActivity getChatActivity(ChatConversationView view) {
        return view.getChatActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Scoped to this fragment, so the same model is returned while the fragment lives; it has
        // to exist before onViewCreated passes its list to the adapter.
        viewModel = new ViewModelProvider(this).get(ChatConversationViewModel.class);

        View view = inflater.inflate(R.layout.chat_view_conversation_list, container, false);
        view.setTag("ChatConversationView");
        // With the options menu switched off, the framework does not call onCreateOptionsMenu
        // below for this fragment unless it is switched on again.
        setHasOptionsMenu(false);
        return view;
    }

    @Override
    public boolean isTabBarVisible() {
        return true;
    }

    @Override
    public boolean isNavigationBarVisible() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "ChatConversationView";
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.info, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the item click support added in onViewCreated, since the list view goes away
        // with the fragment's view.
        ItemClickSupport.removeFrom(recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume logs the screen and asks the activity to refresh, so returning from a
        // conversation can bring newer data; the list itself changes only when the LiveData
        // observed in onViewCreated delivers.
        if (getChatActivity() != null) {
            getChatActivity().analytics.logScreenView("ChatConversationView", this.tag);
            getChatActivity().refreshConversations();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //set colors
        ColorUtils.setStatusBarColor(getActivity(), chatRootViewModel.getSettings().getColors().getColorsChatview().getColorToolbarBackground());

        this.toolbar.setColors(chatRootViewModel.getSettings().getColors().getColorsChatview());
        this.toolbar.setLoadingTitle(chatRootViewModel.getLanguage().getToolbar_data_synchronization());

        setIndicatorTint(ColorUtils.parseColor(chatRootViewModel.getSettings().getColors().getColorsChatview().getColorActivityindicator()));
        setTitle(chatRootViewModel.getLanguage().getChat_conversationsView_title());


        Toolbar navigationToolbar = this.toolbar;
        int iconColor = ColorUtils.parseColor(chatRootViewModel.getSettings().getColors().getColorsChatview().getColorChatMessageViewToolbarIcon());
        // Close icon from the chat21 resources; SRC_IN repaints its pixels in iconColor while
        // keeping its shape, and the null check guards getNavigationIcon.
        navigationToolbar.setNavigationIcon(org.chat21.android.R.drawable.ic_close_white_24dp);
        if (navigationToolbar.getNavigationIcon() != null) {
            navigationToolbar.getNavigationIcon().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        }

        this.toolbar.setRightIcon(R.drawable.ic_chat_newmessage, ColorUtils.parseColor(chatRootViewModel.getSettings().getColors().getColorsChatview().getColorToolbarIconRight()));
        this.toolbar.setRightIconListener(rightButtonListener);
        // The overlay stays up until showConversations runs for the first delivery.
        showLoadingOverlay();

        view.setBackgroundColor(ColorUtils.parseColor(chatRootViewModel.getSettings().getColors().getColorsChatview().getColorBackground()));


        //configure swiperefresh layout
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(ColorUtils.parseColor(chatRootViewModel.getSettings().getColors().getColorsChatview().getColorActivityindicator()));
        // The spinner started by this gesture is stopped only in showConversations, so it keeps
        // spinning until conversations are delivered.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (getChatActivity() != null) {
                getChatActivity().refreshConversations();
            }
        });

        noConversationsLayout = view.findViewById(R.id.layout_no_conversations);
        TextView noConversationsHeaderTxt = noConversationsLayout.findViewById(R.id.error_title);
        noConversationsHeaderTxt.setTextColor(ColorUtils.parseColor(chatRootViewModel.getSettings().getColors().getColorsChatview().getColorNoConversationsTextColor()));
        noConversationsHeaderTxt.setText(chatRootViewModel.getLanguage().getChat_noconversations());

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(ColorUtils.parseColor(chatRootViewModel.getSettings().getColors().getColorsChatview().getColorListViewBackground()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that item changes do not alter its own size, so updates skip relaying
        // out its bounds.
        recyclerView.setHasFixedSize(true);
        // The adapter is handed the list from getConversations; showConversations refills that
        // list and notifies the adapter instead of building a new one.
        adapter = new ConversationsListAdapter(getContext(), viewModel.getConversations(), chatRootViewModel.getSettings());
        recyclerView.setAdapter(adapter);
        // Taps arrive as parent, position and view and go to openConversation.
        ItemClickSupport.addTo(recyclerView).onItemClickListener = this::openConversation;

        sectionHeaderLayout = view.findViewById(R.id.layout_sectionheader);
        TextView chatSectionHeaderTxt = sectionHeaderLayout.findViewById(R.id.textView);
        sectionHeaderLayout.setBackgroundColor(ColorUtils.parseColor(chatRootViewModel.getSettings().getColors().getColorsChatview().getColorSectionHeaderBackground()));
        chatSectionHeaderTxt.setTextColor(ColorUtils.parseColor(chatRootViewModel.getSettings().getColors().getColorsChatview().getColorSectionHeaderText()));


        RelativeLayout newConversationButton = view.findViewById(R.id.button_new_conversation);
        // Same destination as the toolbar icon, but this listener builds the contact list with its
        // constructor.
        newConversationButton.setOnClickListener(new ChatConversationView$1(this));
        ImageView adminImage = view.findViewById(R.id.image);
        TextView chatHeaderText = view.findViewById(R.id.chat_header_textview);
        TextView chatSubheaderText = view.findViewById(R.id.chat_subheader_textview);

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.mobilapp_icon_chat);

        // The placeholder chat icon shows while the configured logo loads.
        Glide.with(this).load(chatRootViewModel.getSettings().getChat().getLogo()).apply(options).into(adminImage);
        newConversationButton.setBackgroundColor(ColorUtils.parseColor(chatRootViewModel.getSettings().getColors().getColorsChatview().getColorNewConversationButtonBackground()));
        chatHeaderText.setTextColor(ColorUtils.parseColor(chatRootViewModel.getSettings().getColors().getColorsChatview().getColorNewConversationText2()));
        chatSubheaderText.setTextColor(ColorUtils.parseColor(chatRootViewModel.getSettings().getColors().getColorsChatview().getColorNewConversationText2()));
        chatHeaderText.setText(chatRootViewModel.getLanguage().getChat_startNewConversation());

        chatSubheaderText.setText(chatRootViewModel.getSettings().getChat().getText());
        chatSectionHeaderTxt.setText(chatRootViewModel.getLanguage().getChat_yourConversations());

        // Bound to the view's lifecycle, so the observer is removed at onDestroyView and a new
        // view observes again; LiveData also hands over its current value, if it has one, on
        // subscription.
        chatRootViewModel.getConversationsLiveData().observe(getViewLifecycleOwner(), this::showConversations);

    }


    /**
     * The position indexes the view model's list: tapping the third row, position 2, opens
     * ChatMessageListActivity with that conversation's uid and channel plus chatRootViewModel's
     * chatUser. Nothing happens without a ChatActivity host.
     */
    public void openConversation(RecyclerView parent, int position, View view) {

        if (getChatActivity() != null) {
            Intent intent = ChatMessageListActivity.createConversationIntent(getChatActivity(), viewModel.getConversations().get(position).getUid(), viewModel.getConversations().get(position).getChannel(), chatRootViewModel.chatUser);
            getChatActivity().startActivity(intent);

        }

    }

    /**
     * Replaces the whole list with the delivered one and redraws all rows. A list of 3 shows the
     * rows, the section header and the list background colour; an empty list keeps the recycler
     * visible but gives it the no-conversations background, shows the empty-state layout and hides
     * the header. Either way the refresh spinner and loading overlay end here.
     */
    public void showConversations(List<Conversation> conversationsList) {
        viewModel.getConversations().clear();
        viewModel.getConversations().addAll(conversationsList);
        adapter.notifyDataSetChanged();
        if (conversationsList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setBackgroundColor(ColorUtils.parseColor(chatRootViewModel.getSettings().getColors().getColorsChatview().getColorListViewBackground()));
            noConversationsLayout.setVisibility(View.GONE);
            sectionHeaderLayout.setVisibility(View.VISIBLE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setBackgroundColor(ColorUtils.parseColor(chatRootViewModel.getSettings().getColors().getColorsChatview().getColorNoConversationsBackground()));

            noConversationsLayout.setVisibility(View.VISIBLE);
            sectionHeaderLayout.setVisibility(View.GONE);

        }

        swipeRefreshLayout.setRefreshing(false);
        hideLoadingOverlay();
    }


}
