/*
 * Tests of the vehicle screens reached from the drawer or the notification centre. withProfile
 * edits the sample profile before startApp, and openMenuItem or openNotification then opens the
 * screen. pickDate or a text cell changes a field, and save presses the toolbar button and waits
 * for the saved toast. storedProfile and vehicle then show what the backend kept. day(n) gives the
 * stored string for today plus n days, the same value a picked LocalDate.now().plusDays(n) is
 * saved as.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonObject;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.activitys.chat.ChatMessageListActivity;
import com.selrovel.blappsta.fragments.CarGuaranteeInformationView;
import com.selrovel.blappsta.fragments.CarGuaranteeView;
import com.selrovel.blappsta.fragments.InspectionView;
import com.selrovel.blappsta.fragments.MyVehicleView;
import com.selrovel.blappsta.fragments.NotificationsView;
import com.selrovel.blappsta.fragments.ServiceAppointmentVehicleChoiceView;
import com.selrovel.blappsta.fragments.StoredTireDetailView;
import com.selrovel.blappsta.fragments.StoredTiresView;
import com.selrovel.blappsta.utils.customViews.FormularCellSwitch;
import com.selrovel.blappsta.utils.customViews.FormularCellTextInput;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The drawer's "my vehicle", stored tires, and the car guarantee and inspection screens that open
 * from the notification centre's entries of the profile's vehicle.
 */
public class VehicleServicesTest extends AppTestBase {

    /** The sample vehicle of a profile. */
    private static JsonObject vehicle(JsonObject profile) {
        // Takes index 0 of "vehicles", so a profile without vehicles makes this throw.
        return profile.getAsJsonArray("vehicles").get(0).getAsJsonObject();
    }

    /** Opens the notification centre and taps the first entry of that type. */
    private void openNotification(MainActivity activity, ItemType type) {
        openMenuItem(activity, "notifications");
        NotificationsView notifications = screen(activity, NotificationsView.class);
        // A one-element array lets the lambda write the found row, since lambdas can only capture
        // effectively final locals.
        int[] row = {-1};
        waitFor(() -> {
            // The list fills in the background, so every poll scans it again; the loop stops at
            // the first entry of the type, and row[0] stays -1 until one appears.
            for (int i = 0; i < notifications.notificationList.size() && row[0] < 0; i++) {
                row[0] = notifications.notificationList.get(i).type == type ? i : -1;
            }
            return row[0] >= 0;
        });
        // The row index found above is clicked in the screen's RecyclerView.
        clickRow(notifications.getView().findViewById(R.id.recyclerView), row[0]);
    }

    /** Presses the toolbar's save button, which an edit made usable, and waits for the saved message. */
    private static void save(MainActivity activity, View toolbar) {
        View button = toolbar.findViewById(R.id.toolbarButton);
        // The save button must be both enabled and visible, which only an edit makes it, so saving
        // without a change fails here.
        assertTrue(button.isEnabled() && button.getVisibility() == View.VISIBLE);
        button.performClick();
        // The wait compares the toast with the saved text from the app's own language, not a fixed
        // string.
        waitFor(() -> activity.viewModel.getLanguage().getUserProfileAlertSaveSuccess().equals(toast()));
    }

    @Test
    public void myVehicleShowsAndSavesTheFirstVehicle() {
        withProfile(p -> { });
        MainActivity activity = startApp();
        openMenuItem(activity, "vehicle");
        MyVehicleView screen = screen(activity, MyVehicleView.class);
        for (String shown : new String[]{"Volkswagen", "Golf", "M-AB 1234", "45000"}) {
            textView(screen.getView(), shown);
        }
        ((FormularCellTextInput) screen.getView().findViewWithTag("mileage")).setText("47000");
        save(activity, screen.toolbar);
        assertEquals("47000", vehicle(storedProfile()).get("mileage").getAsString());
        waitFor(() -> !(activity.getVisibleFragment() instanceof MyVehicleView));
    }

    @Test
    public void storedTiresOpenATireDetail() {
        MainActivity activity = startApp();
        openMenuItem(activity, "tires");
        StoredTiresView tires = screen(activity, StoredTiresView.class);
        textView(tires.getView(), "Sommerräder 205/55 R16");
        assertEquals("Eingelagerte Räder", tires.toolbar.getTitle().toString());
        assertEquals("Termin für den Räderwechsel", tires.actionButton.getText().toString());

        // The tire row is tagged with its id 5001; opening it requests /v1/tire/<profile id>/5001
        // exactly once.
        tires.getView().findViewWithTag("5001").performClick();
        StoredTireDetailView detail = screen(activity, StoredTireDetailView.class);
        textView(detail.getView(), "205/55 R16 91V");
        assertEquals(1, BackendServer.requests("/v1/tire/" + activity.viewModel.getProfile().getId() + "/5001").size());

        // Reopened: the list shows the server's new wheel set, the detail its data without an alert.
        answer("/v1/wheelsets", request -> new BackendServer.Answer(200,
                BackendServer.file(request.path).body.replace("Sommerräder", "Ganzjahresräder"), "application/json"));
        // popToHomeView returns to the start, so the drawer row opens a new list screen.
        activity.popToHomeView();
        openMenuItem(activity, "tires");
        StoredTiresView reopened = screen(activity, StoredTiresView.class);
        textView(reopened.getView(), "Ganzjahresräder 205/55 R16");
        reopened.getView().findViewWithTag("5001").performClick();
        StoredTireDetailView again = screen(activity, StoredTireDetailView.class);
        // The detail must ask the server a second time, and after idling, no alert may have been
        // shown.
        waitFor(() -> BackendServer.requests("/v1/tire/" + activity.viewModel.getProfile().getId() + "/5001").size() == 2);
        idle();
        textView(again.getView(), "205/55 R16 91V");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storedTiresWithoutNetworkShowAnErrorAndLeave() {
        MainActivity activity = startApp();
        // The connection goes only after the start, so the cached start works but the tire screen
        // shows the error dialog, and confirming it leaves the screen.
        offline();
        openMenuItem(activity, "tires");
        screen(activity, StoredTiresView.class);
        assertEquals(activity.viewModel.getLanguage().getErrorOccurred(), dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !(activity.getVisibleFragment() instanceof StoredTiresView));
    }

    @Test
    public void guaranteeFromItsNotificationOffersExtensionAndInformation() {
        // An end 30 days ahead gives remainingDays 30 and a visible extension button.
        withProfile(p -> vehicle(p).getAsJsonObject("cargarantie").addProperty("garanteeEnd", day(30)));
        MainActivity activity = startApp();
        Language texts = activity.viewModel.getLanguage();
        openNotification(activity, ItemType.CARGARANTIE);
        CarGuaranteeView guarantee = screen(activity, CarGuaranteeView.class);
        assertEquals(30, guarantee.viewModel.remainingDays);
        assertEquals(View.VISIBLE, guarantee.actionButton.getVisibility());

        // Extending asks the dealer in the service chat, naming the car.
        waitFor(() -> activity.fabShown);
        // The tap sends an inquiry, shows the sent toast and starts ChatMessageListActivity with a
        // prefill text that names the plate.
        guarantee.actionButton.performClick();
        waitFor(() -> texts.getInqueryChatMessageSent().equals(toast()));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatMessageListActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getStringExtra("chatmessagelist_param_prefilltext").contains("M-AB 1234"));

        guarantee.getView().findViewWithTag("garanteeInformation").performClick();
        CarGuaranteeInformationView information = screen(activity, CarGuaranteeInformationView.class);
        textView(information.getView(), texts.getCarGurantieInformationCellText());
        textView(information.getView(), "CarGarantie Classic");

        // Back on the guarantee, the "notify me" switch still shows the stored value.
        activity.onBackPressed();
        CarGuaranteeView back = screen(activity, CarGuaranteeView.class);
        // The switch is looked up by its tag as spelled; getBoolean defaults to true, so the prefs
        // check also passes when the key was never written.
        assertTrue(((FormularCellSwitch) back.getView().findViewWithTag("noticiationAllow")).switchView.isChecked());
        assertTrue(prefs().getBoolean("notificationallowed_gurantee", true));
    }

    @Test
    public void guaranteeRunOutShowsTheSixtyMonthsInformation() {
        // An end 10 days past switches the information screen to the 60-months text and its other
        // values.
        withProfile(p -> vehicle(p).getAsJsonObject("cargarantie").addProperty("garanteeEnd", day(-10)));
        MainActivity activity = startApp();
        openNotification(activity, ItemType.CARGARANTIE);
        CarGuaranteeView guarantee = screen(activity, CarGuaranteeView.class);
        guarantee.getView().findViewWithTag("garanteeInformation").performClick();
        CarGuaranteeInformationView information = screen(activity, CarGuaranteeInformationView.class);
        textView(information.getView(), activity.viewModel.getLanguage().getCarGurantieInformationCellText60());
        textView(information.getView(), "CarGarantie Premium");
        textView(information.getView(), "100 %");
    }

    @Test
    public void otherWarrantyDateIsSavedIntoTheProfile() {
        withProfile(p -> {
            // Without the guarantee block, the CARGARANTIE entry still opens the guarantee screen,
            // now for the other warranty dates; an end 20 days ahead shows the action button.
            vehicle(p).remove("cargarantie");
            vehicle(p).addProperty("otherWarrantyStart", day(-700));
            vehicle(p).addProperty("otherWarrantyEnd", day(20));
        });
        MainActivity activity = startApp();
        openNotification(activity, ItemType.CARGARANTIE);
        CarGuaranteeView guarantee = screen(activity, CarGuaranteeView.class);
        assertEquals(View.VISIBLE, guarantee.actionButton.getVisibility());

        // Moving the end 400 days ahead and saving stores it and hides the action button.
        pickDate(guarantee, "otherWarrantyEnd", LocalDate.now().plusDays(400));
        save(activity, guarantee.toolbar);
        assertEquals(day(400), vehicle(storedProfile()).get("otherWarrantyEnd").getAsString());
        assertEquals(View.GONE, guarantee.actionButton.getVisibility());
    }

    @Test
    public void inspectionFromItsNotificationOpensAnAppointmentAndSavesTheDate() {
        // A main inspection date 20 days ahead gives remainingDays 20.
        withProfile(p -> vehicle(p).addProperty("hudate", day(20)));
        MainActivity activity = startApp();
        openNotification(activity, ItemType.INSPECTION);
        InspectionView inspection = screen(activity, InspectionView.class);
        assertEquals(20, inspection.viewModel.remainingDays);

        inspection.actionButton.performClick();
        ServiceAppointmentVehicleChoiceView appointment = screen(activity, ServiceAppointmentVehicleChoiceView.class);
        // The action button opens the service appointment with the vehicle id "v1" as an argument,
        // and back returns to the inspection.
        assertEquals("v1", appointment.getArguments().getString("serviceAppointment_params_vehcileid"));
        activity.onBackPressed();

        InspectionView again = screen(activity, InspectionView.class);
        pickDate(again, "hudate", LocalDate.now().plusDays(700));
        save(activity, again.toolbar);
        JsonObject saved = vehicle(storedProfile());
        // A date 700 days ahead is stored and hides the action button.
        assertEquals(day(700), saved.get("hudate").getAsString());
        assertEquals(View.GONE, again.actionButton.getVisibility());
    }

    @Test
    public void leavingAnEditedInspectionAsksAndSaves() {
        withProfile(p -> vehicle(p).addProperty("nextinspect", day(10)));
        MainActivity activity = startApp();
        openNotification(activity, ItemType.INSPECTION);
        InspectionView inspection = screen(activity, InspectionView.class);
        pickDate(inspection, "nextinspect", LocalDate.now().plusDays(300));
        // Leaving by the navigation button with an unsaved date asks first; the positive answer
        // saves and then leaves.
        navigationButton(inspection.toolbar).performClick();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !(activity.getVisibleFragment() instanceof InspectionView));
        assertEquals(day(300), vehicle(storedProfile()).get("nextinspect").getAsString());
    }

    @Test
    public void guaranteeAndInspectionComeBackAfterTheAppWasEnded() {
        withProfile(p -> {
            vehicle(p).getAsJsonObject("cargarantie").addProperty("garanteeEnd", day(30));
            vehicle(p).addProperty("hudate", day(20));
        });
        MainActivity activity = startApp();
        openNotification(activity, ItemType.CARGARANTIE);
        // Both screens are recreated as after the app was ended and must rebuild their remaining
        // days, plate and title from the stored data.
        CarGuaranteeView guarantee = restore(screen(activity, CarGuaranteeView.class));
        assertEquals(30, guarantee.viewModel.remainingDays);
        textView(guarantee.getView(), "M-AB 1234");

        openNotification(activity, ItemType.INSPECTION);
        InspectionView inspection = restore(screen(activity, InspectionView.class));
        assertEquals(20, inspection.viewModel.remainingDays);
        assertEquals(activity.viewModel.getLanguage().getVehicleDetailNextHuInspection(), inspection.toolbar.getTitle().toString());
    }

    /** Starts with a vehicle under other warranty and due for inspection, which the dealer removes meanwhile: saved profiles come back without it. */
    private MainActivity startWithVehicleRemovedOnSave() {
        withProfile(p -> {
            vehicle(p).remove("cargarantie");
            vehicle(p).addProperty("otherWarrantyStart", day(-700));
            vehicle(p).addProperty("otherWarrantyEnd", day(20));
            vehicle(p).addProperty("hudate", day(20));
        });
        MainActivity activity = startApp();
        // Registered after the start, so only saves are affected: each POST /profile answers with
        // the sent profile minus its vehicles, and the screen must keep its own saved state.
        BackendServer.route("POST", "/profile", request -> {
            JsonObject saved = request.json();
            saved.remove("vehicles");
            return BackendServer.Answer.ok(saved);
        });
        return activity;
    }

    @Test
    public void inspectionSavedIntoAProfileWithoutTheVehicleStays() {
        MainActivity activity = startWithVehicleRemovedOnSave();
        openNotification(activity, ItemType.INSPECTION);
        InspectionView inspection = screen(activity, InspectionView.class);
        pickDate(inspection, "hudate", LocalDate.now().plusDays(700));
        save(activity, inspection.toolbar);
        // Even though the returned profile has no vehicle, the date saved 700 days ahead still
        // hides the action button.
        assertEquals(View.GONE, inspection.actionButton.getVisibility());
    }

    @Test
    public void guaranteeSavedIntoAProfileWithoutTheVehicleStays() {
        MainActivity activity = startWithVehicleRemovedOnSave();
        openNotification(activity, ItemType.CARGARANTIE);
        CarGuaranteeView guarantee = screen(activity, CarGuaranteeView.class);
        pickDate(guarantee, "otherWarrantyEnd", LocalDate.now().plusDays(400));
        save(activity, guarantee.toolbar);
        // The same holds for the other warranty end saved 400 days ahead: the action button stays
        // hidden.
        assertEquals(View.GONE, guarantee.actionButton.getVisibility());
    }
}
