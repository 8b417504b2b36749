/*
 * Chat button of the sync-failure dialog. When chat is enabled in AppConfig and the activity's
 * fabShown is true, it opens an inquiry chat of type APPCONNECTINGPROBLEM with the profile's
 * location ID and the default sync-failed chat text. The DATASYNCHRO_FAILED_SUPPORT event is
 * logged whether or not the chat opened.
 */
package com.selrovel.blappsta.activitys;

import android.content.DialogInterface;

import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.AppConfig;
import com.selrovel.blappsta.models.enums.InqueryChatType;
import com.selrovel.blappsta.utils.BackgroundTaskListener;
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;

public class MainActivity$30 implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public MainActivity$30(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppConfig.chatEnabled && this.activity.fabShown) {
            String locationId = this.activity.viewModel.getProfile().getLocationid();
            String message = this.activity.viewModel.getLanguage().getData_synchronization_failed_chattext_default();
            // The finish listener passed below ignores its result, so nothing here reacts to how
            // opening the chat ends.
            InputCheckUtils.openInquiryChat(
                    this.activity.activityRef,
                    this.activity.viewModel.getSettings(),
                    this.activity.viewModel.getSettings().getColors().getColorsChatview(),
                    this.activity.viewModel.getProfile(),
                    locationId,
                    "",
                    InqueryChatType.APPCONNECTINGPROBLEM,
                    message,
                    new BackgroundTaskListener() {
                        @Override
                        public void onFinished(boolean finished) {

                        }
                    }
            );
        }
        this.activity.analytics.logTriggerEvent(AnalyticsTriggerPoints.DATASYNCHRO_FAILED_SUPPORT);
    }
}
