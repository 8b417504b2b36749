/*
 * Only the title survives view re-creation, and it is null until set.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

/**
 * State of the NotificationsView screen that outlives its view.
 */
public class NotificationsViewModel extends ViewModel {
    public String title;
}
