/*
 * Dialog click listener whose onClick is empty, so its button runs no code of its own.
 */
package com.selrovel.blappsta.activitys;

import android.content.DialogInterface;

public class MainActivity$17 implements DialogInterface.OnClickListener {

    public MainActivity$17(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
