/*
 * Fragment that shows a web page through BaseWebView. newInstance puts either an ItemRoot or an
 * HTML string into the arguments, plus a page title and a browser-options flag. onViewCreated
 * copies these into the fragment-scoped RootWebViewModel and takes the URL from the item when it
 * has one. It then calls initView and loadPage.
 */
package com.selrovel.blappsta.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.blappsta.ernstauto.R;
import com.selrovel.blappsta.viewModels.RootWebViewModel;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;

/**
 * This fragment shows a webpage.
 */
public class CustomWebView extends BaseWebView {

    public final String TAG = CustomWebView.class.getSimpleName();

    public RootWebViewModel viewModel;



    // ---------------------------------------
    // PAGE WIRING
    // ---------------------------------------

    @Override
    public boolean isTabBarVisible() {
        // Tab bar shown and navigation bar hidden for this screen.
        return true;
    }
    @Override
    public boolean isNavigationBarVisible() {
        return false;
    }




    // ---------------------------------------
    // SHOW HTML
    // ---------------------------------------

    /**
     * create new instance of customwebview and show given htmlcontent
     * @param itemRootOrHTMLContent itemRoot or html string
     * @return new instance with a certain htmlcontent
     */
    public static <T> Fragment newInstance(T itemRootOrHTMLContent, String pageTitle, boolean showBrowserOptions) {
        Fragment frag = new CustomWebView();
        Bundle args = new Bundle();
        // Any other type, or null, stores neither key, so the view model's item and html both stay
        // null. For example, newInstance(42, "t", false) sets only the title and the flag.
        if (itemRootOrHTMLContent instanceof ItemRoot) {
            args.putParcelable("webview_params", (ItemRoot) itemRootOrHTMLContent);
        }
        else if (itemRootOrHTMLContent instanceof String) {
            args.putString("htmlcontent_params", (String) itemRootOrHTMLContent);
        }
        args.putString("webview_title", pageTitle);
        args.putBoolean("webview_showBrowserOptions", showBrowserOptions);
        frag.setArguments(args);
        // The keys written here are the ones onViewCreated reads back; renaming one side alone
        // loses that value.
        return frag;
    }



    // ---------------------------------------
    // OVERRIDES
    // ---------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // make a new xml
        View v = inflater.inflate(R.layout.webview_view, container, false);
        // The tag and the analytics screen name are both "AppWebView".
        v.setTag("AppWebView");

        // TOOLBAR
        setHasOptionsMenu(false);

        // UNIFIED APP VIEWMODEL
        viewModel = new ViewModelProvider(this).get(RootWebViewModel.class);

        // return
        return v;
    }
    @Override
    public void onResume() {
        super.onResume();

        if (getMainActivity() != null) {
            getMainActivity().analytics.logScreenView("AppWebView", TAG);
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // GET PASSED VALUES
        // check arguments (we get it as new instance)
        Bundle params = null;
        // Arguments are read only on a fresh creation; after a restore the view model's fields are
        // used as they are, and nothing here overwrites them.
        if (savedInstanceState == null) {
            params = getArguments();
        }
        if (params != null) {
            // itemroot
            viewModel.item = params.getParcelable("webview_params");
            // htmlcontent
            viewModel.html = params.getString("htmlcontent_params");
            // pagetitle
            viewModel.title = params.getString("webview_title");
            // show options
            viewModel.showMenu = params.getBoolean("webview_showBrowserOptions");
        }

        // set the webview content to itemRoot url
        if ((viewModel.item != null) && (viewModel.item.getUrl() != null)) {
            // For HTML content the item is null, and url keeps whatever value the view model
            // already had.
            viewModel.url = viewModel.item.getUrl();
        }

        // super
        initView(view);
        // Called only after all view model fields above have been set.
        loadPage();
    }



}
