/*
 * Exercises the five tabs of MainActivity against the local server: categories and featured show
 * app lists of 10 per page, while popular, recent and shuffle show wallpaper grids of 20 per page.
 * Helpers build a fresh activity for a tab, wait for its first page, and scroll to the end to load
 * the next one, checking the loading row that comes first. Tests cover tapping rows and tiles,
 * paging, recovery after a failed page, tabs losing and refilling their views, and the offline
 * notice.
 */
package com.prisanex.novbirdslivewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.fragment.CategoriesFragment;
import com.example.fragment.FeaturedFragment;
import com.example.fragment.PopularFragment;
import com.example.fragment.RecentFragment;
import com.example.fragment.ShuffleFragment;
import com.example.object.NewWallPaperData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StandInTest {
    /**
     * Set by showTab and read by ImageDetailActivityTest to get the intent a tap started.
     */
    MainActivity main;

    View showTab(int position, Class<? extends Fragment> fragmentClass) {
        // Each call builds a new MainActivity and replaces main, so tabs from earlier calls are
        // not reused.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(position);
        // One idle pass lets the pager attach the selected fragment.
        waitUntil(() -> true);
        // Returns the view of the first attached fragment of the given class, failing if none is
        // attached.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("tab not shown");
    }

    RecyclerView firstPage(int position, Class<? extends Fragment> fragmentClass, int size) {
        RecyclerView list = (RecyclerView) showTab(position, fragmentClass).findViewById(R.id.wallpapergrid);
        // The adapter is set only after the load returns on another thread, so the wait covers
        // both the adapter and a first laid-out child.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(size, list.getAdapter().getItemCount());
        return list;
    }

    // Scrolled to its end, the list shows the loading row, then the next page in its place
    static void nextPage(RecyclerView list, int size) {
        // The large scroll reaches the end: the count grows by one with a type 0 row at the old
        // end, taken as the loading row, then settles at size with type 1 last; e.g. from 10 items
        // it becomes 11 with type 0 at index 10, then 20 with type 1 at index 19.
        int before = list.getAdapter().getItemCount();
        list.scrollBy(0, 100000);
        assertEquals(before + 1, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(before));
        waitUntil(() -> list.getAdapter().getItemCount() == size && list.getAdapter().getItemViewType(size - 1) == 1);
    }

    @Test
    public void categoriesShowsAppsPagesOnScrollAndOpensTheStorePage() {
        RecyclerView list = firstPage(0, CategoriesFragment.class, 10);
        View row = list.getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.tvAppname)).getText().toString();
        assertTrue(name.startsWith("Wallpaper App "));
        row.performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The app number is the text after the 14-character prefix Wallpaper App, and the store
        // link ends with it; e.g. Wallpaper App 3 links to the package ending app3.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.wallpaper.app" + name.substring(14),
                store.getDataString());

        nextPage(list, 20);
    }

    @Test
    public void featuredShowsThreeScreenshotsForAppsThatHaveThem() {
        RecyclerView list = firstPage(1, FeaturedFragment.class, 10);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.tvAppname)).getText().toString();
            // Apps 4 and 8 have two screenshots only
            boolean three = !name.equals("Wallpaper App 4") && !name.equals("Wallpaper App 8");
            // Each row's name is the failure message, so a wrong row is named in the report.
            assertEquals(name, three, row.findViewById(R.id.imag0).getVisibility() == View.VISIBLE);
            assertEquals(three, row.findViewById(R.id.imag2).getVisibility() == View.VISIBLE);
        }
        nextPage(list, 20);
    }

    void wallpaperGridPagesAndOpensTheTappedWallpaper(int position, Class<? extends Fragment> fragmentClass) {
        RecyclerView list = firstPage(position, fragmentClass, 20);
        // The grid must have asked the server's rest path for its page.
        assertTrue(server.requests.contains("GET /services/rest/"));
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertEquals(2, grid.getSpanCount());
        list.scrollBy(0, 100000);
        // Index 20 is the loading row after the first page, and it spans both columns.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(20));
        waitUntil(() -> list.getAdapter().getItemCount() == 40 && list.getAdapter().getItemViewType(39) == 1);

        // Back at the top, position 1 is laid out again and can be tapped.
        list.scrollToPosition(0);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The intent carries the tapped position and the whole loaded list, all 40 items, not just
        // the first page.
        assertEquals(1, detail.getIntExtra("position", -1));
        ArrayList<?> data = (ArrayList<?>) detail.getSerializableExtra("data");
        assertEquals(40, data.size());
        assertTrue(((NewWallPaperData) data.get(1)).getImagpath().startsWith("http://wallpapers.example/img/l_"));
    }

    @Test
    public void popularGridPagesAndOpensTheTappedWallpaper() {
        wallpaperGridPagesAndOpensTheTappedWallpaper(2, PopularFragment.class);
    }

    @Test
    public void recentGridPagesAndOpensTheTappedWallpaper() {
        wallpaperGridPagesAndOpensTheTappedWallpaper(3, RecentFragment.class);
    }

    @Test
    public void shuffleGridPagesAndOpensTheTappedWallpaper() {
        wallpaperGridPagesAndOpensTheTappedWallpaper(4, ShuffleFragment.class);
    }

    // A next page that fails (the server is down) leaves no loading row, and a later scroll loads it
    @Test
    public void aFailedNextPageLoadsOnTheNextScroll() {
        // Parallel arrays pair each tab position with its page size.
        Class<?>[] tabs = {CategoriesFragment.class, FeaturedFragment.class, PopularFragment.class, RecentFragment.class, ShuffleFragment.class};
        int[] sizes = {10, 10, 20, 20, 20};
        for (int position = 0; position < tabs.length; position++) {
            int size = sizes[position];
            RecyclerView list = firstPage(position, tabs[position].asSubclass(Fragment.class), size);
            // With the server stopped the loading row still appears, then the failure removes it
            // and the count goes back to size.
            server.stop();
            list.scrollBy(0, 100000);
            assertEquals(size + 1, list.getAdapter().getItemCount());
            waitUntil(() -> list.getAdapter().getItemCount() == size);
            server = StandInServer.start();
            // A one-pixel scroll at the end triggers the load again, now against a restarted
            // server, doubling the count.
            list.scrollBy(0, -1);
            waitUntil(() -> list.getAdapter().getItemCount() == 2 * size && list.getAdapter().getItemViewType(2 * size - 1) == 1);
        }
    }

    // Tabs two or more away from the shown one lose their views; shown again, they fill them anew
    @Test
    public void tabsShownAgainShowTheirLists() {
        showTab(0, CategoriesFragment.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // Each step moves two or more tabs away, so the earlier tab's view is dropped and rebuilt.
        for (int position : new int[]{2, 4, 0, 2, 4}) {
            pager.setCurrentItem(position);
            // Every fragment whose view has a grid must show a non-empty adapter; fragments with
            // no view are skipped.
            waitUntil(() -> {
                for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                    RecyclerView list = fragment.getView() == null ? null : (RecyclerView) fragment.getView().findViewById(R.id.wallpapergrid);
                    if (list != null && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0)) {
                        return false;
                    }
                }
                return true;
            });
        }
    }

    @Test
    public void offlineTabsSayNoConnectionAndAskNothing() {
        // Offline, both tab kinds show the no-connection notice, the grid gets no adapter and no
        // request reaches the server.
        goOffline();
        View categories = showTab(0, CategoriesFragment.class);
        assertEquals(View.VISIBLE, categories.findViewById(R.id.tvDataConnection).getVisibility());
        View popular = showTab(2, PopularFragment.class);
        assertEquals(View.VISIBLE, popular.findViewById(R.id.tvDataConnection).getVisibility());
        assertFalse(((RecyclerView) popular.findViewById(R.id.wallpapergrid)).getAdapter() != null);
        assertTrue(server.requests.isEmpty());
    }
}
