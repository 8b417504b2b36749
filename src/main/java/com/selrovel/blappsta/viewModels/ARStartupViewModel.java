/*
 * Holds plain fields that survive configuration changes with the ViewModel; nothing here loads or
 * checks them.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;

/**
 * State of the AR intro screen: whether the device supports ARCore, the title and the menu item.
 */
public class ARStartupViewModel extends ViewModel {
    public boolean arSupported;
    public String title;
    public ItemRoot item;
}
