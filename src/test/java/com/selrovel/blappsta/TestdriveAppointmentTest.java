/*
 * Tests of the test drive booking use AppointmentTestBase helpers. open reaches the drawer row
 * with a profile edited by a Consumer, choose picks entries of the single-choice cells by tag, tap
 * presses a button by id, and book picks a slot and returns the summary screen. Missing profile
 * fields send the flow through a required-fields screen, or an alert, before the slots. Bookings
 * are read back from the BackendServer "testdrives" store, keyed by location, model, date and
 * time.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonObject;
import com.selrovel.blappsta.fragments.ProfileView;
import com.selrovel.blappsta.fragments.ServiceAppointmentRegisteredView;
import com.selrovel.blappsta.fragments.TestdriveAppointmentAppointmentsView;
import com.selrovel.blappsta.fragments.TestdriveAppointmentRequiredFieldsView;
import com.selrovel.blappsta.fragments.TestdriveAppointmentView;
import com.selrovel.blappsta.utils.customViews.FormularCellSingleChoice;

import java.time.LocalDate;
import java.util.function.Consumer;

import org.junit.Test;

/**
 * The test drive booking from the drawer's "testdriveappointment" row: make, model and location,
 * missing profile data, free slots, booking and summary.
 */
public class TestdriveAppointmentTest extends AppointmentTestBase {

    private TestdriveAppointmentView openForm(Consumer<JsonObject> profileChange) {
        // profileChange edits the stored profile JSON before the form opens; an empty lambda keeps
        // the sample profile as it is.
        return open("testdriveappointment", profileChange, TestdriveAppointmentView.class);
    }

    /** Volkswagen Golf at the home garage, then "next". */
    private void chooseGolf(TestdriveAppointmentView form) {
        // The model list depends on the make, so the make is chosen first; index 0 is taken in
        // both lists.
        choose(form, "marke", 0);
        choose(form, "model", 0);
        tap(form, R.id.button);
    }

    @Test
    public void testdriveBookedFromDrawer() {
        chooseGolf(openForm(p -> { }));
        TestdriveAppointmentAppointmentsView slots = screen(activity, TestdriveAppointmentAppointmentsView.class);
        ServiceAppointmentRegisteredView summary = book(slots, 1);
        textView(summary.getView(), "Golf");
        textView(summary.getView(), "Autohaus Mitte");
        // The store key joins location id, model key, tomorrow's ISO date as LocalDate.toString
        // writes it, and the 09:00 start of the chosen slot.
        String slot = "1 golf " + LocalDate.now().plusDays(1) + " 09:00";
        JsonObject booking = BackendServer.store("testdrives").get(slot).getAsJsonObject();
        // The booking carries the numeric modelId, not the lowercase model key used in the slot
        // key.
        assertEquals("1001", booking.getAsJsonObject("make").get("modelId").getAsString());
    }

    @Test
    public void testdriveAsksForNameAndMail() {
        // Without a first name, the alert shows as soon as the form opens, and confirming it leads
        // to the profile screen.
        openForm(p -> p.remove("firstname"));
        assertEquals(texts().getAlertUserNameAndEmailMissing(), dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        screen(activity, ProfileView.class);
    }

    @Test
    public void dependentChoicesRequiredFieldAndLocationWithoutSlots() {
        TestdriveAppointmentView form = openForm(p -> { });
        // Pressing next with nothing chosen gives the fill-out-all toast.
        tap(form, R.id.button);
        assertEquals(texts().getServiceAppoinment_filloutallinputs(), toast());

        choose(form, "marke", 0);
        // Make 0 fills the location with "1" by itself, leaves the model unset and offers two
        // models.
        assertEquals("1", form.testdriveViewModel.getFormValues().get("location").getAsString());
        assertFalse(form.testdriveViewModel.getFormValues().has("model"));
        assertEquals(2, ((FormularCellSingleChoice) form.contentLayout.findViewWithTag("model")).listData.size());

        // Make 1 fills both the model and the location by itself; that location has no free slots,
        // so next gives a toast and the form stays.
        choose(form, "marke", 1);
        assertEquals("octavia", form.testdriveViewModel.getFormValues().get("model").getAsString());
        assertEquals("Werkstatt Nord", ((FormularCellSingleChoice) form.contentLayout.findViewWithTag("location")).valueView.getText().toString());
        tap(form, R.id.button);
        assertEquals(texts().getAlertNoAppointmentAvailable(), toast());
        assertTrue(activity.getVisibleFragment() instanceof TestdriveAppointmentView);
    }

    @Test
    public void missingDataAskedBeforeTheSlots() {
        chooseGolf(openForm(p -> p.remove("birthday")));
        TestdriveAppointmentRequiredFieldsView missing = loaded(TestdriveAppointmentRequiredFieldsView.class);
        // The birthday picked here must be written into the profile as the ISO string
        // "1990-05-17".
        pickDate(missing, "birthday", LocalDate.of(1990, 5, 17));
        tap(missing, R.id.button);
        TestdriveAppointmentAppointmentsView slots = screen(activity, TestdriveAppointmentAppointmentsView.class);
        assertEquals("1990-05-17", profile().get("birthday").getAsString());
        waitFor(() -> slots.appointmentsViewModel.appointments != null);
        // The chosen make must also reach the slots screen's view model.
        assertNotNull(slots.appointmentsViewModel.makeObj);
    }

    @Test
    public void formAndSlotsComeBackAfterTheAppWasEnded() {
        // The form is recreated as after the app was ended; idling lets its reload finish before
        // the choices are made.
        TestdriveAppointmentView form = restore(openForm(p -> { }));
        idle();
        chooseGolf(form);
        TestdriveAppointmentAppointmentsView slots = restore(screen(activity, TestdriveAppointmentAppointmentsView.class));
        textView(book(slots, 1).getView(), "Golf");
    }

    @Test
    public void makeModelFailureReleasesTheScreen() {
        answer("/v2/testdriveAppointment/getmakemodels", r -> BackendServer.Answer.error(500, "down"));
        // A failed make and model answer leaves the form with no cells instead of keeping the
        // screen blocked.
        assertEquals(0, openForm(p -> { }).contentLayout.getChildCount());
    }
}
