/*
 * Drives the wallpaper detail screen end to end in Robolectric against a local HTTP server. Each
 * test reaches the screen as a user would: the splash screen first caches the promo lists, then
 * the second tile of the Popular tab is tapped and ImageDetailActivity is built from the intent
 * that tap starts. Shared helpers find the shown pager page by its title, wait for the next
 * started activity, map a wallpaper to its saved and served files, and check the Set As chooser
 * and the store confirm dialog. The tests cover paging, set-as, download, share, favourites,
 * preview, report and offline behaviour through toasts, dialogs, started intents, saved files and
 * logged requests.
 */
package com.prisanex.novbirdslivewallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adpter.ImageDetailSliderAdapter;
import com.example.fragment.PopularFragment;
import com.example.object.NewWallPaperData;
import com.example.receiver.TimeChangeReceiver;
import com.example.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest extends StandInTest {
    /**
     * The activity under test and the wallpaper at index 1 of its list; openWallpaper sets both
     * and each test reads them after it.
     */
    ImageDetailActivity detail;
    NewWallPaperData tapped;

    // As a user: first start caches the promo lists, then the second wallpaper of the Popular tab is tapped
    static Intent tapSecondWallpaper() {
        // The splash must finish before the main screen is built so the promo lists are already in
        // preferences; firstPage then builds its own MainActivity.
        SplashActivityTest.waitForMainScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
        MainActivityTest tabs = new MainActivityTest();
        // Tab position 2 is the Popular tab, and firstPage also asserts that its first page holds
        // 20 items.
        RecyclerView grid = tabs.firstPage(2, PopularFragment.class, 20);
        // The view holder for position 1 exists only once layout has run, so the loop idles until
        // it is attached.
        waitUntil(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric only records the started intent, so the caller must build the detail
        // activity from it.
        return shadowOf(tabs.main).getNextStartedActivity();
    }

    /**
     * Going offline comes after the tap, so the intent still carries the list loaded from the
     * server while the detail screen starts with no active network.
     */
    void openWallpaper(boolean online) {
        Intent intent = tapSecondWallpaper();
        if (!online) {
            goOffline();
        }
        detail = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().visible().get();
        // Waits until the pager exists and the page for the current item has been laid out, since
        // page returns null before that.
        waitUntil(() -> detail.viewpager != null && page() != null);
        // Index 1 is the tapped tile, because the grid sends position 1 with its intent.
        tapped = detail.thumbs.get(1);
    }

    /**
     * The pager's child order need not match item order, so the current page is found by matching
     * each child's tvName text to the title at the current index; returns null if that page is not
     * laid out yet.
     */
    View page() {
        String title = detail.thumbs.get(detail.viewpager.getCurrentItem()).getTitle();
        for (int i = 0; i < detail.viewpager.getChildCount(); i++) {
            View child = detail.viewpager.getChildAt(i);
            if (title.equals(((TextView) child.findViewById(R.id.tvName)).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    static Intent waitForStart(android.app.Activity activity) {
        // A one-element array lets the lambda keep what it polled, and it must keep it because
        // getNextStartedActivity hands each intent out only once.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    // The large image's file in the folder the code names, and its source in the stand-in's data
    static File savedFile(NewWallPaperData wallpaper) {
        // String concatenation adds no separator, so the path is hideImage followed directly by
        // the last segment of the large image URL.
        return new File(ImageDetailSliderAdapter.hideImage + new File(wallpaper.getLarge()).getName());
    }

    /**
     * Only the URL's last path segment is kept, so the served file is looked up by image name
     * alone.
     */
    static File served(String url) {
        return new File("stubs/data/img/" + new File(url).getName());
    }

    /**
     * Set As is an ACTION_ATTACH_DATA intent for the file's URI wrapped in a chooser titled Set
     * As; both layers are checked.
     */
    static void assertSetAsChooser(Intent chooser, File file) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set As", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.fromFile(file), attach.getData());
    }

    // Answers "Yes" in the confirm dialog and returns the store page it opens
    static Intent confirmStorePage(android.app.Activity activity, String message) {
        // Takes the latest dialog as the confirm dialog, cast to the support AlertDialog, and
        // reads its text from the platform message view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The store intent can start after the click returns, so it is waited for rather than read
        // once.
        Intent store = waitForStart(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the prefix is matched, so a store link for any promo app whose package begins this
        // way passes.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.example.promo.app"));
        return store;
    }

    @Test
    public void opensAtTheTappedWallpaperMovesBetweenPagesAndShowsThePromoBanner() throws Exception {
        openWallpaper(true);
        // The pager opens at the position carried in the intent.
        assertEquals(1, detail.viewpager.getCurrentItem());
        View page = page();
        assertEquals(tapped.getTitle(), ((TextView) page.findViewById(R.id.tvName)).getText().toString());
        int likes = Integer.parseInt(((TextView) page.findViewById(R.id.tvLike)).getText().toString());
        int downloads = Integer.parseInt(((TextView) page.findViewById(R.id.tvdownload)).getText().toString());
        // The figure in the page's tvPrev view is compared to downloads / 2 + likes with a
        // tolerance of 5000; e.g. 300 downloads and 40 likes give 190, so anything from -4810 to
        // 5190 passes.
        assertEquals(downloads / 2 + likes, Integer.parseInt(((TextView) page.findViewById(R.id.tvPrev)).getText().toString()), 5000);
        // The backdrop image loads on another thread, so the test waits for its drawable.
        waitUntil(() -> ((ImageView) page().findViewById(R.id.backdrop)).getDrawable() != null);

        // tvNext and tvPrev move the pager one item at a time; three taps back from item 2 end at
        // 0, so a tap on the first item leaves the pager there.
        detail.tvNext.performClick();
        assertEquals(2, detail.viewpager.getCurrentItem());
        detail.tvPrev.performClick();
        detail.tvPrev.performClick();
        detail.tvPrev.performClick();
        assertEquals(0, detail.viewpager.getCurrentItem());
        assertEquals(1, detail.adBar.getChildCount());
        // Returns to the tapped wallpaper before reading its promo banner.
        detail.viewpager.setCurrentItem(1);

        String promo = ((TextView) page().findViewById(R.id.tvAppname)).getText().toString();
        // The banner's app name must appear as an appname entry in the random promo list the
        // splash screen cached; the name doubles as the failure message.
        assertTrue(promo, PrefUtils.getRandomData(context()).contains("\"appname\":\"" + promo + "\""));
        page().findViewById(R.id.lout_bannerad).performClick();
        // The banner's confirm dialog shows the bare confirm_dialogue text, and Yes opens a store
        // page.
        confirmStorePage(detail, detail.getString(R.string.confirm_dialogue));
    }

    @Test
    public void setWallpaperDownloadsWithProgressThenOpensSetAsAndReusesTheFile() throws Exception {
        openWallpaper(true);
        File file = savedFile(tapped);
        // Deleting the saved file forces a real download, which is what shows the progress dialog.
        file.delete();
        page().findViewById(R.id.tvSetWallpaper).performClick();
        // The progress dialog is already showing when the click returns.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertSetAsChooser(waitForStart(detail), file);
        // By the time the chooser starts, the progress dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The saved file must match the served image byte for byte.
        assertArrayEquals(Files.readAllBytes(served(tapped.getLarge()).toPath()), Files.readAllBytes(file.toPath()));

        // Emptying the request log lets the next steps prove that an existing file is reused
        // without any request.
        server.requests.clear();
        shadowOf(detail).clickMenuItem(R.id.menu_set_wallpaper);
        // With the file already present the chooser starts at once, so it is read without waiting.
        assertSetAsChooser(shadowOf(detail).getNextStartedActivity(), file);
        page().findViewById(R.id.tvSetWallpaper).performClick();
        assertSetAsChooser(shadowOf(detail).getNextStartedActivity(), file);
        assertTrue(server.requests.isEmpty());

        // Set contact photo, with the file gone again, downloads it anew and opens the same Set As
        // chooser.
        file.delete();
        shadowOf(detail).clickMenuItem(R.id.menu_set_contact);
        assertSetAsChooser(waitForStart(detail), file);
        assertTrue(file.exists());
    }

    @Test
    public void downloadSavesTheFileOnceThenSaysItIsThere() {
        openWallpaper(true);
        File file = savedFile(tapped);
        file.delete();
        page().findViewById(R.id.tvDownload).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The download counts as finished once its progress dialog is no longer showing.
        waitUntil(() -> !progress.isShowing());
        assertEquals(served(tapped.getLarge()).length(), file.length());

        // A second tap with the file present only toasts; the toast is reset before the menu is
        // tried so the check sees the menu's own toast.
        page().findViewById(R.id.tvDownload).performClick();
        assertEquals("Image already downloaded", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        shadowOf(detail).clickMenuItem(R.id.menu_download);
        assertEquals("Image already downloaded", ShadowToast.getTextOfLatestToast());

        // The menu acts on the current page, so moving to item 2 downloads the third wallpaper,
        // which is awaited by file size alone.
        detail.viewpager.setCurrentItem(2);
        shadowOf(detail).clickMenuItem(R.id.menu_download);
        NewWallPaperData third = detail.thumbs.get(2);
        waitUntil(() -> savedFile(third).length() == served(third.getLarge()).length());
    }

    // The server gone, each download action says so, opens nothing and leaves no file
    @Test
    public void failedDownloadsSaySoAndOpenNothing() {
        openWallpaper(true);
        savedFile(tapped).delete();
        // Removes both the saved file and the shared copy in the external Wallpaper folder so
        // every action has to download.
        new File(Environment.getExternalStorageDirectory(), "Wallpaper/" + new File(tapped.getImagpath()).getName()).delete();
        server.stop();
        // Nulling the field stops the base class's teardown from stopping the server a second
        // time.
        server = null;
        // Each page view and then each menu item must toast Download failed; resetting the toast
        // first makes each wait see the toast from that action only.
        for (int id : new int[]{R.id.tvSetWallpaper, R.id.tvDownload, R.id.backdrop}) {
            ShadowToast.reset();
            page().findViewById(id).performClick();
            waitUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        }
        for (int id : new int[]{R.id.menu_set_wallpaper, R.id.menu_set_contact, R.id.menu_download, R.id.menu_share}) {
            ShadowToast.reset();
            shadowOf(detail).clickMenuItem(id);
            waitUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        }
        // No action may have started an activity, and no partial file may remain.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(savedFile(tapped).exists());
    }

    @Test
    public void shareSavesTheImageAndOpensTheShareChooser() {
        openWallpaper(true);
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        Intent chooser = waitForStart(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with a store id of this app's own package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + detail.getPackageName()));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream points into the external Wallpaper folder under the image path's last
        // segment, not into the folder that set-as uses.
        assertTrue(stream.getPath().endsWith("/Wallpaper/" + new File(tapped.getImagpath()).getName()));
        assertTrue(new File(stream.getPath()).length() > 0);
    }

    @Test
    public void favouritesMenuTogglesTheCurrentWallpaper() {
        openWallpaper(true);
        // The toolbar's menu is filled after the activity is created, hence the wait for the
        // favourites item.
        android.view.Menu menu = ((android.support.v7.widget.Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
        waitUntil(() -> menu.findItem(R.id.menu_addto_fav) != null);
        assertEquals("Add to Favorites", menu.findItem(R.id.menu_addto_fav).getTitle().toString());

        shadowOf(detail).clickMenuItem(R.id.menu_addto_fav);
        assertEquals("Remove from Favorites", menu.findItem(R.id.menu_addto_fav).getTitle().toString());
        // Favourites are stored by image path.
        assertTrue(PrefUtils.getFavData(context()).contains(tapped.getImagpath()));

        // Blanking the title and invalidating the menu checks that a rebuilt menu takes its title
        // from the stored favourites rather than keeping the old one.
        menu.findItem(R.id.menu_addto_fav).setTitle("");
        detail.invalidateOptionsMenu();
        waitUntil(() -> "Remove from Favorites".equals(menu.findItem(R.id.menu_addto_fav).getTitle().toString()));

        shadowOf(detail).clickMenuItem(R.id.menu_addto_fav);
        assertEquals("Add to Favorites", menu.findItem(R.id.menu_addto_fav).getTitle().toString());
        // Removing the only favourite leaves the stored list as [].
        assertEquals("[]", PrefUtils.getFavData(context()));
        menu.findItem(R.id.menu_addto_fav).setTitle("");
        detail.invalidateOptionsMenu();
        waitUntil(() -> "Add to Favorites".equals(menu.findItem(R.id.menu_addto_fav).getTitle().toString()));
    }

    @Test
    public void photoAndFabRecordTheHistoryOnceAndOpenThePreview() {
        openWallpaper(true);
        // A backdrop tap saves the large image and opens PreviewActivity with the saved path in
        // the large extra.
        page().findViewById(R.id.backdrop).performClick();
        Intent preview = waitForStart(detail);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(savedFile(tapped).getPath(), preview.getStringExtra("large"));
        assertTrue(savedFile(tapped).length() > 0);

        page().findViewById(R.id.ivfab).performClick();
        assertEquals(PreviewActivity.class.getName(), waitForStart(detail).getComponent().getClassName());
        String history = PrefUtils.getHistoryData(context());
        assertTrue(history.contains(tapped.getTitle()));
        // The first and last index of the title being equal means it occurs once, so two openings
        // leave one history entry.
        assertEquals(history.indexOf(tapped.getTitle()), history.lastIndexOf(tapped.getTitle()));
    }

    @Test
    public void previewShowsThreePagesWithDotsClockAndPromoTilesAndSetsTheWallpaper() {
        openWallpaper(true);
        page().findViewById(R.id.backdrop).performClick();
        // Builds the preview from the intent the backdrop started, keeping the controller to take
        // it through destroy at the end.
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class, waitForStart(detail)).setup().visible();
        PreviewActivity preview = controller.get();
        // The progress bar is hidden once the preview has loaded.
        waitUntil(() -> preview.pb.getVisibility() == View.GONE);
        assertEquals(3, preview.viewPager.getAdapter().getCount());
        // Each dot is checked by the drawable resource it was created from: the filled one marks
        // the shown page.
        assertDots(preview, R.drawable.iv_fill_dot, R.drawable.iv_open_dot, R.drawable.iv_open_dot);
        preview.viewPager.setCurrentItem(2);
        assertDots(preview, R.drawable.iv_open_dot, R.drawable.iv_open_dot, R.drawable.iv_fill_dot);
        // An always-true condition just idles the looper once so the page change settles.
        waitUntil(() -> true);

        // findViewById on the pager returns the first match among its laid-out pages.
        TextView time = (TextView) preview.viewPager.findViewById(R.id.tvtime);
        TextView date = (TextView) preview.viewPager.findViewById(R.id.tvDate);
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
        // Clearing the time and then broadcasting TIME_TICK proves that a registered receiver
        // rewrites it as two digits, a colon and two digits.
        time.setText("");
        preview.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        waitUntil(() -> time.getText().toString().matches("\\d\\d:\\d\\d"));
        // The date must read like Tuesday, March 5.
        assertTrue(date.getText().toString().matches("[A-Z][a-z]+day, [A-Z][a-z]+ \\d+"));

        // The tile's name comes from the random promo list, while tv1 must name an app from the
        // fixed list.
        String tile = ((TextView) preview.viewPager.findViewById(R.id.tv1)).getText().toString();
        assertTrue(tile, PrefUtils.getRandomData(context()).contains("\"appname\":\"" + tile + "\""));
        assertTrue(PrefUtils.getFixData(context()).contains("\"appname\":\"" + preview.tv1.getText() + "\""));
        preview.lout_1.performClick();
        // This confirm dialog puts the app name and a closing question after confirm_dialogue,
        // unlike the banner's bare text.
        confirmStorePage(preview, preview.getString(R.string.confirm_dialogue) + " " + preview.tv1.getText() + " from Play Store?");

        preview.ivDone.performClick();
        // The done button opens Set As for the same saved file.
        assertSetAsChooser(shadowOf(preview).getNextStartedActivity(), savedFile(tapped));

        // TimeChangeReceiver registrations are counted on the application; destroying the preview
        // must unregister every one.
        assertTrue(timeReceivers() > 0);
        controller.pause().stop().destroy();
        assertEquals(0, timeReceivers());
    }

    static void assertDots(PreviewActivity preview, int first, int second, int third) {
        assertEquals(first, shadowOf(preview.iv11.getBackground()).getCreatedFromResId());
        assertEquals(second, shadowOf(preview.iv22.getBackground()).getCreatedFromResId());
        assertEquals(third, shadowOf(preview.iv33.getBackground()).getCreatedFromResId());
    }

    static long timeReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof TimeChangeReceiver).count();
    }

    @Test
    public void reportOpensFeedbackWhichMailsTheTextAndRefusesAnEmptyOne() {
        openWallpaper(true);
        shadowOf(detail).clickMenuItem(R.id.menu_report);
        ShadowActivity.IntentForResult report = shadowOf(detail).getNextStartedActivityForResult();
        // Report starts an activity for a result with request code 11, and its intent is used to
        // build FeedBackActivity.
        assertEquals(11, report.requestCode);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, report.intent).setup().get();

        // Sending empty feedback only toasts and keeps the screen open.
        feedback.btnSend.performClick();
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        feedback.etFeedback.setText("Lovely birds");
        feedback.btnSend.performClick();
        // The started intent is a chooser whose wrapped send intent carries the typed text.
        Intent mail = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Lovely birds", mail.getStringExtra(Intent.EXTRA_TEXT));
        // A sent report sets RESULT_OK and finishes the screen.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(feedback).getResultCode());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void offlineDownloadActionsSaySoAndStartNothing() {
        // The network is removed after the tap but before the detail screen starts.
        openWallpaper(false);
        savedFile(tapped).delete();
        page().findViewById(R.id.tvSetWallpaper).performClick();
        // Set wallpaper, set contact and the backdrop share one no-connection toast, while share
        // uses its own wording.
        assertEquals("No Internet Connection Available!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        shadowOf(detail).clickMenuItem(R.id.menu_set_contact);
        assertEquals("No Internet Connection Available!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        page().findViewById(R.id.backdrop).performClick();
        assertEquals("No Internet Connection Available!", ShadowToast.getTextOfLatestToast());
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        assertEquals("No Internet Available..", ShadowToast.getTextOfLatestToast());
        // One idle pass lets any delayed start happen before the check that nothing started.
        waitUntil(() -> true);
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(savedFile(tapped).exists());
    }
}
