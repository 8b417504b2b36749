/*
 * Keeps a title and the verification status across view re-creation.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta_backend_sdk.data.models.enums.AppJoinDmsStatus;

/**
 * State of the mail verification status screen. The status starts as UNKNOWN until the profile
 * has been loaded.
 */
public class EMailVerificationStatusViewModel extends ViewModel {
    public String title;
    /**
     * The non-null default lets a switch over the status run before any load, but a caller can
     * still assign null.
     */
    public AppJoinDmsStatus status = AppJoinDmsStatus.UNKNOWN;
}
