/*
 * Background service that keeps an AppOnOffNotifyReceiver registered for screen-on and screen-off
 * broadcasts for as long as the service lives. Those broadcasts reach only receivers registered at
 * runtime, so the service must be running for the receiver to hear them.
 */
package com.ixranix;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class ScreenOnOffService extends Service {
    AppOnOffNotifyReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        receiver = new AppOnOffNotifyReceiver();
        // Registered once per service instance in onCreate; repeated start commands do not
        // register it again.
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which registers
        // the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistering here releases the receiver before the service goes away.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }
}
