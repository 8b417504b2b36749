/*
 * Connects a WebView to the app's link handling. Every navigation the WebView asks about goes to a
 * CustomWebViewLinkingUtils built from the constructor arguments. When a page finishes loading,
 * its title is reported to pageFinishedListener if one is set.
 */
package com.selrovel.blappsta.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta_backend_sdk.data.models.Language;

public class CustomWebViewClient extends WebViewClient {
    public CustomWebViewLinkingUtils linkingUtils;
    public OnPDFLinkClickedListener pdfLinkListener;
    public OnNavigateBackListener navigateBackListener;
    public OnPageFinishedListener pageFinishedListener;

    public CustomWebViewClient(String url, MainActivity activity, Language language, boolean openInternal, String vtid) {
        linkingUtils = new CustomWebViewLinkingUtils(url, activity, language, openInternal, vtid);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageFinishedListener != null) {
            pageFinishedListener.onPageTitle(view.getTitle());
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urll) {
        // Returning true keeps the WebView from loading the URL itself, so a handled link leaves
        // the current page in place; false lets the WebView load it.
        return linkingUtils.handleUrl(urll, false);
    }

    public interface OnNavigateBackListener {
    }

    public interface OnPDFLinkClickedListener {
        void openPdf(String pdfUrl);
    }

    public interface OnPageFinishedListener {
        void onPageTitle(String title);
    }

}
