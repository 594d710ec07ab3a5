/*
 * Checks the launch screen: its title in a custom typeface, a first start that fetches the promo
 * app lists and caches them in preferences before opening MainActivity, a later start that uses
 * the cache and waits out the splash time, and the fallbacks for bad answers and no network.
 * waitForMainScreen is shared with ImageDetailActivityTest to get past this screen.
 */
package com.prisanex.novbirdslivewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import com.example.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends StandInTest {

    static Intent waitForMainScreen(SplashActivity splash) {
        // The splash finishes itself after starting the next screen, so the started intent is read
        // only then.
        waitUntil(() -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void launcherShowsItsTitleWithTheFont() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.tvText);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        assertNotNull(title.getTypeface());
        // The title must not use the default typeface.
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
    }

    @Test
    public void firstStartCachesThePromoListsAndOpensTheMainScreen() {
        waitForMainScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertTrue(server.requests.contains("POST /and_lib_exitapp/Api_exitapp/get_four_packages"));
        assertTrue(PrefUtils.getRandomData(context()).contains("\"packagename\":\"com.example.promo.app1\""));
        assertTrue(PrefUtils.getRandomData(context()).contains("\"image\":\"http://apps.example/img/icon_green.png\""));
        assertTrue(PrefUtils.getFixData(context()).contains("\"appname\""));
    }

    @Test
    public void laterStartWithTheCacheOpensTheMainScreenAfterTheSplashTime() {
        waitForMainScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Emptying the request log after the first start shows the second start sends no request.
        server.requests.clear();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main screen has not started 2900 ms into the clock but has by 3100 ms, which pins
        // the splash delay between those bounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.requests.isEmpty());
    }

    // A success status with an empty, broken or list-less answer still leads on to the main screen
    @Test
    public void aBadAppListStillOpensTheMainScreen() {
        for (String body : new String[]{"", "Service Unavailable", "{\"status_code\":1}"}) {
            // Built without setup, so no lifecycle runs and no request goes out; the handler is
            // called directly with status 200 and each body.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
            splash.new AppListResponseHandler().onSuccess(200, null, body.getBytes());
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // None of these bodies leaves anything in the random promo cache.
            assertEquals("", PrefUtils.getRandomData(context()));
        }
    }

    @Test
    public void offlineFirstStartStillOpensTheMainScreen() {
        server.stop();
        // The server is stopped and nulled so teardown skips it, and the network is removed before
        // the first start.
        server = null;
        goOffline();
        waitForMainScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals("", PrefUtils.getRandomData(context()));
    }
}
