/*
 * Checks the notification centre: the bell colour on the start screen, the order of entries, the
 * screen each entry opens, and read state kept across screens. startWithProfile edits the sample
 * profile, starts the app and waits for notificationData. openCentre clicks the bell and lays out
 * the list so that every row has a view holder. texts reads the row titles in adapter order, and
 * cell finds a row by its title. Read server notifications are kept in the "notificationReadList"
 * preference set, and the "notificationallowed_gurantee" preference switches guarantee entries on
 * and off.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.fragments.ArticleView;
import com.selrovel.blappsta.fragments.CarGuaranteeView;
import com.selrovel.blappsta.fragments.EMailVerificationStatusView;
import com.selrovel.blappsta.fragments.InspectionView;
import com.selrovel.blappsta.fragments.NotificationsView;
import com.selrovel.blappsta.fragments.StartView;
import com.selrovel.blappsta.fragments.connectapp.ConnectDialog;
import com.selrovel.blappsta.models.GuaranteeDelivery;
import com.selrovel.blappsta.models.InspectionDelivery;
import com.selrovel.blappsta.viewModels.MainActivityViewModel;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The notification centre (bell and list) that MainActivityViewModel.buildNotifications fills, and
 * the screens its entries open.
 */
public class NotificationCentreTest extends AppTestBase {

    @Test
    public void guaranteeDeadlinesRingTheBellAndOpenTheGuarantee() {
        // The guarantees end at day(0), day(30) and day(-10). The list shows them as today, soon
        // and expired, in the order of the vehicles, and the bell takes the high-priority colour.
        MainActivity activity = startWithProfile("max@example.com", "VERIFIED_WITH_DMS",
                vehicle("v1", day(0), null, null), vehicle("v2", day(30), null, null), vehicle("v3", day(-10), null, null));
        StartView start = screen(activity, StartView.class);
        assertBell(start, activity.viewModel.getSettings().getColors().getColorsStartView().getColorToolbarIconAlertHighPriority());

        start.toolbar.findViewById(R.id.toolbar_rightbutton).performClick();
        RecyclerView list = list(activity);
        // Only the first six rows are compared: the profile, connection and vehicle rows followed
        // by one guarantee entry per vehicle.
        assertEquals(Arrays.asList("Profil", "Die App ist verbunden.", "Fahrzeug", "Ihre Garantie läuft heute ab",
                "Ihre Garantie läuft bald ab", "Ihre Garantie ist abgelaufen"), texts(list).subList(0, 6));

        cell(list, "Ihre Garantie läuft heute ab").performClick();
        // The entry passes its vehicle id and the GUARANTEE type to CarGuaranteeView under
        // "guarantee_params".
        GuaranteeDelivery delivery = screen(activity, CarGuaranteeView.class).getArguments().getParcelable("guarantee_params");
        assertEquals("v1", delivery.vehicleId);
        assertEquals(FormularItemType.GUARANTEE, delivery.deliveryInfo);
    }

    @Test
    public void inspectionDeadlinesFollowTheSwitchesAndOpenTheInspection() {
        // Guarantee entries are switched off and both server notifications are marked read. The
        // guarantee ending today therefore adds no entry, and the bell shows the low-priority
        // colour.
        prefs().edit().putBoolean("notificationallowed_gurantee", false)
                .putStringSet("notificationReadList", new HashSet<>(Arrays.asList("p101", "p102"))).commit();
        MainActivity activity = startWithProfile("max@example.com", "VERIFIED_WITH_DMS", vehicle("v1", day(0), day(10), day(20)));
        StartView start = screen(activity, StartView.class);
        assertBell(start, activity.viewModel.getSettings().getColors().getColorsStartView().getColorToolbarIconAlertLowPriority());

        start.toolbar.findViewById(R.id.toolbar_rightbutton).performClick();
        RecyclerView list = list(activity);
        assertEquals(Arrays.asList("Profil", "Die App ist verbunden.", "Fahrzeug", "Die HU ist bald fällig",
                "Die Inspektion ist bald fällig", "Neuigkeiten"), texts(list).subList(0, 6));

        cell(list, "Die HU ist bald fällig").performClick();
        // InspectionView receives its delivery under the same "guarantee_params" key, here with
        // the HU type for the HU entry.
        InspectionDelivery delivery = screen(activity, InspectionView.class).getArguments().getParcelable("guarantee_params");
        assertEquals("v1", delivery.vehicleId);
        assertEquals(FormularItemType.HUINSPECTION, delivery.inspectionType);
    }

    @Test
    public void unverifiedMailAsksForVerification() {
        MainActivity activity = startWithProfile("max@example.com", "NOTVERIFIED");
        RecyclerView list = openCentre(activity);
        assertEquals(Arrays.asList("Profil", "Bitte bestätigen Sie Ihre E-Mail"), texts(list).subList(0, 2));

        cell(list, "Bitte bestätigen Sie Ihre E-Mail").performClick();
        screen(activity, EMailVerificationStatusView.class);
    }

    @Test
    public void appJoinedWithoutTheDealersSystemOpensTheStatusWithItsChat() {
        MainActivity activity = startWithProfile("max@example.com", "VERIFIED_NO_DMS");
        RecyclerView list = openCentre(activity);
        assertEquals(Arrays.asList("Profil", "Die App konnte nicht verbunden werden."), texts(list).subList(0, 2));

        cell(list, "Die App konnte nicht verbunden werden.").performClick();
        EMailVerificationStatusView status = screen(activity, EMailVerificationStatusView.class);
        waitFor(() -> status.actionButton.getVisibility() == View.VISIBLE);
        assertEquals(activity.viewModel.getLanguage().getEmailVerificationStatus_verifiedNoDMS_buttontext(), status.actionButton.getText().toString());
    }

    @Test
    public void profileWithoutMailOffersTheConnection() {
        // An empty mail and a null status (stored as JSON null) produce the connect entry instead
        // of any verification entry.
        MainActivity activity = startWithProfile("", null);
        RecyclerView list = openCentre(activity);
        assertEquals(Arrays.asList("Profil", "Verbinden Sie Ihre App"), texts(list).subList(0, 2));

        cell(list, "Verbinden Sie Ihre App").performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ConnectDialog") instanceof ConnectDialog);
    }

    @Test
    public void serverNotificationsKeepTheirReadState() {
        // Only p101 is marked read, so its title is plain while the unread one is bold.
        prefs().edit()
                .putStringSet("notificationReadList", new HashSet<>(Arrays.asList("p101"))).commit();
        MainActivity activity = startApp();
        waitFor(() -> activity.viewModel.notificationData != null);
        assertEquals(View.VISIBLE, screen(activity, StartView.class).toolbar.findViewById(R.id.toolbar_rightbutton).getVisibility());
        RecyclerView list = openCentre(activity);
        assertFalse(bold(cell(list, "Herbst-Check zum Sonderpreis")));
        assertTrue(bold(cell(list, "Neue Öffnungszeiten")));

        cell(list, "Neue Öffnungszeiten").performClick();
        // Opening the article marks it read by adding its id to the preference set.
        assertEquals("102", screen(activity, ArticleView.class).getArguments().getString("article_id"));
        assertEquals(new HashSet<>(Arrays.asList("p101", "p102")),
                prefs().getStringSet("notificationReadList", null));

        activity.onBackPressed();
        // The rebuilt list shows the entry plain, and with every notification read the bell goes
        // back to bell_no_ring.
        assertFalse(bold(cell(list(activity), "Neue Öffnungszeiten")));
        activity.onBackPressed();
        ImageView bell = screen(activity, StartView.class).toolbar.findViewById(R.id.toolbar_rightbutton);
        assertEquals(R.drawable.bell_no_ring, shadowOf(bell.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void availableAppUpdateIsOfferedAndStarts() {
        // The controller is built without setup, so the view model's update manager can be swapped
        // for the fake before the activity's onCreate uses it. ViewModelProvider on the same
        // activity returns the instance that the activity itself gets later.
        controller = Robolectric.buildActivity(MainActivity.class);
        FakeAppUpdateManager store = new FakeAppUpdateManager(context);
        store.setUpdateAvailable(5300, AppUpdateType.IMMEDIATE);
        new ViewModelProvider(controller.get()).get(MainActivityViewModel.class).getAppUpdate(context).appUpdateManager = store;
        controller.setup();
        MainActivity activity = controller.get();
        waitFor(() -> activity.startScreenShown && activity.loadingOverlay.getVisibility() == View.GONE);

        RecyclerView list = openCentre(activity);
        assertEquals(Arrays.asList("System", "Bitte aktualisieren Sie die App"), texts(list).subList(0, 2));
        cell(list, "Bitte aktualisieren Sie die App").performClick();
        // Clicking the update entry starts the immediate update flow on the fake manager.
        assertTrue(store.isImmediateFlowVisible());
    }

    // --- helpers ---

    /** Starts the app as a stored user whose profile (the sample's) has this mail, state and vehicles. */
    private MainActivity startWithProfile(String mail, String joinStatus, JsonObject... vehicles) {
        // The given vehicles replace the sample's vehicle list. An empty array leaves the profile
        // with no vehicles.
        withProfile(profile -> {
            profile.addProperty("mail", mail);
            // Gson's addProperty stores a null status as JSON null.
            profile.addProperty("appJoinDmsStatus", joinStatus);
            JsonArray list = new JsonArray();
            for (JsonObject vehicle : vehicles) {
                list.add(vehicle);
            }
            profile.add("vehicles", list);
        });
        MainActivity activity = startApp();
        waitFor(() -> activity.viewModel.notificationData != null);
        return activity;
    }

    /** The sample vehicle with these dates (null: none). */
    private static JsonObject vehicle(String id, String guaranteeEnd, String huDate, String inspectionDate) {
        // Starts from the sample's first vehicle and overwrites its id and dates. Null dates
        // become JSON null.
        JsonObject vehicle = sampleProfile().getAsJsonArray("vehicles").get(0).getAsJsonObject();
        vehicle.addProperty("id", id);
        vehicle.getAsJsonObject("cargarantie").addProperty("garanteeEnd", guaranteeEnd);
        vehicle.addProperty("hudate", huDate);
        vehicle.addProperty("nextinspect", inspectionDate);
        return vehicle;
    }

    /** The bell is the outlined one with its overlay in this colour. */
    private static void assertBell(StartView start, String color) {
        ImageView bell = start.toolbar.findViewById(R.id.toolbar_rightbutton);
        ImageView overlay = start.toolbar.findViewById(R.id.toolbar_rightbutton_animation);
        // The bell drawable is checked by the resource it was created from, and the overlay's
        // colour by its SRC_IN filter.
        assertEquals(R.drawable.animation_bell_outline, shadowOf(bell.getDrawable()).getCreatedFromResId());
        assertEquals(new PorterDuffColorFilter(ColorUtils.parseColor(color), PorterDuff.Mode.SRC_IN), overlay.getColorFilter());
    }

    private RecyclerView openCentre(MainActivity activity) {
        screen(activity, StartView.class).toolbar.findViewById(R.id.toolbar_rightbutton).performClick();
        return list(activity);
    }

    private RecyclerView list(MainActivity activity) {
        RecyclerView list = screen(activity, NotificationsView.class).getView().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        // Lays out 3000 pixels so that every row gets a view holder. texts and cell would hit a
        // null holder for any row left outside this height.
        list.layout(0, 0, 800, 3000);
        return list;
    }

    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.textView_title)).getText().toString());
        }
        return texts;
    }

    private static boolean bold(View cell) {
        TextView title = cell.findViewById(R.id.textView_title);
        // A null typeface counts as not bold.
        return title.getTypeface() != null && title.getTypeface().getStyle() == Typeface.BOLD;
    }

    private static View cell(RecyclerView list, String text) {
        List<String> texts = texts(list);
        // The failure message lists all titles, so a missing entry shows what the list held
        // instead.
        assertTrue(text + " in " + texts, texts.contains(text));
        int position = texts.indexOf(text);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
