/*
 * Shows a swipeable pager of wallpaper entries handed over by the launching intent, opens it at a
 * given index, and runs toolbar actions on the current page. The actions are set as wallpaper or
 * contact image, share, download, toggle favorite and open feedback. Set-as actions reuse a file
 * already saved in a fixed external-storage folder, or else download it first with a progress
 * dialog and then open an attach-data chooser. Favorites live in preferences as a Gson JSON list,
 * and the menu title is recomputed from that list whenever the menu is prepared. Both
 * file-download task classes share stream, counter and buffer fields on the activity and the
 * pDialog field, while interstitial and banner ads are requested at random on launch and on every
 * prev/next tap.
 */
package com.prisanex.novbirdslivewallpapers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adpter.ImageDetailSliderAdapter;
import com.example.object.NewWallPaperData;
import com.example.utils.ConnectionDetector;
import com.example.utils.PrefUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ImageDetailActivity extends AppCompatActivity {
    ConnectionDetector cd;
    /**
     * Snapshot of connectivity taken once in init; the menu actions check this value and never
     * re-query it.
     */
    Boolean isInternetPresent = false;
    ImageDetailSliderAdapter imageDetailSliderAdapter;
    /**
     * List read from the intent extra "data"; the pager pages and every menu action index into it
     * with the pager's current item.
     */
    ArrayList<NewWallPaperData> thumbs;
    TextView tvPrev;
    TextView tvNext;
    int position;
    ProgressDialog pDialog;
    ViewPager viewpager;
    Toolbar toolbar;
    /**
     * Gson needs the full generic list type to turn the favorites JSON into NewWallPaperData
     * elements instead of generic maps.
     */
    Type type = new TypeToken<List<NewWallPaperData>>() {
    }.getType();
    /**
     * Kept from onCreateOptionsMenu so the favorite toggle can retitle its item right away,
     * without waiting for the menu to be prepared again.
     */
    private Menu menu;

    FrameLayout adBar;
    /**
     * Recreated on each LoadBannerAd call and handed to that call's banner listener.
     */
    Handler bannerHandler;
    /**
     * Interstitial ad
     */
    private InterstitialAd interstitialAds;
    AdView adView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagedetail);
        // Setup runs from a post delayed by 20 ms, so the views and extras are read only after
        // onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Random rand = new Random();
                // nextInt(2) yields 0 or 1, so an interstitial is requested on about half of the
                // launches.
                if (rand.nextInt(2) == 1) {
                    firsttimeloadad();
                }
                init();
            }
        }, 20);

    }

    public void init() {
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // Requires the launching intent to carry a serializable list under "data" and an int under
        // "position"; the position is the page the pager opens on.
        thumbs = (ArrayList<NewWallPaperData>) getIntent().getExtras().getSerializable("data");
        position = getIntent().getExtras().getInt("position");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up navigation returns RESULT_OK, the same result onBackPressed gives, so the
                // caller sees one outcome for both ways out.
                setResult(RESULT_OK);
                finish();

            }
        });

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tvPrev = (TextView) findViewById(R.id.tvPrev);
        tvNext = (TextView) findViewById(R.id.tvNext);
        imageDetailSliderAdapter = new ImageDetailSliderAdapter(this, thumbs);
        viewpager.setAdapter(imageDetailSliderAdapter);
        // A limit equal to the list size keeps every page alive once built, so swiping back never
        // rebuilds a page.
        viewpager.setOffscreenPageLimit(thumbs.size());
        viewpager.setCurrentItem(position);
        adBar = (FrameLayout) findViewById(R.id.addbar);
        tvPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random rand = new Random();
                // nextInt(5) returns 0 to 4, so roughly one tap in five requests an interstitial.
                if (rand.nextInt(5) == 1) {
                    firsttimeloadad();
                }
                // The bar is hidden, then a fresh banner is loaded into it; the bar turns visible
                // again only when the listener's handler gets the message checked in LoadBannerAd.
                adBar.setVisibility(View.GONE);
                LoadBannerAd(adBar);
                // The guard keeps the index at zero or above when already on the first page.
                if (viewpager.getCurrentItem() > 0) {
                    viewpager.setCurrentItem(viewpager.getCurrentItem() - 1);
                }
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random rand = new Random();
                if (rand.nextInt(5) == 1) {
                    firsttimeloadad();
                }
                // Same ad steps as the previous button, so both directions request ads at the same
                // rate.
                adBar.setVisibility(View.GONE);
                LoadBannerAd(adBar);

                if (viewpager.getCurrentItem() < thumbs.size()) {
                    viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // An empty stored string means no favorites were ever saved, so the title falls to "Add to
        // Favorites". Otherwise a probe holding only the current image path is looked up, and
        // contains relies on NewWallPaperData.equals to match it against saved entries.
        if (!PrefUtils.getFavData(getApplicationContext()).equals("")) {
            NewWallPaperData wallPaperData = new NewWallPaperData();
            wallPaperData.setImagpath(thumbs.get(viewpager.getCurrentItem()).getImagpath());
            ArrayList<NewWallPaperData> wallPaperDatas = new Gson().fromJson(PrefUtils.getFavData(getApplicationContext()), type);
            if (wallPaperDatas.contains(wallPaperData)) {
                menu.findItem(R.id.menu_addto_fav).setTitle("Remove from Favorites");

            } else {
                menu.findItem(R.id.menu_addto_fav).setTitle("Add to Favorites");

            }
        } else {
            menu.findItem(R.id.menu_addto_fav).setTitle("Add to Favorites");
        }
        // Runs each time the platform prepares the menu, so the title follows the current page and
        // the current favorites list.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_set_wallpaper:

                // The local name is the last segment of the large image URL, taken by
                // File.getName. For example a URL ending in "/img/abc.jpg" maps to hideImage +
                // "abc.jpg".
                String path1 = thumbs.get(viewpager.getCurrentItem()).getLarge();
                File file1 = new File(path1);
                Log.e("name", file1.getName() + "");

                File f = new File(hideImage + file1.getName());
                // An existing file opens the chooser at once; otherwise the file is downloaded and
                // the same chooser opens from the task's onPostExecute.
                if (f.exists()) {

                    File externalFile = new File(hideImage + file1.getName());
                    Uri sendUri = Uri.fromFile(externalFile);
                    // ACTION_ATTACH_DATA lets the user choose which app attaches the image, for
                    // example as wallpaper or contact photo; the chooser is started with request
                    // code 200.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                    // Set the MIME type
                    intent.setDataAndType(sendUri, "image/jpg");

                    // Add the URI to the Intent.
                    intent.putExtra("mimeType", "image/jpg");

                    // Show the chooser.
                    startActivityForResult(Intent.createChooser(intent, "Set As"),

                            200);
                } else {


                    // Uses the connectivity snapshot from init, so a download is tried or refused
                    // based on the state at the time the screen opened.
                    if (isInternetPresent) {

                        new ImageDownloadWithProgressDialog1(viewpager.getCurrentItem()).execute(thumbs.get(viewpager.getCurrentItem()).getLarge());
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection Available!", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            // Runs the same steps as the set-wallpaper case: same file lookup, same download task
            // and the same "Set As" chooser.
            case R.id.menu_set_contact:
                String path = thumbs.get(viewpager.getCurrentItem()).getLarge();
                File file = new File(path);
                Log.e("name", file.getName() + "");

                File f1 = new File(hideImage + file.getName());
                if (f1.exists()) {

                    File externalFile = new File(hideImage + file.getName());
                    Uri sendUri = Uri.fromFile(externalFile);
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                    // Set the MIME type
                    intent.setDataAndType(sendUri, "image/jpg");

                    // Add the URI to the Intent.
                    intent.putExtra("mimeType", "image/jpg");

                    // Show the chooser.
                    startActivityForResult(Intent.createChooser(intent, "Set As"),
                            200);
                } else {


                    if (isInternetPresent) {

                        new ImageDownloadWithProgressDialog1(viewpager.getCurrentItem()).execute(thumbs.get(viewpager.getCurrentItem()).getLarge());
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection Available!", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            case R.id.menu_share:

                // Sharing fetches the imagpath image, not the large one, as a bitmap and saves it
                // under a separate "/Wallpaper/" folder rather than hideImage.
                if (isInternetPresent) {
                    DownloadTask downloadTask = new DownloadTask();
                    downloadTask.execute(thumbs.get(viewpager.getCurrentItem()).getImagpath());
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"No Internet Available..",Toast.LENGTH_SHORT).show();
                }
                return true;

            case R.id.menu_download:
                String path5 = thumbs.get(viewpager.getCurrentItem()).getLarge();
                File file5 = new File(path5);

                File f2 = new File(hideImage + file5.getName());
                Log.e("filepath",f2.getAbsolutePath()+"");
                // Skips the download when the file is already in hideImage. Before downloading,
                // the folder is created so the task's FileOutputStream has a parent directory to
                // write into.
                if (f2.exists()) {
                    Toast.makeText(getApplicationContext(), "Image already downloaded", Toast.LENGTH_SHORT).show();
                } else {
                    createImageDir();
                    new ImageDownloadWithProgressDialog().execute(thumbs.get(viewpager.getCurrentItem()).getLarge());
                }
                return true;

            case R.id.menu_addto_fav:
                // The toggle reads the saved list, removes the entry that equals the probe or
                // appends the full current entry, then writes the list back as JSON. The title is
                // set to the state after the toggle.
                if (!PrefUtils.getFavData(getApplicationContext()).equals("")) {
                    NewWallPaperData wallPaperData = new NewWallPaperData();
                    wallPaperData.setImagpath(thumbs.get(viewpager.getCurrentItem()).getImagpath());
                    ArrayList<NewWallPaperData> wallPaperDatas = new Gson().fromJson(PrefUtils.getFavData(getApplicationContext()), type);
                    if (wallPaperDatas.contains(wallPaperData)) {
                        menu.findItem(R.id.menu_addto_fav).setTitle("Add to Favorites");
                        // indexOf returns the first equal entry, so one entry is removed per
                        // toggle even if equal duplicates were saved.
                        if (wallPaperDatas.indexOf(wallPaperData) != -1) {
                            int pos = wallPaperDatas.indexOf(wallPaperData);
                            wallPaperDatas.remove(pos);
                        }
                    } else {
                        menu.findItem(R.id.menu_addto_fav).setTitle("Remove from Favorites");

                        wallPaperDatas.add(thumbs.get(viewpager.getCurrentItem()));
                    }
                    PrefUtils.setFavData(getApplicationContext(), new Gson().toJson(wallPaperDatas));
                } else {
                    // No saved data yet: a new one-element list is written, and the title becomes
                    // "Remove from Favorites".
                    ArrayList<NewWallPaperData> wallPaperDatas = new ArrayList<NewWallPaperData>();
                    menu.findItem(R.id.menu_addto_fav).setTitle("Remove from Favorites");
                    wallPaperDatas.add(thumbs.get(viewpager.getCurrentItem()));
                    PrefUtils.setFavData(getApplicationContext(), new Gson().toJson(wallPaperDatas));
                }
                return true;
            case R.id.menu_report:
                // Opens the feedback screen with request code 11.
                Intent intent = new Intent(this, FeedBackActivity.class);
                startActivityForResult(intent, 11);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Folder under the external storage root, ending in a slash so a file name can be appended to
     * it directly.
     */
    public static final String hideImage = ImageDetailSliderAdapter.hideImage;

    /**
     * Creates the folder and any missing parents when absent; an existing directory is left as is.
     */
    public void createImageDir() {
        File dir = new File(hideImage);
        if (dir.exists() && dir.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the decoded bitmap, or null when the request or decoding fails. Such exceptions are
     * logged and swallowed, so only an IOException from closing the stream reaches the caller.
     */
    private Bitmap downloadUrl(String strUrl) throws IOException {
        Bitmap bitmap = null;
        InputStream iStream = null;
        try {
            // Creating an http connection to communicate with url
            URL url = new URL(strUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            // Creating a bitmap from the stream returned from the url
            bitmap = BitmapFactory.decodeStream(iStream);

        } catch (Exception e) {
            Log.d("Exception while", e.toString());
        } finally {
            // The stream is closed in finally whether decoding succeeded or not.
            if (iStream != null) {
                iStream.close();
            }
        }
        return bitmap;
    }

    /**
     * Fetches a bitmap in the background. On the main thread it then saves it as a file under
     * "/Wallpaper/" unless one with that name exists, and opens a share chooser carrying the file
     * URI and a text message; without a bitmap or a saved file it says the download failed.
     */
    private class DownloadTask extends AsyncTask<String, Integer, Bitmap> {

        ProgressDialog mDialog = new ProgressDialog(ImageDetailActivity.this);
        Bitmap bitmap = null;
        /**
         * Holds the source URL so onPostExecute can derive the saved file's name from it.
         */
        String imag;

        @Override
        protected void onPreExecute() {
            mDialog.setMessage("Please wait...");
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... url) {
            mDialog.setCancelable(false);

            imag = url[0];

            try {
                // Download Image from URL
                bitmap = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Only the name is used: the last segment of the source URL.
            File filename = new File(imag);


            File filepath = Environment.getExternalStorageDirectory();


            // Folder on external storage
            File dir = new File(filepath.getAbsolutePath() + "/Wallpaper/");

            Log.e("filepath", String.valueOf(dir));

            // Create the storage directory if it does not exist
            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                File newFolder = new File(Environment.getExternalStorageDirectory(), "/Wallpaper/");
                boolean success = dir.renameTo(newFolder);
                Log.d("TAG", "onPostExecute: " + success);
            }

            // Target path for the saved share image: the "/Wallpaper/" folder plus the URL's last
            // segment.
            File file = new File(dir, filename.getName() + "");

            // An already saved file is shared as is, without decoding or rewriting it.
            if (file.exists()) {
                String fileLoc = Environment
                        .getExternalStorageDirectory().getAbsolutePath();
                String myDir = fileLoc + "/Wallpaper/";
                // Built from the same folder and name as the file above, so the shared URI points
                // at that file.
                Uri uri = Uri.parse("file:///" + myDir + filename.getName());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "Please Download Amazing Application :\nhttp://play.google.com/store/apps/details?id="
                                + getPackageName());
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                startActivity(Intent.createChooser(shareIntent,
                        "Share Commmitment"));
            } else if (result == null) {
                Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
            } else {

                try {


                    // Writes PNG data whatever the name's extension; PNG is lossless, so the
                    // quality value 100 has no effect.
                    FileOutputStream output = new FileOutputStream(file);

                    result.compress(Bitmap.CompressFormat.PNG, 100, output);

                    output.flush();
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String fileLoc = Environment
                        .getExternalStorageDirectory().getAbsolutePath();
                String myDir = fileLoc + "/Wallpaper/";
                Uri uri = Uri.parse("file:///" + myDir + filename.getName());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "Please Download Amazing Application :\nhttp://play.google.com/store/apps/details?id="
                                + getPackageName());
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                startActivity(Intent.createChooser(shareIntent,
                        "Share Commmitment"));

            }

            // The dialog is closed only after the share chooser has been started.
            mDialog.dismiss();
        }
    }

    /**
     * Streams the URL's bytes into hideImage plus the URL's last segment and reports a percentage
     * to a horizontal progress dialog. onPostExecute dismisses the dialog, and says so when the
     * download failed.
     */
    public class ImageDownloadWithProgressDialog extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ImageDetailActivity.this);
            pDialog.setMessage("Downloading wallpaper ....");
            pDialog.setProgress(0);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... aurl) {

            try {
                // The byte counter is an activity field, so it is reset at the start of every run.
                totalSize = 0;
                url = new URL(aurl[0]);
                // A File is built from the URL string only to take its last path segment as the
                // output name.
                File file = new File(String.valueOf(url));
                Log.e("filename", file.getName());
                urlconnection = url.openConnection();
                urlconnection.connect();
                // The first connection supplies only the content length; the bytes are read from a
                // second stream opened by url.openStream. getContentLength gives -1 when the
                // server sends no length.
                FileSize = urlconnection.getContentLength();
                inputstream = new BufferedInputStream(url.openStream());

                // Written under a temporary name, so that an interrupted download never counts as downloaded
                outputstream = new FileOutputStream(hideImage + file.getName() + ".part");

                // Each pass reads up to the buffer's 1024 bytes; count holds how many bytes
                // actually arrived, and -1 ends the loop.
                while ((count = inputstream.read(dataArray)) != -1) {

                    totalSize += count;

                    // totalSize is a long, so the product stays in long arithmetic before the
                    // cast. For example 3072 bytes of 4096 gives 307200 / 4096 = 75 percent.
                    if (FileSize > 0) {
                        publishProgress((int) (totalSize * 100 / FileSize));
                    }
                    outputstream.write(dataArray, 0, count);
                }

                outputstream.flush();
                outputstream.close();
                inputstream.close();
                new File(hideImage + file.getName() + ".part").renameTo(new File(hideImage + file.getName()));

                // On KitKat and later a scan request is broadcast for the new file; older versions
                // broadcast a media-mounted intent for the external storage root instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File f = new File(hideImage + file.getName());
                    Uri contentUri = Uri.parse("file://" + f);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                } else {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                }

            } catch (Exception e) {
                try {
                    inputstream.close();
                    outputstream.close();
                } catch (Exception ignored) {
                }
                return e.toString();
            }
            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Called on the main thread with each published percentage, so the dialog is updated
            // from the UI thread.
            pDialog.setProgress(progress[0]);
        }


        @Override
        protected void onPostExecute(String error) {
            pDialog.dismiss();
            if (error != null) {
                Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Scratch state shared by both download task classes; each doInBackground resets totalSize and
     * reassigns the connection, URL and streams before reading.
     */
    URLConnection urlconnection;
    URL url;
    OutputStream outputstream;
    InputStream inputstream;
    int count = 0;
    int FileSize = 0;
    /**
     * 1 KB copy buffer shared by both download tasks.
     */
    byte dataArray[] = new byte[1024];
    long totalSize = 0;

    /**
     * Same download as ImageDownloadWithProgressDialog, but it keeps the output File so that, once
     * done, it opens the "Set As" attach chooser on the saved image.
     */
    public class ImageDownloadWithProgressDialog1 extends AsyncTask<String, Integer, String> {

        int position;

        public ImageDownloadWithProgressDialog1(int position) {
            this.position = position;
        }

        /**
         * Assigned in doInBackground and read in onPostExecute, where AsyncTask makes the
         * background write visible on the main thread.
         */
        File file = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ImageDetailActivity.this);
            pDialog.setMessage("Downloading wallpaper ....");
            pDialog.setProgress(0);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... aurl) {

            try {
                totalSize = 0;
                url = new URL(aurl[0]);
                file = new File(String.valueOf(url));
                Log.e("filename", file.getName());
                urlconnection = url.openConnection();
                urlconnection.connect();
                FileSize = urlconnection.getContentLength();
                inputstream = new BufferedInputStream(url.openStream());


                // Written under a temporary name, so that an interrupted download never counts as downloaded
                outputstream = new FileOutputStream(hideImage + file.getName() + ".part");

                while ((count = inputstream.read(dataArray)) != -1) {

                    totalSize += count;

                    if (FileSize > 0) {
                        publishProgress((int) (totalSize * 100 / FileSize));
                    }
                    outputstream.write(dataArray, 0, count);
                }

                outputstream.flush();
                outputstream.close();
                inputstream.close();
                new File(hideImage + file.getName() + ".part").renameTo(new File(hideImage + file.getName()));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File f = new File(hideImage + file.getName());
                    Uri contentUri = Uri.parse("file://" + f);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                } else {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                }

            } catch (Exception e) {
                try {
                    inputstream.close();
                    outputstream.close();
                } catch (Exception ignored) {
                }
                return e.toString();
            }
            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            pDialog.setProgress(progress[0]);
        }


        @Override
        protected void onPostExecute(String error) {
            pDialog.dismiss();
            if (error != null) {
                Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }

            // Rebuilds the path doInBackground saved to, hideImage plus the URL's last segment,
            // and hands it to the chooser as a file URI.
            File externalFile = new File(hideImage + file.getName());
            Uri sendUri = Uri.fromFile(externalFile);
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

            // Set the MIME type
            intent.setDataAndType(sendUri, "image/jpg");

            // Add the URI to the Intent.
            intent.putExtra("mimeType", "image/jpg");

            // Show the chooser.
            startActivityForResult(Intent.createChooser(intent, "Set As"),
                    200);
        }
    }


    /**
     * Builds a new interstitial on each call and shows it from onAdLoaded. The ad therefore
     * appears as soon as its request completes, whatever the user is doing then.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // show is called only once the ad reports it is loaded.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load only passes on to the parent listener; nothing is shown and
                // nothing is retried.
                super.onAdFailedToLoad(errorCode);

            }


        });
    }

    /**
     * Each call makes a new handler and a new smart-banner AdView in place of the previous one. The
     * listener gets the handler, the view is added centered horizontally in the given frame, and
     * then the ad request is sent.
     */
    private void LoadBannerAd(FrameLayout frame) {

        bannerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only a message whose what is 121 shows the bar. Returning false marks the
                // message unhandled, so the Handler's own handleMessage also runs.
                if (msg.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        if (adView != null) {
            frame.removeView(adView);
            adView.destroy();
        }
        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        BannerAdListner listner=new BannerAdListner(getApplicationContext(),bannerHandler);
        adView.setAdListener(listner);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        // The view is added before loading, so it is already in the frame when the listener makes
        // the bar visible again.
        frame.addView(adView, params);
        adView.loadAd(new AdRequest.Builder().build());
        System.out.println("admob called");
    }
}
