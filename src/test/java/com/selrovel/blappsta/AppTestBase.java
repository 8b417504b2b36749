package com.selrovel.blappsta;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import backend.BackendServer;

import com.selrovel.blappsta.activitys.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the backend stand-in, points the app at it and drives MainActivity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Context context;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        context = RuntimeEnvironment.getApplication();
        // The onboarding and the connect offer are answered unless a test asks for them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("baseurl", BackendServer.baseUrl())
                .putBoolean("ONBOARDING_WAS_SHOWN_KEY", true)
                .putBoolean("CONNECTDIALOG_WAS_SHOWN_KEY", true).commit();
        ((NH_Application) context).initBackend();
    }

    @After
    public void closeApp() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Launches the app and waits until the start screen has loaded. */
    protected MainActivity startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        waitFor(() -> activity.startScreenShown && activity.loadingInProgress
                && activity.loadingOverlay.getVisibility() == View.GONE);
        return activity;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen on top, once it is there. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T screen(MainActivity activity, Class<T> type) {
        waitFor(() -> type.isInstance(activity.getVisibleFragment()));
        return (T) activity.getVisibleFragment();
    }
}
