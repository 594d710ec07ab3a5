/*
 * Robolectric tests of the promo notification flow. The splash screen starts ScreenOnOffService,
 * whose receiver reacts to a screen-on broadcast by taking a promo list from the cache or from the
 * server and posting a notification. That notification opens DisplayBigNotificationView. server
 * and context() come from StandInTest, and the helper below drives the whole sequence for each
 * test except the one that calls the response handler directly.
 */
package com.ixranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.notification.DisplayBigNotificationView;
import com.notification.NotificationLib;
import com.prisanex.novbirdslivewallpapers.R;
import com.prisanex.novbirdslivewallpapers.SplashActivity;
import com.prisanex.novbirdslivewallpapers.StandInTest;
import com.utils.NotificationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromoNotificationTest extends StandInTest {

    // The app's first start, then the service it starts, then the screen turns on
    List<Notification> startAppAndTurnTheScreenOn(boolean switchedOff) {
        // The splash screen must run first, because it starts the service checked below.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> splash.isFinishing());
        // Switching notifications off happens before the service starts, so the screen-on
        // broadcast finds them already disabled.
        if (switchedOff) {
            NotificationLib.stopNotification(context());
        }
        // Takes the service Intent the splash screen started, rather than building a new one, so
        // the real start path is exercised.
        Intent service = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ScreenOnOffService.class.getName(), service.getComponent().getClassName());
        // create registers the receiver; startCommand uses flags 0 and start id 1.
        Robolectric.buildService(ScreenOnOffService.class, service).create().startCommand(0, 1);
        // Reaches the receiver registered in the service's onCreate.
        context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Advances the main looper's clock by six seconds, so tasks posted with delays up to that
        // long run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        System.gc(); // while the promo's images load
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits only when a notification is expected; otherwise the list is read at once and
        // should be empty.
        if (!switchedOff) {
            waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        }
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void screenOnPostsAPromoFromTheServerThatOpensItsScreen() {
        Notification notification = startAppAndTurnTheScreenOn(false).get(0);
        // The promo list must have been asked for on the server's secure request list.
        assertTrue(server.secureRequests.contains("POST /lib/and_lib_exitapp/Api_exitapp/get_noti_app_list"));
        String title = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        assertTrue(title.matches("Promo App [0-9]+"));
        assertEquals("Try " + title + " today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The fetched list is kept through NotificationUtils, so its stored string must hold the
        // title.
        assertTrue(NotificationUtils.getData(context()).contains(title));

        // The saved intent is the one wrapped in the notification's PendingIntent.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DisplayBigNotificationView.class.getName(), open.getComponent().getClassName());
        DisplayBigNotificationView screen = Robolectric.buildActivity(DisplayBigNotificationView.class, open).setup().get();
        assertEquals(title, ((TextView) screen.findViewById(R.id.tvNotiTitle)).getText().toString());
        // Tapping install must start a view of the store page for the promo's package.
        screen.findViewById(R.id.tvNotiInstall).performClick();
        // "Promo App " is 10 characters, so for "Promo App 7" the expected package is
        // com.example.promo.app7.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.promo.app" + title.substring(10),
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void screenOnWithACachedListAsksNoServer() {
        // A cached list with one entry is stored before the app starts.
        NotificationUtils.setData(context(), "[{\"packagename\":\"com.example.cached\",\"banner\":\"http://appserver.example/img/banner_red.png\","
                + "\"logo\":\"//appserver.example/img/icon_red.png\",\"title\":\"Cached Promo\",\"desc\":\"From the cache\"}]");
        Notification notification = startAppAndTurnTheScreenOn(false).get(0);
        assertEquals("Cached Promo", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification comes from the cache, and no request of any kind asks the server for
        // the list.
        assertFalse(server.requests.contains("POST /lib/and_lib_exitapp/Api_exitapp/get_noti_app_list"));
    }

    @Test
    public void anAdaptiveAppIconStillLetsThePromoPost() {
        // The app icon is replaced by an AdaptiveIconDrawable before the flow runs.
        shadowOf(context().getPackageManager()).setApplicationIcon(context().getPackageName(),
                new AdaptiveIconDrawable(new ColorDrawable(Color.WHITE), new ColorDrawable(Color.RED)));
        // Exactly one notification must still be posted with that icon.
        assertEquals(1, startAppAndTurnTheScreenOn(false).size());
    }

    // A success status with an empty, broken or list-less answer posts nothing
    @Test
    public void aBadNotificationListPostsNothing() {
        // Built directly, with its context field set by hand, so the response handler can be
        // called without a broadcast.
        AppOnOffNotifyReceiver receiver = new AppOnOffNotifyReceiver();
        receiver.context = context();
        // The three bodies are empty, plain text, and a JSON status with no data list.
        for (String body : new String[]{"", "Service Unavailable", "{\"status_code\":1}"}) {
            // Each body arrives as a 200 success with no headers.
            receiver.new NotificationAppListResponseHandler().onSuccess(200, null, body.getBytes());
        }
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void switchedOffScreenOnShowsNothing() {
        // With notifications switched off, nothing is posted.
        assertTrue(startAppAndTurnTheScreenOn(true).isEmpty());
        // Nothing asks the server for the list either.
        assertFalse(server.requests.contains("POST /lib/and_lib_exitapp/Api_exitapp/get_noti_app_list"));
    }
}
