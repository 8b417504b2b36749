/*
 * Sets up Firebase, the emoji provider and the backend client once per process, before any
 * activity runs. The static backendApi is what every screen calls. initBackend swaps it for a new
 * instance, and MainActivity compares the instance it remembers against this field to know that a
 * full reload is due. settings and language are filled during the start loads and read through the
 * getters.
 */
package com.selrovel.blappsta;

import android.app.Application;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

/**
 * The application: holds the backend client and the settings and texts loaded at start.
 */
public class NH_Application extends Application {

    // The client every screen talks to the backend with; replaced by initBackend.
    public static BackendApi backendApi;

    // Written by MainActivity when loaded; null before that.
    public Settings settings;
    public Language language;

    // The backend base URL in use ("baseurl" preference, else AppConfig.BASE_URL).
    public String baseUrl;
    // The backend's id of this app.
    public String appId;

    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase is set up first, so that later Firebase calls in the activities find a default
        // app.
        FirebaseApp.initializeApp(this);
        EmojiManager.install(new GoogleEmojiProvider());
        initBackend();
    }

    /**
     * (Re)creates the backend client for the base URL stored under "baseurl".
     */
    public void initBackend() {
        String url = PreferenceUtils.getString(this, "baseurl");
        // An empty string counts as unset, just like null, and then falls back to the build-time
        // URL.
        baseUrl = TextUtils.isEmpty(url) ? AppConfig.BASE_URL : url;
        backendApi = new BackendApi(this, baseUrl);
        // appId is read from the new client, so it changes whenever initBackend runs.
        appId = backendApi.appId;
    }

    /**
     * Never null: before the texts are loaded an empty language is handed out.
     */
    public Language getLanguage() {
        // The empty language is created once and kept, so later calls return that same object
        // until the field is replaced.
        if (language == null) {
            language = new Language();
        }
        return language;
    }

    public Settings getSettings() {
        // Null until the settings have been loaded.
        return settings;
    }
}
