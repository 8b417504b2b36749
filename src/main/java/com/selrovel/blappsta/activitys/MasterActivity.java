/*
 * Base class shared by the app's activities. It tracks whether the activity is in the foreground
 * through the active flag and drives an optional loading overlay set by subclasses. It shows
 * errors as a finishing alert or a plain message, reports denied camera or storage permissions,
 * and checks a required app version. It also downloads PDFs through DownloadManager. For a
 * download it registers a receiver, stores the download id, and waits for the completion
 * broadcast. The receiver then opens the file, hides the overlay and unregisters itself.
 */
package com.selrovel.blappsta.activitys;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.helpers.AppUtils;

import com.google.gson.Gson;
import com.selrovel.androidutils.AppUpdate;
import com.selrovel.androidutils.DownloadUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.LogUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.utils.analytics.Analytics;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Language;

import java.util.List;

import org.chat21.android.R;

/**
 * Base-Class for Activitys, that handles: <br/>
 * Getting the current Activity<br/>
 * Checking for Permissions<br/>
 * Checking if Activity is in Foreground<br/>
 * Loading-Overlay for Fragment - Switch<br/>
 * General Error-Handling
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class MasterActivity extends AppCompatActivity {

    // Set to this in onCreate; the download receiver and downloadAndOpenPdf use it as the Activity
    // context.
    public MasterActivity activity;
    // True from onStart, onResume or onNewIntent until onPause or onStop; showError does nothing
    // while this is false.
    public boolean active = false;

    public Gson gson;

    // The single alert held by this activity. showError and checkRequiredVersion replace it only
    // when it is null or no longer showing, and onResume dismisses it.
    public AlertDialog alertDialog = null;

    public Language language;

    public Analytics analytics;

    // Assigned by subclasses after setContentView; while null, showLoading and hideLoading do
    // nothing.
    public ConstraintLayout loadingOverlay;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        // Read once here; onRequestPermissionsResult reads the language from the application again
        // instead of using this field.
        language = ((NH_Application) getApplication()).getLanguage();

        analytics = new Analytics(this);
    }

    public void openUri(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException ex) {
            LogUtils.logException(ex);
        }
    }

    // Besides hiding, it clears the overlay logo and resets its alpha to 0.5, so the next
    // showLoading starts with a blank, half-transparent logo.
    public void hideLoading() {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.GONE);
            ImageView logo = loadingOverlay.findViewById(R.id.loading_overlay_imageView);
            logo.setImageResource(android.R.color.transparent);
            logo.setAlpha(0.5f);
        }
    }

    public void showLoading() {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.VISIBLE);
        }
    }

    // Fatal errors show an alert whose button finishes the activity; non-fatal ones show a plain
    // message. An empty message falls back to a string resource, and a non-null error appends its
    // enum ordinal. For ordinal 3 the text ends in (Error: 3 ).
    public void showError(String message, Callback.Error error, boolean fatal) {
        if (active) {
            if (fatal) {
                if (TextUtils.isEmpty(message)) {
                    message = getResources().getString(com.blappsta.ernstauto.R.string.neededDataCouldNotBeLoaded);
                }

                if (error != null) {
                    message = AppUtils.concatTwo(message, "(Error: ").append(error.ordinal()).append(" )").toString();
                }

                // A fatal error that arrives while an alert is already showing is dropped, so only
                // the first alert remains.
                if (alertDialog == null || !alertDialog.isShowing()) {
                    alertDialog = InputCheckUtils.showAlert(MasterActivity.this, "", message, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            MasterActivity.this.finish();
                        }
                    });
                }

            } else {
                if (TextUtils.isEmpty(message)) {
                    message = getResources().getString(com.blappsta.ernstauto.R.string.jsonFileCouldNotBeLoaded);
                }

                if (error != null) {
                    message = AppUtils.concatTwo(message, "(Error: ").append(error.ordinal()).append(" )").toString();
                    showMessage(message);
                } else {
                    showMessage(message);
                }
            }
        }
    }

    // Posting to the UI thread lets background callbacks call this directly.
    public void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                InputCheckUtils.showMessage(MasterActivity.this, message);
            }
        });
    }

    // An IllegalStateException thrown by the default back handling is logged and swallowed, so the
    // activity stays open instead of crashing.
    public void backPressedSafely() {
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            LogUtils.logException(e);

            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        active = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        active = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The permission is checked again after the system dialog, and a message appears only if
        // it is still missing. Request code 33333 covers the camera and 44444 covers storage.
        if (requestCode == 33333) {
            if (!InputCheckUtils.hasCameraPermission(this)) {
                showMessage(((NH_Application) getApplication()).getLanguage().getAndroid_needsCameraPermission());
            }
        } else if (requestCode == 44444) {
            if (!InputCheckUtils.hasStoragePermission(this)) {
                showMessage(((NH_Application) getApplication()).getLanguage().getAndroid_needsStoragePermission());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        active = true;

        // Any alert left from before the pause is dismissed here, including a fatal error or
        // update alert; it returns only if its check runs again.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        active = false;
    }


    /**
     * Shows an update alert if this app's version is below the required Android version.
     *
     * @param appUpdate {@link AppUpdate}
     */
    public void checkRequiredVersion(final AppUpdate appUpdate) {

        if (((NH_Application) getApplication()).getSettings() != null) {
            String required = ((NH_Application) getApplication()).getSettings().getRequiredAndroid();

            if (!TextUtils.isEmpty(required)) {
                int installedVersion = 5200;
                int minimumVersion = 0;

                try {
                    // If parsing fails, minimumVersion stays 0 and no alert is shown.
                    minimumVersion = Integer.parseInt(required.replace(".", ""));
                } catch (NumberFormatException nfe) {
                    System.out.println("Could not parse " + nfe);
                }

                if (installedVersion < minimumVersion) {
                    if (alertDialog == null || !alertDialog.isShowing()) {
                        alertDialog = InputCheckUtils.showAlertWithButton(this, "",
                                ((NH_Application) getApplication()).getLanguage().getAlert_text_for_app_update(),
                                ((NH_Application) getApplication()).getLanguage().getAlert_button_text_for_app_update(),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        checkAppUpdate(MasterActivity.this, appUpdate);
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Starts the app update if one is available, otherwise opens the app store.
     *  @param masterActivity The {@link MasterActivity} to start the update from.
     * @param appUpdate {@link AppUpdate}
     */
    public static void checkAppUpdate(MasterActivity masterActivity, AppUpdate appUpdate) {

        if (InputCheckUtils.isActivityValid(masterActivity)) {

            if (appUpdate != null && appUpdate.updateAvailable) {
                appUpdate.startUpdate(masterActivity);
            } else {
                InputCheckUtils.openAppStore(masterActivity, masterActivity.getApplicationContext().getPackageName());
            }
        }
    }

    // Returns the first visible fragment in the fragment manager's list order, or null when none
    // is visible.
    public Fragment getVisibleFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if(fragments != null){
            for(Fragment fragment : fragments){
                if(fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }

    // Created on the first call and reused after that, so every caller shares one instance.
    public Gson getGson() {
        if (gson == null) {
            gson = JsonUtils.createGson();
        }
        return gson;
    }

    /* ========== PDF ========== */

    public long downloadId;
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            // Gives -1 when the broadcast carries no download id.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            if (downloadId == referenceId) {
                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(referenceId);

                Cursor cursor = downloadManager.query(query);

                // An empty cursor means the download is no longer known, and this is reported the
                // same way as a failed download.
                if (cursor.moveToFirst()) {
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        String fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

                        if (!DownloadUtils.openFile(activity, fileUri, null)) {
                            showMessage(language.getAndroidAlertPDFDownloadInstallPDFViewer());
                        }
                    } else {
                        showMessage(language.getAndroidAlertPDFDownloadDownloadingError());
                    }
                } else {
                    showMessage(language.getAndroidAlertPDFDownloadDownloadingError());
                }
                // The cursor is closed, the overlay hidden and the receiver unregistered on every
                // path for the matching id, whether the download succeeded or failed.
                cursor.close();
                hideLoading();
                // The next download registers the receiver again.
                unregisterReceiver(this);
            }
        }
    };

    /**
     * Download an Pdf from an url sent to the method.
     *
     * @param url The {@link String} containing the pdf url
     */
    public void downloadAndOpenPdf(String url) {
        showLoading();

        // check if the file has already been downloaded (and is available)
        if (!DownloadUtils.hasDownloadedFile(activity, url)) {
            // no file available, download file
            DownloadUtils.registerDownloadReceiver(this, downloadReceiver);
            downloadId = DownloadUtils.enqueueDownload(this, DownloadUtils.getFileName(url), language.getAndroidAlertPDFDownloadDownloading(), url);

        } else {
            if (InputCheckUtils.isNetworkAvailable(this)) {
                // remove file and download the pdf again
                DownloadUtils.deleteDownloadedFile(this, url);

                DownloadUtils.registerDownloadReceiver(this, downloadReceiver);
                downloadId = DownloadUtils.enqueueDownload(this, DownloadUtils.getFileName(url), language.getAndroidAlertPDFDownloadDownloading(), url);
            } else {
                if (!DownloadUtils.openFile(this, url, null)) {
                    showMessage(language.getAndroidAlertPDFDownloadInstallPDFViewer());
                }
                hideLoading();
            }
        }
    }
}
