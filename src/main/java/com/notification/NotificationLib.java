/*
 * Static settings facade over NotificationUtils for the screen-on notifications: group id,
 * interval, host package name and an on/off flag. setNotification stores the group id and interval
 * and starts ScreenOnOffService. startNotification and stopNotification only flip the flag that
 * AppOnOffNotifyReceiver checks. The receiver sends getId's value as group_id and looks up the
 * large icon by getpackagename.
 */
package com.notification;

import android.content.Context;
import android.content.Intent;

import com.ixranix.ScreenOnOffService;
import com.utils.NotificationUtils;

public class NotificationLib {
    static Context context;

    /**
     * This does not set valid_notification, so the receiver shows nothing until startNotification
     * has also been called.
     */
    public static void setNotification(Context context, long interval, String groupid) {
        NotificationUtils.saveToUserDefaults(context, "group_id", groupid);
        NotificationUtils.savelongToUserDefaults(context, "notification_time_interval", interval);
        context.startService(new Intent(context, ScreenOnOffService.class));
    }

    public static void stopNotification(Context context) {
        // 0 switches the notifications off. The receiver checks the flag each time the screen
        // turns on, so this takes effect at the next screen-on.
        NotificationUtils.saveIntegerToUserDefaults(context, "valid_notification", 0);
    }

    public static void startNotification(Context context) {
        NotificationUtils.saveIntegerToUserDefaults(context, "valid_notification", 1);
    }

    public static boolean isNotificationon(Context context) {
        int isOn = NotificationUtils.getIntegerFromUserDefaults(context, "valid_notification");
        // Any stored value other than 1 counts as off.
        return (isOn == 1);
    }

    public static void setappPackagename(Context context, String packageName) {
        // Read by the receiver to load this package's app icon. A package that is not installed
        // only skips the icon lookup.
        NotificationUtils.saveToUserDefaults(context, "packagename", packageName);
    }

    public static String getpackagename(Context context) {
        return NotificationUtils.getFromUserDefaults(context, "packagename");
    }


    public static void setNotificationInterval(Context context, long time) {
        NotificationUtils.savelongToUserDefaults(context, "notification_time_interval", time);
    }

    public static long getNotificationInterval(Context context) {
        return NotificationUtils.getlongFromUserDefaults(context, "notification_time_interval");
    }


    public static void setId(Context context, String id) {
        // Writes the same key that setNotification does, so whichever call runs last decides the
        // group id.
        NotificationUtils.saveToUserDefaults(context, "group_id", id);
    }

    public static String getId(Context context) {
        return NotificationUtils.getFromUserDefaults(context, "group_id");
    }


}
