package com.selrovel.blappsta;

/**
 * Build-time switches of this app.
 */
public class AppConfig {

    // The backend used until MetaInstancesActivity (or a test) stores another one under "baseurl".
    public static final String BASE_URL = "https://backend.example.com/";

    // The chat button, the inquiry chats and the chat screens.
    public static final boolean chatEnabled = true;

    // When true, the Firebase chat starts only if the settings name FIREBASE as chat type. False: the
    // chat login (and the chat button, which inquiry chats need) is there for either chat type, and
    // the settings' type chooses which chat opens.
    public static final boolean CHAT_TYPE_FROM_SETTINGS = false;

    // When true, no start screen is loaded for a user without profile at app start.
    public static final boolean skipStartScreen = false;

    // The notification bell of the start screen.
    public static final boolean notificationsEnabled = true;

    // Pushes play the app's own sound (res/raw) instead of the default one.
    public static final boolean CUSTOM_PUSH_SOUND = false;
}
