package com.selrovel.blappsta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.function.Consumer;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers of the start and SDK tests: changed settings from the stand-in, the device offline,
 * the dialog on top.
 */
public abstract class CoreTestBase extends AppTestBase {

    /** The stand-in answers its settings file changed by the test (until the test ends). */
    protected static void answerSettings(Consumer<JsonObject> change) {
        BackendServer.route("GET", "/settings", request -> {
            JsonObject settings = JsonParser.parseString(BackendServer.file(request.path).body).getAsJsonObject();
            change.accept(settings);
            return BackendServer.Answer.ok(settings);
        });
    }

    @After
    public void answerSettingsFromFile() {
        BackendServer.route("GET", "/settings", request -> BackendServer.file(request.path));
    }

    /** The device loses its network: the SDK's connectivity interceptor stops every request. */
    protected void offline() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The latest dialog, once one shows. */
    protected static Dialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    protected static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
