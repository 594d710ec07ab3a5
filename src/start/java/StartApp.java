// Starts the app as the launcher does, under Robolectric (the Android host here), against the
// stand-in server, until the main screen shows its first tab; prints what that screen shows.
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisanex.novbirdslivewallpapers.MainActivity;
import com.prisanex.novbirdslivewallpapers.R;
import com.prisanex.novbirdslivewallpapers.SplashActivity;
import com.prisanex.novbirdslivewallpapers.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Started before the splash screen so its requests reach a listening server; the finally
        // block stops it even when a wait or lookup throws.
        StandInServer server = StandInServer.start();
        try {
            // setup drives the activity through create, start and resume.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.tvText)).getText());
            // Blocks until the splash screen finishes on its own.
            StandInTest.waitUntil(() -> splash.isFinishing());
            // Built from the Intent the splash screen started, so any extras it set reach
            // MainActivity; visible attaches the views so the RecyclerView can lay out rows.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                    .setup().visible().get();
            TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
            StringBuilder titles = new StringBuilder();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
            }
            System.out.println("Main screen tabs: " + titles);
            // Takes the first view with this id in the main screen's hierarchy.
            final RecyclerView list = (RecyclerView) main.findViewById(R.id.wallpapergrid);
            // Rows appear only after the data arrives, so this waits for at least one child
            // instead of reading right away.
            StandInTest.waitUntil(() -> list.getChildCount() > 0);
            System.out.println("Tab " + tabs.getTabAt(tabs.getSelectedTabPosition()).getText() + " shows:");
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("  " + texts(list.getChildAt(i)));
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Joins the text of every TextView under the view, depth first and with no separator; other
     * leaf views add "".
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
