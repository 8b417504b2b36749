package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the WebView screen group.
 */
public class ColorsWebView extends ColorsScreen {

}
