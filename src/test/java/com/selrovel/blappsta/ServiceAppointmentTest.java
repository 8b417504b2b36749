/*
 * Walks the service appointment flow from the drawer's service row through vehicle choice,
 * required fields, services, extra options and free slots to the booking summary, using
 * AppointmentTestBase helpers such as open, choose, tap, tapRow, pickDate, book and restore. Each
 * opening helper builds on the previous one, so openSlots drives every earlier screen with garage
 * 1 and the Inspektion row. Bookings land in BackendServer's appointments store, keyed by garage,
 * day and time, which also lets a test mark a slot as taken.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrovel.blappsta.adapters.utils.OperationsAdapterItem;
import com.selrovel.blappsta.fragments.MyVehicleView;
import com.selrovel.blappsta.fragments.ProfileView;
import com.selrovel.blappsta.fragments.ServiceAppointmentAppointmentsView;
import com.selrovel.blappsta.fragments.ServiceAppointmentExtraOptionsView;
import com.selrovel.blappsta.fragments.ServiceAppointmentOperationsView;
import com.selrovel.blappsta.fragments.ServiceAppointmentRegisteredView;
import com.selrovel.blappsta.fragments.ServiceAppointmentRequiredFieldsView;
import com.selrovel.blappsta.fragments.ServiceAppointmentVehicleChoiceView;
import com.selrovel.blappsta.fragments.StartView;
import com.selrovel.blappsta.utils.customViews.FormularCellSingleChoice;
import com.selrovel.blappsta.utils.customViews.FormularCellTextInput;

import java.time.LocalDate;
import java.util.List;
import java.util.function.Consumer;

import org.chat21.android.core.ChatManager;
import org.chat21.android.core.conversations.ConversationsHandler;
import org.junit.Test;

/**
 * The service appointment booking: vehicle and garage, services, extra options, free slots,
 * booking and summary, opened from the drawer's "service" row.
 */
public class ServiceAppointmentTest extends AppointmentTestBase {

    /**
     * Computed from the clock when the class loads; slot keys use its ISO form, such as 2 days
     * ahead written yyyy-MM-dd.
     */
    private static final LocalDate DAY = LocalDate.now().plusDays(2);

    /**
     * The profile change is handed to open, which is how tests leave out the mail, vehicles or
     * phone, or change the status.
     */
    private ServiceAppointmentVehicleChoiceView openVehicleChoice(Consumer<JsonObject> profileChange) {
        return open("service", profileChange, ServiceAppointmentVehicleChoiceView.class);
    }

    /** The services of a garage (1: two groups, 2: one, 3: the chat garage) for the first vehicle. */
    private ServiceAppointmentOperationsView openOperations(int garage) {
        // Garages are numbered from 1 while the location choice counts from 0, so garage 1 picks
        // index 0.
        ServiceAppointmentVehicleChoiceView vehicle = openVehicleChoice(p -> { });
        choose(vehicle, "locationid", garage - 1);
        tap(vehicle, R.id.button);
        return loaded(ServiceAppointmentOperationsView.class);
    }

    /** The extra options after "Inspektion" was chosen. */
    private ServiceAppointmentExtraOptionsView openExtraOptions(int garage) {
        ServiceAppointmentOperationsView operations = openOperations(garage);
        // The Inspektion row sits at index 1 for garage 2 and at index 2 for the other garages.
        tapRow(operations, garage == 2 ? 1 : 2);
        tap(operations, R.id.button);
        return loaded(ServiceAppointmentExtraOptionsView.class);
    }

    private ServiceAppointmentAppointmentsView openSlots() {
        ServiceAppointmentExtraOptionsView options = openExtraOptions(1);
        pickDate(options, "checkInTime", DAY);
        tap(options, R.id.button);
        ServiceAppointmentAppointmentsView slots = screen(activity, ServiceAppointmentAppointmentsView.class);
        // The slot list is ready once its adapter exists; rows are tapped only after that.
        waitFor(() -> slots.adapter != null);
        return slots;
    }

    @Test
    public void bookingFromDrawerToFinish() {
        ServiceAppointmentAppointmentsView slots = openSlots();
        // The first vehicle's stored mileage is unchanged by the walk through the forms.
        assertEquals("45000", profile().getAsJsonArray("vehicles").get(0).getAsJsonObject().get("mileage").getAsString());
        // book takes row 2, the 10:00 slot, so the booking is stored under garage 1, DAY and
        // 10:00.
        ServiceAppointmentRegisteredView summary = book(slots, 2);
        textView(summary.getView(), "Autohaus Mitte");
        textView(summary.getView(), "Inspektion");
        JsonObject booking = BackendServer.store("appointments").get("1 " + DAY + " 10:00").getAsJsonObject();
        assertEquals("[\"101\"]", booking.get("Operations").toString());
        assertEquals("v1", booking.get("VehicleID").getAsString());

        // The summary's button ends the flow on the start screen.
        tap(summary, R.id.button);
        screen(activity, StartView.class);
    }

    @Test
    public void missingMailLeadsToTheProfileAndMissingVehicleToANewOne() {
        // Without a mail the flow stops at a dialog whose positive button leads to the profile.
        openVehicleChoice(p -> p.remove("mail"));
        assertEquals(texts().getAppointmentAlertNoMail(), dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        screen(activity, ProfileView.class);

        // With a mail but no vehicles, the dialog leads to a new-vehicle form; saving it returns
        // to the choice, which lists the new plate.
        openVehicleChoice(p -> {
            p.addProperty("mail", "max@example.com");
            p.remove("vehicles");
        });
        assertEquals(texts().getNoVehicleAlert(), dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        MyVehicleView vehicle = loaded(MyVehicleView.class);
        ((FormularCellTextInput) vehicle.getView().findViewWithTag("manufacturer")).setText("Skoda");
        ((FormularCellTextInput) vehicle.getView().findViewWithTag("licenseplate")).setText("M-XY 99");
        vehicle.toolbar.findViewById(R.id.toolbarButton).performClick();
        ServiceAppointmentVehicleChoiceView choice = loaded(ServiceAppointmentVehicleChoiceView.class);
        textView(choice.getView(), "M-XY 99");
    }

    @Test
    public void unverifiedMailAlertCancelsResendsOrRefreshes() {
        openVehicleChoice(p -> p.addProperty("appJoinDmsStatus", "NOTVERIFIED"));
        assertEquals(texts().getAppointmentAlertNoVerifiedmail(), dialogMessage());
        // Neutral cancels and returns to the start screen.
        pressDialogButton(DialogInterface.BUTTON_NEUTRAL);
        screen(activity, StartView.class);

        // The stored status is still NOTVERIFIED, so the alert comes again; positive resends the
        // mail.
        openVehicleChoice(p -> { });
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        idle();
        assertEquals(texts().getConnectYourAppSendEmailSuccess(), toast());
        assertEquals(1, BackendServer.store("verificationMails").size());
        screen(activity, StartView.class);

        ServiceAppointmentVehicleChoiceView screen = openVehicleChoice(p -> { });
        // The profile is verified before negative, which reads it again and then shows the form
        // with its garage cell.
        profile().addProperty("appJoinDmsStatus", "VERIFIED");
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        idle();
        assertNotNull(screen.contentLayout.findViewWithTag("locationid"));
    }

    @Test
    public void vehicleChangeRefillsMileageAndGarages() {
        ServiceAppointmentVehicleChoiceView screen = openVehicleChoice(p -> {
            JsonArray vehicles = p.getAsJsonArray("vehicles");
            vehicles.add(JsonParser.parseString("{\"id\":\"v2\",\"manufacturer\":\"Skoda\",\"model\":\"Octavia\",\"mileage\":\"12000\"}"));
            vehicles.add(JsonParser.parseString("{\"id\":\"v3\",\"manufacturer\":\"BMW\",\"model\":\"i3\",\"mileage\":\"800\"}"));
        });
        FormularCellSingleChoice garage = screen.contentLayout.findViewWithTag("locationid");
        // ID picks the vehicle: choosing v2 fills in its mileage and narrows the garages to one.
        choose(screen, "ID", 1);
        assertEquals("12000", ((FormularCellTextInput) screen.contentLayout.findViewWithTag("mileage")).editText.getText().toString());
        assertEquals(1, garage.listData.size());
        assertEquals("Autohaus Mitte", garage.valueView.getText().toString());

        // v3 fits no garage: a toast, an empty garage, and next is refused with no required-fields
        // request sent.
        choose(screen, "ID", 2);
        assertEquals(texts().getAppointmentAlertVehicleNotSupported(), toast());
        assertEquals("", garage.valueView.getText().toString());
        tap(screen, R.id.button);
        assertEquals(texts().getServiceAppoinment_filloutallinputs(), toast());
        assertTrue(BackendServer.requests.stream().noneMatch(r -> r.path.startsWith("/api/2.0/appointments/requiredfields")));
    }

    @Test
    public void missingDataAskedBeforeTheServices() {
        // Removing the phone and the first vehicle's plate makes next open the required-fields
        // form first.
        ServiceAppointmentVehicleChoiceView vehicle = openVehicleChoice(p -> {
            p.remove("mobiltel");
            p.getAsJsonArray("vehicles").get(0).getAsJsonObject().remove("licenseplate");
        });
        tap(vehicle, R.id.button);
        ServiceAppointmentRequiredFieldsView form = loaded(ServiceAppointmentRequiredFieldsView.class);
        ((FormularCellTextInput) form.getView().findViewWithTag("mobiltel")).setText("0170 111");
        ((FormularCellTextInput) form.getView().findViewWithTag("licenseplate")).setText("HH-PO 12");
        tap(form, R.id.button);
        screen(activity, ServiceAppointmentOperationsView.class);
        assertEquals("0170 111", profile().get("mobiltel").getAsString());

        // Back on the forms, each field shows its own value, and a second next stores the same.
        activity.onBackPressed();
        form = loaded(ServiceAppointmentRequiredFieldsView.class);
        assertEquals("0170 111", ((FormularCellTextInput) form.getView().findViewWithTag("mobiltel")).editText.getText().toString());
        tap(form, R.id.button);
        screen(activity, ServiceAppointmentOperationsView.class);
        assertEquals("0170 111", profile().get("mobiltel").getAsString());
        assertEquals("HH-PO 12", profile().getAsJsonArray("vehicles").get(0).getAsJsonObject().get("licenseplate").getAsString());
        // Two backs from the services reach the vehicle choice, whose mileage still shows the
        // loaded value.
        activity.onBackPressed();
        activity.onBackPressed();
        vehicle = loaded(ServiceAppointmentVehicleChoiceView.class);
        assertEquals("45000", ((FormularCellTextInput) vehicle.contentLayout.findViewWithTag("mileage")).editText.getText().toString());
    }

    @Test
    public void servicesOfOneGroupOnly() {
        ServiceAppointmentOperationsView operations = openOperations(1);
        tap(operations, R.id.button);
        // Next with nothing chosen is refused with a toast.
        assertEquals(texts().getAppointmentNoService(), toast());

        // Rows 2, 5 and 3 are tapped in turn, and only the last, row 3, stays selected.
        tapRow(operations, 2);
        tapRow(operations, 5);
        tapRow(operations, 3);
        List<OperationsAdapterItem> rows = operations.operationsViewModel.getAdapterItems();
        assertTrue(rows.get(3).isSelected && !rows.get(2).isSelected && !rows.get(5).isSelected);
        tap(operations, R.id.button);
        ServiceAppointmentExtraOptionsView options = screen(activity, ServiceAppointmentExtraOptionsView.class);
        // The extra-fields request for garage 1 carries only service 102 and its group id 1.
        JsonObject sent = BackendServer.requests("/api/2.0/appointments/extrafields/1").get(0).json();
        assertEquals("[\"102\"]", sent.get("Operations").toString());
        assertEquals("1", sent.get("groupid").getAsString());
        assertEquals(1, options.extraOptionsViewModel.selectedServiceIds.size());
    }

    @Test
    public void requiredExtraFieldAndGarageWithoutSlots() {
        ServiceAppointmentExtraOptionsView options = openExtraOptions(2);
        // For garage 2 the check-in day is required; the toast names it by its label, put in place
        // of the placeholder.
        tap(options, R.id.button);
        assertEquals(texts().getServiceAppoinment_extraoptions_requiredfield().replace("#REQUIREDFIELDLABEL#", "Abgabetag"), toast());

        pickDate(options, "checkInTime", DAY);
        tap(options, R.id.button);
        // Garage 2 has no free slots, so the flow stays on the extra options.
        assertEquals(texts().getAlertNoAppointmentAvailable(), toast());
        assertTrue(activity.getVisibleFragment() instanceof ServiceAppointmentExtraOptionsView);
    }

    @Test
    public void slotListFollowsCheckInDayAndTakenSlots() {
        ServiceAppointmentAppointmentsView slots = openSlots();
        tap(slots, R.id.button);
        assertEquals(texts().getServiceAppoinment_chooseAppointment(), toast());

        // Changing the day reloads the list, whose first row is a header with that day as
        // dd.MM.yyyy.
        pickDate(slots, "checkInTime", DAY.plusDays(1));
        assertEquals(DAY.plusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy")),
                slots.appointmentsViewModel.getAdapterItems().get(0).title);

        tapRow(slots, 2);
        // An entry stored under the slot's key marks it as taken after the list was loaded, so the
        // booking is refused and the list stays.
        BackendServer.store("appointments").put("1 " + DAY.plusDays(1) + " 10:00", new JsonObject());
        tap(slots, R.id.button);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        idle();
        assertEquals("Dieser Termin ist leider nicht mehr frei.", toast());
        assertTrue(activity.getVisibleFragment() instanceof ServiceAppointmentAppointmentsView);

        // A booking the backend fails is reported as an error.
        BackendServer.route("POST", "/api/2.0/appointments/booking", r -> BackendServer.Answer.error(500, "down"));
        tap(slots, R.id.button);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        idle();
        assertEquals(texts().getErrorOccurred(), toast());
    }

    @Test
    public void bookingComesBackAfterTheAppWasEndedAtEachStep() {
        // Every screen of the walk goes through restore, so each step must come back with its
        // state after the app was ended.
        ServiceAppointmentVehicleChoiceView vehicle = restore(openVehicleChoice(p -> p.remove("mobiltel")));
        idle();
        choose(vehicle, "locationid", 0);
        tap(vehicle, R.id.button);
        ServiceAppointmentRequiredFieldsView form = restore(loaded(ServiceAppointmentRequiredFieldsView.class));
        ((FormularCellTextInput) form.getView().findViewWithTag("mobiltel")).setText("0170 111");
        tap(form, R.id.button);
        ServiceAppointmentOperationsView operations = restore(loaded(ServiceAppointmentOperationsView.class));
        tapRow(operations, 2);
        tap(operations, R.id.button);
        ServiceAppointmentExtraOptionsView options = restore(loaded(ServiceAppointmentExtraOptionsView.class));
        pickDate(options, "checkInTime", DAY);
        tap(options, R.id.button);
        ServiceAppointmentAppointmentsView slots = restore(screen(activity, ServiceAppointmentAppointmentsView.class));
        textView(restore(book(slots, 2)).getView(), "Inspektion");
        assertEquals("0170 111", profile().get("mobiltel").getAsString());
    }

    @Test
    public void chatGarageSendsTheRequestThroughTheChat() {
        // A dealer whose chat runs on Firebase (chat21): the chat login at the start shows the chat button.
        answerSettings(settings -> settings.addProperty("chatType", "FIREBASE"));
        ServiceAppointmentExtraOptionsView options = openExtraOptions(3);
        assertTrue(activity.fabShown);
        pickDate(options, "checkInTime", DAY);
        tap(options, R.id.button);
        screen(activity, StartView.class);
        ConversationsHandler chats = ChatManager.getInstance().getConversationsHandler();
        // The newest group is the one the request opened; it must be the open conversation, and
        // its text carries the service and the plate.
        ConversationsHandler.Group group = chats.groups.get(chats.groups.size() - 1);
        assertEquals(chats.getCurrentOpenConversationId(), group.id);
        assertEquals("Service-Chat", group.name);
        assertTrue(group.text, group.text.contains("Inspektion") && group.text.contains("M-AB 1234"));
    }

    @Test
    public void chatGarageWithoutChatLoginReleasesTheScreen() {
        // A chat21 dealer whose chat sign-in is refused (no token), so no chat can take the request.
        answerSettings(settings -> settings.addProperty("chatType", "FIREBASE"));
        // An empty token refuses the chat sign-in, so the flow stays on the extra options and
        // sends no chat request.
        answer("/firebaseuser", r -> BackendServer.Answer.ok(
                JsonParser.parseString("{\"user\":{\"uid\":\"chat-x\"},\"token\":\"\"}")));
        ServiceAppointmentExtraOptionsView options = openExtraOptions(3);
        pickDate(options, "checkInTime", DAY);
        tap(options, R.id.button);
        assertTrue(activity.getVisibleFragment() instanceof ServiceAppointmentExtraOptionsView);
        assertTrue(BackendServer.requests("/chat").isEmpty());
    }
}
