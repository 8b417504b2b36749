/*
 * A trampoline with no screen of its own: it starts the app's launcher activity with the key
 * finder shortcut extras and finishes at once.
 */
package com.melrelix.device.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

/**
 * Opened from the ManagerService notification: hands over to the app's launcher activity, which
 * shows the key finder (the same extras as the key finder launcher shortcut).
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the package has no launcher activity; then nothing starts and the activity
        // only finishes.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.putExtra("shortcut_pushed", true);
            intent.putExtra("shortcut_type", ItemType.KEYFINDER.getValue());
            startActivity(intent);
        }
        // Finishing in every case keeps this activity off the back stack.
        finish();
    }
}
