/*
 * Keeps the screen title across configuration changes; it is null until set.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

/**
 * State of the connect-your-app screen.
 */
public class ConnectYourAppViewModel extends ViewModel {
    public String title;
}
