/*
 * Redraws the given time and date views on each ACTION_TIME_TICK by handing them to a new
 * TimeAndDateSetter. It has no no-argument constructor and holds views, so it can only be
 * registered at runtime with registerReceiver, which is also the only way that broadcast is
 * delivered.
 */
package com.example.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.example.utils.TimeAndDateSetter;

public class TimeChangeReceiver extends BroadcastReceiver {
    private TextView tvTime, tvDate;

    public TimeChangeReceiver(TextView tvtime, TextView tvdate) {
        tvTime = tvtime;
        tvDate = tvdate;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            new TimeAndDateSetter(context, tvTime, tvDate).setTimeAndDate();
        }
    }
}
