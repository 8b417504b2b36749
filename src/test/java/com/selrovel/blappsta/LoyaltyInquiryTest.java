/*
 * Drives the loyalty coupons, the loyalty card, the card registration and the inquiry forms
 * through the running app against BackendServer, whose stores and recorded requests let each test
 * seed data and then check what the app sent. Each test starts the app, opens a drawer item by its
 * key, waits for the screen to fill, and then clicks cells or answers dialogs. keepCard must run
 * before the card screen is opened, because the screen reads the card from the "smartLoyalty"
 * store. The inquiry tests end by reading the one messenger request that the opened chat sent.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.activitys.chat.ChatMessageListActivity;
import com.selrovel.blappsta.fragments.CustomWebView;
import com.selrovel.blappsta.fragments.InqueryFormView;
import com.selrovel.blappsta.fragments.ProfileView;
import com.selrovel.blappsta.fragments.SmartLoyaltyCouponsView;
import com.selrovel.blappsta.fragments.SmartLoyaltyDetailView;
import com.selrovel.blappsta.fragments.SmartLoyaltyRegisterView;
import com.selrovel.blappsta.utils.customViews.FormularCellTextInput;
import com.selrovel.blappsta.utils.customViews.smartLoyalty.SmartLoyaltyCellButton;
import com.selrovel.blappsta.utils.customViews.smartLoyalty.SmartLoyaltyCellTextWithSwitch;

import java.time.LocalDate;

import org.junit.Test;

/**
 * The loyalty card (coupons, card, registration) and the inquiry form.
 */
public class LoyaltyInquiryTest extends AppTestBase {

    /**
     * An active card with points, a card number and one transaction. Once a card like this is
     * shown, the tests wait for six items in its detail list.
     */
    private static final String CARD = "{\"status\":\"active\",\"cardno\":\"4711000042\",\"qrcode\":\"loyalty:4711000042\","
            + "\"pointscore\":250,\"transactions\":[{\"entrytext\":\"Inspektion\",\"earnedpoints\":\"150\"}]}";

    private static void keepCard(String card) {
        // Puts the card under the key "77" and replaces whatever was stored there, so a test can
        // swap the card between two openings of the screen.
        BackendServer.store("smartLoyalty").put("77", JsonParser.parseString(card));
    }

    /** Starts with the stored profile and opens the loyalty card from the drawer. */
    private SmartLoyaltyDetailView openCard() {
        MainActivity activity = startApp();
        openMenuItem(activity, "loyalty");
        return screen(activity, SmartLoyaltyDetailView.class);
    }

    /** Opens the card of a user without one, turns the consent switch on and presses the button. */
    private SmartLoyaltyRegisterView register() {
        // The card screen may hand over to the registration before a check sees it.
        MainActivity activity = startApp();
        openMenuItem(activity, "loyalty");
        SmartLoyaltyRegisterView register = screen(activity, SmartLoyaltyRegisterView.class);
        // The screen has three cells: the consent switch at index 1 and the button at index 2. The
        // asserts around the switch click show that the button stays disabled until consent is
        // given.
        waitFor(() -> register.contentLayout.getChildCount() == 3);
        SmartLoyaltyCellButton button = (SmartLoyaltyCellButton) register.contentLayout.getChildAt(2);
        assertFalse(button.button.isEnabled());
        ((SmartLoyaltyCellTextWithSwitch) register.contentLayout.getChildAt(1)).switchView.performClick();
        assertTrue(button.button.isEnabled());
        // Sends the registration without waiting for its result. Callers wait for the next screen
        // or dialog themselves.
        button.button.performClick();
        return register;
    }

    /**
     * A RecyclerView creates no item views until it is measured and laid out. The fixed 800 by
     * 5000 bounds give every item of these lists a bound view, so textView lookups can find them.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 800, 5000);
    }

    /** The text the opened inquiry chat sends; the chat sends it to the stand-in's messenger. */
    private String sentToChat() {
        // The wait needs exactly one messenger request. If a second message arrived, the count
        // would pass 1, the wait would never match, and the test would fail there.
        next(ChatMessageListActivity.class);
        waitFor(() -> BackendServer.requests("/api/2.0/messenger/message").size() == 1);
        return BackendServer.requests("/api/2.0/messenger/message").get(0).body;
    }

    private InqueryFormView openTestDriveInquiry() {
        MainActivity activity = startApp();
        // The form is opened only after the activity reports fabShown, as the vehicle inquiry test
        // also does.
        waitFor(() -> activity.fabShown);
        openMenuItem(activity, "testdrive");
        InqueryFormView form = screen(activity, InqueryFormView.class);
        // The "marke" cell exists only after the form has been built from the server's answer, so
        // choosing a make any earlier would find no cell.
        waitFor(() -> form.getView().findViewWithTag("marke") != null);
        return form;
    }

    @Test
    public void couponsNeedACardAndAreLoadedForIt() {
        // An empty edit keeps the sample profile, which has no card number, so the coupons screen
        // opens the no-card dialog.
        withProfile(p -> { });
        MainActivity activity = startApp();
        openMenuItem(activity, "coupons");
        SmartLoyaltyCouponsView coupons = screen(activity, SmartLoyaltyCouponsView.class);
        assertEquals(activity.viewModel.getLanguage().getSmartLoyaltyCouponsNoDebitCard(), dialogMessage());

        // Asked again once the card is there, the coupons of the card are loaded.
        storedProfile().addProperty("smartLoyaltyCardNumber", "4711000042");
        // The card number is written to the stored profile before the negative button is pressed,
        // so the check that follows the button finds it and loads the coupons.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> coupons.viewModel7.items.size() == 2);
        // The coupons are fetched from /newsfeed with the card number as the cardno query value.
        assertEquals("4711000042", BackendServer.requests("/newsfeed").get(0).query.get("cardno"));
    }

    @Test
    public void cardShowsPointsAndTransactions() {
        withProfile(p -> { });
        keepCard(CARD);
        // Serves the menu file with its "Kundenkarte" title changed to "Meine Karte", so the
        // toolbar title checked below can only have come from the menu.
        answer("/menu", request -> new BackendServer.Answer(200,
                BackendServer.file(request.path).body.replace("\"Kundenkarte\"", "\"Meine Karte\""), "application/json"));
        SmartLoyaltyDetailView card = openCard();
        RecyclerView list = card.getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        layout(list);
        textView(list, "250");
        textView(list, "Kartennummer 4711000042");
        textView(list, "Inspektion");

        // The menu item's title stays when the device turns.
        assertEquals("Meine Karte", card.toolbar.getTitle().toString());
        // rotate() recreates the activity, and the title must survive that recreation on the new
        // fragment.
        SmartLoyaltyDetailView turned = screen(rotate(), SmartLoyaltyDetailView.class);
        assertEquals("Meine Karte", turned.toolbar.getTitle().toString());
    }

    @Test
    public void closedCardShowsItsMessageAndLeaves() {
        withProfile(p -> { });
        // A closed card that carries alertMessageClose shows that text. The positive button then
        // leaves the card screen.
        keepCard("{\"status\":\"closed\",\"cardno\":\"4711000042\",\"alertMessageClose\":\"Ihre Karte ist gesperrt.\"}");
        MainActivity activity = openCard().getMainActivity();
        assertEquals("Ihre Karte ist gesperrt.", dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !(activity.getVisibleFragment() instanceof SmartLoyaltyDetailView));

        // Without a message the screen is left at once.
        keepCard("{\"status\":\"closed\",\"cardno\":\"4711000042\"}");
        openMenuItem(activity, "loyalty");
        // The second opening must fetch the card again (two /v1/card requests) and leave the
        // screen without showing any dialog.
        waitFor(() -> BackendServer.requests("/v1/card").size() == 2 && !(activity.getVisibleFragment() instanceof SmartLoyaltyDetailView));
    }

    @Test
    public void cardNeedsAVerifiedMail() {
        // With an unverified mail the card screen warns the user. The positive button POSTs
        // /profile with sendmail=true, shows the success toast and then leaves the screen.
        withProfile(p -> p.addProperty("appJoinDmsStatus", "NOTVERIFIED"));
        MainActivity activity = openCard().getMainActivity();
        assertEquals(activity.viewModel.getLanguage().getAppointmentAlertNoVerifiedmail(), dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> activity.viewModel.getLanguage().getConnectYourAppSendEmailSuccess().equals(toast()));
        assertTrue(BackendServer.requests("/profile").stream().anyMatch(r -> r.method.equals("POST") && "true".equals(r.query.get("sendmail"))));
        waitFor(() -> !(activity.getVisibleFragment() instanceof SmartLoyaltyDetailView));

        // An empty mail gets a different warning, and its positive button leads to the profile
        // screen instead.
        withProfile(p -> p.addProperty("mail", ""));
        openMenuItem(activity, "loyalty");
        screen(activity, SmartLoyaltyDetailView.class);
        assertEquals(activity.viewModel.getLanguage().getAppointmentAlertNoMail(), dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        screen(activity, ProfileView.class);
    }

    @Test
    public void customerRegistersAndSeesTheNewCard() {
        withProfile(p -> { });
        SmartLoyaltyRegisterView register = register();
        MainActivity activity = register.getMainActivity();
        SmartLoyaltyDetailView card = screen(activity, SmartLoyaltyDetailView.class);
        RecyclerView list = card.getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // The new number differs from the one in CARD, which shows the stored profile took it from
        // the registration answer.
        assertEquals("4711000001", storedProfile().get("smartLoyaltyCardNumber").getAsString());

        // The info icon shows the card's terms of use.
        card.toolbar.findViewById(R.id.toolbar_rightbutton).performClick();
        CustomWebView terms = screen(activity, CustomWebView.class);
        // The terms are loaded as HTML data with loadDataWithBaseURL, so the check reads the data
        // the WebView last received.
        assertTrue(shadowOf(terms.webView).getLastLoadDataWithBaseURL().data.startsWith("<p>Die Kundenkarte"));
    }

    @Test
    public void nonCustomerIsOfferedTheDealerChat() {
        // Without customerID the registration is refused and the dealer chat is offered instead.
        withProfile(p -> p.remove("customerID"));
        SmartLoyaltyRegisterView register = register();
        MainActivity activity = register.getMainActivity();
        waitFor(() -> activity.fabShown);
        assertEquals(activity.viewModel.getLanguage().getSmartLoyalty_Alert_NoCustomer_Chat(), dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(sentToChat().contains("max.mustermann@example.com, Max, Mustermann, 0171 2345678"));
        // The card store stays empty, so a refused registration creates no card.
        assertEquals(0, BackendServer.store("smartLoyalty").size());
    }

    @Test
    public void vehicleInquiryChecksRequiredFieldsAndIsSentToTheDealer() {
        MainActivity activity = startApp();
        waitFor(() -> activity.fabShown);
        // The drawer key "2" loads the form from /v1/inqueryform/2, and its first request carries
        // the profile's id as userID.
        openMenuItem(activity, "2");
        InqueryFormView form = screen(activity, InqueryFormView.class);
        waitFor(() -> form.getView().findViewWithTag("note") != null);
        assertEquals(String.valueOf(activity.viewModel.getProfile().getId()),
                BackendServer.requests("/v1/inqueryform/2").get(0).query.get("userID"));

        choose(form, "location", 0);
        // Only the location is set and the note is empty. Sending then stops with a toast that
        // names the missing field, and no chat is opened.
        form.sendButton.performClick();
        assertEquals("Bitte füllen Sie Nachricht aus.", toast());

        ((FormularCellTextInput) form.getView().findViewWithTag("note")).setText("Ist der Wagen noch da?");
        form.sendButton.performClick();
        String sent = sentToChat();
        // The sent text is passed as the assertion message so that a failure shows it.
        assertTrue(sent, sent.contains("Berlin") && sent.contains("Ist der Wagen noch da?") && sent.contains("Fahrzeuganfrage"));
    }

    @Test
    public void testDriveInquiryOffersTheModelsOfTheChosenMake() {
        InqueryFormView form = openTestDriveInquiry();
        choose(form, "location", 0);
        choose(form, "marke", 0);
        // Index 1 picks the second model in the list belonging to the make chosen at index 0.
        choose(form, "model", 1);
        pickDate(form, "date", LocalDate.now().plusDays(10));
        form.sendButton.performClick();
        String sent = sentToChat();
        assertTrue(sent, sent.contains("Volkswagen ID.3"));
    }

    @Test
    public void testDriveInquiryNamesTheOnlyModelOfTheMake() {
        InqueryFormView form = openTestDriveInquiry();
        choose(form, "location", 0);
        // The make at index 1 has a single model. No model is chosen here, and the sent text still
        // names that model.
        choose(form, "marke", 1);
        pickDate(form, "date", LocalDate.now().plusDays(10));
        form.sendButton.performClick();
        String sent = sentToChat();
        assertTrue(sent, sent.contains("Škoda Octavia"));
    }

    @Test
    public void inquiryKeepsTheDealersTitleWhenTurnedOrRestored() {
        // Serves the test drive form with its inquery title replaced, so the title checked later
        // can only come from this answer.
        answer("/api/2.0/testdrive/cars", r -> {
            JsonObject form = JsonParser.parseString(BackendServer.file(r.path).body).getAsJsonObject();
            form.getAsJsonObject("inquery").addProperty("title", "Probefahrt buchen");
            return BackendServer.Answer.ok(form);
        });
        MainActivity activity = startApp();
        openMenuItem(activity, "testdrive");
        waitFor(() -> screen(activity, InqueryFormView.class).getView().findViewWithTag("marke") != null);
        InqueryFormView turned = screen(rotate(), InqueryFormView.class);
        assertEquals("Probefahrt buchen", turned.toolbar.getTitle().toString());
        // The system ends the app in the background; the form comes back from its arguments.
        InqueryFormView restored = restore(turned);
        waitFor(() -> restored.getView().findViewWithTag("marke") != null);
        assertEquals("Probefahrt buchen", restored.toolbar.getTitle().toString());
    }
}
