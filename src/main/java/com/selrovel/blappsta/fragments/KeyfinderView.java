/*
 * Hosts the key finder layout inside a toolbar fragment and ties it to the app's settings,
 * language texts, analytics and launcher shortcuts. onViewCreated styles the toolbar, sets the
 * title, logs the opening, attaches a KeyfinderListener and initialises the layout. The listener
 * then calls the static shortcut helpers and updates the toolbar as the layout switches views,
 * while rightButtonListener maps toolbar taps onto layout actions for the current view. A granted
 * permission result initialises the layout again and a denied one shows an alert. onDestroyView
 * tears the layout down and detaches its listener.
 */
package com.selrovel.blappsta.fragments;

import com.selrovel.blappsta.viewModels.MainActivityViewModel;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.melrelix.device.demo.KeyFinder_Layout;
import com.melrelix.device.demo.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.utils.NHToolbar;
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;
import com.selrovel.blappsta.viewModels.KeyfinderViewModel;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

import java.util.Collections;

public class KeyfinderView extends MainActivityToolbarFragment implements IFragment {

    /**
     * Used as the screen-class argument of the screen-view event logged in onResume.
     */
    public final String simpleName = KeyfinderView.class.getSimpleName();

    /**
     * Fragment-scoped state; only its keyfinderTitle is used here.
     */
    public KeyfinderViewModel viewModel;

    // The activity's view model; this fragment's own one hides the inherited field.

    public MainActivityViewModel appData;


    /**
     * Removes the dynamic keyfinder shortcut from the launcher.
     */
    public static void removeShortcut(KeyfinderView fragment) {
        Context context = fragment.getContext();
        // ShortcutManager exists from API level 25, so on older versions both shortcut helpers do
        // nothing.
        if (Build.VERSION.SDK_INT >= 25) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager != null) {
                // Removal uses the id keyfinder, the same id that createShortcut registers;
                // KeyfinderListener calls this on every switch to the tutorial or scan list,
                // whether or not a shortcut exists.
                shortcutManager.removeDynamicShortcuts(Collections.singletonList("keyfinder"));
            }
        }
    }

    /**
     * Adds a dynamic launcher shortcut that opens the keyfinder.
     */
    public static void createShortcut(KeyfinderView fragment) {
        Context context = fragment.getContext();
        // The KEYFINDER item type value is sent to MainActivity in the shortcut_type extra,
        // together with shortcut_pushed set to true.
        String shortcutType = ItemType.KEYFINDER.getValue();
        String shortLabel = fragment.appData.getLanguage().getShortcut_keyfinder();
        String longLabel = fragment.appData.getLanguage().getShortcut_keyfinder_long();
        if (Build.VERSION.SDK_INT >= 25) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            Intent intent = new Intent(Intent.ACTION_VIEW, null, context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("shortcut_pushed", true);
            intent.putExtra("shortcut_type", shortcutType);
            // Because the id keyfinder is fixed, repeated calls from KeyfinderListener update one
            // shortcut rather than adding more.
            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, "keyfinder")
                    .setShortLabel(shortLabel)
                    .setLongLabel(longLabel)
                    .setIcon(Icon.createWithResource(context, R.drawable.shortcut_keyfinder))
                    .setIntents(new Intent[]{intent})
                    .build();
            // Without a ShortcutManager the built shortcut is not registered.
            if (shortcutManager != null) {
                shortcutManager.addDynamicShortcuts(Collections.singletonList(shortcutInfo));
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
        return "KeyfinderView";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.blappsta.ernstauto.R.menu.info, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Copies the inherited activity view model into appData; the static helpers and
        // KeyfinderListener read settings and language texts through this field.
        appData = super.viewModel;
        View rootView = inflater.inflate(com.blappsta.ernstauto.R.layout.keyfinder_view, container, false);
        rootView.setTag("KeyfinderView");
        this.setHasOptionsMenu(false);

        // Scoped to this fragment and holding the title read from the arguments.
        viewModel = new ViewModelProvider(this).get(KeyfinderViewModel.class);

        return rootView;
    }


    /**
     * This variable contains a reference to the keyfinder-layout, that would be displayed in this fragment.
     */
    public KeyFinder_Layout keyFinderLayout;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The layout exists only after onViewCreated; when it does, it is destroyed and the
        // KeyfinderListener reference is removed from it.
        if(keyFinderLayout != null) {
            keyFinderLayout.onDestroy_Keyfinder();
            keyFinderLayout.setKeyFinderListener(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the key finder's permission request is handled; all other results are ignored.
        switch (requestCode) {
            // If the key finder's request is granted, the layout is initialised again with the
            // same arguments as in onViewCreated. If it is denied, or cancelled so that the
            // results are empty, an alert with the missing-permission texts is shown and
            // KeyfinderPermissionListener receives this fragment.
            case KeyFinder_Layout.PERMISSION_REQUEST_CODE:{
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    keyFinderLayout.initKeyfinder(this, getActivity().getSupportFragmentManager(), appData.getLanguage(), appData.getSettings().getColors());
                }
                else {
                    InputCheckUtils.showAlert(getContext(), appData.getLanguage().getPermissionIsMissingAlertTitle(), appData.getLanguage().getPermissionIsMissingAlertText(), new KeyfinderPermissionListener(this));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view is only logged when getMainActivity returns an activity.
        if (getMainActivity() != null)
            getMainActivity().analytics.logScreenView("KeyfinderView", simpleName);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * This is the listener for pressing the right toolbar button.
     */
    public NHToolbar.OnRightNavigationButtonClickedListener rightButtonListener = new NHToolbar.OnRightNavigationButtonClickedListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored on the tutorial. On the scan list they open the tutorial, and on
            // the detail list they disconnect the device and log a disconnect event. Any other
            // view name does nothing.
            if(keyFinderLayout.currentKeyfinderViewName() != KeyFinder_Layout.ViewNames.TUTORIAL_LAYOUT) {
                if (keyFinderLayout.currentKeyfinderViewName() == KeyFinder_Layout.ViewNames.SCANLIST) {
                    keyFinderLayout.gotoView(KeyFinder_Layout.ViewNames.TUTORIAL_LAYOUT);
                }
                else if (keyFinderLayout.currentKeyfinderViewName() == KeyFinder_Layout.ViewNames.DETAILLIST) {
                    keyFinderLayout.disconnectDevice();
                    if (getMainActivity() != null)
                        getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.KEYFINDER_DISCONNECT);
                }
            }
        }
    };


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //initialize parameter
        viewModel.keyfinderTitle = null;

        // Arguments are read on every creation, so a title passed in them stays after a rotation.
        Bundle bundle = getArguments();
        if(bundle != null) {
            viewModel.keyfinderTitle = bundle.getString("keyfinder_title");
        }

        // The status bar and toolbar take the search view's colour set, while KeyfinderListener
        // tints the right icon with the key finder tutorial colours.
        ColorUtils.setStatusBarColor(getActivity(),appData.getSettings().getColors().getColorsSearchView().getColorToolbarBackground());

        toolbar.setColors(appData.getSettings().getColors().getColorsSearchView());
        AppUtils.setSyncToolbarTitle(appData, toolbar);

        // The right-icon listener reads keyFinderLayout, which is assigned further down in this
        // method.
        toolbar.setRightIconListener(rightButtonListener);

        // The argument title wins; otherwise the language text for the key finder list title is
        // used.
        if (!TextUtils.isEmpty(viewModel.keyfinderTitle))
            setTitle(viewModel.keyfinderTitle);
        else
            setTitle(appData.getLanguage().getKeyfinderListviewTitle());

        // An open event is logged on every view creation, including after a configuration change.
        if (getMainActivity() != null)
            getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.KEYFINDER_OPEN);

        keyFinderLayout = view.findViewById(com.blappsta.ernstauto.R.id.keyfinder);
        // The listener is attached before initKeyfinder, so a view change the layout reports while
        // initialising already reaches the toolbar and shortcut handling.
        keyFinderLayout.setKeyFinderListener(new KeyfinderListener(this));
        // The activity's fragment manager, not this fragment's child manager, is handed to the
        // layout along with the language texts and the full colour settings.
        keyFinderLayout.initKeyfinder(this, getActivity().getSupportFragmentManager(), appData.getLanguage(), appData.getSettings().getColors());
    }

}
