package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

/**
 * State of the PushCenterView screen that outlives its view.
 */
public class PushCenterViewModel extends ViewModel {
    public String title;
}
