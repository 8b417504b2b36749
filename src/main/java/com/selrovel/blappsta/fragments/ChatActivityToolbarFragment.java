/*
 * Toolbar fragment for ChatActivity. onCreateView takes the activity-scoped
 * ChatActivitysRootViewModel and its language, and permission results for the camera and storage
 * requests are checked again, with a message shown when the permission is still missing.
 */
package com.selrovel.blappsta.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.activitys.chat.ChatActivity;
import com.selrovel.blappsta.viewModels.ChatActivitysRootViewModel;

public class ChatActivityToolbarFragment extends ToolbarFragment {
    public ChatActivitysRootViewModel chatRootViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(getChatActivity() != null) {
            // Scoped to the activity, so every fragment of the same ChatActivity shares one
            // instance of this view model.
            chatRootViewModel = new ViewModelProvider(getChatActivity()).get(ChatActivitysRootViewModel.class);
            language = chatRootViewModel.getLanguage();
        }

        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 33333 goes with the camera check and 44444 with the storage check; results
        // for any other code are ignored here.
        if(requestCode == 33333) {
            // The permission is read again instead of from grantResults, and the message is shown
            // whenever it is still not granted.
            if(!InputCheckUtils.hasCameraPermission(getChatActivity())) {
                InputCheckUtils.showMessage(getContext(), getNhApplication().getLanguage().getAndroid_needsCameraPermission());
            }
        } else if(requestCode == 44444) {
            if(!InputCheckUtils.hasStoragePermission(getChatActivity())) {
                InputCheckUtils.showMessage(getContext(), getNhApplication().getLanguage().getAndroid_needsStoragePermission());
            }
        }
    }

    public ChatActivity getChatActivity() {
        // Returns null when the host is not a ChatActivity, and also when there is no host,
        // because getActivity then returns null.
        if(getActivity() instanceof ChatActivity) {
            return (ChatActivity)getActivity();

        } else {
            return null;
        }
    }
}
