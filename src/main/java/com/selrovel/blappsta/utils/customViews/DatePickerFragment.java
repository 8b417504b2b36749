/*
 * Shows a DatePickerDialog set to a chosen date and optionally limited by a minimum and a maximum
 * date. newInstance puts the date, the bounds, the title and the picker type in the arguments
 * Bundle under five keys. onCreateDialog reads them from the arguments on first creation and from
 * the saved state afterwards, and onSaveInstanceState writes them back under the same keys. The
 * two listeners are plain fields that are not stored in any Bundle, and the dialog is dismissed on
 * every pause.
 */
package com.selrovel.blappsta.utils.customViews;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.InputCheckUtils;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {
    /**
     * Handed straight to the DatePickerDialog; it is set by newInstance but not kept in the
     * arguments or the saved state.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Set only by direct assignment; onCancel forwards to it only when it is non-null.
     */
    public DialogInterface.OnCancelListener cancelListener;
    public Date selectedDate;
    public Date minDate;
    public Date maxDate;
    public String title;
    public DatePickerType pickerType;

    /**
     * The listener goes into a field and the other five values go into the arguments; the keys
     * must match those read in onCreateDialog and written in onSaveInstanceState.
     */
    public static DatePickerFragment newInstance(DatePickerType pickerType, String title, Date selectedDate, Date minDate, Date maxDate, DatePickerDialog.OnDateSetListener listener) {
        DatePickerFragment onDatePickerFragment = new DatePickerFragment();
        onDatePickerFragment.dateSetListener = listener;
        Bundle args = new Bundle();
        args.putSerializable("DatePickerFragment_params1", selectedDate);
        args.putSerializable("DatePickerFragment_params2", minDate);
        args.putSerializable("DatePickerFragment_params3", maxDate);
        args.putSerializable("DatePickerFragment_params4", title);
        args.putSerializable("DatePickerFragment_params5", pickerType);
        onDatePickerFragment.setArguments(args);

        return onDatePickerFragment;
    }

    /**
     * Runs the base cancel handling first, then passes the same dialog on to cancelListener.
     */
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null)
            cancelListener.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null savedInstanceState means first creation, so the values come from the arguments.
        // If the arguments are also null, every field stays null, which gives today's date, no
        // bounds and the plain dialog.
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                selectedDate = (Date) arguments.getSerializable("DatePickerFragment_params1");
                minDate = (Date) arguments.getSerializable("DatePickerFragment_params2");
                maxDate = (Date) arguments.getSerializable("DatePickerFragment_params3");
                title = (String) arguments.getSerializable("DatePickerFragment_params4");
                pickerType = (DatePickerType) arguments.getSerializable("DatePickerFragment_params5");
            }
        } else {
            selectedDate = (Date) savedInstanceState.getSerializable("DatePickerFragment_params1");
            minDate = (Date) savedInstanceState.getSerializable("DatePickerFragment_params2");
            maxDate = (Date) savedInstanceState.getSerializable("DatePickerFragment_params3");
            title = (String) savedInstanceState.getSerializable("DatePickerFragment_params4");
            pickerType = (DatePickerType) savedInstanceState.getSerializable("DatePickerFragment_params5");
        }

        // Falls back to the current date so that the calendar below always has a value to read.
        if (selectedDate == null)
            selectedDate = new Date();

        DatePickerDialog datePicker;
        Calendar calendar = InputCheckUtils.dateToCalendar(selectedDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog takes; for example,
        // March is passed as 2.
        int[] selectedIndices = new int[] { year, month, day };
        // Only SPINNER gets the custom theme and title view, while CALENDAR, UNKNOWN and null all
        // take the else branch with theme 0 and no title.
        if (pickerType == DatePickerType.SPINNER) {
            datePicker = new DatePickerDialog(getActivity(), R.style.AlertDialogCustom, dateSetListener, selectedIndices[0], selectedIndices[1], selectedIndices[2]);

            TextView titleView;
            // The four-argument TextView constructor that takes a style resource exists only from
            // API 21. setTextAppearance below applies the same style on every version.
            if (Build.VERSION.SDK_INT >= 21) {
                titleView = new TextView(getContext(), null, 0, R.style.TextAppearance_DatePicker_Title);
            } else {
                titleView = new TextView(getContext());
            }
            titleView.setTextAppearance(getContext(), R.style.TextAppearance_DatePicker_Title);
            titleView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.mobilappfont));
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(relativeLayoutParams);
            int horizontalPadding = getContext().getResources().getDimensionPixelSize(R.dimen.datepicker_text_padding_start);
            int verticalPadding = getContext().getResources().getDimensionPixelSize(R.dimen.datepicker_text_padding_top);
            int endPadding = getContext().getResources().getDimensionPixelSize(R.dimen.datepicker_text_padding_end);
            int bottomPadding = getContext().getResources().getDimensionPixelSize(R.dimen.datepicker_text_padding_bottom);
            titleView.setPadding(horizontalPadding, verticalPadding, endPadding, bottomPadding);
            titleView.setGravity(Gravity.START);
            titleView.setTextColor(getResources().getColor(org.chat21.android.R.color.colorAccent));
            titleView.setText(title);

            datePicker.setCustomTitle(titleView);

        } else {
            datePicker = new DatePickerDialog(getActivity(), 0, dateSetListener, selectedIndices[0], selectedIndices[1], selectedIndices[2]);
        }

        // Each bound is turned into milliseconds through a Calendar; a null bound leaves that side
        // open.
        if (minDate != null) {
            Calendar c = InputCheckUtils.dateToCalendar(minDate);
            datePicker.getDatePicker().setMinDate(c.getTimeInMillis());
        }
        if (maxDate != null) {
            Calendar c = InputCheckUtils.dateToCalendar(maxDate);
            datePicker.getDatePicker().setMaxDate(c.getTimeInMillis());
        }
        return datePicker;
    }


    /**
     * Dismissing on pause keeps the dialog from outliving the screen; onSaveInstanceState still
     * stores the values.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }
    @Override
    public void onSaveInstanceState (Bundle outState) {
        outState.putSerializable("DatePickerFragment_params1", selectedDate);
        outState.putSerializable("DatePickerFragment_params2", minDate);
        outState.putSerializable("DatePickerFragment_params3", maxDate);
        outState.putSerializable("DatePickerFragment_params4", title);
        outState.putSerializable("DatePickerFragment_params5", pickerType);
        super.onSaveInstanceState(outState);
    }

    /**
     * In onCreateDialog only SPINNER changes behaviour; CALENDAR and UNKNOWN produce the same
     * dialog.
     */
    public enum DatePickerType {
        CALENDAR,
        SPINNER,
        UNKNOWN
    }
}
