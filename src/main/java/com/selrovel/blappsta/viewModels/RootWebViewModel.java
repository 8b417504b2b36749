/*
 * A passive holder; nothing here chooses between url and html.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;

/**
 * State of a web screen: its item, the URL or HTML it loads, its title and whether the browser
 * menu shows.
 */
public class RootWebViewModel extends ViewModel {
    public ItemRoot item;
    public String url;
    public String html;
    public String title;
    /**
     * Defaults to false until a caller sets it.
     */
    public boolean showMenu;
}
