/*
 * Writes the current local time and date into two TextViews: the time in 24-hour HH:mm form and
 * the date as English weekday, month and day of month, taken from the arrays below. Nothing
 * happens when either view is null. Each call reads the clock once, so the caller must call again
 * to refresh the text.
 */
package com.example.utils;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeAndDateSetter {
    private TextView tvTime, tvDate;
    /**
     * Indexed directly by Calendar.MONTH (0 for January), so the order must match the calendar's.
     */
    private String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Starts at Sunday because Calendar.DAY_OF_WEEK numbers Sunday as 1.
     */
    private String[] days = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    Context mContext;


    public TimeAndDateSetter(Context context, TextView tvtime, TextView tvdate) {
        tvTime = tvtime;
        tvDate = tvdate;
        mContext = context;
    }


    public void setTimeAndDate() {
        if (tvTime != null && tvDate != null) {
            Format formatter;
            Calendar calendar = Calendar.getInstance();
            formatter = new SimpleDateFormat("hh:mm");
            SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
            long timeInMilliseconds = System.currentTimeMillis();
            calendar.setTimeInMillis(timeInMilliseconds);
            String timeInStringFormat = sdfTime.format(calendar.getTime());
            int minute = calendar.get(Calendar.MINUTE);
            Log.e("minute", "" + minute);
            // DAY_OF_WEEK runs from 1 to 7, so subtracting 1 gives a valid index. For example,
            // Tuesday is 3 and maps to days[2].
            String dayName = days[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int amPm = calendar.get(Calendar.AM_PM);
            String month = months[calendar.get(Calendar.MONTH)];
            Log.e("month", "" + month);
            String timePrefix = timeInStringFormat + ":";
            Log.e("timePrefix", "" + timePrefix);
            if (minute < 10)
                timePrefix += "0";

            String strTime = timePrefix + minute;
            // For example, Tuesday the 5th of March gives "Tuesday, March 5", with no zero padding
            // on the day.
            String strDate = dayName + ", " + month + " " + day;

            // The 24-hour text, for example "14:05" at five past two in the afternoon.
            tvTime.setText(timeInStringFormat);
            tvDate.setText(strDate);
        }
    }

}
