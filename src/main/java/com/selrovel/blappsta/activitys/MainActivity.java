/*
 * Drives the app's start and hosts its screens. startLoading reads the launch intent and the
 * stored user, and each backend answer arrives in a MainActivity$N callback bound to this
 * activity, which leads on to loadSettings, loadLanguage and routeAfterStart. routeAfterStart
 * places StartView once and opens whatever a push, shortcut or chat intent asked for. The view
 * model holds the profile, settings, texts, menus and chat target that every method reads, and
 * refreshMenuItems and onProfileChanged push its changes into the tab bar, the drawer and waiting
 * callbacks. switchToFragment runs action types in place and puts screen types on the fragment
 * back stack.
 */
package com.selrovel.blappsta.activitys;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Consumer;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.reflect.TypeToken;
import com.selrovel.androidutils.AppUpdate;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.LogUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.AppConfig;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.activitys.chat.ChatActivity;
import com.selrovel.blappsta.fragments.IFragment;
import com.selrovel.blappsta.fragments.StartView;
import com.selrovel.blappsta.fragments.ToolbarFragment;
import com.selrovel.blappsta.fragments.connectapp.ConnectDialog;
import com.selrovel.blappsta.fragments.connectapp.ConnectDialogVerifyEmail;
import com.selrovel.blappsta.utils.ItemClickSupport;
import com.selrovel.blappsta.utils.customViews.FormularCamera;
import com.selrovel.blappsta.utils.NHToolbar;
import com.selrovel.blappsta.utils.push.AzureRegistrationIntentService;
import com.selrovel.blappsta.viewModels.MainActivityViewModel;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$5;
import com.selrovel.blappsta_backend_sdk.data.BackendApiUtils;
import com.selrovel.blappsta_backend_sdk.data.CacheUtils;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.Categories;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.MenuItem;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.chat.FirebaseUser;
import com.selrovel.blappsta_backend_sdk.data.models.enums.AppJoinDmsStatus;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ChatType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.IntToBoolean;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;
import com.selrovel.blappsta_backend_sdk.data.models.notifications.Notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.chat21.android.core.users.models.IChatUser;
import org.chat21.android.ui.ChatUI;

/**
 * The app's main screen: loads profile, settings, texts, menus and notifications in that chain,
 * then shows the start screen; hosts every screen of the side drawer and the tab bar.
 * <br/>
 * It holds no anonymous classes: the top-level MainActivity$N classes stand for them.
 */
public class MainActivity extends MasterActivity implements NHToolbar.OnNavigationIconClickedListener {

    /**
     * Obtained through ViewModelProvider, so it survives configuration changes; the profile,
     * settings, texts, menus, chat target and sync flags read throughout this class live here.
     */
    public MainActivityViewModel viewModel;
    // This activity; the callbacks use it as their Context.
    public MainActivity activityRef;

    // Developer dialog: taps counted by MainActivity$3, reset by handler after two seconds.
    public Handler handler;
    public int headerTapCount = 0;

    // The chat button; fabShown once the chat login succeeded.
    public FloatingActionButton fab;
    /**
     * While this is false, setFabVisible ignores every request and openLaunchTarget keeps a chat
     * intent waiting.
     */
    public boolean fabShown = false;

    // Settings arrived in this start; the menu arrived; a chat is being opened from a push.
    public boolean settingsLoaded = false;
    public boolean menuLoaded = false;
    /**
     * Set by readLaunchIntent and cleared when a chat screen opens; routeAfterStart passes it to
     * startChatLogin so the chat can open once the login has finished.
     */
    public boolean chatOpening = false;
    // The start screen was opened by the first complete load.
    public boolean startScreenShown = false;

    // Data-synchronisation countdown (MainActivity$27) and its current dialog.
    public AlertDialog syncDialog;
    /**
     * Null when no countdown is running; startSyncTimer replaces it and cancelSyncTimer cancels
     * and clears it.
     */
    public MainActivity$27 syncTimer;
    /**
     * Taken from elapsedRealtime, which ignores changes to the wall clock, so getDataSyncSeconds
     * measures real elapsed time.
     */
    public long syncStartMillis;

    public RecyclerView drawerRecyclerView;
    /**
     * Each of its menu item ids is an index into viewModel.getMenuItems(), assigned in
     * refreshMenuItems.
     */
    public BottomNavigationView tabBar;
    // The backend the data on screen came from; another one (chosen in MetaInstancesActivity)
    // means a reload.
    public BackendApi loadedBackend;
    // Run when the profile changes (SmartLoyaltyRegisterView keeps its mail check this way).
    public List<Callback<String>> profileRefreshCallbacks = new ArrayList<>();
    // Login code of a dynamic link, sent with the deep-link login.
    public String deepLinkCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = this;
        // The view model has to exist before the tab listener and the drawer adapter below read
        // its lists.
        viewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);
        setContentView(R.layout.activity_main);

        loadingOverlay = findViewById(R.id.loading_overlay);
        fab = findViewById(R.id.fab);
        tabBar = findViewById(R.id.tab_bar);
        // The tapped tab's id is its index in the main menu list, as refreshMenuItems assigns it;
        // returning true marks the tab as selected.
        tabBar.setOnNavigationItemSelectedListener(item -> {
            MenuItem menuItem = viewModel.getMenuItems().get(item.getItemId());
            switchToFragment(menuItem.getInternalType(), null, menuItem, null);
            return true;
        });

        drawerRecyclerView = findViewById(R.id.drawer_recyclerView);
        drawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this list object itself rather than a copy, so the drawer only changes
        // when that same list changes and notifyDataSetChanged runs.
        drawerRecyclerView.setAdapter(new MenuAdapter(viewModel.getSecondaryMenuItems()));
        // Taps on drawer rows go to MainActivity$4.
        ItemClickSupport.addTo(drawerRecyclerView).setOnItemClickListener(new MainActivity$4(this));

        // Hidden developer entries: ten taps show the properties, a long press the backend choice.
        View header = findViewById(R.id.drawer_header);
        header.setOnClickListener(new MainActivity$3(this));
        header.setOnLongClickListener(v -> {
            startActivity(MetaInstancesActivity.createIntent(this));
            return true;
        });

        // Every back-stack change makes the tab bar follow whichever screen is now on top.
        getSupportFragmentManager().addOnBackStackChangedListener(this::applyNavigationState);

        AppUpdate appUpdate = viewModel.getAppUpdate(this);
        // Without an update manager no update check is made at all.
        if (appUpdate.appUpdateManager != null) {
            // Once the store's update info arrives, checkUpdate runs, and its result only triggers
            // a rebuild of the notifications.
            appUpdate.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info ->
                    appUpdate.checkUpdate(result -> viewModel.buildNotifications(this), this, info));
        }

        // A recreated activity keeps its view model and restores its fragments, so the start chain
        // runs only on a fresh creation.
        if (savedInstanceState == null) {
            startLoading();
        }
    }

    /**
     * The start: a stored user is loaded from the cached profile, a dynamic link logs in, and a
     * new user gets the start screen (MainActivity$19, $11, $10).
     */
    public void startLoading() {
        // Remembered so that onRestart can tell when MetaInstancesActivity has replaced
        // NH_Application.backendApi.
        loadedBackend = NH_Application.backendApi;
        // Reset so that onNewIntent holds launch targets back until this load's settings have
        // arrived.
        settingsLoaded = false;
        showLoading();
        // The intent is read before any request, so the chat target is already known when the
        // answers come in.
        readLaunchIntent(getIntent());
        // Only a user stored earlier has a hash; without one nothing is loaded here, and the
        // dynamic-link callbacks below take over.
        if (PreferenceUtils.getString(this, "userhash") != null) {
            CacheUtils cacheUtils = NH_Application.backendApi.cacheUtils;
            // The profile cache is keyed by the profile URL, the same key resetProfile clears.
            String cachedProfile = cacheUtils.loadCache(this, BackendApiUtils.getUrl("profile"));
            if (cachedProfile != null) {
                // The stored user is there at once, also when the backend can't be reached.
                viewModel.setProfile(getGson().fromJson(cachedProfile, Profile.class));
                cacheUtils.readCache(this, BackendApiUtils.getUrl("profile"), new MainActivity$19(this));
            } else {
                // No cached profile exists, so it is requested from the backend with the stored
                // hash.
                loadProfileWithDefaults(this, false, null, null, null);
            }
        }
        // Asked on every start, whether or not a user is stored; success goes to MainActivity$11
        // and failure to MainActivity$10, both registered with this activity so Play Services
        // drops them when it stops.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new MainActivity$11(this))
                .addOnFailureListener(this, new MainActivity$10(this));
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Back from MetaInstancesActivity with another backend: everything is loaded anew.
        if (loadedBackend != NH_Application.backendApi) {
            startLoading();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because openLaunchTarget reads getIntent(); without it the first
        // launch intent would be handled again.
        setIntent(intent);
        readLaunchIntent(intent);
        // Before this load's settings arrive the target waits, and routeAfterStart opens it on the
        // first complete load.
        if (settingsLoaded) {
            openLaunchTarget();
        }
    }

    //region start sequence

    /**
     * Loads (or, for a new user, creates) the profile at start, or reloads the texts and menus
     * when the start screen is pulled to refresh.
     */
    public void loadStartScreen(boolean appStart) {
        // true restarts the whole chain from the profile request; false starts at the settings and
        // reuses the profile already in the view model.
        if (appStart) {
            loadProfileWithDefaults(this, false, null, null, null);
        } else {
            loadSettings(this, false);
        }
    }

    /**
     * The profile request: the stored user hash, and for a dynamic link its user, e-mail hash,
     * subdomain and code. The answer goes through MainActivity$21$1 to loadSettings.
     */
    public static void loadProfileWithDefaults(MainActivity activity, boolean hasDeepLink, String user, String emailHash, String subdomain) {
        HashMap<String, String> params = new HashMap<>();
        String hash = PreferenceUtils.getString(activity, "userhash");
        // A new user sends no hash; loadSettings later stores whatever hash the answered profile
        // carries.
        if (hash != null) {
            params.put("hash", hash);
        }
        // Without a deep link these four keys are left out entirely; with one they are put even
        // when null, which HashMap allows.
        if (hasDeepLink) {
            params.put("user", user);
            params.put("email", emailHash);
            params.put("sub", subdomain);
            params.put("code", activity.deepLinkCode);
        }
        // Each request gets its own MainActivity$21, which carries the flag on to the answer's
        // callback.
        new MainActivity$21(activity, hasDeepLink).send(params);
    }

    /**
     * A dynamic link: with its login flag the user logs in by the link, otherwise the stored user
     * is loaded as at every start.
     */
    public static void handleBranchData(MainActivity activity, String user, String emailHash, String subdomain, String loginFlag, String code) {
        // Only "1" or "true" in any case, for example "TRUE", counts as a login; null, "0" or
        // "yes" give a normal start load.
        boolean login = "1".equals(loginFlag) || "true".equalsIgnoreCase(loginFlag);
        // Stored on the activity because loadProfileWithDefaults reads the code from there, not
        // from a parameter.
        activity.deepLinkCode = code;
        loadProfileWithDefaults(activity, login, user, emailHash, subdomain);
    }

    /**
     * Stores the profile's hash for the next start, then requests the settings; MainActivity$23
     * receives them together with the finishLoading flag.
     */
    public static void loadSettings(MainActivity activity, Boolean finishLoading) {
        // The profile is known now: its hash identifies this user at the next start.
        String hash = activity.viewModel.getProfile().getHash();
        // A missing or empty hash leaves the previously stored hash untouched.
        if (!TextUtils.isEmpty(hash)) {
            PreferenceUtils.putString(activity, "userhash", hash);
        }
        NH_Application.backendApi.load(true, "settings", null, Settings.class, new MainActivity$23(activity, finishLoading));
    }

    /**
     * Requests the texts; the settings and fromCache travel on to MainActivity$24 with the answer.
     */
    public static void loadLanguage(MainActivity activity, Boolean finishLoading, Settings settings, Boolean fromCache) {
        NH_Application.backendApi.load(true, "language", null, Language.class,
                new MainActivity$24(activity, settings, fromCache, finishLoading));
    }

    public static void loadMenu(MainActivity activity, Boolean finishLoading) {
        // The List<MenuItem> type is built with TypeToken because a plain class literal cannot
        // carry the element type past erasure.
        NH_Application.backendApi.load(true, "menu", null, TypeToken.getParameterized(List.class, MenuItem.class).getType(), new MainActivity$25(activity, finishLoading));
    }

    public static void loadNotifications(MainActivity activity, Boolean finishLoading) {
        HashMap<String, String> params = new HashMap<>();
        // The user's hash goes along so that the backend answers with this user's notifications;
        // MainActivity$26 receives them.
        params.put("hash", activity.viewModel.getProfile().getHash());
        NH_Application.backendApi.load(true, "notifications", params, Notification.class, new MainActivity$26(activity));
    }

    /**
     * After the texts: the texts reach every screen, the version is checked, and the first load
     * opens the start screen (or what the launch intent asks for) and logs in to the chat.
     */
    public static void routeAfterStart(MainActivity activity, Settings settings, Boolean reloadOnError) {
        // The view model's texts are copied into the activity's language field.
        activity.language = activity.viewModel.getLanguage();
        // The version check needs settings and is skipped when they are null.
        if (settings != null) {
            activity.checkRequiredVersion(activity.viewModel.getAppUpdate(activity));
        }
        // The flag is set before anything else, so later calls only update the texts and the
        // version check and never place a second StartView.
        if (!activity.startScreenShown) {
            activity.startScreenShown = true;
            // commitAllowingStateLoss is used because the load may finish after the activity has
            // saved its state, where commit would throw.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new StartView(), "StartView").commitAllowingStateLoss();
            activity.openLaunchTarget();
            // A chat intent read at launch asks the chat login to open the chat as soon as it
            // completes.
            activity.startChatLogin(activity.chatOpening);
            // The first-start offers come last, so they appear over the start screen.
            activity.showFirstStartScreens();
        }
    }

    /**
     * Once per installation: the onboarding; then, until the user has answered it, the offer to
     * connect the app (customer code) or to verify the e-mail address.
     */
    public void showFirstStartScreens() {
        // onActivityResult calls this again after request 7777, so the connect offer can follow
        // the onboarding in the same session if the onboarding's key has been stored by then.
        if (!PreferenceUtils.getBoolean(this, OnboardingActivity.WAS_SHOWN_KEY)) {
            startActivityForResult(OnboardingActivity.createIntent(this), 7777);
        } else if (!PreferenceUtils.getBoolean(this, "CONNECTDIALOG_WAS_SHOWN_KEY") && !InputCheckUtils.isAppConnected(viewModel.getProfile())
                && !InputCheckUtils.isMailVerified(viewModel.getProfile())) {
            // The loaded settings choose the offer: with the internal code flag at YES the
            // customer-code dialog, otherwise the e-mail verification.
            if (viewModel.getSettings().getInternalCodeInv() == IntToBoolean.YES) {
                showConnectDialog();
            } else {
                new ConnectDialogVerifyEmail().show(getSupportFragmentManager(), "ConnectDialogVerifyEmail");
            }
        }
    }

    /**
     * Asks the backend for this user's chat login; MainActivity$6 starts the chat with it.
     */
    public void startChatLogin(boolean startChatOnLoad) {
        // With the chat switched off at build time, no chat login request is made.
        if (!AppConfig.chatEnabled) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("hash", viewModel.getProfile().getHash());
        // startChatOnLoad travels with the answer to MainActivity$6.
        NH_Application.backendApi.load(true, "firebaseuser", params, FirebaseUser.class, new MainActivity$6(this, startChatOnLoad));
    }

    /**
     * Categories (push tags) are stored and registered with the push hub.
     */
    public static void applyCategories(MainActivity activity, Categories categories) {
        InputCheckUtils.saveCategories(activity, categories);
        AzureRegistrationIntentService.startRegistration(activity);
    }

    /**
     * Stores the push token and registers this device's tags with the loaded categories.
     */
    public void initPushRegistration() {
        // FirebaseMessaging.getInstance throws IllegalStateException when Firebase is not
        // initialised; the token is then skipped, and the categories still load below.
        try {
            // The token arrives asynchronously and is stored under FCMPushtoken whenever it comes.
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> PreferenceUtils.putString(this, "FCMPushtoken", token));
        } catch (IllegalStateException noFirebase) {
            LogUtils.logException(noFirebase);
        }
        BackendApi backendApi = NH_Application.backendApi;
        // The request is built from the backend's baseUrl, and its answer passes through
        // BackendApi$5 to MainActivity$2.
        backendApi.load(false, backendApi.baseUrl, "categories", new BackendApi$5(backendApi, new MainActivity$2(this)));
    }

    /**
     * Re-registers the push tags after the push centre changed the chosen categories.
     */
    public void updatePushSubscriptions() {
        AzureRegistrationIntentService.startRegistration(this);
    }

    //endregion

    //region profile

    /**
     * After logout (or a profile the backend no longer knows): the stored user is forgotten and
     * a new one is created as at a first start.
     */
    public static void resetProfile(MainActivity activity, boolean reload) {
        // Putting null removes the key, so the next start treats this device as having no stored
        // user.
        PreferenceUtils.putString(activity, "userhash", null);
        // Clears the cached profile under the same URL key that startLoading reads.
        NH_Application.backendApi.cacheUtils.clearCache(activity, BackendApiUtils.getUrl("profile"));
        // Notifications and menus are rebuilt at once without a profile.
        activity.viewModel.profile = null;
        activity.viewModel.buildNotifications(activity);
        activity.refreshMenuItems();
        // With reload false the user is only forgotten; with true the app also returns to the
        // start screen and requests a fresh profile without a hash.
        if (reload) {
            activity.popToHomeView();
            loadProfileWithDefaults(activity, false, null, null, null);
        }
    }

    public void handleProfileNotFound() {
        resetProfile(this, true);
    }

    /**
     * Loads the profile anew; during the data synchronisation the dealer system's answer shows
     * in the profile's join status.
     */
    public void fetchProfile(boolean ignoreCache, boolean silent, boolean showErrors) {
        // ProfileReload is given no follow-up here; showErrors decides whether a failure shows an
        // error.
        NH_Application.backendApi.getProfile(ignoreCache, silent, null, new ProfileReload(this, null, showErrors));
    }

    /**
     * The profile in the view model changed: menus, notifications and the screens that wait
     * for it follow.
     */
    public void onProfileChanged() {
        refreshMenuItems();
        viewModel.buildNotifications(this);
        // A copy of the list is iterated, so a callback may register another callback during the
        // loop without causing a ConcurrentModificationException.
        for (Callback<String> callback : new ArrayList<>(profileRefreshCallbacks)) {
            // Each callback gets the current hash, and fromCache is always false here.
            callback.onSuccess(viewModel.getProfile().getHash(), false);
        }
    }

    public void registerProfileRefresh(Callback<String> callback) {
        // A callback added twice is also run twice by onProfileChanged.
        profileRefreshCallbacks.add(callback);
    }

    /**
     * Reloads the profile and tells the caller; viewModel.refreshing is set meanwhile.
     */
    public void refreshProfileState(Callback callback) {
        // ProfileReload clears the flag again, on success and on failure alike.
        viewModel.refreshing = true;
        // By the positions fetchProfile uses, this ignores the cache and loads silently; errors
        // are not shown here, and the caller's callback receives any failure instead.
        NH_Application.backendApi.getProfile(true, true, null, new ProfileReload(this, callback, false));
    }

    public void refreshNavigation(Consumer<MainActivity> listener) {
        // Menus, notifications and waiting callbacks are updated before the listener receives this
        // activity.
        onProfileChanged();
        listener.accept(this);
    }

    public void loadDataFromServer(Runnable onLoaded) {
        // Nothing is fetched here: the profile already in the view model is applied, then onLoaded
        // runs at once.
        onProfileChanged();
        onLoaded.run();
    }

    public void postAction(Runnable action) {
        // runOnUiThread runs the action at once when already on the main thread and posts it
        // otherwise.
        runOnUiThread(action);
    }

    public boolean isDmsConnected() {
        // Only VERIFIED_WITH_DMS counts as connected; every other join status does not.
        return viewModel.getProfile().getInternalAppJoinDmsStatus() == AppJoinDmsStatus.VERIFIED_WITH_DMS;
    }

    //endregion

    //region data synchronisation

    /**
     * Starts the countdown in which the dealer system connects the app (settings' DMS sync time).
     * It runs a second longer than that, so its last tick sees no time left and ends the sync.
     */
    public void startSyncTimer() {
        // Any running countdown is cancelled first, so only one timer ever ticks; this also
        // rebuilds the notifications once before the flag is set again.
        cancelSyncTimer(this);
        viewModel.dataSynchronizing = true;
        syncStartMillis = SystemClock.elapsedRealtime();
        // Example: a sync time of 30 gives a 31000 ms countdown that ticks every 1000 ms.
        syncTimer = new MainActivity$27(this, (viewModel.getSettings().getDmsSynctime() + 1) * 1000L, 1000);
        syncTimer.start();
        // Rebuilt so the notifications reflect dataSynchronizing being true.
        viewModel.buildNotifications(this);
    }

    public static void cancelSyncTimer(MainActivity activity) {
        // Works without a running timer; the flag and the notifications are reset either way.
        if (activity.syncTimer != null) {
            activity.syncTimer.cancel();
            activity.syncTimer = null;
        }
        activity.viewModel.dataSynchronizing = false;
        activity.viewModel.buildNotifications(activity);
    }

    public static int getDataSyncSeconds(MainActivity activity) {
        long elapsed = SystemClock.elapsedRealtime() - activity.syncStartMillis;
        // Example: with a sync time of 30 and 12600 ms elapsed, integer division gives 12 and the
        // result is 18 seconds. During the countdown's extra second the difference turns negative
        // and is clamped to 0.
        return (int) Math.max(0, activity.viewModel.getSettings().getDmsSynctime() - elapsed / 1000);
    }

    /**
     * After the countdown, or after a customer's login (fromTimer false): a login the dealer
     * system has not connected yet starts the countdown instead.
     */
    public void showSyncSuccessDialog(boolean fromTimer) {
        // Called from the timer, the dialog shows whatever the status is; only a direct call
        // checks the DMS status first.
        if (!fromTimer && !isDmsConnected()) {
            startSyncTimer();
            return;
        }
        // Only one success dialog exists at a time: one that is still showing is dismissed before
        // the field is replaced.
        if (syncDialog != null && syncDialog.isShowing()) {
            syncDialog.dismiss();
        }
        Language texts = viewModel.getLanguage();
        syncDialog = InputCheckUtils.showAlert(this, texts.getData_synchronization_success_title(),
                texts.getData_synchronization_success_text(), (dialog, which) -> dialog.dismiss());
        refreshMenuItems();
    }

    public void showConnectDialog() {
        new ConnectDialog().show(getSupportFragmentManager(), "ConnectDialog");
    }

    //endregion

    //region navigation

    /**
     * Opens the screen of an item type; the second argument is unused. Types that are actions
     * rather than screens (logout, alert, chat, connect dialog, app update) run here.
     */
    public void switchToFragment(ItemType itemType, Object unused, Object payload, String title) {
        // A null type opens nothing.
        if (itemType == null) {
            return;
        }
        // Action types return from here and never reach the back stack.
        switch (itemType) {
            case START:
                popToHomeView();
                return;
            case LOGOUT:
                // Logout asks first; MainActivity$16 receives the confirm button and
                // MainActivity$17 the cancel button, in the order their labels are passed.
                InputCheckUtils.showConfirmDialog(this, viewModel.getLanguage().getLogout_text(), viewModel.getLanguage().getLogout_title(),
                        viewModel.getLanguage().getLogout_ok(), new MainActivity$16(this), viewModel.getLanguage().getCancel(), new MainActivity$17(this));
                return;
            case ALERT:
                // The payload is shown as plain text; a null payload shows "null" through
                // String.valueOf.
                InputCheckUtils.showAlert(this, "", String.valueOf(payload), (dialog, which) -> dialog.dismiss());
                return;
            case CONNECTDIALOG:
                showConnectDialog();
                return;
            case CHAT:
                openChat();
                return;
            case APPUPDATE:
                checkAppUpdate(this, viewModel.getAppUpdate(this));
                return;
            default:
                break;
        }
        // All other types are built from the item type. Dialog fragments show over the current
        // screen, other screens replace the container and join the back stack under the type's
        // value, and a null fragment does nothing.
        Fragment fragment = InputCheckUtils.createFragment(itemType, null, payload, title);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(getSupportFragmentManager(), itemType.getValue());
        } else if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(itemType.getValue())
                    .commitAllowingStateLoss();
        }
    }

    public void switchToItemType(ItemType itemType) {
        switchToFragment(itemType, null, null, null);
    }

    /**
     * Opens a screen whose image moves over from the tapped cell.
     */
    public void openFragmentWithSharedElement(Fragment fragment, ImageView imageView, String transitionName) {
        // setReorderingAllowed lets the shared-element transition run between the outgoing and the
        // incoming fragment; the transition name also serves as the back-stack name.
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .addSharedElement(imageView, transitionName)
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(transitionName)
                .commitAllowingStateLoss();
    }

    public void popToHomeView() {
        // Popping inclusively with a null name clears the whole back stack, which leaves
        // StartView, added without a back-stack entry.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open drawer closes first, then a pushed toolbar screen leaves through
        // its own back logic, and otherwise backPressedSafely handles the press.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (top instanceof ToolbarFragment && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The screen leaves as by its toolbar's back arrow (a form first asks about changes).
            ((ToolbarFragment) top).navigateBack();
        } else {
            backPressedSafely();
        }
    }

    /**
     * The start screen's menu button opens the side drawer.
     */
    @Override
    public void onClick(View view) {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
    }

    /**
     * Shows or hides the tab bar for the screen on top; the first argument is the screen's own
     * navigation bar, which it draws itself.
     */
    public void setNavigationState(boolean navigationBarVisible, boolean tabBarVisible, boolean animated) {
        // An empty menu keeps the tab bar hidden whatever the screen asks, for example before the
        // menu has loaded.
        tabBar.setVisibility(tabBarVisible && tabBar.getMenu().size() > 0 ? View.VISIBLE : View.GONE);
    }

    public void applyNavigationState() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Screens that are not IFragment leave the tab bar as it was.
        if (fragment instanceof IFragment) {
            setNavigationState(((IFragment) fragment).isNavigationBarVisible(), ((IFragment) fragment).isTabBarVisible(), false);
        }
    }

    /**
     * Rebuilds the tab bar from the main menu and the side drawer from the secondary menu.
     */
    public void refreshMenuItems() {
        // Each tab's id and order are its list index, which the tab listener uses to find the
        // item. Only getMaxItemCount items fit, so with 7 items and a maximum of 5 the last two
        // get no tab.
        tabBar.getMenu().clear();
        List<MenuItem> menuItems = viewModel.getMenuItems();
        for (int i = 0; i < menuItems.size() && i < tabBar.getMaxItemCount(); i++) {
            // Every tab gets the same drawable, and only the titles come from the menu.
            tabBar.getMenu().add(0, i, i, menuItems.get(i).getTitle()).setIcon(R.drawable.tab_item);
        }
        // The drawer is redrawn from the list its adapter holds.
        drawerRecyclerView.getAdapter().notifyDataSetChanged();
        // Visibility is recomputed because the menu may have become empty or filled.
        applyNavigationState();
    }

    //endregion

    //region launch intent: pushes, shortcuts, chat messages

    /**
     * Reads what a push, a chat message or a launcher shortcut asks to open; it opens once the
     * start screen is there.
     */
    public void readLaunchIntent(Intent intent) {
        // Without extras nothing is read, and any chat target from earlier stays as it was.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        // A Firebase chat push names a recipient and a backend chat push names a conversation;
        // when both are present, the recipient wins.
        if (intent.getSerializableExtra("BUNDLE_RECIPIENT") != null) {
            // The extra must be an IChatUser, or the cast throws ClassCastException.
            viewModel.chatUser = (IChatUser) intent.getSerializableExtra("BUNDLE_RECIPIENT");
            viewModel.chatChannelType = intent.getStringExtra("BUNDLE_CHANNEL_TYPE");
            chatOpening = true;
        } else if (intent.getStringExtra("conversationId") != null) {
            viewModel.chatConversationId = intent.getStringExtra("conversationId");
            chatOpening = true;
        }
    }

    public void openLaunchTarget() {
        Intent intent = getIntent();
        // Each flag is removed once handled, so the same intent does not open its target again
        // when this runs later, from onNewIntent or the first complete load.
        if (intent.getBooleanExtra("push_arrives", false) && intent.getStringExtra("type") != null) {
            intent.removeExtra("push_arrives");
            // Only the id and the title of the pushed item are filled in.
            ItemRoot item = new ItemRoot();
            item.setId(intent.getStringExtra("id"));
            item.setTitle(intent.getStringExtra("title"));
            viewModel.pendingPushId = intent.getStringExtra("articleHierarchyIDs");
            switchToFragment(ItemType.create(intent.getStringExtra("type")), null, item, intent.getStringExtra("title"));
        } else if (intent.getBooleanExtra("shortcut_pushed", false)) {
            intent.removeExtra("shortcut_pushed");
            switchToItemType(ItemType.create(intent.getStringExtra("shortcut_type")));
        } else if (chatOpening && fabShown) {
            chatOpening = false;
            // With a recipient the Firebase chat opens with that user; otherwise the backend chat
            // opens, with the conversation id if there is one.
            if (viewModel.chatUser != null) {
                openChatWithRecipient();
            } else {
                openChatActivity();
            }
        }
    }

    //endregion

    //region chat

    /**
     * The chat overview: the Firebase chat's list, or the backend chat's screen.
     */
    public void openChat() {
        // Needs loaded settings; their chat type decides which chat opens.
        if (viewModel.getSettings().getInternalChatType() == ChatType.FIREBASE) {
            ChatUI.getInstance().openConversationsListActivity();
        } else {
            openChatActivity();
        }
    }

    /**
     * The backend chat; a conversation id from a push opens that conversation in it.
     */
    public void openChatActivity() {
        startActivity(ChatActivity.createIntent(this, viewModel.chatConversationId));
        // The targets are consumed once opened, so a later openChat starts without them.
        viewModel.chatConversationId = null;
        chatOpening = false;
        hideLoading();
    }

    /**
     * The Firebase chat with the sender of a chat push.
     */
    public void openChatWithRecipient() {
        ChatUI.getInstance().openConversationMessagesActivity(viewModel.chatUser, viewModel.chatChannelType);
        viewModel.chatUser = null;
        viewModel.chatChannelType = null;
        chatOpening = false;
        hideLoading();
    }

    public void applyFabColors() {
        Settings settings = viewModel.getSettings();
        // Both colours come as strings from the settings' chat view colours and are parsed by
        // ColorUtils; the background and the icon are tinted separately.
        fab.setBackgroundTintList(ColorStateList.valueOf(ColorUtils.parseColor(settings.getColors().getColorsChatview().getColorFabBackground())));
        fab.setImageTintList(ColorStateList.valueOf(ColorUtils.parseColor(settings.getColors().getColorsChatview().getColorFabIcon())));
    }

    public void setFabVisible(boolean visible) {
        // Before the chat login sets fabShown, every visibility request is ignored.
        if (fabShown) {
            if (visible) {
                fab.show();
            } else {
                fab.hide();
            }
        }
    }

    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7777: back from the onboarding, whose answers went into the profile.
        if (requestCode == 7777) {
            // showFirstStartScreens runs right after the request is sent, before the reload
            // answers, so it decides with the profile already held.
            fetchProfile(true, true, false);
            showFirstStartScreens();
        }
        // 22222: a picture picked for a form; it is copied into the file FormularCamera chose.
        if (requestCode == 22222 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // try-with-resources closes the stream, even when the copy fails.
            try (java.io.InputStream picture = getContentResolver().openInputStream(data.getData())) {
                // viewModel.currentImagePath must have been set before the gallery was opened.
                com.selrovel.androidutils.DownloadUtils.copyStream(picture, new java.io.File(viewModel.currentImagePath));
            } catch (java.io.IOException e) {
                // A failed copy is only logged; the photo cells below are refreshed anyway.
                LogUtils.logException(e);
            }
        }
        // 11111 (camera) and 22222 (gallery): the visible form's photo cells show the new picture.
        Fragment fragment = getVisibleFragment();
        // The cells are repopulated for any camera or gallery result, including a cancelled one.
        if (fragment != null && fragment.getView() != null && (requestCode == 11111 || requestCode == 22222)) {
            refreshCameraCells(fragment.getView(), viewModel.getSettings());
        }
    }

    public static void refreshCameraCells(View view, Settings settings) {
        // The view tree is walked depth first, and a FormularCamera's own children are not
        // searched any further.
        if (view instanceof FormularCamera) {
            ((FormularCamera) view).populateItems(settings);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                refreshCameraCells(((ViewGroup) view).getChildAt(i), settings);
            }
        }
    }

    /**
     * A reloaded profile goes to the view model and to everything that follows it.
     */
    public static class ProfileReload implements Callback<Profile> {
        public final MainActivity activity;
        /**
         * An optional follow-up; null means none.
         */
        public final Callback then;
        public final boolean showErrors;

        public ProfileReload(MainActivity activity, Callback then, boolean showErrors) {
            this.activity = activity;
            this.then = then;
            this.showErrors = showErrors;
        }

        @Override
        public void onSuccess(Profile profile, Boolean fromCache) {
            // refreshing is cleared first on both paths, so the flag does not outlast the request.
            activity.viewModel.refreshing = false;
            activity.viewModel.setProfile(profile);
            activity.onProfileChanged();
            if (then != null) {
                // The follow-up always receives fromCache true, whatever this answer's fromCache
                // was.
                then.onSuccess(profile, true);
            }
        }

        @Override
        public void onFailure(Callback.Error error, RootBaseModel response) {
            activity.viewModel.refreshing = false;
            if (showErrors) {
                // The error is shown only for callers that asked for it, such as fetchProfile with
                // showErrors.
                activity.showError(null, error, false);
            }
            if (then != null) {
                then.onFailure(error, response);
            }
        }
    }

    /**
     * The side drawer's rows: the secondary menu's titles.
     */
    public static class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The list object passed in is shown as it is, so changes to it need notifyDataSetChanged
         * to appear.
         */
        public final List<MenuItem> items;

        public MenuAdapter(List<MenuItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_item, parent, false);
            // An empty subclass is needed because RecyclerView.ViewHolder is abstract; rows are
            // looked up by id when they are bound.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        /**
         * Each bind finds the row's textView again and sets the item's title.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.textView)).setText(items.get(position).getTitle());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
