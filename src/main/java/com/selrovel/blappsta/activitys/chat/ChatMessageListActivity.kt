/*
 * Shows one chat conversation as a scrolling message list with a text input, an emoji popup and an
 * attach button, and sends text and files to the backend as one multipart upload. Launch values
 * arrive as intent extras written by the two intent factories in the companion object, and
 * onCreate copies them into the ViewModel only on first creation, so they outlive a configuration
 * change. Incoming messages take this path: loadConversation requests the conversation with a
 * callback built around the ViewModel, and onMessagesChanged, which observes the ViewModel's
 * LiveData, replaces the message list, refreshes the adapter and hides the loading overlay.
 * Sending shows a local message marked as uploading, posts the upload, and reloads the
 * conversation after either success or failure. From onStart onward the conversation is reloaded
 * every 15 seconds for as long as the activity reports itself active.
 */
package com.selrovel.blappsta.activitys.chat

import android.content.ClipData
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.helpers.AppUtils

import com.selrovel.androidutils.ColorUtils
import com.selrovel.androidutils.DownloadUtils
import com.selrovel.androidutils.InputCheckUtils
import com.selrovel.androidutils.LogUtils
import com.selrovel.androidutils.MessageUtils
import com.selrovel.androidutils.PreferenceUtils
import com.selrovel.blappsta.NH_Application
import com.selrovel.blappsta.activitys.MasterActivity
import com.selrovel.blappsta.adapters.chat.MessageListAdapter
import com.selrovel.blappsta.fragments.chat.ChatAttachBottomSheet
import com.selrovel.blappsta.models.enums.InqueryChatType
import com.selrovel.blappsta.utils.NHToolbar
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints
import com.selrovel.blappsta.viewModels.ChatActivitysRootViewModel
import com.selrovel.blappsta.viewModels.ChatActivitysRootViewModelCallback
import com.selrovel.blappsta_backend_sdk.data.BackendApi
import com.selrovel.blappsta_backend_sdk.data.BackendApiUtils
import com.selrovel.blappsta_backend_sdk.data.Callback
import com.selrovel.blappsta_backend_sdk.data.ConversationCallback
import com.selrovel.blappsta_backend_sdk.data.MessengerCallback
import com.selrovel.blappsta_backend_sdk.data.NetworkCallback
import com.selrovel.blappsta_backend_sdk.data.NetworkUtils
import com.selrovel.blappsta_backend_sdk.data.models.Profile
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel
import com.selrovel.blappsta_backend_sdk.data.models.enums.IntToBoolean
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Channel
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Message
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Messenger
import com.selrovel.blappsta_backend_sdk.data.remote.RetrofitClient
import com.vanniktech.emoji.EmojiEditText
import com.vanniktech.emoji.EmojiPopup
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener

import com.blappsta.ernstauto.R

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class ChatMessageListActivity : MasterActivity() {
    var toolbar: NHToolbar? = null
    /**
     * Holds the launch values, settings and messages; being obtained from ViewModelProvider, it
     * survives recreation of the activity, which is why onCreate fills it from the intent only
     * when there is no saved state.
     */
    lateinit var viewModel: ChatActivitysRootViewModel

    lateinit var recyclerView: RecyclerView
    lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: MessageListAdapter

    lateinit var rootView: ViewGroup
    lateinit var editText: EmojiEditText
    lateinit var emojiButton: ImageView
    lateinit var sendButton: ImageView
    lateinit var attachButton: ImageView
    lateinit var messagesLoadingOverlay: ConstraintLayout
    /**
     * Used by onRequestPermissionsResult to resume the file picker or the camera once permission
     * is granted; as a lateinit it must be assigned before such a result arrives.
     */
    lateinit var attachBottomSheet: ChatAttachBottomSheet

    /**
     * Built at the end of onCreate and null before that, so onBackPressed and onStop check it
     * before use.
     */
    var emojiPopup: EmojiPopup? = null
    /**
     * When non-empty as onCreate runs, this text is put into the input, the keyboard is opened,
     * and the field is cleared so it is used once.
     */
    var pendingText: String = ""

    /**
     * Names the file the camera writes to; onActivityResult asserts it is non-null after a
     * successful capture, so it must be set before the capture intent is started.
     */
    @JvmField
    var pendingPhotoFile: File? = null

    /**
     * Asks the user before uploading; on OK the current input text is read at click time and sent
     * together with every file in one request, and on cancel the dialog is closed and the copied
     * files are not sent.
     */
    fun confirmSendFiles(files: List<File>) {
        InputCheckUtils.showDialog(
            this,
            getString(R.string.chat_filesendingdialog_title),
            getString(R.string.chat_filesendingdialog_text),
            getString(R.string.chat_filesendingdialog_button_ok),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    sendMessage(this@ChatMessageListActivity, editText.text.toString(), files)
                }
            },
            getString(R.string.chat_filesendingdialog_button_cancel),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                }
            }
        )
    }

    /**
     * Handles two request codes: picked files are copied into cacheDir and then confirmed, and
     * captured media is straightened using EXIF and then confirmed; any other code goes to the
     * superclass. Results that are not RESULT_OK, and picker results without data, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == filePickerRequestCode) {
            if (data != null) {
                if (resultCode == RESULT_OK) {

                    // A single pick arrives in data.data; otherwise the picks are read from
                    // clipData.
                    if (data.data != null) {
                        val uri: Uri = data.data!!

                        // A copy that fails comes back as null and is skipped, so the dialog
                        // appears only when the copy worked.
                        val file: File? = DownloadUtils.copyUriToFile(contentResolver, uri, cacheDir)

                        if (file != null) {
                            val files: MutableList<File> = ArrayList<File>()
                            files.add(file)
                            confirmSendFiles(files)
                        }

                    } else {
                        if (data.clipData != null) {
                            val mClipData: ClipData? = data.clipData

                            val files: MutableList<File> = ArrayList<File>()

                            var i: Int = 0
                            // Each item is copied separately; for example three picks of which one
                            // fails to copy lead to a dialog offering two files.
                            while (i < mClipData!!.itemCount) {

                                val item: ClipData.Item = mClipData.getItemAt(i)

                                val uri: Uri = item.uri

                                val file: File? = DownloadUtils.copyUriToFile(contentResolver, uri, cacheDir)
                                if (file != null) {
                                    files.add(file)
                                }

                                i++
                            }

                            // When every copy fails, no dialog is shown at all.
                            if (files.size > 0) {
                                confirmSendFiles(files)
                            }
                        }
                    }
                }
            }
        } else {
            if (requestCode == captureRequestCode) {
                if (resultCode == RESULT_OK) {
                    // pendingPhotoFile names the file the camera wrote to; the saved state keeps it
                    // when the screen is made anew meanwhile.
                    val tmpPhotoFile: File? = pendingPhotoFile

                    // The scheme of this URI decides below how the EXIF data is read.
                    val uri: Uri =
                        DownloadUtils.getFileUri(activity, tmpPhotoFile)

                    // A recorded video decodes to no bitmap and is sent as it is.
                    val bitmap: Bitmap? = BitmapFactory.decodeFile(tmpPhotoFile!!.absolutePath)

                    if (bitmap != null) {
                        // This stays 0 (not turned) unless the EXIF tag is one of the three turns.
                        var rotation: Float = 0f
                        // The outer catch covers any failure while reading EXIF, so a broken tag
                        // only leaves rotation at 0 and the photo is still sent.
                        try {
                            var exifInterface: ExifInterface? = null
                            try {
                                val uriString = uri.toString()
                                // A file URI is read straight from its path; a content URI is read
                                // through a stream, and ExifInterface takes a stream only from API
                                // 24 on. Any other case leaves exifInterface null and rotation at
                                // 0.
                                if (uriString.startsWith("file://")) {
                                    val path = tmpPhotoFile.absolutePath
                                    exifInterface = ExifInterface(path)
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                                    uriString.startsWith("content://")
                                ) {
                                    val inputStream: InputStream? =
                                        activity.contentResolver.openInputStream(uri)
                                    exifInterface = ExifInterface(inputStream!!)
                                }
                            } catch (e: IOException) {
                                LogUtils.logException(e)
                                e.printStackTrace()
                            }
                            if (exifInterface != null) {
                                // A missing tag yields ORIENTATION_UNDEFINED, which falls through
                                // to the else branch and means no turn.
                                val orientation: Int = exifInterface.getAttributeInt(
                                    ExifInterface.TAG_ORIENTATION,
                                    ExifInterface.ORIENTATION_UNDEFINED
                                )
                                // Example: a 4000x3000 photo tagged ORIENTATION_ROTATE_90 gives
                                // rotation 90, and the bitmap built below is 3000x4000.
                                rotation = when (orientation) {
                                    ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                                    ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                                    ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                                    ExifInterface.ORIENTATION_NORMAL -> 0f
                                    else -> 0f
                                }
                            }
                        } catch (e: Exception) {
                            LogUtils.logException(e)
                            e.printStackTrace()
                        }

                        // The bitmap is rebuilt even at rotation 0; filtering is on so turned
                        // pixels are smoothed.
                        val matrix: Matrix = Matrix()
                        matrix.postRotate(rotation)
                        val rotatedBitmap: Bitmap = Bitmap.createBitmap(
                            bitmap, 0, 0, bitmap.width, bitmap.height,
                            matrix, true
                        )
                        val out: FileOutputStream
                        // The upright pixels overwrite the captured file as JPEG at quality 80; if
                        // the file cannot be opened, the error is logged and the file is sent
                        // unchanged.
                        try {
                            out = FileOutputStream(tmpPhotoFile)
                            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
                        } catch (e: FileNotFoundException) {
                            LogUtils.logException(e)
                            e.printStackTrace()
                        }
                    }

                    // The file is confirmed whether or not it decoded as a bitmap.
                    val files: MutableList<File> = ArrayList<File>()
                    files.add(tmpPhotoFile)
                    confirmSendFiles(files)
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Routes the toolbar's navigation icon through onBackPressed, so a first tap closes the emoji
     * popup, just as the back key does.
     */
    var backIconListener: NHToolbar.OnNavigationIconClickedListener = object : NHToolbar.OnNavigationIconClickedListener {
        override fun onClick(v: View?) {
            onBackPressed()
        }
    }

    /**
     * Back first closes an open emoji popup; only when no popup is showing does it leave through
     * backPressedSafely.
     */
    override fun onBackPressed() {
        // Close the emoji popup if it is showing
        if (emojiPopup != null && emojiPopup!!.isShowing()) {
            emojiPopup!!.dismiss()
        } else {
            backPressedSafely()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // File is Serializable, so the capture target is kept across recreation and read again in
        // onCreate under the same key.
        outState.putSerializable("pendingPhotoFile", pendingPhotoFile)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_activity_message_list)
        // Restored before anything else; on a fresh start there is no bundle and this stays null.
        pendingPhotoFile = savedInstanceState?.getSerializable("pendingPhotoFile") as File?

        viewModel = ViewModelProvider(this).get(ChatActivitysRootViewModel::class.java)

        // On recreation the ViewModel still has these values, and re-reading the intent would
        // bring back the prefill text and the automatic send cleared further down.
        if (savedInstanceState == null) {
            val b: Bundle? = intent.extras
            if (b != null) {
                // -1 marks a chat that has no conversation yet; loadConversation then sends no
                // request, and the first successful send stores the new id.
                viewModel.conversationId = b.getInt(PARAM_CONVERSATIONID, -1)
                viewModel.profile = b.getParcelable<Profile>(PARAM_PROFILE)
                viewModel.channel = b.getParcelable<Channel>(PARAM_CHANNEL)
                viewModel.prefillText = b.getString(PARAM_PREFILLTEXT, "")
                viewModel.automaticSend = b.getBoolean(PARAM_AUTOMATICSEND, false)
                viewModel.locationId = b.getString(PARAM_LOCATIONID, "")
                viewModel.multipurposeId = b.getString(PARAM_MULTIPURPOSEID, "")
                viewModel.inqueryChatType =
                    InqueryChatType.fromValue(b.getInt(PARAM_INQUERYCHATTYPE, 0))
            }
        }

        // Settings and language come from the application on every creation, not only the first.
        viewModel.settings =
            (application as NH_Application).getSettings()
        viewModel.language =
            (application as NH_Application).getLanguage()

        // Every color on this screen, from status bar and window background to toolbar, icon tint,
        // list background and progress indicator, comes from the chat view color settings.
        ColorUtils.setStatusBarColor(this, viewModel.getSettings().getColors().getColorsChatview().getColorToolbarBackground())
        val decorView: View = getWindow().getDecorView()
        decorView.setBackgroundColor(
            ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsChatview().getColorBackground())
        )

        this.toolbar = this.findViewById<NHToolbar>(R.id.toolbar)
        toolbar!!.setColors(viewModel.getSettings().getColors().getColorsChatview())
        toolbar!!.setNavigationOnClickListener(backIconListener)
        val actionBarColor: Int =
            ColorUtils.parseColor(
                viewModel.getSettings().getColors().getColorsChatview().getColorChatMessageViewToolbarIcon()
            )
        // The cast needs NHToolbar to be a Toolbar; the navigation icon is set first, so its tint
        // applies to the new drawable.
        val toolbar: Toolbar = this.toolbar as Toolbar
        toolbar.setNavigationIcon(org.chat21.android.R.drawable.ic_close_white_24dp)
        if (toolbar.navigationIcon != null) {
            toolbar.navigationIcon!!
                .setColorFilter(
                    actionBarColor,
                    PorterDuff.Mode.SRC_IN
                )
        }
        toolbar.title = viewModel.channel.getTitle()

        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)

        messagesLoadingOverlay = this.findViewById<ConstraintLayout>(R.id.loading_overlay)
        rootView = this.findViewById<ViewGroup>(R.id.rootview)
        val emojiBar: LinearLayout = this.findViewById(R.id.layout_emojiBar)
        editText = this.findViewById(R.id.edittext)
        emojiButton = this.findViewById<ImageView>(R.id.button_emoji)
        sendButton = this.findViewById<ImageView>(R.id.button_send)
        attachButton = this.findViewById<ImageView>(R.id.button_attach)

        recyclerView.setBackgroundColor(
            ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsChatview().getColorChatMessageViewBackground())
        )
        // indeterminateTintList is available only from API 21, so older devices keep the default
        // indicator color.
        if (Build.VERSION.SDK_INT >= 21) {
            val customAccentColor: Int =
                ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsChatview().getColorActivityindicator())
            findViewById<ContentLoadingProgressBar>(R.id.loading_overlay_activityIndicator).indeterminateTintList = ColorStateList.valueOf(customAccentColor)
        }
        // The overlay stays until onMessagesChanged runs or loadConversation finds no conversation
        // to load.
        this.messagesLoadingOverlay.setVisibility(View.VISIBLE)

        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Stacking from the end keeps a short list at the bottom, next to the input, with the
        // newest message last.
        layoutManager.setStackFromEnd(true)
        recyclerView.setLayoutManager(layoutManager)

        // The adapter is built over the ViewModel's message list, which onMessagesChanged clears
        // and refills.
        adapter = MessageListAdapter(this, viewModel.getMessages(), viewModel.getSettings())
        recyclerView.setAdapter(adapter)

        adapter.listener = MessageClickListener(this)

        // An empty input disables send and lets the field grow to 6 lines; any text enables send
        // and caps it at 3. The watcher runs only on changes, so the state set by the layout holds
        // until the first edit.
        editText.addTextChangedListener(object : TextWatcher {
            private fun disableSendButton() {
                sendButton.isEnabled = false
                editText.maxLines = 6
            }

            private fun enableSendButton() {
                sendButton.isEnabled = true
                editText.maxLines = 3
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

                if (editText.text.isNullOrEmpty()) {
                    disableSendButton()
                } else {
                    enableSendButton()
                }
            }

        })

        emojiButton.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.chat_input_icons
            ), PorterDuff.Mode.SRC_IN
        )
        sendButton.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.chat_input_icons
            ), PorterDuff.Mode.SRC_IN
        )
        attachButton.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.chat_input_icons
            ), PorterDuff.Mode.SRC_IN
        )

        emojiButton.setOnClickListener(EmojiButtonClickListener(this))
        attachButton.setOnClickListener(AttachClickListener(this))

        // Empty text is not sent; files go only through confirmSendFiles.
        sendButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val text: String = editText.text.toString()
                if (!TextUtils.isEmpty(text)) {
                    sendMessage(this@ChatMessageListActivity, text, null)
                }
            }

        })

        // The popup is tied to the root view and the input; its shown and dismissed listeners swap
        // the emoji button between a keyboard icon and the emoji icon.
        val builder = EmojiPopup.Builder.fromRootView(rootView)
        builder.setOnEmojiBackspaceClickListener(EmojiBackspaceClickListener(this))
        builder.setOnEmojiClickListener(EmojiClickListener(this))
        builder.setOnEmojiPopupShownListener(object : OnEmojiPopupShownListener {
            override fun onEmojiPopupShown() {
                emojiButton.setImageResource(R.drawable.ic_keyboard_24dp)
            }
        })
        builder.setOnSoftKeyboardOpenListener(KeyboardOpenListener(this))
        builder.setOnEmojiPopupDismissListener(object : OnEmojiPopupDismissListener {
            override fun onEmojiPopupDismiss() {
                emojiButton.setImageResource(R.drawable.emoji_google_category_smileysandpeople)
            }
        })
        builder.setOnSoftKeyboardCloseListener(KeyboardCloseListener(this))
        this.emojiPopup = builder.build(this.editText)


        if (pendingText!!.length > 0) {
            editText.setText(pendingText)
            pendingText = ""
            InputCheckUtils.showKeyboard(activity, editText)
        }

        // The prefill is cleared in the ViewModel so that recreating the activity does not put it
        // back into the input.
        if( !TextUtils.isEmpty(viewModel.prefillText)) {
            editText.setText(viewModel.prefillText)
            viewModel.prefillText = ""
        }

        // This has to follow the prefill so the click sends that text; the flag is cleared so
        // recreation does not send again. The conversation id is not needed, because the send
        // success handler stores a new id.
        if(viewModel.automaticSend) {
            sendButton.performClick()
            viewModel.automaticSend = false
        }

        // With an empty adapter this does nothing; later scrolls come from onMessagesChanged.
        this.scrollToBottom()

        this.loadConversation()

        // Registered after the first load is started; if the LiveData already holds a value, the
        // observer gets it once the activity is started.
        viewModel.getMessagesLiveData().observe(this, this::onMessagesChanged)

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Each grant resumes the action that asked for it; a denial or a cancelled request (empty
     * result arrays) does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_PICKBUTTON -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.size > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    attachBottomSheet!!.showFilePickerDialog()
                }
                return
            }

            PERMISSIONS_REQUEST_CAMERA_CAMERABUTTON -> {
                if (grantResults.size > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    attachBottomSheet!!.startCaptureIntent(attachBottomSheet!!.captureVideo)
                }
                return
            }

            else -> {}
        }
    }

    /**
     * The home item behaves like the back key, including closing the emoji popup first.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.getItemId()
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    public override fun onPause() {
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
    }

    public override fun onStart() {
        super.onStart()

        // The no-argument Handler posts to the thread running onStart; each run reloads and
        // schedules itself again 15000 ms later, and the chain ends on the first run that finds
        // refresh not allowed. Each call to onStart begins its own chain.
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            override fun run() {
                if(isRefreshAllowed(this@ChatMessageListActivity))
                {
                    loadConversation()

                    handler.postDelayed(this, 15000)
                }
            }
        }, 15000)
    }

    public override fun onStop() {
        // The popup is closed when the screen stops, so it is not still showing when the user
        // comes back.
        if(emojiPopup != null) {
            emojiPopup!!.dismiss()
        }
        super.onStop()
    }

    /**
     * Loads the messages of the current conversation; the reply goes to a callback built around
     * the ViewModel, and onMessagesChanged picks up the result. Without a conversation there is
     * nothing to wait for, so the overlay is hidden right away.
     */
    fun loadConversation() {

        if( viewModel.conversationId == null || viewModel.conversationId!!.toInt() == -1) {
            messagesLoadingOverlay.setVisibility(View.GONE)
            return
        }

        val backendApi: BackendApi = NH_Application.backendApi

        val appuser: String = viewModel.profile.getId().toString()
        val conversationId: String = viewModel.conversationId.toString()

        val callback = ChatActivitysRootViewModelCallback(viewModel)

        // Auth headers are built from the profile id, the stored "userhash" preference and the API
        // secret; sendMessage builds them the same way.
        val headers: Map<String, String> = BackendApiUtils.createAuthParams(
            appuser,
            PreferenceUtils.getString(backendApi.context, "userhash"),
            backendApi.apiSecret
        )

        backendApi.request(
            backendApi.baseUrl,
            NetworkUtils.DataType.JSON,
            "/api/2.0/messenger/conversation",
            null,
            conversationId,
            conversationId,
            null,
            headers,
            ConversationCallback(backendApi, callback)
        )
    }

    /**
     * Reacts to a new message list from the ViewModel. An equal list only hides the overlay; a
     * different one is logged for analytics, copied into the ViewModel's list, shown, and scrolled
     * to after 500 ms if the activity is still active.
     */
    fun onMessagesChanged(l:List<Message>?) {
        if( !viewModel.getMessages().equals(l) ) {

            // Analytics:
            if (l != null && l.size > 0) {
                // Example: a list of one unread message whose internal sender is not YES logs
                // CHAT_INITIATED_BY_DEALER, and the loop below then also logs one read event.
                if (l.size == 1 && l.get(0).getIsUnreadForAppuser() && l.get(0)
                        .isInternalSender() != IntToBoolean.YES
                ) {
                    // Only first message sent by dealer:
                    analytics.logTriggerEvent(AnalyticsTriggerPoints.CHAT_INITIATED_BY_DEALER)
                }
                // The break logs the read event once, however many messages are unread.
                for (msg in l) {
                    if (msg.getIsUnreadForAppuser()) {
                        analytics.logTriggerEvent(AnalyticsTriggerPoints.CHAT_USER_READ_UNREAD_MESSAGE)
                        break
                    }
                }
            }

            // The contents are replaced in place instead of swapping the list, because the adapter
            // was built over this list; a null list does not reach here unless the current list is
            // unequal to null.
            viewModel.getMessages().clear()
            viewModel.getMessages().addAll(l!!)

            adapter.notifyDataSetChanged()

            val handler = Handler()
            handler.postDelayed(object : Runnable {
                override fun run() {
                    if(isScrollAllowed(this@ChatMessageListActivity))
                    {
                        scrollToBottom()
                    }
                }
            }, 500)
        }

        // Hidden in both branches, so the first reply hides the overlay even when it matches what
        // is already shown.
        this.messagesLoadingOverlay.visibility = View.GONE
    }

    /**
     * Scrolls to the last index; for example 12 items scroll to position 11, and an empty adapter
     * is left alone.
     */
    fun scrollToBottom() {
        if (adapter.itemCount > 0) {
            val lastPosition: Int = adapter.itemCount - 1
            recyclerView.smoothScrollToPosition(lastPosition)
        }
    }

    companion object {

        /**
         * Delayed scrolls check this so they do nothing once the activity reports itself inactive.
         */
        @JvmStatic
        fun isScrollAllowed(activity: ChatMessageListActivity):Boolean {
            return activity.active
        }

        @JvmStatic
        fun isRefreshAllowed(activity: ChatMessageListActivity): Boolean {
            return activity.active
        }

        @JvmStatic
        fun sendMessage(activity: ChatMessageListActivity, text: String?, files: List<File>?) {
            if( !InputCheckUtils.isNetworkAvailable(activity.activity)) {
                InputCheckUtils.showToast(
                    activity.activity,
                    activity.getString(org.chat21.android.R.string.no_internet_connection),
                        MessageUtils.ToastDurationType.SHORT,
                        MessageUtils.ToastType.ERROR
                )
                return
            }

            activity.editText.setText("")

            val m = Message()
            m.setInternalSender(IntToBoolean.YES)
            m.setMessage(text)
            m.setUploading(true)

            var adapter: MessageListAdapter = activity.adapter

            // If an equal message is already listed, it is replaced in place rather than added
            // twice; equality is whatever Message defines.
            val index: Int = adapter.messages.indexOf(m)
            if (index >= 0
                && index < adapter.messages.size
            ) {
                adapter.messages.set(index, m)
            } else {
                adapter.messages.add(m)
            }

            adapter.notifyDataSetChanged()

            val handler = Handler()
            handler.postDelayed(object : Runnable {
                override fun run() {
                    if(isScrollAllowed(activity))
                    {
                        activity.scrollToBottom()
                    }
                }
            }, 500)

            val backendApi: BackendApi = NH_Application.backendApi
            val appuser: String = activity.viewModel.profile.getId().toString()
            val channel: String = activity.viewModel.channel.getUid().toString()
            val locationId: String? = activity.viewModel.locationId
            val multipurposeId: String? = activity.viewModel.multipurposeId
            val type: Int = activity.viewModel.inqueryChatType.value

            val callback: Callback<Any> = object : Callback<Any> {
                // Shows the server's message when there is one, then reloads so the list shows
                // what the server really holds.
                override fun onFailure(error: Callback.Error?, response: RootBaseModel?) {
                    AppUtils.formatErrorMessage("failure: ", error, ">", response)
                    if( response != null ) {
                        if ( !TextUtils.isEmpty(response.getMessage()) ) {
                            InputCheckUtils.showMessage(
                                activity.activity,
                                response.getMessage()
                            )
                        }
                    }

                    activity.loadConversation()
                }

                override fun onSuccess(response: Any?, fromCache: Boolean?) {
                    val messenger = response as Messenger


                    // A first send in a new chat adopts the conversation the server created, so
                    // loadConversation and polling start working for it.
                    if ( activity.viewModel.conversationId == null || activity.viewModel.conversationId!!.toInt() == -1) {
                        // New Conversation
                        activity.viewModel.conversationId = messenger.getConversation()!!.getUid()!!.toInt()
                    }

                    // Analtics:
                    activity.analytics.logTriggerEvent(AnalyticsTriggerPoints.CHAT_USER_SENT_MESSAGE)

                    // With a non-empty list, CHAT_ENGAGED_BY_USER is logged only if no message in
                    // it has internal sender YES; for example two dealer messages log it, while
                    // one dealer and one user message do not. A null or empty list logs
                    // CHAT_INITIATED_BY_USER instead.
                    if (activity.viewModel.getMessagesLiveData().value != null && activity.viewModel.getMessagesLiveData().value!!.size > 0) {
                        var alreadyEngaged = true
                        for (msg in activity.viewModel.getMessagesLiveData().value!!) {
                            if (msg.isInternalSender() == IntToBoolean.YES) {
                                alreadyEngaged = false
                            }
                        }
                        if (alreadyEngaged) {
                            activity.analytics.logTriggerEvent(AnalyticsTriggerPoints.CHAT_ENGAGED_BY_USER)
                        }
                    } else {
                        // First Message!
                        activity.analytics.logTriggerEvent(AnalyticsTriggerPoints.CHAT_INITIATED_BY_USER)
                    }


                    // Reloading after success lets the server's list replace the local uploading
                    // message.
                    activity.loadConversation()
                }
            }

            val headers: Map<String, String> = BackendApiUtils.createAuthParams(
                appuser,
                PreferenceUtils.getString(backendApi.context, "userhash"),
                backendApi.apiSecret
            )

            // Text fields of the multipart request
            val parts = HashMap<String, RequestBody>()
            // The message part is always sent, as an empty string when text is null.
            parts["appuser"] = RetrofitClient.createPartFromString(appuser)
            parts["channel"] = RetrofitClient.createPartFromString(channel)
            if (text != null) {
                parts["message"] = RetrofitClient.createPartFromString(text)
            } else {
                parts["message"] = RetrofitClient.createPartFromString("")
            }
            // Optional parts are added only when set: an empty locationId or multipurposeId is
            // left out, and so is a type value of 0.
            if (!TextUtils.isEmpty(locationId)) {
                parts["request[locationId]"] = RetrofitClient.createPartFromString(locationId)
            }
            if (!TextUtils.isEmpty(multipurposeId)) {
                parts["request[id]"] = RetrofitClient.createPartFromString(multipurposeId)
            }
            if (type != 0) {
                parts["request[type]"] = RetrofitClient.createPartFromString(type.toString())
            }

            // Attached files
            val fileParts = ArrayList<MultipartBody.Part>()
            // Each file becomes its own part under the key "files[]" with its own file name, so
            // one request carries all of them; null files add no parts.
            if (files != null) {
                for (file in files) {
                    val mediaType: MediaType? = "multipart/form-data".toMediaTypeOrNull()
                    val body: RequestBody = file.asRequestBody(mediaType)
                    fileParts.add(MultipartBody.Part.createFormData("files[]", file.name, body))
                }
            }

            // The auth headers are given to the path builder, not to the upload call, so the
            // request takes its credentials from the built path.
            val path: String = backendApi.urlBuilder.buildPath(
                "/api/2.0/messenger/message",
                null,
                false,
                null,
                null,
                null,
                headers
            )
            val networkUtils: NetworkUtils = backendApi.networkUtils
            val baseUrl: String = backendApi.baseUrl
            val messengerCallback = MessengerCallback(backendApi, callback)
            // The upload runs asynchronously; its result passes through NetworkCallback and
            // MessengerCallback before reaching the callback above.
            networkUtils.apiService.uploadMultipart(baseUrl + path, parts, fileParts)
                .enqueue(NetworkCallback(networkUtils, messengerCallback))
        }

        /**
         * Request codes matched in onActivityResult to tell a file pick from a camera capture.
         */
        private const val filePickerRequestCode: Int = 853

        private const val captureRequestCode: Int = 854

        /**
         * Request codes matched in onRequestPermissionsResult.
         */
        private const val PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_PICKBUTTON: Int = 111

        private const val PERMISSIONS_REQUEST_CAMERA_CAMERABUTTON: Int = 222

        /**
         * Extra keys shared by the intent factories below and onCreate; a key changed in only one
         * place makes onCreate fall back to its default.
         */
        private val PARAM_CONVERSATIONID: String =
            "chatmessagelist_param_conversationid"

        private val PARAM_PROFILE: String =
            "chatmessagelist_param_profile"

        private val PARAM_CHANNEL: String =
            "chatmessagelist_param_channel"

        private val PARAM_PREFILLTEXT: String =
            "chatmessagelist_param_prefilltext"

        private val PARAM_AUTOMATICSEND: String =
            "chatmessagelist_param_automaticsend"

        private val PARAM_LOCATIONID: String =
            "chatmessagelist_param_locationid"

        private val PARAM_MULTIPURPOSEID: String =
            "chatmessagelist_param_multipurposeid"

        private val PARAM_INQUERYCHATTYPE: String =
            "chatmessagelist_param_inquerychattype"

        @JvmField
        val logTag: String =
            ChatMessageListActivity::class.java.name

        @JvmStatic
        fun createChatIntent(
            context: Context?,
            c: Channel,
            profile: Profile,
            text: String?,
            autoSend: Boolean,
            locationId: String?,
            multipurposeId: String?,
            type: InqueryChatType
        ): Intent {
            val intent = Intent(context, ChatMessageListActivity::class.java)
            intent.putExtra(PARAM_PROFILE, profile)
            intent.putExtra(PARAM_CHANNEL, c)
            intent.putExtra(PARAM_PREFILLTEXT, text)
            intent.putExtra(PARAM_AUTOMATICSEND, autoSend)
            intent.putExtra(PARAM_LOCATIONID, locationId)
            intent.putExtra(PARAM_MULTIPURPOSEID, multipurposeId)
            intent.putExtra(PARAM_INQUERYCHATTYPE, type.value)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }

        @JvmStatic
        fun createConversationIntent(
            context: Context?,
            conversationId: Int?,
            c: Channel,
            profile: Profile
        ): Intent {
            val intent = Intent(context, ChatMessageListActivity::class.java)
            intent.putExtra(PARAM_CONVERSATIONID, conversationId)
            intent.putExtra(PARAM_PROFILE, profile)
            intent.putExtra(PARAM_CHANNEL, c)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }
    }
}
