/*
 * Runs a Bluetooth tag finder inside one FrameLayout. initKeyfinder checks the permissions,
 * fetches the DeviceManager and picks the first view. Every later switch goes through gotoView,
 * which stops any scan, drops the tutorial fragment unless it is the target, then fills the shared
 * header, progress bar and rows. Scan callbacks fill foundTags, a tapped row starts a connection,
 * and the connection callback starts or stops ManagerService and moves between the two lists.
 * initKeyfinder must run with the permissions granted before any view shows, since the views read
 * its fragment manager, texts, colours and device manager.
 */
package com.melrelix.device.demo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melrelix.device.demo.service.ManagerService;
import com.melrelix.device.sdk.DeviceManager;
import com.melrelix.device.sdk.KeyTag;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.colors.Colors;

import java.util.ArrayList;
import java.util.List;

/**
 * The key finder: a tutorial, the list of tags found nearby and the detail list of the connected
 * tag. Tags are reached through the device SDK's DeviceManager; while a tag is connected the
 * ManagerService runs in the foreground. Each change of the shown view is reported to the
 * KeyFinderListener.
 */
public class KeyFinder_Layout extends FrameLayout {

    /**
     * The views the key finder shows. CLOSE_KEYFINDER asks the host to close it.
     */
    public enum ViewNames {
        CLOSE_KEYFINDER, TUTORIAL_LAYOUT, SCANLIST, DETAILLIST
    }

    /**
     * Told about every change of the shown view.
     */
    public interface KeyFinderListener {
        void viewChange(ViewNames newView);
    }

    /** Request code of the Bluetooth permission request; the host's result handler checks it. */
    public static final int PERMISSION_REQUEST_CODE = 222;

    public KeyFinderListener keyFinderListener;
    /**
     * Null until the first gotoView; it is set after the new view is filled and before the
     * listener hears of it.
     */
    public ViewNames currentView;
    public FragmentManager fragmentManager;
    public Language language;
    public Colors colors;
    public DeviceManager deviceManager;
    /**
     * Tags of the current scan, kept so repeat reports of the same address are dropped;
     * showScanList empties it on each start.
     */
    public final List<KeyTag> foundTags = new ArrayList<>();

    public TextView headerView;
    public ProgressBar progressBar;
    public LinearLayout rowsLayout;
    public View listContainer;

    public KeyFinder_Layout(Context context) {
        this(context, null);
    }

    public KeyFinder_Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true puts the layout's views inside this FrameLayout, so the
        // findViewById calls below can find them; they must come after the inflate.
        LayoutInflater.from(context).inflate(R.layout.keyfinder_layout, this, true);
        headerView = findViewById(R.id.textView_keyfinderHeader);
        progressBar = findViewById(R.id.progressBar_keyfinder);
        rowsLayout = findViewById(R.id.linearLayout_keyfinderRows);
        listContainer = findViewById(R.id.scrollView_keyfinderList);
    }

    public void setKeyFinderListener(KeyFinderListener keyFinderListener) {
        this.keyFinderListener = keyFinderListener;
    }

    /**
     * Starts the key finder. Without the Bluetooth permissions the host fragment asks for them
     * (request code 222) and nothing shows yet; the host calls this again once they are granted.
     * A connected tag opens its detail list, otherwise the scan list starts.
     */
    public void initKeyfinder(Fragment host, FragmentManager fragmentManager, Language language, Colors colors) {
        this.fragmentManager = fragmentManager;
        this.language = language;
        this.colors = colors;

        List<String> missing = new ArrayList<>();
        for (String permission : requiredPermissions()) {
            // Collects only the permissions not yet granted, so the request asks just for those;
            // on Android 12 and later that may be only one of the two Bluetooth permissions.
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            host.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
            return;
        }

        // Reached only with every permission granted, so deviceManager stays null until then;
        // gotoView and onDestroy_Keyfinder allow for that, while showScanList and showDetailList
        // need it set.
        deviceManager = DeviceManager.getInstance(getContext());
        if (deviceManager.getConnectedTag() != null) {
            gotoView(ViewNames.DETAILLIST);
        } else {
            gotoView(ViewNames.SCANLIST);
        }
    }

    public static String[] requiredPermissions() {
        // API level 31 split Bluetooth access into BLUETOOTH_SCAN and BLUETOOTH_CONNECT; on older
        // levels a BLE scan needs fine location instead, so that is the one permission asked for.
        if (Build.VERSION.SDK_INT >= 31) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    public ViewNames currentKeyfinderViewName() {
        return currentView;
    }

    /**
     * Shows the given view and reports the change to the listener.
     */
    public void gotoView(ViewNames view) {
        // Stopping first means that leaving the scan list always ends the scan, and showing the
        // scan list again starts a fresh one.
        if (deviceManager != null) {
            deviceManager.stopScan();
        }
        if (view != ViewNames.TUTORIAL_LAYOUT) {
            removeTutorial();
        }

        if (view == ViewNames.TUTORIAL_LAYOUT) {
            showTutorial();
        } else if (view == ViewNames.SCANLIST) {
            showScanList();
        } else if (view == ViewNames.DETAILLIST) {
            showDetailList();
        }

        currentView = view;
        if (keyFinderListener != null) {
            keyFinderListener.viewChange(view);
        }
    }

    public void showTutorial() {
        listContainer.setVisibility(GONE);
        TutorialViewDelivery delivery = new TutorialViewDelivery();
        delivery.setColors(colors.getColorsKeyfinderTutorialView());
        delivery.setTitle(language.getKeyfinderTutorialTitle());
        delivery.setBottomText(language.getKeyfinderTutorialText());
        delivery.setButtonText(language.getKeyfinderTutorialButton());
        delivery.setImage(R.drawable.keyfinder_tutorial_image);
        delivery.setButtonVisible(true);

        TutorialView tutorialView = TutorialView.newInstance(delivery);
        tutorialView.setTutorialListener(() -> gotoView(ViewNames.SCANLIST));
        // Tagged with TutorialView.TAG so removeTutorial can find it later; replace keeps at most
        // one tutorial in the container.
        fragmentManager.beginTransaction()
                .replace(R.id.frameLayout_keyfinderTutorial, tutorialView, TutorialView.TAG)
                .commit();
    }

    public void removeTutorial() {
        // Returns quietly when no manager was set yet or it is already destroyed;
        // commitAllowingStateLoss lets this run from onDestroy_Keyfinder after the host's state
        // was saved.
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return;
        }
        Fragment tutorial = fragmentManager.findFragmentByTag(TutorialView.TAG);
        if (tutorial != null) {
            fragmentManager.beginTransaction().remove(tutorial).commitAllowingStateLoss();
        }
    }

    /**
     * Lists the tags found nearby while scanning; a tapped tag is connected.
     */
    public void showScanList() {
        listContainer.setVisibility(VISIBLE);
        headerView.setText(language.getKeyfinderListviewTitle());
        progressBar.setVisibility(VISIBLE);
        foundTags.clear();
        rowsLayout.removeAllViews();
        // Header, spinner and an empty row list show at once and rows appear as the scan reports
        // tags, so an empty area with a spinner means nothing has been found yet.
        deviceManager.startScan(new DeviceManager.ScanCallback() {
            @Override
            public void onTagFound(KeyTag tag) {
                // Scans can report a tag many times; comparing addresses keeps one row per tag, so
                // a second report of an address already listed returns without a new row.
                for (KeyTag known : foundTags) {
                    if (known.getAddress().equals(tag.getAddress())) {
                        return;
                    }
                }
                foundTags.add(tag);
                View row = addRow(tag.getName(), tag.getAddress());
                row.setOnClickListener(v -> connect(tag));
            }
        });
    }

    /**
     * Connects the tag while the scan goes on. Once connected, the ManagerService keeps the
     * connection in the foreground and the detail list shows; a lost connection returns to the
     * scan list.
     */
    public void connect(KeyTag tag) {
        deviceManager.connect(tag, new DeviceManager.ConnectionCallback() {
            @Override
            public void onConnectionChanged(KeyTag changedTag, boolean connected) {
                Intent service = new Intent(getContext(), ManagerService.class);
                // On connect the foreground service starts, then gotoView moves to the detail
                // list, which also stops the scan.
                if (connected) {
                    ContextCompat.startForegroundService(getContext(), service);
                    gotoView(ViewNames.DETAILLIST);
                } else {
                    getContext().stopService(service);
                    // A lost connection only leaves the detail list; a failed attempt while the
                    // scan list is up changes nothing, so the scan keeps running and the list
                    // stays.
                    if (currentView == ViewNames.DETAILLIST) {
                        gotoView(ViewNames.SCANLIST);
                    }
                }
            }
        });
    }

    /**
     * Shows the connected tag: its name as the header, then its address, battery level and signal
     * strength.
     */
    public void showDetailList() {
        listContainer.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        rowsLayout.removeAllViews();
        KeyTag tag = deviceManager.getConnectedTag();
        // With no connected tag, for example one just lost, the list is empty and the header blank
        // rather than showing stale rows.
        if (tag == null) {
            headerView.setText(null);
            return;
        }
        headerView.setText(tag.getName());
        addRow(tag.getAddress(), null);
        // Battery level and signal strength get their units, e.g. 80 and -67 give the rows "80 %"
        // and "-67 dBm".
        addRow(tag.getBatteryLevel() + " %", null);
        addRow(tag.getRssi() + " dBm", null);
    }

    public View addRow(String title, String subtitle) {
        // Inflating with attachToRoot false returns the row itself with the container's layout
        // params; addView then attaches it, so the caller gets the row to set a click listener on.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.keyfinder_row, rowsLayout, false);
        ((TextView) row.findViewById(R.id.textView_Title)).setText(title);
        TextView subtitleView = row.findViewById(R.id.textView_bottomtext);
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(subtitle == null ? GONE : VISIBLE);
        rowsLayout.addView(row);
        return row;
    }

    /**
     * Disconnects the connected tag, stops the ManagerService and returns to the scan list.
     */
    public void disconnectDevice() {
        if (deviceManager != null) {
            deviceManager.disconnect();
        }
        // The service is stopped even when deviceManager is null, but the scan list shown next
        // needs deviceManager, so initKeyfinder must have passed the permission check.
        getContext().stopService(new Intent(getContext(), ManagerService.class));
        gotoView(ViewNames.SCANLIST);
    }

    /**
     * Stops scanning and drops the tutorial when the host's view goes away. A connected tag stays
     * connected.
     */
    public void onDestroy_Keyfinder() {
        if (deviceManager != null) {
            deviceManager.stopScan();
        }
        removeTutorial();
    }
}
