package com.selrovel.blappsta_backend_sdk.data.models;

/**
 * An entry of the app's menu (tab bar and side drawer).
 */
public class MenuItem extends ItemRoot {
}
