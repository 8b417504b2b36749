/*
 * Reacts to view changes reported by the key finder layout by updating the hosting KeyfinderView.
 * Closing navigates back, and the tutorial and scan list remove the launcher shortcut. The detail
 * list switches the right toolbar icon to a disconnect button, adds the shortcut and logs a
 * registration event.
 */
package com.selrovel.blappsta.fragments;

import com.melrelix.device.demo.KeyFinder_Layout;
import com.melrelix.device.demo.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;

/**
 * This listener will be called, when the keyfinder-layout changes its displayed view.
 */
public class KeyfinderListener implements KeyFinder_Layout.KeyFinderListener {

    /**
     * KeyfinderView removes this listener from the layout in onDestroyView.
     */
    public final KeyfinderView keyfinderView;

    public KeyfinderListener(KeyfinderView fragment) {
        this.keyfinderView = fragment;
    }

    @Override
    public void viewChange(KeyFinder_Layout.ViewNames newView) {
        if(newView == KeyFinder_Layout.ViewNames.CLOSE_KEYFINDER) {
            keyfinderView.navigateBack();
        }
        else if (newView == KeyFinder_Layout.ViewNames.TUTORIAL_LAYOUT) {
            // The tutorial icon gets a tint argument of 0 instead of the configured colour;
            // rightButtonListener ignores taps while the tutorial is shown.
            keyfinderView.toolbar.setRightIcon(R.drawable.keyfinder_tutorial_button, 0);

            KeyfinderView.removeShortcut(keyfinderView);
        }
        else if (newView == KeyFinder_Layout.ViewNames.SCANLIST) {
            keyfinderView.toolbar.setRightIcon(R.drawable.keyfinder_tutorial_button, ColorUtils.parseColor(keyfinderView.appData.getSettings().getColors().getColorsKeyfinderTutorialView().getColorToolbarIconRight()));

            KeyfinderView.removeShortcut(keyfinderView);
        }
        else if (newView == KeyFinder_Layout.ViewNames.DETAILLIST) {
            // Each switch to the detail list adds the shortcut again and logs another registration
            // event.
            keyfinderView.toolbar.setRightIcon(R.drawable.keyfinder_disconnect_button, ColorUtils.parseColor(keyfinderView.appData.getSettings().getColors().getColorsKeyfinderTutorialView().getColorToolbarIconRight()));

            KeyfinderView.createShortcut(keyfinderView);

            if (keyfinderView.getMainActivity() != null)
                keyfinderView.getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.KEYFINDER_REGISTERED);
        }
    }
}
