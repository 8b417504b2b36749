/*
 * Builds the dialog from plain values kept in the arguments bundle, while the two click listeners
 * live only in fields. newInstance must be used, so that the bundle exists before onCreateDialog
 * calls requireArguments.
 */
package com.selrovel.blappsta.utils.customViews;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Single-choice list dialog. A tap on an entry calls choiceListener with the entry's index; the
 * listener dismisses the dialog. Like DatePickerFragment, the listeners are plain fields and are
 * not restored after the system recreates the fragment.
 */
public class SingleChoiceFragment extends DialogFragment {
    public DialogInterface.OnClickListener choiceListener;
    public DialogInterface.OnClickListener negativeListener;

    /**
     * items and checkedIndex must agree: the index is a position in items, and the which passed to
     * choiceListener is a position in the same array.
     */
    public static SingleChoiceFragment newInstance(String title, CharSequence[] items, int checkedIndex, DialogInterface.OnClickListener choiceListener, String negativeText, DialogInterface.OnClickListener negativeListener) {
        SingleChoiceFragment fragment = new SingleChoiceFragment();
        fragment.choiceListener = choiceListener;
        fragment.negativeListener = negativeListener;
        Bundle args = new Bundle();
        args.putString("SingleChoiceFragment_title", title);
        args.putCharSequenceArray("SingleChoiceFragment_items", items);
        args.putInt("SingleChoiceFragment_checked", checkedIndex);
        args.putString("SingleChoiceFragment_negative", negativeText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when no arguments were set, that is when
        // the fragment was not made through newInstance. An AlertDialog button also dismisses the
        // dialog on its own, so the dialog closes even if negativeListener does nothing.
        Bundle args = requireArguments();
        // checkedIndex -1 shows the list with nothing checked.
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("SingleChoiceFragment_title"))
                .setSingleChoiceItems(args.getCharSequenceArray("SingleChoiceFragment_items"), args.getInt("SingleChoiceFragment_checked"), choiceListener)
                .setNegativeButton(args.getString("SingleChoiceFragment_negative"), negativeListener)
                .create();
    }
}
