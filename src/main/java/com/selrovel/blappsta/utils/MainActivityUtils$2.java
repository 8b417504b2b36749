/*
 * Copies the given text to the system clipboard when its dialog button is pressed.
 */
package com.selrovel.blappsta.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.selrovel.blappsta.activitys.MainActivity;

/**
 * COPY button of the developer properties dialog: puts the properties text on the clipboard.
 */
public class MainActivityUtils$2 implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String text;

    public MainActivityUtils$2(MainActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // getSystemService may return null, and then the copy is skipped without any message.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The label is the clip's user-visible description; the clip holds plain text only.
            clipboard.setPrimaryClip(ClipData.newPlainText("DEV Properties", text));
        }
    }
}
