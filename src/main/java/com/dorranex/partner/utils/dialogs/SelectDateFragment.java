/*
 * Shows a date picker that opens on the current RunningClock date and reports the chosen date to a
 * listener with a 1-based month. Date-of-birth mode caps the latest date at 18 years and one day
 * before today. Document mode limits the range from today plus the minimum upload days to today
 * plus the maximum years, both taken from AppPrefs document info. Callers build it through
 * getInstance.
 */
package com.dorranex.partner.utils.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.dorranex.partner.activity.BaseActivity;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.partner.preferences.RunningClock;

import java.util.Calendar;

public class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private BaseActivity activity;
    private DateSelectionListener listener;
    /**
     * Chooses the limits applied in onCreateDialog: true for a birth date, false for a document
     * date.
     */
    private boolean isFromDob;

    /**
     * Kept for the fragment framework, which recreates fragments through a no-arg constructor. A
     * recreated instance has null activity and listener: its picker is built on the hosting
     * activity, and a date set in it reaches no listener.
     */
    @Deprecated
    public SelectDateFragment() {

    }

    private SelectDateFragment(BaseActivity activity, boolean isFromDob, DateSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.isFromDob = isFromDob;
    }

    /**
     * This overload defaults to document-date mode.
     */
    public static SelectDateFragment getInstance(BaseActivity activity, DateSelectionListener listener) {
        return new SelectDateFragment(activity, false, listener);
    }

    public static SelectDateFragment getInstance(BaseActivity activity, boolean isFromDob, DateSelectionListener listener) {
        return new SelectDateFragment(activity, isFromDob, listener);
    }

    public interface DateSelectionListener {
        void onDateSet(int yearSelected, int monthSelected, int daySelected);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The calendar starts at the clock's current date, which becomes the dialog's initial
        // selection. It is then shifted in place to compute the limits below.
        Calendar c = RunningClock.getClock().getCalendar();

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        final DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(), this, year, month, day);

        try {
            // make the dialog's internal date picker field accessible
            datePickerDialog.getClass().getDeclaredField("mDatePicker").setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, when today is the 10th, the latest selectable birth date is the 9th of the
        // same month 18 years earlier.
        if (isFromDob) {
            c.add(Calendar.YEAR, -18);
            c.add(Calendar.DAY_OF_MONTH, -1);
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        } else {
            // For example, with 30 minimum upload days and 5 maximum years, selectable dates run
            // from today plus 30 days up to today plus 5 years.
            c.add(Calendar.DAY_OF_MONTH, AppPrefs.getPrefs().getDocumentInfo().getDocMinUploadDays());
            datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
            // The max is counted from a newly fetched calendar rather than from c, which was
            // already moved forward by the minimum days.
            c = RunningClock.getClock().getCalendar();
            c.add(Calendar.YEAR, AppPrefs.getPrefs().getDocumentInfo().getDocMaxYear());
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        }

        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so March arrives as 2 and is reported as 3. With no
        // listener the selection is ignored.
        if (listener != null)
            listener.onDateSet(year, monthOfYear + 1, dayOfMonth);
    }
}
