/*
 * Callback for the settings request. On success, the settings are stored in the view model and the
 * application, the loading spinner takes the configured colour, and language loading continues
 * with the same flag; a cached answer also triggers the required-version check. On failure,
 * NO_NEW_DATA only checks the version, an earlier successful load moves on to the language, and
 * any other case shows an error.
 */
package com.selrovel.blappsta.activitys;

import android.content.res.ColorStateList;
import android.os.Build;
import android.widget.ProgressBar;

import androidx.core.widget.ContentLoadingProgressBar;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.viewModels.MainActivityViewModel;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;

public class MainActivity$23 implements Callback {
    public final MainActivity activity;
    public final Boolean flag;

    public MainActivity$23(MainActivity activity, Boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onFailure(Error error, RootBaseModel response) {
        AppUtils.formatErrorMessage("failure: ", error, ">", response);
        // No new data: only check the required app version
        if (error == Error.NO_NEW_DATA) {
            this.activity.checkRequiredVersion(activity.viewModel.getAppUpdate(activity.activityRef));
        } else if (this.activity.settingsLoaded) {
            MainActivity.loadLanguage(activity, this.flag, null, false);
            this.activity.settingsLoaded = true;
        } else
            this.activity.showError(null, error, true);
    }

    @Override
    public void onSuccess(Object response, Boolean fromCache) {
        Settings settings = (Settings) response;
        // Parses the start view's activity indicator colour; a null object anywhere along this
        // getter chain would throw before anything is stored.
        int color = ColorUtils.parseColor(settings.getColors().getColorsStartView().getColorActivityindicator());
        // setIndeterminateTintList needs API 21, so older devices keep the default spinner colour.
        if (Build.VERSION.SDK_INT >= 21) {
            ProgressBar bar = (ContentLoadingProgressBar) this.activity.findViewById(R.id.loading_overlay_activityIndicator);
            if (bar != null) {
                bar.setIndeterminateTintList(ColorStateList.valueOf(color));
            }
        }
        MainActivityViewModel viewModel = this.activity.viewModel;
        // onSettingsLoaded runs only for the first settings object; later responses just replace
        // the field.
        if (viewModel.settings == null) {
            viewModel.settings = settings;
            viewModel.onSettingsLoaded();
        } else {
            viewModel.settings = settings;
        }
        ((NH_Application) this.activity.getApplication()).settings = settings;
        MainActivity.loadLanguage(this.activity, this.flag, settings, fromCache);
        this.activity.settingsLoaded = true;
        if (fromCache) {
            this.activity.checkRequiredVersion(activity.viewModel.getAppUpdate(activity.activityRef));
        }
    }
}
