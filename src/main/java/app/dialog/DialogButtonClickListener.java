/*
 * Adapts a DialogInterface.OnClickListener to a View click: any click on the view calls the stored
 * listener with the stored dialog and the fixed button value 1.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final DialogInterface.OnClickListener listener;
    public final DialogInterface dialog;

    public DialogButtonClickListener(DialogInterface.OnClickListener listener, DialogInterface dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        listener.onClick(dialog, 1);
    }
}
