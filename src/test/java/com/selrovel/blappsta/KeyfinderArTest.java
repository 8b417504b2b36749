/*
 * Tests the key finder and the AR screens, using one MainActivity per test that is kept in the
 * field main and opened through its drawer entries. DeviceManager plays the Bluetooth tag side: a
 * tag reported in range shows up as a row, and a tap connects it. Connecting adds a dynamic
 * shortcut and starts ManagerService in the foreground, and the right toolbar button then
 * disconnects. The AR side switches the ArCoreApk availability and feeds tracked images into the
 * last Session to watch nodes appear and disappear.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;

import com.blappsta.ernstauto.R;
import com.google.ar.core.ArCoreApk;
import com.google.ar.core.AugmentedImage;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingState;
import com.melrelix.device.demo.KeyFinder_Layout;
import com.melrelix.device.demo.TutorialView;
import com.melrelix.device.demo.service.ManagerService;
import com.melrelix.device.sdk.DeviceManager;
import com.melrelix.device.sdk.KeyTag;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.augmentedReality.ARActivity;
import com.selrovel.blappsta.augmentedReality.AugmentedImageNode;
import com.selrovel.blappsta.fragments.ARStartupView;
import com.selrovel.blappsta.fragments.KeyfinderView;
import com.selrovel.blappsta.fragments.StartView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The key finder with its Bluetooth tag, and the AR screens.
 */
public class KeyfinderArTest extends AppTestBase {

    /**
     * One tag shared by all tests; its name is what the detail header shows after connecting.
     */
    private static final KeyTag TAG = new KeyTag("Schlüssel", "AA:BB:CC:00:11:22", 80, -60);

    @Before
    public void resetDevices() {
        // The device manager is reached through getInstance, so it is reset before each test to
        // drop tags left from an earlier one.
        DeviceManager.reset();
        // A phone with Bluetooth LE: the drawer offers the key finder only there.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    @Test
    public void keyfinderScansConnectsAndDisconnects() {
        KeyFinder_Layout keyfinder = openKeyfinder(true);
        // With the permissions granted, the key finder opens on the scan list.
        assertEquals(KeyFinder_Layout.ViewNames.SCANLIST, keyfinder.currentKeyfinderViewName());
        DeviceManager.getInstance(context).tagInRange(TAG);
        waitFor(() -> keyfinder.rowsLayout.getChildCount() == 1);

        // Tapping the row connects the tag and switches to the detail list.
        keyfinder.rowsLayout.getChildAt(0).performClick();
        waitFor(() -> keyfinder.currentKeyfinderViewName() == KeyFinder_Layout.ViewNames.DETAILLIST);
        assertEquals("Schlüssel", keyfinder.headerView.getText().toString());
        assertEquals(1, context.getSystemService(ShortcutManager.class).getDynamicShortcuts().size());
        Intent service = started(ManagerService.class);
        // Robolectric does not run started services, so the service is built from the captured
        // intent in order to read its foreground notification.
        ManagerService running = Robolectric.buildService(ManagerService.class, service).create().get();
        assertNotNull(shadowOf(running).getLastForegroundNotification());
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel("keyfinder"));
        // Its notification leads back to the key finder.
        Intent tap = shadowOf(shadowOf(running).getLastForegroundNotification().contentIntent).getSavedIntents()[0];
        Robolectric.buildActivity(com.melrelix.device.demo.MainActivity.class, tap).setup();
        Intent app = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), app.getComponent().getClassName());
        assertEquals("keyfinder", app.getStringExtra("shortcut_type"));

        // In the detail view the right button disconnects: the shortcut is removed, no tag is
        // connected and the service is stopped.
        rightButton(keyfinder).performClick();
        waitFor(() -> keyfinder.currentKeyfinderViewName() == KeyFinder_Layout.ViewNames.SCANLIST);
        assertEquals(0, context.getSystemService(ShortcutManager.class).getDynamicShortcuts().size());
        assertEquals(null, DeviceManager.getInstance(context).getConnectedTag());
        assertEquals(ManagerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void tutorialFromTheScanList() {
        KeyFinder_Layout keyfinder = openKeyfinder(true);
        // On the scan list the same right button opens the tutorial.
        rightButton(keyfinder).performClick();
        waitFor(() -> keyfinder.currentKeyfinderViewName() == KeyFinder_Layout.ViewNames.TUTORIAL_LAYOUT);
        // The tutorial fragment is found by its TAG once the view has switched.
        TutorialView tutorial = (TutorialView) main.getSupportFragmentManager().findFragmentByTag(TutorialView.TAG);
        waitFor(() -> tutorial.isResumed());
        tutorial.getView().findViewById(com.melrelix.device.demo.R.id.material_button).performClick();
        // The tutorial's button returns to the scan list and removes the fragment.
        waitFor(() -> keyfinder.currentKeyfinderViewName() == KeyFinder_Layout.ViewNames.SCANLIST
                && main.getSupportFragmentManager().findFragmentByTag(TutorialView.TAG) == null);
    }

    @Test
    public void shortcutOfAConnectedTagOpensItsDetails() {
        KeyFinder_Layout keyfinder = openKeyfinder(true);
        DeviceManager.getInstance(context).tagInRange(TAG);
        waitFor(() -> keyfinder.rowsLayout.getChildCount() == 1);
        keyfinder.rowsLayout.getChildAt(0).performClick();
        waitFor(() -> keyfinder.currentKeyfinderViewName() == KeyFinder_Layout.ViewNames.DETAILLIST);
        // The connected tag's dynamic shortcut carries the intent used to restart the app.
        Intent shortcut = context.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0).getIntent();
        controller.pause().stop().destroy();

        // controller and main are replaced so that the helpers below act on the new activity.
        controller = Robolectric.buildActivity(MainActivity.class, shortcut).setup();
        main = controller.get();
        // Started from the shortcut, the app opens the key finder straight on the tag's details.
        KeyfinderView view = screen(main, KeyfinderView.class);
        waitFor(() -> view.keyFinderLayout.currentKeyfinderViewName() == KeyFinder_Layout.ViewNames.DETAILLIST);
        assertEquals("Schlüssel", view.keyFinderLayout.headerView.getText().toString());
    }

    @Test
    public void keyfinderPermissionDeniedThenGranted() {
        // Without granted permissions the request is answered with a denial, which shows a dialog;
        // its positive button leads back to the start screen.
        openKeyfinder(false);
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        assertTrue(dialog().isShowing());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        screen(main, StartView.class);

        // main is reused, so this second call only reopens the drawer entry.
        KeyFinder_Layout keyfinder = openKeyfinder(false);
        grant();
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        assertEquals(KeyFinder_Layout.ViewNames.SCANLIST, keyfinder.currentKeyfinderViewName());
    }

    @Test
    public void arIntroWithAndWithoutAr() {
        // While the availability is still being checked, the loading overlay covers the intro.
        ArCoreApk.getInstance().setAvailability(ArCoreApk.Availability.UNKNOWN_CHECKING);
        ARStartupView intro = openAr();
        assertEquals(View.VISIBLE, main.loadingOverlay.getVisibility());
        ArCoreApk.getInstance().setAvailability(ArCoreApk.Availability.SUPPORTED_INSTALLED);
        // The main looper is advanced by 200 ms; after that the intro reports AR as supported and
        // the overlay is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(intro.arStartupViewModel.arSupported);
        assertEquals(View.GONE, main.loadingOverlay.getVisibility());
        assertEquals(main.viewModel.getLanguage().getAr_description(),
                ((android.widget.TextView) intro.getView().findViewById(R.id.textView)).getText().toString());

        // Without AR the intro still leads on; the AR screen tells why it can't run and closes.
        ArCoreApk.getInstance().setAvailability(ArCoreApk.Availability.UNSUPPORTED_DEVICE_NOT_CAPABLE);
        // Going back and opening again gives a fresh intro that reads the unsupported
        // availability.
        main.onBackPressed();
        intro = openAr();
        assertFalse(intro.arStartupViewModel.arSupported);
        intro.button.performClick();
        ARActivity ar = next(ARActivity.class);
        // The AR screen shows the no-support text as a toast and finishes.
        assertEquals(main.viewModel.getLanguage().getAndroid_ar_noSupport(), toast());
        assertTrue(ar.isFinishing());
    }

    @Test
    public void arTracksAnImageUntilLostOrStoppedThenCloses() {
        ArCoreApk.getInstance().setAvailability(ArCoreApk.Availability.SUPPORTED_INSTALLED);
        openAr().button.performClick();
        // The main activity returns to the start screen when the AR screen starts.
        screen(main, StartView.class);
        ARActivity ar = next(ARActivity.class);
        // The session the AR screen created; seeImage reports an image with a tracking state and a
        // tracking method, and returns true here.
        Session session = Session.getLastSession();
        com.google.ar.sceneform.Scene scene = ar.arFragment.getArSceneView().getScene();

        // Full tracking of "mymarker" adds one node to the scene, named after the image.
        assertTrue(session.seeImage("mymarker", TrackingState.TRACKING, AugmentedImage.TrackingMethod.FULL_TRACKING));
        waitFor(() -> scene.getChildren().size() == 1);
        AugmentedImageNode node = (AugmentedImageNode) scene.getChildren().get(0);
        assertEquals("mymarker", node.imageName);
        // Tracking only by last known pose removes the node from the scene; STOPPED then empties
        // augmentedImageNodes as well.
        session.seeImage("mymarker", TrackingState.TRACKING, AugmentedImage.TrackingMethod.LAST_KNOWN_POSE);
        waitFor(() -> scene.getChildren().isEmpty());
        session.seeImage("mymarker", TrackingState.STOPPED, AugmentedImage.TrackingMethod.NOT_TRACKING);
        waitFor(() -> ar.augmentedImageNodes.isEmpty());

        // Tracked again, the node returns; a stop straight from full tracking removes it from the
        // scene.
        session.seeImage("mymarker", TrackingState.TRACKING, AugmentedImage.TrackingMethod.FULL_TRACKING);
        waitFor(() -> scene.getChildren().size() == 1);
        session.seeImage("mymarker", TrackingState.STOPPED, AugmentedImage.TrackingMethod.NOT_TRACKING);
        waitFor(() -> scene.getChildren().isEmpty());

        ar.findViewById(R.id.imageButton_close).performClick();
        assertTrue(ar.isFinishing());
    }

    // ---- helpers

    private MainActivity main;

    /** The drawer entry "keyfinder"; with grant the Bluetooth permissions are given first. */
    private KeyFinder_Layout openKeyfinder(boolean grant) {
        // Permissions are granted before the app starts or the entry opens.
        if (grant) {
            grant();
        }
        // The activity is started once per test, and later calls reuse it.
        if (main == null) {
            main = startApp();
        }
        openMenuItem(main, "keyfinder");
        return screen(main, KeyfinderView.class).keyFinderLayout;
    }

    private ARStartupView openAr() {
        if (main == null) {
            main = startApp();
        }
        openMenuItem(main, "ar");
        return screen(main, ARStartupView.class);
    }

    /** The next start of that service (others started meanwhile are passed over). */
    private static Intent started(Class<?> service) {
        Intent intent;
        // Each step takes the next started service and fails with the class name when the queue
        // runs out before a match.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(service.getName() + " not started", intent);
        } while (!service.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private static void grant() {
        // Grants the permission list that KeyFinder_Layout asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(KeyFinder_Layout.requiredPermissions());
    }

    private View rightButton(KeyFinder_Layout keyfinder) {
        // Looked up anew from the key finder screen on main at each call.
        return screen(main, KeyfinderView.class).toolbar.findViewById(R.id.toolbar_rightbutton);
    }
}
