/*
 * Lists contact channels grouped by location and lets the user start a chat with one of them.
 * Locations arrive through the shared root view model's live data. Each arrival rebuilds the title
 * array and calls refreshSelection, which picks a location and refills the channel items that back
 * the recycler adapter. The location row opens a single-choice dialog, and this fragment is that
 * dialog's choice listener. Row and checkbox clicks both go to onChannelClicked, which keeps one
 * channel selected. The start button looks up an existing conversation for that channel and opens
 * the message list activity.
 */
package com.selrovel.blappsta.fragments.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.google.android.material.button.MaterialButton;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.activitys.chat.ChatMessageListActivity;
import com.selrovel.blappsta.adapters.OnCheckBoxClickedListener;
import com.selrovel.blappsta.adapters.chat.ContactListAdapter;
import com.selrovel.blappsta.adapters.utils.ChannelsAdapterItem;
import com.selrovel.blappsta.fragments.ChatActivityToolbarFragment;
import com.selrovel.blappsta.fragments.IFragment;
import com.selrovel.blappsta.utils.ItemClickSupport;
import com.selrovel.blappsta.utils.NHToolbar;
import com.selrovel.blappsta.utils.customViews.SingleChoiceFragment;
import com.selrovel.blappsta.viewModels.ChatContactViewModel;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Channel;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Conversation;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Location;

import java.util.ArrayList;
import java.util.List;

public class ChatContactListView extends ChatActivityToolbarFragment implements IFragment, NHToolbar.OnRightNavigationButtonClickedListener, DialogInterface.OnClickListener
{
    public final String LOG_TAG = com.selrovel.blappsta.fragments.chat.ChatContactListView.class.getSimpleName();

    /**
     * Holds this fragment so the anonymous listeners below can reach it, since inside them "this"
     * refers to the listener object.
     */
    public ChatContactListView contactListView;

    public RecyclerView contactRecyclerView;

    public ContactListAdapter contactListAdapter;

    public ChatContactViewModel contactViewModel ;

    public TextView selectedLocationText;

    /**
     * Does nothing until onLocationsLoaded has filled locationTitles, so taps before the first
     * load or on an empty list are ignored.
     */
    public View.OnClickListener locationClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(contactViewModel.locationTitles != null && contactViewModel.locationTitles.length > 0)
            {
                String locationDialogTitle = chatRootViewModel.getLanguage().getChat_location();

                // The current selectedLocationIndex is passed as the pre-checked entry. The
                // fragment itself handles a chosen entry in onClick(DialogInterface, int), and the
                // decline button only closes the dialog.
                DialogFragment myFragment = SingleChoiceFragment.newInstance(locationDialogTitle, contactViewModel.locationTitles, contactViewModel.selectedLocationIndex, contactListView, language.getFilterDialogDecline(), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                myFragment.show(getChildFragmentManager(), "SingleChoice");
            }
        }
    };

    @Override
    public boolean isTabBarVisible()
    {
        return true;
    }

    @Override
    public boolean isNavigationBarVisible()
    {
        return false;
    }

    public static Fragment newInstance()
    {
        return new com.selrovel.blappsta.fragments.chat.ChatContactListView();
    }

    @Override
    public String getScreenName()
    {
        return "ChatContactListView";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        menuInflater.inflate(R.menu.info, menu);

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view model is scoped to this fragment, so the channel items and the selected index
        // outlive the view. That lets the list and selection survive a view rebuild.
        contactViewModel = new ViewModelProvider(this).get(ChatContactViewModel.class) ;

        View view = inflater.inflate(R.layout.chat_view_contacts_list, container, false);

        view.setTag("ChatContactListView");

        setHasOptionsMenu(false);

        // Set here, before onViewCreated installs listeners that use it.
        contactListView = this ;

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Detaches the row click support added in onViewCreated from the recycler view, which
        // belongs to the view being destroyed.
        ItemClickSupport.removeFrom(contactRecyclerView);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The screen view is logged and the activity notified only while the fragment is attached
        // to a chat activity.
        if (getChatActivity() != null)
        {
            getChatActivity().analytics.logScreenView("ChatContactListView", LOG_TAG);

            getChatActivity().onFragmentResumed();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ColorUtils.setStatusBarColor(getActivity(), this.chatRootViewModel.getSettings().getColors().getColorsChatview().getColorToolbarBackground()) ;
        this.toolbar.setColors(this.chatRootViewModel.getSettings().getColors().getColorsChatview()) ;
        this.toolbar.setLoadingTitle(this.chatRootViewModel.getLanguage().getToolbar_data_synchronization()) ;

        this.setIndicatorTint(ColorUtils.parseColor(this.chatRootViewModel.getSettings().getColors().getColorsChatview().getColorActivityindicator()));

        this.setTitle(this.chatRootViewModel.getLanguage().getChat_contactListView_title());

        view.setBackgroundColor(ColorUtils.parseColor(this.chatRootViewModel.getSettings().getColors().getColorsChatview().getColorBackground())) ;

        ViewGroup header1View = (ConstraintLayout) view.findViewById(R.id.layout_sectionheader1);
        TextView header1Text = header1View.findViewById(R.id.textView);
        header1View.setBackgroundColor(ColorUtils.parseColor(this.chatRootViewModel.getSettings().getColors().getColorsChatview().getColorSectionHeaderBackground()));
        header1Text.setTextColor(ColorUtils.parseColor(this.chatRootViewModel.getSettings().getColors().getColorsChatview().getColorSectionHeaderText()));
        header1Text.setText(this.chatRootViewModel.getLanguage().getChat_chooseLocation());

        ViewGroup filterView = (ConstraintLayout) view.findViewById(R.id.layout_singlechoice);
        TextView filterText = filterView.findViewById(R.id.textView);
        selectedLocationText = filterView.findViewById(R.id.textView2);
        View filterSeperator = filterView.findViewById(R.id.seperator);
        filterView.setBackgroundColor(ColorUtils.parseColor(this.chatRootViewModel.getSettings().getColors().getColorsChatview().getColorRowBackground()));
        filterText.setTextColor(ColorUtils.parseColor(this.chatRootViewModel.getSettings().getColors().getColorsChatview().getColorRowText1()));
        filterText.setText(this.chatRootViewModel.getLanguage().getChat_location());
        selectedLocationText.setTextColor(ColorUtils.parseColor(this.chatRootViewModel.getSettings().getColors().getColorsChatview().getColorRowText1()));
        // Starts empty; refreshSelection fills it once locations are loaded.
        selectedLocationText.setText("");
        filterSeperator.setBackgroundColor(ColorUtils.parseColor(this.chatRootViewModel.getSettings().getColors().getColorsChatview().getColorRowSeperator()));
        filterView.setOnClickListener(this.locationClickListener);

        ViewGroup header2View = (ConstraintLayout) view.findViewById(R.id.layout_sectionheader2);
        TextView header2Text = header2View.findViewById(R.id.textView);
        header2View.setBackgroundColor(ColorUtils.parseColor(this.chatRootViewModel.getSettings().getColors().getColorsChatview().getColorSectionHeaderBackground()));
        header2Text.setTextColor(ColorUtils.parseColor(this.chatRootViewModel.getSettings().getColors().getColorsChatview().getColorSectionHeaderText()));
        header2Text.setText(this.chatRootViewModel.getLanguage().getChat_contactPerson());

        this.contactRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        this.contactRecyclerView.setBackgroundColor(ColorUtils.parseColor(this.chatRootViewModel.getSettings().getColors().getColorsChatview().getColorListViewBackground()));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        this.contactRecyclerView.setVerticalScrollBarEnabled(false);

        this.contactRecyclerView.setLayoutManager(layoutManager);
        this.contactRecyclerView.setHasFixedSize(true);

        // The adapter is given the view model's list instance, so refreshSelection clears and
        // refills that same list instead of replacing it. That is why notifyDataSetChanged is
        // enough to redraw.
        this.contactListAdapter = new ContactListAdapter(getContext(), this.contactViewModel.getChannelItems(), this.chatRootViewModel.getSettings());
        this.contactListAdapter.checkBoxClickedListener = new OnCheckBoxClickedListener() {
            @Override
            public void onCheckBoxClicked(int position) {
                onChannelClicked(position);
            }
        } ;

        this.contactRecyclerView.setAdapter(this.contactListAdapter);

        // Both the checkbox callback and a tap anywhere on a row end in onChannelClicked, so they
        // share one selection rule.
        ItemClickSupport.addTo(this.contactRecyclerView).onItemClickListener = (recyclerView, position, v) -> onChannelClicked(position);


        // The shared live data is created on demand so observing never hits null, even before
        // anything has loaded locations.
        if(this.chatRootViewModel.locationsLiveData == null)
        {
            this.chatRootViewModel.locationsLiveData = new MutableLiveData<>() ;
        }

        // Bound to the view lifecycle, so updates stop when the view is destroyed and a rebuilt
        // view gets the latest value again on re-observation.
        this.chatRootViewModel.locationsLiveData.observe(this.getViewLifecycleOwner(), this::onLocationsLoaded) ;
        MaterialButton button = (MaterialButton) view.findViewById(R.id.button);
        button.setBackgroundColor(ColorUtils.parseColor(this.chatRootViewModel.getSettings().getColors().getColorsChatview().getColorButtonBackground()));
        button.setTextColor(ColorUtils.parseColor(this.chatRootViewModel.getSettings().getColors().getColorsChatview().getColorButtonText()));
        button.setText(this.chatRootViewModel.getLanguage().getChat_startconversation());
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Channel selectedChan = null;

                // The loop has no break, so the last selected item wins. onChannelClicked keeps at
                // most one item selected, so that is the only one.
                for(ChannelsAdapterItem adapterItem : contactViewModel.getChannelItems())
                {
                    if(adapterItem.selected == true)
                    {
                        selectedChan = adapterItem.channel ;
                    }
                }

                Integer conversationId = null ;
                if(selectedChan != null)
                {
                    Integer contactId = selectedChan.getUid();

                    // Looks for an existing conversation with the chosen channel by uid, using
                    // equals because the ids are boxed Integers. If none matches, conversationId
                    // stays null and that null is passed on to createConversationIntent.
                    for (Conversation tempConv : contactListView.chatRootViewModel.getConversationsLiveData().getValue())
                    {
                        if (tempConv.getChannel().getUid().equals(contactId))
                        {
                            conversationId = tempConv.getUid();
                            break;
                        }
                    }


                    if (contactListView.getChatActivity() != null)
                    {
                        Intent startMessageListIntent = ChatMessageListActivity.createConversationIntent(contactListView.getChatActivity(), conversationId, selectedChan, contactListView.chatRootViewModel.userProfile) ;

                        contactListView.getChatActivity().startActivity(startMessageListIntent);
                    }
                }
                else
                {
                    // Tapping start with no channel selected only shows a hint and opens nothing.
                    InputCheckUtils.showMessage(getContext(), contactListView.chatRootViewModel.getLanguage().getChat_chooseContact()) ;
                }

            }
        });
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // The index comes straight from the dialog's list, which was built from locationTitles, so
        // it indexes locationTitles and the locations list alike.
        this.contactViewModel.selectedLocationIndex = i ;

        this.refreshSelection() ;

        dialogInterface.dismiss();
    }


    /**
     * Picks a default location when none is chosen, shows its title, and reloads the channel list
     * from it. It runs after each locations load and each dialog choice.
     */
    public final void refreshSelection()
    {
        // -1 means no location has been chosen yet. Example: with location keys A, B, C and
        // profile location id B, the index becomes 1. With id Z or an empty id it becomes 0.
        if(this.contactViewModel.selectedLocationIndex == -1)
        {
            if(TextUtils.isEmpty(this.chatRootViewModel.userProfile.getLocationid()) == false)
            {
                boolean selectionDefined = false ;
                for(int i = 0; i < this.contactViewModel.getLocations().size(); ++i)
                {
                    Location location = this.contactViewModel.getLocations().get(i) ;
                    // Locations without a key are skipped rather than compared.
                    if(location.getLocationKey() != null && location.getLocationKey().equals(this.chatRootViewModel.userProfile.getLocationid()) ==  true)
                    {
                        selectionDefined = true ;
                        this.contactViewModel.selectedLocationIndex = i ;
                        break;
                    }
                }

                if(selectionDefined == false)
                {
                    this.contactViewModel.selectedLocationIndex = 0;
                }
            }
            else
            {
                this.contactViewModel.selectedLocationIndex = 0 ;
            }
        }

        if(this.contactViewModel.selectedLocationIndex != -1)
        {
            String locationPublicTitle;

            // An index beyond the titles gives an empty label. For example, an empty locations
            // list turns -1 into 0, and zero titles then leaves the text blank.
            if(this.contactViewModel.locationTitles.length > this.contactViewModel.selectedLocationIndex)
            {
                locationPublicTitle = this.contactViewModel.locationTitles[this.contactViewModel.selectedLocationIndex].toString();
            }
            else
            {
                locationPublicTitle = "";
            }

            this.selectedLocationText.setText(locationPublicTitle);
        }

        if(this.contactViewModel.selectedLocationIndex != -1)
        {
            int locationListSize = this.contactViewModel.getLocations().size() ;
            // A size equal to the index passes this check but fails the next, so selectedLocation
            // stays null and nothing is changed. Example: 0 locations with index 0.
            if(locationListSize >= this.contactViewModel.selectedLocationIndex)
            {
                Location selectedLocation = null ;
                if(locationListSize > this.contactViewModel.selectedLocationIndex)
                {
                    selectedLocation = this.contactViewModel.getLocations().get(this.contactViewModel.selectedLocationIndex);
                }

                // If the chosen location has no channel list, the previously shown channel items
                // remain.
                if(selectedLocation != null && selectedLocation.getMessengerChannelObjects() != null)
                {
                    // Rebuilding creates fresh items, so any channel selected under the previous
                    // location is dropped.
                    this.contactViewModel.getChannelItems().clear() ;
                    for(Channel channel : selectedLocation.getMessengerChannelObjects())
                    {
                        ChannelsAdapterItem channelItem = new ChannelsAdapterItem();
                        channelItem.channel = channel;
                        this.contactViewModel.getChannelItems().add(channelItem);
                    }

                    this.contactListAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    public void onLocationsLoaded(List<Location> locations)
    {
        // A later load keeps an already chosen index. If the new list is shorter, the label goes
        // blank and the channel list is left as it was.
        this.contactViewModel.locations = locations ;
        List<String> items = new ArrayList<>();

        for(Location location : locations)
        {
            items.add(location.getPublicTitle());
        }

        // Titles keep the order of locations, so one index serves both arrays.
        this.contactViewModel.locationTitles = items.toArray(new CharSequence[items.size()]);

        this.refreshSelection() ;
    }

    public final void onChannelClicked(int position)
    {
        // Every item is cleared first, so at most one channel is selected afterwards.
        for(ChannelsAdapterItem adapterItem : contactViewModel.getChannelItems())
        {
            adapterItem.selected = false ;
        }

        // The item was just cleared to false, so the toggle always sets it to true. Tapping the
        // already selected row keeps it selected instead of deselecting it.
        contactViewModel.getChannelItems().get(position).selected = !contactViewModel.getChannelItems().get(position).selected;
        this.contactListAdapter.notifyDataSetChanged();
    }

}
