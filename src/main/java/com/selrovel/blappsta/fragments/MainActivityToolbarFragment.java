/*
 * Base for toolbar fragments hosted by MainActivity. In onCreateView it binds the activity-scoped
 * MainActivityViewModel and copies its language into the inherited language field. In
 * onViewCreated it wires the toolbar's loading container so that a tap opens an alert with the
 * synchronization info text. Permission results for two request codes are checked again, and a
 * localized message is shown when the permission is still missing. getMainActivity returns null
 * when the host is not a MainActivity, and most steps check for that first.
 */
package com.selrovel.blappsta.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.utils.NHToolbar;
import com.selrovel.blappsta.viewModels.MainActivityViewModel;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

/**
 * All ToolbarFragments used in the MainActivity should extends this class.
 */
public abstract class MainActivityToolbarFragment extends ToolbarFragment{

    /**
     * Scoped to the hosting activity through ViewModelProvider, so every fragment in that activity
     * gets the same instance. It stays null when the host is not a MainActivity.
     */
    public MainActivityViewModel viewModel;



/**
        * Extended from androidx.fragment.app.Fragment.
        * Make sure you return the root view in the overriding class.
        */
@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses call this first so that viewModel and language are set before they build
        // their own view.
        if (getMainActivity() != null) {
            viewModel = new ViewModelProvider(getMainActivity()).get(MainActivityViewModel.class);
            language = viewModel.getLanguage();
        }

        // The null here is never used as a view: overriding methods return their own inflated root
        // instead.
        return null;
        }


/*
 * (non-Javadoc)
 *
 * @see androidx.fragment.app.Fragment#onRequestPermissionsResult(int, java.lang.String[], int[])
 */
@Override
    public void onRequestPermissionsResult(final int requestCode,
final String permissions[], final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the two codes below are handled, and any other code gets only the superclass call.
        // Each case asks for the current permission state again instead of reading grantResults.
        switch (requestCode) {
        case 33333:
        // If permission is granted do nothing else show a message...
        if (!InputCheckUtils.hasCameraPermission(getMainActivity())) {
        InputCheckUtils.showMessage(getContext(), getNhApplication().getLanguage().getAndroid_needsCameraPermission());
        }
        break;

        case 44444:
        // If permission is granted do nothing else show a message...
        if (!InputCheckUtils.hasStoragePermission(getMainActivity())) {
                InputCheckUtils.showMessage(getContext(), getNhApplication().getLanguage().getAndroid_needsStoragePermission());
                }
                break;
                }

            }


            @Override
            public void onViewCreated(final View view, final Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Without a MainActivity host no listener is attached, so taps on the loading
            // container do nothing.
            if (getMainActivity() != null)
                toolbar.setLoadingContainerListener(
                new NHToolbar.OnLoadingContainerClickedListener() {
                @Override
                public void onClick(View v) {
                        // The tap is ignored while language is null, for example when onCreateView
                        // found no MainActivity host.
                        if (language != null)
                getMainActivity().switchToFragment(ItemType.ALERT, null,
                        language.getData_synchronization_info_alert_text(), null);
                        }
                        });

                        }

    /**
     * Casts the host activity to MainActivity. It returns null when the fragment is detached or
     * hosted by another activity type, so callers need only one null check.
     */
    public MainActivity getMainActivity() {
        if ((getActivity()) instanceof MainActivity)
            return (MainActivity) getActivity();
            else
        return null;
    }
    }
