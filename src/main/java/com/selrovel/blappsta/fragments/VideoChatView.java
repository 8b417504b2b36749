/*
 * Shows the video-chat start screen: it colors and labels its widgets from the app settings and
 * language texts, loads the channels for the configured widget, and lets the user pick a channel,
 * start a chat or open the appointment list. The picked channel is written back into the item's
 * video-chat properties, which startChat later sends to the backend together with the profile's
 * name and mail. Results arrive through two LiveData objects of the view model, the channel list
 * and the chat session, both observed in onViewCreated. A pending flag lets only a session result
 * that follows a tap open the chat activity. When that activity returns asking for appointments, a
 * flag set in onActivityResult is acted on in onResume.
 */
package com.selrovel.blappsta.fragments;

import com.selrovel.blappsta.viewModels.MainActivityViewModel;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonObject;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.activitys.VideoChatActivity;
import com.selrovel.blappsta.models.VideoChatDelivery;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.SingleChoiceFragment;
import com.selrovel.blappsta.viewModels.VideoChatViewModel;
import com.selrovel.blappsta.viewModels.VideoChatViewModel$1;
import com.selrovel.blappsta.viewModels.VideoChatViewModel$2;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$52;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$54;
import com.selrovel.blappsta_backend_sdk.data.NetworkUtils;
import com.selrovel.blappsta_backend_sdk.data.models.ExtraProperties;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.VideoChatReasonStatus;
import com.selrovel.blappsta_backend_sdk.data.models.videoChat.Channel;
import com.selrovel.blappsta_backend_sdk.data.models.videoChat.Videochat;

import java.util.HashMap;
import java.util.List;

/**
 * Lets the user start a video chat for a selected channel or open the appointment list.
 */
public class VideoChatView extends MainActivityToolbarFragment implements IFragment, DialogListener, DialogInterface.OnClickListener {
    /**
     * Passed as the second argument of the screen-view analytics call in onResume, next to the
     * fixed screen name.
     */
    public final String logTag = VideoChatView.class.getSimpleName();
    /**
     * Holds the item, title, channel list, channel labels, selected index and chat session, so
     * they outlive a rotation while the fragment fields below do not.
     */
    public VideoChatViewModel viewModel = null;
    // The activity's view model; this fragment's own one hides the inherited field.
    public MainActivityViewModel appData;
    /**
     * Set to this fragment in onCreateView so that the anonymous filter listener can hand the
     * fragment itself, not the listener, to the choice dialog as its click target.
     */
    public VideoChatView hostFragment = null;
    /**
     * Label inside the channel filter layout that shows the title of the selected channel; empty
     * until the channel list arrives.
     */
    public TextView channelLabel;
    /**
     * Set from the chat activity's result and consumed once in onResume, which then opens the
     * appointment list.
     */
    public boolean pendingAppointmentOpen = false;
    /**
     * True only between a chat start request and the handling of its result; onChatSessionResult
     * ignores session values while it is false.
     */
    public boolean chatSessionPending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call must run first, because the next line reads the activity view model
        // it provides.
        super.onCreateView(inflater, container, savedInstanceState);
        appData = super.viewModel;
        // Scoped to this fragment, so a recreated fragment after rotation gets the same instance
        // back with its item and selection intact.
        viewModel = new ViewModelProvider(this).get(VideoChatViewModel.class);

        View root = inflater.inflate(R.layout.videochat_view, container, false);
        root.setTag("VideoChatView");
        this.setHasOptionsMenu(false);
        hostFragment = this;
        return root;
    }

    /**
     * All View related logic is defined here
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read the arguments on first creation and into a new view model (the process was ended);
        // after a rotation the view model keeps the item and title
        if (savedInstanceState == null || viewModel.itemRoot == null) {
            //Reset of former params
            viewModel.title = null;
            // Only arguments under the two VideoChatView keys are read; a missing bundle leaves
            // the title null and keeps any existing item.
            Bundle bundle = getArguments();
            if (bundle != null) {
                viewModel.title = bundle.getString("VideoChatView_title");
                if (bundle.getParcelable("VideoChatView_params") != null) {
                    // The item carries the extra properties whose video-chat block supplies the
                    // widget, holding, channel and API key used for every request below.
                    ItemRoot itemRoot = (ItemRoot) bundle.getParcelable("VideoChatView_params");
                    viewModel.itemRoot = itemRoot;
                }
            }
        }

        // Toolbar
        ColorUtils.setStatusBarColor(getActivity(), appData.getSettings().getColors().getColorsVideoChatView().getColorToolbarBackground());
        toolbar.setColors(appData.getSettings().getColors().getColorsVideoChatView());
        AppUtils.setSyncToolbarTitle(appData, toolbar);
        // An explicit title argument wins; only when it is null or empty is the item's own title
        // shown, for example an argument "" with an item titled "Service" shows "Service".
        if (TextUtils.isEmpty(viewModel.title) == false) {
            setTitle(viewModel.title);
        } else {
            if (viewModel.itemRoot != null)
                setTitle(viewModel.itemRoot.getTitle());
        }
        setIndicatorTint(ColorUtils.parseColor(appData.getSettings().getColors().getColorsVideoChatView().getColorActivityindicator()));

        view.setBackgroundColor(ColorUtils.parseColor(
                appData.getSettings().getColors().getColorsVideoChatView().getColorBackground()));

        // Content
        ((ScrollView) view.findViewById(org.chat21.android.R.id.scrollView)).setBackgroundColor(ColorUtils.parseColor(
                appData.getSettings().getColors().getColorsVideoChatView().getColorLayoutBackground()));
        ((LinearLayout) view.findViewById(R.id.linearLayout_content)).setBackgroundColor(ColorUtils.parseColor(
                appData.getSettings().getColors().getColorsVideoChatView().getColorLayoutBackground()));

        // Chat
        TextView textView_chat = view.findViewById(R.id.textView_chat);
        textView_chat.setTextColor(ColorUtils.parseColor(
                appData.getSettings().getColors().getColorsVideoChatView().getColorTextVideoCall()));
        textView_chat.setText(appData.getLanguage().getVideoChat_overview_startchat_text());

        MaterialButton button_chat = view.findViewById(R.id.button_chat);
        button_chat.setBackgroundColor(ColorUtils.parseColor(
                appData.getSettings().getColors().getColorsVideoChatView().getColorButtonBackgroundVideoCall()));
        button_chat.setTextColor(ColorUtils.parseColor(
                appData.getSettings().getColors().getColorsVideoChatView().getColorButtonTextVideoCall()));
        button_chat.setText(appData.getLanguage().getVideoChat_overview_startchat_button());
        button_chat.setOnClickListener(this::startChat);

        // Appointment
        TextView textView_appointment = view.findViewById(R.id.textView_appointment);
        textView_appointment.setTextColor(ColorUtils.parseColor(
                appData.getSettings().getColors().getColorsVideoChatView().getColorTextAppoinment()));
        textView_appointment.setText(appData.getLanguage().getVideoChat_overview_appointment_text());

        MaterialButton button_appointment = view.findViewById(R.id.button_appointment);
        button_appointment.setBackgroundColor(ColorUtils.parseColor(
                appData.getSettings().getColors().getColorsVideoChatView().getColorButtonBackgroundAppoinment()));
        button_appointment.setTextColor(ColorUtils.parseColor(
                appData.getSettings().getColors().getColorsVideoChatView().getColorButtonTextAppoinment()));
        button_appointment.setText(appData.getLanguage().getVideoChat_overview_appointment_button());
        button_appointment.setOnClickListener(v -> openAppointmentList());

        // Channel Filter
        ConstraintLayout layout_singleChoice = (ConstraintLayout) view.findViewById(R.id.layout_singlechoice);

        // Starts empty and is filled by refreshChannelSelection once the channel observer fires.
        channelLabel = layout_singleChoice.findViewById(R.id.textView);
        View v = layout_singleChoice.findViewById(R.id.seperator);
        layout_singleChoice.setBackgroundColor(ColorUtils.parseColor(appData.getSettings().getColors().getColorsVideoChatView().getColorLayoutBackground()));
        channelLabel.setTextColor(ColorUtils.parseColor(appData.getSettings().getColors().getColorsVideoChatView().getColorTextChannel()));
        channelLabel.setText("");
        v.setBackgroundColor(ColorUtils.parseColor(appData.getSettings().getColors().getColorsVideoChatView().getColorBorderTextChannel()));
        // Tapping anywhere in the filter row opens the channel choice dialog, as long as channel
        // labels exist.
        layout_singleChoice.setOnClickListener(filterClickListener);

        // Loading channels
        viewModel.getChannels().observe(getViewLifecycleOwner(), dataObjects -> {
            // An empty but non-null list means the widget has no channels, so an alert is shown
            // whose button leaves the screen; a null list skips the alert and still refreshes the
            // label and hides the overlay.
            if (dataObjects != null && dataObjects.size() == 0) {
                InputCheckUtils.showAlert(getContext(), "", appData.getLanguage().getAlert_NoLocationForTheWidget(),
                        new VideoChatView.CloseScreenListener(this));
            }
            refreshChannelSelection();
            hideLoadingOverlay();
        });

        // The overlay shown here is hidden by the channel observer whenever it receives a value.
        showLoadingOverlay();
        // The widget ID comes from the item's video-chat properties and is sent as the single
        // query parameter widgetid.
        String widgetID = viewModel.itemRoot.getExtraProperties().getVideoChat().getWidgetID();
        BackendApi backendApi = NH_Application.backendApi;
        VideoChatViewModel$1 callback = new VideoChatViewModel$1(viewModel);
        HashMap<String, String> params = new HashMap<>();
        params.put("widgetid", widgetID);
        // The callback is built around the view model; the channel observer registered above is
        // what updates the label and hides the overlay afterwards.
        backendApi.request(backendApi.baseUrl, NetworkUtils.DataType.JSON,
                "/api/3.0/videochatmobilapp/channelsforwidget", null, null, null, null,
                params, new BackendApi$54(backendApi, callback));
        // Observer for the Video Chat Request
        if (viewModel.chatSession == null) {
            // Created lazily so that one instance survives rotations and keeps a result the new
            // observer can still receive.
            viewModel.chatSession = new MutableLiveData<>();
        }
        // Tied to the view lifecycle, so the observer is removed with the view and added again
        // with the next one.
        viewModel.chatSession.observe(getViewLifecycleOwner(), this::onChatSessionResult);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getMainActivity() != null)
            getMainActivity().analytics.logScreenView("VideoChatView", logTag);

        // Posting defers the navigation until after onResume returns; onActivityResult runs before
        // onResume, so the flag it sets is already visible here.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before switching, so one chat result opens the appointment
                // list at most once.
                if (pendingAppointmentOpen && getMainActivity() != null) {
                    pendingAppointmentOpen = false;

                    VideoChatDelivery delivery = new VideoChatDelivery();
                    delivery.videoChat = viewModel.itemRoot.getExtraProperties().getVideoChat();
                    getMainActivity().switchToFragment(ItemType.VIDEOCHAT_APPOINTMENTS_LIST, null, delivery, null);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle icicle) {
        super.onSaveInstanceState(icicle);
    }

    /**
     * First requires a first name, a last name and a valid mail in the profile; otherwise a dialog
     * offers the profile screen or going back, and no request is sent.
     */
    public void startChat(View root) {
        if (TextUtils.isEmpty(appData.getProfile().getFirstname())
                || TextUtils.isEmpty(appData.getProfile().getName())
                || !InputCheckUtils.hasValidEmail(appData.getProfile())) {

            InputCheckUtils.showDialog(getContext(), null,
                    appData.getLanguage().getAlertUserNameAndEmailMissing(),
                    appData.getLanguage().getAppointment_Alert_NoMail_OK(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getMainActivity() != null)
                                getMainActivity().switchToFragment(ItemType.MYPROFILE, null, null, null);
                        }
                    },
                    appData.getLanguage().getAppointment_Alert_NoMail_Cancel(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateBack();
                        }
                    });
            return;
        }

        // All five video-chat values must be present, including the API key only needed later by
        // the chat activity, so a chat is never started that could not be opened.
        ExtraProperties extraProperties = viewModel.itemRoot.getExtraProperties();
        if (extraProperties == null
                || extraProperties.getVideoChat() == null
                || TextUtils.isEmpty(extraProperties.getVideoChat().getChatApiKey())
                || TextUtils.isEmpty(extraProperties.getVideoChat().getHoldingID())
                || TextUtils.isEmpty(extraProperties.getVideoChat().getChannelID())
                || TextUtils.isEmpty(extraProperties.getVideoChat().getWidgetID())) {
            InputCheckUtils.showMessage(getMainActivity(), appData.getLanguage().getErrorOccurred());
            return;
        }
        // Open Loading Screen
        showLoadingOverlay();
        // Set before the request so that onChatSessionResult accepts the next session value; it is
        // reset there on the first value that arrives.
        chatSessionPending = true;

        // The chat session observer reacts to the result
        String name = appData.getProfile().getFirstname() + " " + appData.getProfile().getName();
        // The name sent is first name, a space, then last name, for example "first" and "last"
        // give "first last".
        String mail = appData.getProfile().getMail();
        String holdingID = extraProperties.getVideoChat().getHoldingID();
        String channelID = extraProperties.getVideoChat().getChannelID();
        String widgetID = extraProperties.getVideoChat().getWidgetID();

        BackendApi backendApi = NH_Application.backendApi;
        VideoChatViewModel$2 callback = new VideoChatViewModel$2(viewModel);
        // The body holds holding, channel, widget, name, email and an always empty phone; the
        // channel is the one saveSelectedChannel last wrote into the properties.
        JsonObject body = AppUtils.buildJsonObject("holding", holdingID, "channel", channelID);
        body.addProperty("widget", widgetID);
        body.addProperty("name", name);
        body.addProperty("email", mail);
        body.addProperty("phone", "");
        // The result is expected through the chat session LiveData, which onChatSessionResult
        // observes.
        backendApi.networkUtils.post(backendApi.baseUrl, "/api/3.0/videochatmobilapp/startappsession", body,
                new BackendApi$52(backendApi, callback));
    }

    /**
     * Called when the chat session request delivers a result.
     * Opens the chat or tells the user why it could not be started.
     *
     * @param response Result of the chat session request
     */
    public void onChatSessionResult(Videochat response) {
        // Skips values not caused by a tap, such as the stored value replayed when the observer is
        // attached again after a rotation.
        if (chatSessionPending == false)
            return;

        chatSessionPending = false;
        if (response != null) {
            // Server Error
            if (TextUtils.isEmpty(response.getTokSession()) || TextUtils.isEmpty(response.getTokToken())) {
                // A response without both session and token is treated as a refusal, and its
                // reason chooses the dialog.
                VideoChatReasonStatus status = response.getInternalReason();
                if (status == VideoChatReasonStatus.NO_USER_AVAILABLE) {
                    InputCheckUtils.showDialog(getMainActivity(), "",
                            appData.getLanguage().getVideoChat_overview_alert_noUserAvailable_text(),
                            appData.getLanguage().getVideoChat_overview_alert_getappoinment_button(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openAppointmentList();
                                }
                            },
                            appData.getLanguage().getVideoChat_overview_alert_cancel_button(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    // Video Chat not open
                } else if (status == VideoChatReasonStatus.NOT_OPEN) {
                    // Like the no-user case, this offers the appointment list; the cancel button
                    // only closes the dialog.
                    InputCheckUtils.showDialog(getMainActivity(), "",
                            appData.getLanguage().getVideoChat_overview_alert_notOpen_text(),
                            appData.getLanguage().getVideoChat_overview_alert_getappoinment_button(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openAppointmentList();
                                }
                            },
                            appData.getLanguage().getVideoChat_overview_alert_cancel_button(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                } else {
                    // Any other reason, including a null one, gets the generic error message.
                    InputCheckUtils.showMessage(getMainActivity(), appData.getLanguage().getErrorOccurred());
                }
            } else {
                //Open Chat
                ExtraProperties extraProperties = viewModel.itemRoot.getExtraProperties();
                // With a valid session the API key is checked again; if it is missing nothing is
                // opened and only the overlay is hidden.
                if (extraProperties != null && extraProperties.getVideoChat() != null
                        && !TextUtils.isEmpty(extraProperties.getVideoChat().getChatApiKey())) {
                    // The chat activity gets the API key, the session ID and the token as extras
                    // under the three arg_chat keys.
                    Intent intent = new Intent(getContext(), VideoChatActivity.class);
                    intent.putExtra("arg_chat_apikey",
                            extraProperties.getVideoChat().getChatApiKey());
                    intent.putExtra("arg_chat_sessionid", response.getTokSession());
                    intent.putExtra("arg_chat_token", response.getTokToken());
                    // The request code 7777 is the one onActivityResult checks before reading the
                    // appointment flag.
                    startActivityForResult(intent, 7777);
                }
            }
        } else {
            InputCheckUtils.showMessage(getMainActivity(), appData.getLanguage().getErrorOccurred());
        }

        // Reached on every path past the pending guard, so the overlay shown by startChat is
        // always removed.
        hideLoadingOverlay();
    }

    /**
     * Uses the same profile check as startChat; a complete profile opens the appointment list with
     * the item's video-chat properties as delivery, and a missing activity or missing properties
     * shows the generic error.
     */
    public final void openAppointmentList() {
        if ((TextUtils.isEmpty(appData.getProfile().getFirstname()) || (TextUtils.isEmpty(appData.getProfile().getName()) ||
                !InputCheckUtils.hasValidEmail(appData.getProfile())))) {
            InputCheckUtils.showDialog(getContext(), null,
                    appData.getLanguage().getAlertUserNameAndEmailMissing(),
                    appData.getLanguage().getAppointment_Alert_NoMail_OK(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getMainActivity() != null)
                                getMainActivity().switchToFragment(ItemType.MYPROFILE, null, null, null);
                        }
                    },
                    appData.getLanguage().getAppointment_Alert_NoMail_Cancel(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateBack();
                        }
                    });
        } else if (getMainActivity() != null && viewModel.itemRoot.getExtraProperties() != null) {
            VideoChatDelivery delivery = new VideoChatDelivery();
            delivery.videoChat = viewModel.itemRoot.getExtraProperties().getVideoChat();
            getMainActivity().switchToFragment(ItemType.VIDEOCHAT_APPOINTMENTS_LIST, null, delivery, null);
        } else {
            InputCheckUtils.showMessage(getMainActivity(), appData.getLanguage().getErrorOccurred());
        }
    }

    /**
     * Called by the channel choice dialog, where which is taken as the chosen channel index; the
     * index is stored, written into the properties, and shown in the label before the dialog
     * closes.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        viewModel.selectedIndex = which;
        saveSelectedChannel();
        refreshChannelSelection();
        dialog.dismiss();
    }

    /**
     * Selects the first channel when none is selected yet and labels exist, then stores the choice
     * and shows its title; an index of -1 leaves the label unchanged.
     */
    public final void refreshChannelSelection() {
        //Set first channel as default selected one if none is set yet
        if (viewModel.selectedIndex == -1) {
            // With three labels and an index of -1 the index becomes 0 and the first label is
            // shown; with no labels it stays -1.
            if (viewModel.items != null && viewModel.items.length > 0) {
                viewModel.selectedIndex = 0;
            }
        }

        // Runs even when nothing changed, so the properties carry the shown channel before any
        // chat request is built.
        saveSelectedChannel();

        if (viewModel.selectedIndex != -1) {
            int selectedIndex = viewModel.selectedIndex;
            String channelTitle = "";
            // An index beyond the labels shows an empty title, for example index 3 with three
            // labels.
            if (viewModel.items.length > selectedIndex)
                channelTitle = viewModel.items[selectedIndex].toString();

            channelLabel.setText(channelTitle);
        }
    }

    /**
     * Writes the ID of the selected channel into the item's video-chat properties, which startChat
     * and the appointment list then read.
     */
    public final void saveSelectedChannel() {
        if (viewModel.getChannels().getValue() != null && viewModel.selectedIndex >= 0
                && viewModel.selectedIndex < viewModel.getChannels().getValue().size()) {
            List<Channel> channels = viewModel.getChannels().getValue();
            // With three channels and index 2 the third channel's ID is stored; index 3 or -1
            // fails the range check above and changes nothing.
            String channelId = channels.get(viewModel.selectedIndex).getChannelid().toString();

            ExtraProperties props = viewModel.itemRoot.getExtraProperties();
            if (props != null && props.getVideoChat() != null) {
                props.getVideoChat().setChannelID(channelId);
            }
        }
    }

    /**
     * Opens the single-choice dialog only when channel labels exist, so a tap before the channels
     * load does nothing.
     */
    public View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (viewModel.items != null && viewModel.items.length > 0) {
                // The current index is passed along with the labels, and this fragment is the
                // click target, so a choice ends in onClick above; the decline button only
                // dismisses.
                SingleChoiceFragment f = SingleChoiceFragment.newInstance("",
                        viewModel.items, viewModel.selectedIndex, hostFragment,
                        language.getFilterDialogDecline(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                f.show(getChildFragmentManager(), "SingleChoice");
            }
        }
    };

    /**
     * Keeps the fragment it was given so that confirming the no-channel alert navigates back from
     * that fragment.
     */
    private class CloseScreenListener implements DialogInterface.OnClickListener {
        VideoChatView fragment = null;

        CloseScreenListener(VideoChatView newFragment) {
            fragment = newFragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            fragment.navigateBack();
        }
    }

    /**
     * The selected and submitted form callbacks do nothing on this screen; only a deletion hides
     * the keyboard.
     */
    @Override
    public void onItemSelected(String id, FormularItemType type) {
    }

    @Override
    public void onItemSubmitted(String key, FormularItemType type, String itemKey, String value, String label) {
    }

    @Override
    public void onItemDeleted(String id, FormularItemType type) {
        InputCheckUtils.hideKeyboard(getActivity());
    }

    // Called by the VideoChatActivity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request code 7777 with data is read, and a missing extra counts as
        // false, so onResume then does not switch.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 7777) {
                if (data != null) {
                    pendingAppointmentOpen = data.getBooleanExtra("key_chat_open_getappointment", false);
                }
            }
        }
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
        return "VideoChatView";
    }

    /**
     * Adds the info menu to the given menu before handing it on to the superclass.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.info, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
