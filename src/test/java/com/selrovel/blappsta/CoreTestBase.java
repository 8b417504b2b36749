package com.selrovel.blappsta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers of the start and SDK tests: changed answers from the stand-in, the device offline,
 * the dialog on top.
 */
public abstract class CoreTestBase extends AppTestBase {

    private static final List<String> routed = new ArrayList<>();

    /** The stand-in answers a GET path that has no route of its own by the test's route (until the test ends). */
    protected static void answer(String path, BackendServer.Route route) {
        routed.add(path);
        BackendServer.route("GET", path, route);
    }

    /** The stand-in answers its settings file changed by the test. */
    protected static void answerSettings(Consumer<JsonObject> change) {
        answer("/settings", request -> {
            JsonObject settings = JsonParser.parseString(BackendServer.file(request.path).body).getAsJsonObject();
            change.accept(settings);
            return BackendServer.Answer.ok(settings);
        });
    }

    @After
    public void answerFromFiles() {
        for (String path : routed) {
            BackendServer.route("GET", path, request -> BackendServer.file(request.path));
        }
        routed.clear();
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

    /** Presses a dialog button; its click arrives through the main looper. */
    protected static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
