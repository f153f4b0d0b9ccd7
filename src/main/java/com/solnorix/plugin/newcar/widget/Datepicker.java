/*
 * Opens the platform date dialog at today's date and writes the chosen date into a given TextView
 * as yyyy-MM-dd. showDialogNormal fills the static year, month and day from the current date and
 * passes them to the dialog. The date-set listener then builds a Calendar from the picked values,
 * formats it into the TextView, and zeroes the static fields.
 */
package com.solnorix.plugin.newcar.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.solnorix.utils.date.DateFormatter;

import java.util.Calendar;
import java.util.Date;

public class Datepicker {

    /**
     * Static, so every instance shares them. They only carry the dialog's starting date from
     * initDate to the dialog constructor.
     */
    private static int sYear;
    private static int sMonth;
    private static int sDay;

    private final DatePickerDialog.OnDateSetListener mDateSetListenerNormal =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // The dialog supplies a 0-based month, matching Calendar.MONTH, so it is set
                    // unchanged. The time of day stays at the current time but does not appear in
                    // the formatted text.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    updateDisplay(mDateDisplay, calendar.getTime());
                    sYear = 0;
                    sMonth = 0;
                    sDay = 0;
                }
            };
    private final Activity mActivity;
    private final TextView mDateDisplay;

    public Datepicker(Activity activity, TextView textView) {
        mActivity = activity;
        mDateDisplay = textView;
    }

    private static void initDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        sYear = calendar.get(Calendar.YEAR);
        sMonth = calendar.get(Calendar.MONTH);
        sDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public void showDialogNormal() {
        initDate(new Date());
        new DatePickerDialog(mActivity, mDateSetListenerNormal, sYear, sMonth, sDay).show();
    }

    private static void updateDisplay(TextView tv, Date date) {
        tv.setText(DateFormatter.format(date, "yyyy-MM-dd"));
    }
}
