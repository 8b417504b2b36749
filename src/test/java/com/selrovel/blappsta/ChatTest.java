/*
 * Robolectric tests drive the app's chat end to end against the test backend, whose JSON stores
 * (`BackendServer.store`) and `MessengerRoutes` stand in for the server. Each test starts the app
 * into `main`, seeds conversations with `conversation()`, reaches screens through the drawer or
 * the chat button, and checks views, stored messages and logged analytics events. The helpers read
 * the profile from `main`, so `startApp()` must run before `conversation()`, `openChat()` or
 * `syncFails()`. Tests with the chat type FIREBASE check the chat21 side instead, through the
 * `ChatManager` and `ChatUI` singletons.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import backend.BackendServer;
import backend.MessengerRoutes;

import com.blappsta.ernstauto.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrovel.blappsta.activitys.GalleryActivity;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.adapters.utils.ImagesAdapterItem;
import com.selrovel.blappsta.activitys.chat.ChatActivity;
import com.selrovel.blappsta.activitys.chat.ChatMessageListActivity;
import com.selrovel.blappsta.fragments.ServiceAppointmentExtraOptionsView;
import com.selrovel.blappsta.fragments.ServiceAppointmentOperationsView;
import com.selrovel.blappsta.fragments.ServiceAppointmentVehicleChoiceView;
import com.selrovel.blappsta.fragments.StartView;
import com.selrovel.blappsta.fragments.chat.ChatContactListView;
import com.selrovel.blappsta.fragments.chat.ChatConversationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.chat21.android.core.ChatManager;
import org.chat21.android.core.conversations.ConversationsHandler;
import org.chat21.android.ui.ChatUI;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * The backend chat: conversations, messages, attachments, inquiry chats and the chat button.
 */
public class ChatTest extends AppTestBase {

    /**
     * The MainActivity of the running test; the helpers take the profile id, hash and view model
     * from it, so it must be set before any of them is called.
     */
    private MainActivity main;

    /**
     * Runs before every test so that the chat21 singletons and the recorded analytics events start
     * empty; without it, `events()` and the group assertions would see what earlier tests left
     * behind.
     */
    @Before
    public void resetOutsideServices() {
        ChatManager.reset();
        ChatUI.reset();
        FirebaseAnalytics.reset();
    }

    /**
     * The chat list and the main view model both start with no conversations and only show the two
     * seeded ones after their activities pause and resume.
     */
    @Test
    public void conversationListEmptyThenTwo() {
        main = startApp();
        ChatActivity chat = openChat();
        ChatConversationView list = page(chat, ChatConversationView.class);
        // The empty-state layout is shown while the adapter holds no rows.
        waitFor(() -> list.noConversationsLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, list.recyclerView.getAdapter().getItemCount());

        // Waiting for a loaded, empty value first ensures that the later check for two entries
        // sees a reload, not the first load.
        waitFor(() -> main.viewModel.conversationsLiveData != null && main.viewModel.conversationsLiveData.getValue().isEmpty());
        conversation(11, "Guten Tag");
        conversation(13, "Ihr Angebot");
        // Back from elsewhere, both screens load the conversations anew.
        nextController.pause().resume();
        waitFor(() -> list.recyclerView.getAdapter().getItemCount() == 2);
        // `controller` drives the MainActivity, so this pause and resume makes the main view model
        // fetch the conversations again.
        controller.pause().resume();
        waitFor(() -> main.viewModel.conversationsLiveData.getValue().size() == 2);
        assertEquals(View.GONE, list.noConversationsLayout.getVisibility());
        // Row 1 is the second seeded conversation; its channel, uid 13, is copied from the
        // locations file, and its title shows as "Verkauf". The subtitle is the dealer's last
        // message.
        assertEquals("Verkauf", text(row(list.recyclerView, 1), R.id.textView_title));
        assertEquals("Ihr Angebot", text(row(list.recyclerView, 1), R.id.textView_subtitle));
    }

    /**
     * Tapping a row opens that conversation's messages. Because the dealer wrote the opening
     * message, opening it logs the dealer-initiated event and the event for reading an unread
     * message.
     */
    @Test
    public void rowOpensItsConversation() {
        main = startApp();
        // The conversation is seeded before the chat opens, so the first load already finds it and
        // no pause and resume is needed.
        conversation(12, "Ihr Termin steht");
        ChatActivity chat = openChat();
        ChatConversationView list = page(chat, ChatConversationView.class);
        waitFor(() -> list.recyclerView.getAdapter().getItemCount() == 1);
        row(list.recyclerView, 0).performClick();
        ChatMessageListActivity messages = next(ChatMessageListActivity.class);
        waitFor(() -> messages.adapter.getItemCount() == 1);
        // The toolbar shows the title of the conversation's channel, uid 12.
        assertEquals("Service", messages.getToolbar().getTitle());
        assertEquals(View.GONE, messages.messagesLoadingOverlay.getVisibility());
        assertEquals("Ihr Termin steht", text(row(messages.recyclerView, 0), R.id.textView_message));
        assertTrue(events().containsAll(Arrays.asList("chat_initiated_by_dealer", "chat_user_read_unread_message")));
    }

    @Test
    public void newConversationThroughLocationAndChannel() {
        // Both locations come from the same store key: the stored entry "1" adds a second location
        // with the single channel 91 next to the dealer's own.
        main = startApp();
        // The backend keeps a location for this user besides the dealer's.
        BackendServer.store("chat/" + main.viewModel.getProfile().getId()).put("1", JsonParser.parseString(
                "{\"locationKey\":\"9\",\"publicTitle\":\"Ihr Verkäufer\",\"messengerChannelObjects\":[{\"uid\":91,\"title\":\"Verkauf\",\"channeltype\":3}]}"));
        ChatActivity chat = openChat();
        ChatConversationView list = page(chat, ChatConversationView.class);
        list.getView().findViewById(R.id.button_new_conversation).performClick();
        ChatContactListView contacts = page(chat, ChatContactListView.class);
        // Before a location is chosen the contact list holds three channels.
        waitFor(() -> contacts.contactRecyclerView.getAdapter().getItemCount() == 3);
        assertEquals("Autohaus Mitte", contacts.selectedLocationText.getText().toString());
        contacts.getView().findViewById(R.id.layout_singlechoice).performClick();
        AlertDialog locations = dialog();
        // The chooser lists three locations; item 2 is the one stored above. Picking it closes the
        // dialog, shows its public title and narrows the contacts to its one channel.
        assertEquals(3, locations.getListView().getCount());
        shadowOf(locations.getListView()).performItemClick(2);
        assertFalse(locations.isShowing());
        assertEquals("Ihr Verkäufer", contacts.selectedLocationText.getText().toString());
        assertEquals(1, contacts.contactRecyclerView.getAdapter().getItemCount());

        // Pressing the start button with no contact selected only shows the choose-contact toast
        // and starts no activity.
        contacts.getView().findViewById(R.id.button).performClick();
        assertEquals(chat.language.getChat_chooseContact(), toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Selecting row 0, channel 91, and pressing the button opens the message screen for that
        // channel with conversationId -1 rather than a stored uid, and without the loading
        // overlay.
        row(contacts.contactRecyclerView, 0).performClick();
        contacts.getView().findViewById(R.id.button).performClick();
        ChatMessageListActivity messages = next(ChatMessageListActivity.class);
        assertEquals(91, (int) messages.viewModel.channel.getUid());
        assertEquals(-1, (int) messages.viewModel.conversationId);
        assertEquals(View.GONE, messages.messagesLoadingOverlay.getVisibility());
    }

    /**
     * The user's text reaches the backend as a second message. While offline the text stays in the
     * editor and no request is made.
     */
    @Test
    public void sendTextAndOffline() {
        main = startApp();
        ChatMessageListActivity messages = openConversation(conversation(11, "Hallo"));
        messages.editText.setText("Wann ist mein Auto fertig?");
        messages.sendButton.performClick();
        // The editor is cleared as soon as the message is handed over.
        assertEquals("", messages.editText.getText().toString());
        // Index 1 is the user's message after the dealer's opening one; the wait ends only once
        // its upload has finished.
        waitFor(() -> messages.adapter.getItemCount() == 2 && !messages.adapter.messages.get(1).isUploading());
        // The store key "1" holds the message array of conversation uid 1, so element 1 is the
        // message just sent.
        JsonObject sent = JsonParser.parseString(BackendServer.store("messenger-messages").get("1").toString())
                .getAsJsonArray().get(1).getAsJsonObject();
        assertEquals("Wann ist mein Auto fertig?", sent.get("message").getAsString());
        assertTrue(events().containsAll(Arrays.asList("chat_user_sent_message", "chat_engaged_by_user")));
        // The conversation was opened by the dealer, so the user-initiated event must not be
        // logged.
        assertFalse(events().contains("chat_initiated_by_user"));

        // Offline, the send keeps "Noch da?" in the editor, shows chat21's no-connection toast and
        // adds no request: the message route still has only the first send.
        offline();
        messages.editText.setText("Noch da?");
        messages.sendButton.performClick();
        assertEquals("Noch da?", messages.editText.getText().toString());
        assertEquals(messages.getString(org.chat21.android.R.string.no_internet_connection), toast());
        assertEquals(1, BackendServer.requests("/api/2.0/messenger/message").size());
    }

    /**
     * A reply added on the backend reaches an open conversation only after 15 seconds of
     * main-looper time have passed, which lets the screen fetch again.
     */
    @Test
    public void dealerReplyArrivesByPolling() {
        main = startApp();
        ChatMessageListActivity messages = openConversation(conversation(11, "Hallo"));
        MessengerRoutes.dealerReply(1, "Ihr Auto ist fertig.");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor(() -> messages.adapter.getItemCount() == 2);
        assertEquals("Ihr Auto ist fertig.", messages.adapter.messages.get(1).getMessage());
    }

    /**
     * A camera photo and then a multi-selection of two documents are each confirmed in a dialog
     * and stored as one message with file names.
     */
    @Test
    public void sendPhotoAndTwoDocuments() throws Exception {
        main = startApp();
        ChatMessageListActivity messages = openConversation(conversation(11, "Hallo"));
        View sheet = attachSheet(messages);
        sheet.findViewById(R.id.btn_take_image).performClick();
        // The permission is granted after the button is tapped, so the screen's pending permission
        // request is answered and only then starts the camera.
        grant(messages, Manifest.permission.CAMERA);
        Intent camera = started(messages, MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its picture into the file the screen prepared. A real 40×30 JPEG is
        // written there, so decoding the image succeeds.
        try (FileOutputStream photo = new FileOutputStream(messages.pendingPhotoFile)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // The result carries no data intent, because the capture went straight into the prepared
        // file.
        shadowOf(messages).receiveResult(camera, Activity.RESULT_OK, null);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Two messages: the dealer's opening one plus the photo.
        waitFor(() -> sentMessages() == 2);

        attachSheet(messages).findViewById(R.id.btn_attach_documents).performClick();
        grant(messages, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent picker = started(messages, Intent.ACTION_OPEN_DOCUMENT);
        // Two URIs in one ClipData are what a picker returns for a multi-selection; both go into
        // one message.
        ClipData picked = ClipData.newRawUri("", document("Rechnung.pdf"));
        picked.addItem(new ClipData.Item(document("Angebot.pdf")));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(messages).receiveResult(picker, Activity.RESULT_OK, result);
        // Text typed before the send dialog is confirmed becomes the text of the document message.
        messages.editText.setText("Zwei Dokumente");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> sentMessages() == 3);

        JsonArray stored = BackendServer.store("messenger-messages").get("1").getAsJsonArray();
        // The photo is stored under a .jpg name, and the documents keep the order in which they
        // were picked.
        assertTrue(stored.get(1).getAsJsonObject().getAsJsonArray("files").get(0).getAsString().endsWith(".jpg"));
        JsonObject documents = stored.get(2).getAsJsonObject();
        assertEquals("Zwei Dokumente", documents.get("message").getAsString());
        assertTrue(documents.getAsJsonArray("files").toString().matches(".*Rechnung.pdf.*Angebot.pdf.*"));
        waitFor(() -> messages.adapter.getItemCount() == 3);
    }

    /**
     * A video capture is started before the camera permission is granted, survives the message
     * screen being recreated, and is uploaded byte for byte under an .mp4 name.
     */
    @Test
    public void videoTakenAfterTheCameraPermissionIsSentAsRecorded() throws Exception {
        // As on a device, a video is no picture.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        main = startApp();
        ChatMessageListActivity messages = openConversation(conversation(11, "Hallo"));
        attachSheet(messages).findViewById(R.id.btn_take_video).performClick();
        grant(messages, Manifest.permission.CAMERA);
        Intent camera = started(messages, MediaStore.ACTION_VIDEO_CAPTURE);
        // Writes the recorded bytes into the file that was handed to the camera.
        Files.write(messages.pendingPhotoFile.toPath(), "....ftypmp42".getBytes(StandardCharsets.US_ASCII));
        // The device turned while the camera was open: the result reaches the screen made anew.
        shadowOf((ChatMessageListActivity) nextController.recreate().get()).receiveResult(camera, Activity.RESULT_OK, null);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> sentMessages() == 2);
        // The uploaded file arrives unchanged in "messenger-files" under key "1".
        assertEquals("....ftypmp42", BackendServer.store("messenger-files").get("1").getAsString());
        assertTrue(BackendServer.store("messenger-messages").get("1").getAsJsonArray().get(1).getAsJsonObject()
                .getAsJsonArray("files").get(0).getAsString().endsWith(".mp4"));
    }

    /**
     * The emoji popup replaces the keyboard and swaps the button icon. The first back press only
     * closes the popup; the second finishes the screen.
     */
    @Test
    public void emojiPopupOpensAndBackClosesIt() {
        main = startApp();
        ChatMessageListActivity messages = openConversation(conversation(11, "Hallo"));
        messages.emojiButton.performClick();
        // The soft keyboard answers that it is up; the popup takes its place.
        messages.getEmojiPopup().onReceiveResult(InputMethodManager.RESULT_UNCHANGED_SHOWN, null);
        // One second of looper time lets the popup finish showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(messages.getEmojiPopup().isShowing());
        // While the popup is shown, the button offers the keyboard icon.
        assertEquals(R.drawable.ic_keyboard_24dp, shadowOf(messages.emojiButton.getDrawable()).getCreatedFromResId());

        // Back with the popup open closes only the popup, restores the smiley icon and leaves the
        // activity running.
        messages.onBackPressed();
        assertFalse(messages.getEmojiPopup().isShowing());
        assertFalse(messages.isFinishing());
        assertEquals(R.drawable.emoji_google_category_smileysandpeople, shadowOf(messages.emojiButton.getDrawable()).getCreatedFromResId());
        messages.onBackPressed();
        assertTrue(messages.isFinishing());
    }

    /**
     * An image attachment opens the gallery, while a PDF attachment is handed to the
     * DownloadManager.
     */
    @Test
    public void tappedAttachmentOpensGalleryOrPdf() {
        main = startApp();
        int uid = conversation(12, "Ihre Unterlagen");
        // The dealer's opening message gets an image URL before the chat is opened, and the reply
        // added next gets a PDF URL.
        JsonObject message = BackendServer.store("messenger-messages").get(String.valueOf(uid)).getAsJsonArray().get(0).getAsJsonObject();
        JsonArray files = new JsonArray();
        files.add(BackendServer.baseUrl() + "bild.jpg");
        message.add("files", files);
        MessengerRoutes.dealerReply(uid, "Ihr Angebot");
        JsonObject pdf = BackendServer.store("messenger-messages").get(String.valueOf(uid)).getAsJsonArray().get(1).getAsJsonObject();
        JsonArray pdfFiles = new JsonArray();
        pdfFiles.add(BackendServer.baseUrl() + "angebot.pdf");
        pdf.add("files", pdfFiles);

        ChatMessageListActivity messages = openConversation(uid);
        waitFor(() -> messages.adapter.getItemCount() == 2);
        // Tapping the image bubble starts GalleryActivity with the image URL in the
        // "galleryactivity_imagelist" extra.
        row(messages.recyclerView, 0).findViewById(R.id.bubble).performClick();
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        ArrayList<ImagesAdapterItem> shown = gallery.getParcelableArrayListExtra("galleryactivity_imagelist");
        assertEquals(BackendServer.baseUrl() + "bild.jpg", shown.get(0).url);

        // Tapping the PDF bubble enqueues a download; the screen keeps its id in `downloadId`,
        // which is used here to look up the request's URI.
        row(messages.recyclerView, 1).findViewById(R.id.bubble).performClick();
        DownloadManager downloads = messages.getSystemService(DownloadManager.class);
        assertEquals(Uri.parse(BackendServer.baseUrl() + "angebot.pdf"),
                shadowOf(shadowOf(downloads).getRequest(messages.downloadId)).getUri());
    }

    /**
     * Finishing a service booking opens the "Service" channel's message screen, which sends the
     * prefilled inquiry on its own with the booking attached as its request object.
     */
    @Test
    public void inquiryChatFromServiceBookingOpensPrefilledAndSends() {
        main = startApp();
        // The booking flow is reached only after the main screen has finished starting, which
        // `fabShown` marks.
        waitFor(() -> main.fabShown);
        openMenuItem(main, "service");
        Fragment vehicle = screen(main, ServiceAppointmentVehicleChoiceView.class);
        idle();
        // Each booking step is filled in turn (location choice 2, operation row 2, check-in two
        // days ahead), and each screen is waited for before its button is tapped.
        choose(vehicle, "locationid", 2);
        tap(vehicle, R.id.button);
        ServiceAppointmentOperationsView operations = screen(main, ServiceAppointmentOperationsView.class);
        idle();
        clickRow(operations.getView().findViewById(R.id.recyclerView), 2);
        tap(operations, R.id.button);
        Fragment options = screen(main, ServiceAppointmentExtraOptionsView.class);
        idle();
        pickDate(options, "checkInTime", LocalDate.now().plusDays(2));
        tap(options, R.id.button);

        // The message screen is already open once the last booking step is submitted; nothing is
        // typed into it.
        ChatMessageListActivity messages = next(ChatMessageListActivity.class);
        assertEquals("Service", messages.getToolbar().getTitle());
        waitFor(() -> sentMessages() == 1);
        JsonObject sent = BackendServer.store("messenger-messages").get("1").getAsJsonArray().get(0).getAsJsonObject();
        // The sent text contains the chosen operation and the vehicle's plate, and the request
        // object records the vehicle, location and type as asserted.
        assertTrue(sent.get("message").getAsString(), sent.get("message").getAsString().matches("(?s).*Inspektion.*M-AB 1234.*"));
        assertEquals("{\"id\":\"v1\",\"locationId\":\"3\",\"type\":\"3\"}", sent.get("request").toString());
        // Behind the chat, the main activity has returned to its start screen.
        screen(main, StartView.class);
    }

    /**
     * Accepting the sync-failure dialog opens the "Allgemein" channel and sends the language's
     * default failure text at once.
     */
    @Test
    public void inquiryChatFromDataSyncFailureOpensPrefilledAndSends() {
        main = startApp();
        waitFor(() -> main.fabShown);
        syncFails().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatMessageListActivity messages = next(ChatMessageListActivity.class);
        assertEquals("Allgemein", messages.getToolbar().getTitle());
        // The editor stays empty because the text goes out without being typed.
        assertEquals("", messages.editText.getText().toString());
        waitFor(() -> messages.adapter.getItemCount() == 1 && !messages.adapter.messages.get(0).isUploading());
        JsonObject sent = BackendServer.store("messenger-messages").get("1").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(main.language.getData_synchronization_failed_chattext_default(), sent.get("message").getAsString());
        assertEquals("{\"locationId\":\"1\",\"type\":\"5\"}", sent.get("request").toString());
        // A chat opened this way counts as started by the user.
        waitFor(() -> events().contains("chat_initiated_by_user"));
    }

    /**
     * A push carrying a conversationId leads, after the login, through the chat list to that
     * conversation.
     */
    @Test
    public void chatPushOpensItsConversationAfterTheLogin() {
        Intent push = new Intent(context, MainActivity.class).putExtra("conversationId", "1");
        // The activity is built directly with the push intent instead of through `startApp()`;
        // assigning `controller` keeps the base helpers working on it.
        controller = Robolectric.buildActivity(MainActivity.class, push).setup();
        main = controller.get();
        // The conversation is seeded only after the app has started something, because
        // `conversation()` needs the logged-in profile's id.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        conversation(13, "Ihr Angebot ist da");
        next(ChatActivity.class);
        ChatMessageListActivity messages = next(ChatMessageListActivity.class);
        // The conversation uses channel 13, titled "Verkauf".
        assertEquals("Verkauf", messages.getToolbar().getTitle());
        waitFor(() -> messages.adapter.getItemCount() == 1);
    }

    /**
     * When the settings give the chat type FIREBASE, the chat button opens chat21's list and the
     * sync failure creates a chat21 group for it.
     */
    @Test
    public void chat21GroupChatOpensFromDataSyncFailure() {
        // A dealer whose chat runs on chat21.
        answerSettings(settings -> settings.addProperty("chatType", "FIREBASE"));
        main = startApp();
        waitFor(() -> main.fabShown);
        main.fab.performClick();
        // One tap on the button opens chat21's conversation list exactly once.
        assertEquals(1, ChatUI.getInstance().conversationsListOpened);

        syncFails().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The group exists once chat21 has an open conversation.
        waitFor(() -> ChatManager.getInstance().getConversationsHandler().currentOpenConversationId != null);
        ConversationsHandler.Group group = ChatManager.getInstance().getConversationsHandler().groups.get(0);
        assertEquals("Allgemein", group.name);
        assertEquals(main.language.getData_synchronization_failed_chattext_default(), group.text);
        // The user's firebaseChatID and the dealer "dealer-1" are members, with the values
        // asserted here.
        assertEquals(Integer.valueOf(999), group.members.get(main.viewModel.getProfile().getFirebaseChatID()));
        assertEquals(Integer.valueOf(0), group.members.get("dealer-1"));
    }

    /**
     * A group is created from a /chat answer that has only one item, holding a single location and
     * a single contact group.
     */
    @Test
    public void chat21GroupOnlyAmongTheVisibleItemsOpens() {
        answerSettings(settings -> settings.addProperty("chatType", "FIREBASE"));
        // The handler answers "/chat" itself with that item and every other path it receives with
        // an empty array.
        answer("/chat", request -> BackendServer.Answer.ok(JsonParser.parseString(request.path.equals("/chat")
                ? "{\"items\":[{\"locationMap\":{\"1\":{\"contactGroups\":[{\"id\":\"1\",\"title\":\"Allgemein\",\"img\":\"\",\"value\":\"general\",\"groupMember\":[{\"userid\":\"dealer-1\"}]}]}}}]}" : "[]")));
        main = startApp();
        waitFor(() -> main.fabShown);
        syncFails().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ChatManager.getInstance().getConversationsHandler().currentOpenConversationId != null);
        ConversationsHandler.Group group = ChatManager.getInstance().getConversationsHandler().groups.get(0);
        assertEquals("Allgemein", group.name);
        assertEquals(Integer.valueOf(0), group.members.get("dealer-1"));
    }

    /**
     * The chat button is shown first; meanwhile the app stores a firebaseChatID of "chat-" plus
     * the hash in the profile, and then the button opens the backend chat.
     */
    @Test
    public void chatButtonAppearsAfterChatLogin() {
        main = startApp();
        waitFor(() -> main.fabShown && main.fab.getVisibility() == View.VISIBLE);
        String hash = main.viewModel.getProfile().getHash();
        waitFor(() -> BackendServer.store("profile").get(hash).getAsJsonObject().get("firebaseChatID").getAsString().equals("chat-" + hash));
        main.fab.performClick();
        next(ChatActivity.class);
    }

    // ---- helpers

    /** The attachment sheet of the attach button. */
    private static View attachSheet(ChatMessageListActivity messages) {
        // Each call taps the attach button again and returns the sheet's view only once the sheet
        // fragment has resumed, so its buttons can be clicked.
        messages.attachButton.performClick();
        waitFor(() -> messages.attachBottomSheet.isResumed());
        return messages.attachBottomSheet.getView();
    }

    /** The user allows what the screen asked for. */
    private static void grant(Activity activity, String permission) {
        // Grants the permission app-wide and answers the activity's pending request with the same
        // result; both are needed, since the screen may check either.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
    }

    /** The activity the screen started for a result with this action (a camera, a picker). */
    private static Intent started(Activity activity, String action) {
        // Each pass consumes one recorded for-result start, skipping others until the action
        // matches; skipped ones cannot be read again.
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!action.equals(intent.getAction()));
        return intent;
    }

    /** A document as a document provider hands it out. */
    private Uri document(String name) throws IOException {
        File file = new File(context.getExternalFilesDir("Download"), name);
        Files.write(file.toPath(), ("%PDF " + name).getBytes(StandardCharsets.UTF_8));
        return FileProvider.getUriForFile(context, "com.blappsta.ernstauto.fileprovider", file);
    }

    /** The names of the analytics events logged so far. */
    private static List<String> events() {
        List<String> names = new ArrayList<>();
        // Reads the recorded events from the analytics instance, which is fetched here with a null
        // context.
        for (FirebaseAnalytics.LoggedEvent event : FirebaseAnalytics.getInstance(null).events) {
            names.add(event.name);
        }
        return names;
    }

    /**
     * Counts the messages of conversation uid 1, with 0 before any exist. The dealer's opening
     * message is included, so a count of 2 means one send after seeding.
     */
    private static int sentMessages() {
        JsonElement messages = BackendServer.store("messenger-messages").get("1");
        return messages == null ? 0 : messages.getAsJsonArray().size();
    }

    /** The data synchronisation after a customer's login runs out before the dealer system knows the user. */
    private AlertDialog syncFails() {
        BackendServer.store("profile").get(main.viewModel.getProfile().getHash()).getAsJsonObject().addProperty("appJoinDmsStatus", "VERIFIED");
        main.fetchProfile(true, true, false);
        waitFor(() -> !main.isDmsConnected());
        main.startSyncTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> main.syncDialog != null && main.syncDialog.isShowing());
        return main.syncDialog;
    }

    /** The app's drawer entry "chat", which opens the backend chat with the settings' chat type. */
    private ChatActivity openChat() {
        openMenuItem(main, "chat");
        return next(ChatActivity.class);
    }

    /**
     * Assumes row order follows uid order, so uid 1 is row 0 and uid 2 is row 1; this holds only
     * while conversations are seeded in order and none are removed.
     */
    private ChatMessageListActivity openConversation(int uid) {
        ChatActivity chat = openChat();
        ChatConversationView list = page(chat, ChatConversationView.class);
        waitFor(() -> list.recyclerView.getAdapter().getItemCount() > 0);
        row(list.recyclerView, uid - 1).performClick();
        ChatMessageListActivity messages = next(ChatMessageListActivity.class);
        waitFor(() -> messages.messagesLoadingOverlay.getVisibility() == View.GONE);
        return messages;
    }

    /** A conversation of the user with a channel that the dealer opened with text; its uid. */
    private int conversation(int channelUid, String text) {
        String appuser = String.valueOf(main.viewModel.getProfile().getId());
        int uid = BackendServer.store("messenger-conversations").size() + 1;
        JsonObject conversation = new JsonObject();
        conversation.addProperty("uid", uid);
        conversation.addProperty("appuser", appuser);
        try {
            conversation.add("channel", channel(channelUid));
        } catch (java.io.IOException e) {
            // The checked IOException from reading the locations file becomes an AssertionError,
            // so the test fails instead of the signature changing.
            throw new AssertionError(e);
        }
        BackendServer.store("messenger-conversations").put(String.valueOf(uid), conversation);
        MessengerRoutes.dealerReply(uid, text);
        return uid;
    }

    /**
     * Searches every location's `messengerChannelObjects` for the uid and returns the first match;
     * the test fails if no location has it.
     */
    private static JsonObject channel(int uid) throws java.io.IOException {
        for (com.google.gson.JsonElement location : JsonParser.parseString(BackendServer.file("/api/2.0/messenger/locations").body).getAsJsonArray()) {
            for (com.google.gson.JsonElement channel : location.getAsJsonObject().getAsJsonArray("messengerChannelObjects")) {
                if (channel.getAsJsonObject().get("uid").getAsInt() == uid) {
                    return channel.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no channel " + uid);
    }

    @SuppressWarnings("unchecked")
    static <T extends androidx.fragment.app.Fragment> T page(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        // Waits until the container's fragment has the requested type and has resumed, so the cast
        // below is checked beforehand and the fragment's views exist.
        waitFor(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                && activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).isResumed());
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
