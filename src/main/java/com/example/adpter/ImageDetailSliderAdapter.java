/*
 * Backs a ViewPager of wallpaper pages: instantiateItem inflates one page per entry of Images,
 * loads its preview with Glide and wires its buttons. Tapping the photo or the floating button
 * records the entry in a JSON history kept through PrefUtils, then downloads the large image and
 * opens PreviewActivity. The set-wallpaper button reuses a file already in hideImage or downloads
 * it first, then offers a "Set As" chooser, while the download button only saves the file. Both
 * download tasks write into hideImage and share the adapter's URL, stream, buffer, size and dialog
 * fields, so each run resets totalSize before reading.
 */
package com.example.adpter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.object.AppData;
import com.example.object.NewWallPaperData;
import com.example.utils.ConnectionDetector;
import com.example.utils.PrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisanex.novbirdslivewallpapers.PreviewActivity;
import com.prisanex.novbirdslivewallpapers.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ImageDetailSliderAdapter extends PagerAdapter {
    /**
     * The Activity is kept, not a plain Context, because the "Set As" chooser is started with
     * startActivityForResult, which only an Activity offers.
     */
    Activity mcontext;
    LayoutInflater inflater;
    ProgressDialog pDialog;
    /**
     * Set each time a page is instantiated and read later by every page's click handlers, so a
     * click sees the connection state from the most recently built page.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * The page list; its size is the page count and every handler indexes it by the position its
     * page was built for.
     */
    ArrayList<NewWallPaperData> Images;
    URL url;
    URLConnection urlconnection;
    InputStream inputstream;
    OutputStream outputstream;
    /**
     * Reflective list type that Gson needs to rebuild the stored history JSON as NewWallPaperData
     * entries; type1 does the same for the AppData promo list.
     */
    Type type = new TypeToken<List<NewWallPaperData>>() {
    }.getType();
    Type type1 = new TypeToken<List<AppData>>() {
    }.getType();
    /**
     * Content length reported by the server for the current download; it can be -1 when unknown,
     * which is why progress is only published when it is positive.
     */
    int FileSize;
    /**
     * 1024-byte copy buffer reused by both download tasks for every read.
     */
    byte[] dataArray = new byte[1024];
    /**
     * A long, so totalSize * 100 in the progress formula cannot overflow an int for large files.
     */
    long totalSize = 0;
    /**
     * Download folder under the external storage root; a file named hideImage plus the URL's last
     * path segment is how the handlers tell that an image was already saved.
     */
    public static final String hideImage = Environment.getExternalStorageDirectory() + "/WallpaperSample/";

    public ImageDetailSliderAdapter(Activity context, ArrayList<NewWallPaperData> Images) {
        this.mcontext = context;
        this.Images = Images;

    }


    /**
     * One page per wallpaper entry.
     */
    @Override
    public int getCount() {
        return Images.size();
    }

    /**
     * instantiateItem returns the inflated View itself as the page key, so identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Builds the page for position, adds it to the container and returns it as its own key; all
     * listeners capture position, so they keep acting on this entry for the page's life.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        cd = new ConnectionDetector(mcontext);
        isInternetPresent = cd.isConnectingToInternet();
        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.list_item_pagerimage, container, false);

        final ImageView ivPhoto = (ImageView) itemView.findViewById(R.id.backdrop);
        final TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
        final FloatingActionButton ivfab = (FloatingActionButton) itemView.findViewById(R.id.ivfab);
        TextView tvDownload = (TextView) itemView.findViewById(R.id.tvDownload);
        TextView tvSetWallpaper = (TextView) itemView.findViewById(R.id.tvSetWallpaper);
        final ImageView ivAppIcon = (ImageView) itemView.findViewById(R.id.ivAppIcon);
        final TextView tvAppname = (TextView) itemView.findViewById(R.id.tvAppname);
        final TextView tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
        final RelativeLayout lout_bannerad = (RelativeLayout) itemView.findViewById(R.id.lout_bannerad);
        final TextView tvLike = (TextView) itemView.findViewById(R.id.tvLike);
        final TextView tvPrev = (TextView) itemView.findViewById(R.id.tvPrev);
        final TextView tvdownload = (TextView) itemView.findViewById(R.id.tvdownload);
        final ProgressBar pb = (ProgressBar) itemView.findViewById(R.id.pb);
        // Hidden at the start and hidden again in onResourceReady.
        pb.setVisibility(View.GONE);

        // Caches both source and transformed images on disk at immediate priority; the listener
        // returns false in both callbacks so Glide still sets the drawable or handles the failure
        // itself.
        Glide.with(mcontext).load(Images.get(position).getImagpath()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.IMMEDIATE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        pb.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(ivPhoto);

        // Posted to the current thread's looper to run about 20 ms later, so the title, counters,
        // promo banner and directory creation happen after the page has been returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                tvName.setText(Images.get(position).getTitle());

                // nextInt(High - Low) + Low yields 1 to 4999 inclusive, since nextInt's bound is
                // exclusive.
                int Low = 1;
                int High = 5000;
                int Result0 = new Random().nextInt(High - Low) + Low;


                int Low1 = 1;
                int High1 = 5000;
                int Result1 = new Random().nextInt(High1 - Low1) + Low1;

                int Low2 = 1;
                int High2 = 5000;
                int Result2 = new Random().nextInt(High2 - Low2) + Low2;

                // Example: Result0 = 100, Result1 = 200, Result2 = 301 gives 301 / 2 = 150 by
                // integer division, so preview = 150 + 100 + 200 = 450.
                int preview = (Result2 / 2) + Result0 + Result1;

                tvLike.setText("" + Result0);
                tvPrev.setText("" + preview);
                tvdownload.setText("" + Result2);

                // The promo banner is only filled when stored app data exists and holds more than
                // four entries; otherwise the banner views keep their layout defaults and get no
                // click listener.
                if (!PrefUtils.getRandomData(mcontext).equals("")) {
                    final ArrayList<AppData> randomdata = new Gson().fromJson(PrefUtils.getRandomData(mcontext), type1);
                    if (randomdata.size() > 4) {
                        Collections.shuffle(randomdata);
                        int low = 0;
                        final int high = 3;
                        // After the shuffle, nextInt(3) picks index 0, 1 or 2, so one of the first
                        // three shuffled entries is shown.
                        final int i1 = new Random().nextInt(high - low) + low;

                        tvAppname.setText(randomdata.get(i1).getAppname());
                        tvDescription.setText("Do not miss something cool..");

                        Glide.with(mcontext).load(randomdata.get(i1).getImage()).priority(Priority.IMMEDIATE)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivAppIcon);
                        // The tap goes through shareTextUrl's confirmation dialog with the chosen
                        // entry's package name.
                        lout_bannerad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareTextUrl(randomdata.get(i1).getPackagename());
                            }
                        });
                    }
                }
                // Runs on every page build; createImageDir does nothing but log when the folder is
                // already there.
                createImageDir();
            }
        }, 20);


        // Reuses an existing download if present; otherwise downloads with flag 1 so onPostExecute
        // ends in the "Set As" chooser instead of the preview screen.
        tvSetWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the last path segment of the large-image URL is used, to build the local
                // name under hideImage.
                final File file = new File(Images.get(position).getLarge());

                Log.e("name", file.getName() + "");

                File f = new File(hideImage + file.getName());

                if (f.exists()) {
                    File externalFile = new File(hideImage + file.getName());
                    Uri sendUri = Uri.fromFile(externalFile);

                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(sendUri, "image/jpg");
                    intent.putExtra("mimeType", "image/jpg");
                    // Request code 200 comes back to the Activity's onActivityResult; nothing in
                    // this adapter handles it.
                    mcontext.startActivityForResult(Intent.createChooser(intent,
                            "Set As"), 200);

                } else {
                    if (isInternetPresent)
                        new ImageDownloadWithProgressDialog1(position, 1).execute(Images.get(position).getLarge());
                    else
                        Toast.makeText(mcontext, "No Internet Connection Available!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Saves the large image only, with no follow-up screen; the folder is created first so the
        // FileOutputStream can open a file inside it.
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final File file = new File(Images.get(position).getLarge());
                File f = new File(hideImage + file.getName());
                Log.e("filepath", f.getAbsolutePath() + "");
                if (f.exists()) {
                    Toast.makeText(mcontext, "Image already downloaded", Toast.LENGTH_SHORT).show();
                } else {
                    createImageDir();
                    new ImageDownloadWithProgressDialog().execute(Images.get(position).getLarge());
                }
            }
        });
        // Records the entry in history, then downloads the large image with flag 0 so it opens in
        // PreviewActivity; the floating button below does the same.
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!PrefUtils.getHistoryData(mcontext).equals("")) {
                    // A probe carrying only the image path is passed to contains, so whether it
                    // matches a stored entry rests on how NewWallPaperData defines equality.
                    ArrayList<NewWallPaperData> newWallPaperDatas = new Gson().fromJson(PrefUtils.getHistoryData(mcontext), type);
                    NewWallPaperData wallPaperData = new NewWallPaperData();
                    wallPaperData.setImagpath(Images.get(position).getImagpath());
                    if (!newWallPaperDatas.contains(wallPaperData)) {
                        newWallPaperDatas.add(Images.get(position));
                        PrefUtils.setHistoryData(mcontext, new Gson().toJson(newWallPaperDatas));
                    }
                } else {
                    // No stored history yet: start a one-entry list and save it.
                    ArrayList<NewWallPaperData> newWallPaperDatas = new ArrayList<>();
                    newWallPaperDatas.add(Images.get(position));
                    PrefUtils.setHistoryData(mcontext, new Gson().toJson(newWallPaperDatas));

                }


                // The download runs on every tap, even when the file already exists in hideImage,
                // and overwrites it.
                if (isInternetPresent)
                    new ImageDownloadWithProgressDialog1(position, 0).execute(Images.get(position).getLarge());
                else
                    Toast.makeText(mcontext, "No Internet Connection Available!", Toast.LENGTH_SHORT).show();
            }
        });
        ivfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PrefUtils.getHistoryData(mcontext).equals("")) {
                    ArrayList<NewWallPaperData> newWallPaperDatas = new Gson().fromJson(PrefUtils.getHistoryData(mcontext), type);
                    NewWallPaperData wallPaperData = new NewWallPaperData();
                    wallPaperData.setImagpath(Images.get(position).getImagpath());
                    if (!newWallPaperDatas.contains(wallPaperData)) {
                        newWallPaperDatas.add(Images.get(position));
                        PrefUtils.setHistoryData(mcontext, new Gson().toJson(newWallPaperDatas));
                    }
                } else {
                    ArrayList<NewWallPaperData> newWallPaperDatas = new ArrayList<>();
                    newWallPaperDatas.add(Images.get(position));
                    PrefUtils.setHistoryData(mcontext, new Gson().toJson(newWallPaperDatas));

                }
                if (isInternetPresent)
                    new ImageDownloadWithProgressDialog1(position, 0).execute(Images.get(position).getLarge());
                else
                    Toast.makeText(mcontext, "No Internet Connection Available!", Toast.LENGTH_SHORT).show();
            }
        });

        // The page must be attached here because the ViewPager only receives the key returned
        // below.
        container.addView(itemView);


        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page's root View, so it can be removed directly.
        container.removeView((View) object);
    }

    /**
     * Downloads one URL into hideImage with a horizontal progress dialog, then either opens
     * PreviewActivity (flag 0) or the "Set As" chooser (any other flag) using the file it just
     * wrote.
     */
    public class ImageDownloadWithProgressDialog1 extends AsyncTask<String, Integer, String> {
        int position, flag;
        /**
         * Set in doInBackground from the URL text and read in onPostExecute to rebuild the local
         * path.
         */
        File file = null;

        public ImageDownloadWithProgressDialog1(int position, int flag) {
            this.position = position;
            this.flag = flag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared pDialog, so progress and dismissal act on the dialog of the task
            // that started last.
            pDialog = new ProgressDialog(mcontext);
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
                // Built from the whole URL string only to take its last path segment; for a URL
                // ending in /walls/pic.jpg, getName returns pic.jpg.
                file = new File(String.valueOf(url));
                Log.e("filename", file.getName());
                urlconnection = url.openConnection();
                urlconnection.connect();
                // This first connection only supplies the content length; the bytes are read
                // through a second connection from openStream.
                FileSize = urlconnection.getContentLength();
                inputstream = new BufferedInputStream(url.openStream());
                // Written under a temporary name, so that an interrupted download never counts as downloaded
                outputstream = new FileOutputStream(hideImage + file.getName() + ".part");
                int i = 0;
                while ((i = inputstream.read(dataArray)) != -1) {
                    totalSize += i;

                    // Example: 51200 of 204800 bytes read gives 51200 * 100 / 204800 = 25 percent.
                    if (FileSize > 0)
                        publishProgress((int) ((totalSize * 100) / FileSize));

                    outputstream.write(dataArray, 0, i);
                }
                outputstream.flush();
                outputstream.close();
                inputstream.close();
                // The temporary file takes the final name only after the copy and both closes
                // succeed, so the exists checks in the click handlers see complete downloads only.
                new File(hideImage + file.getName() + ".part").renameTo(new File(hideImage + file.getName()));

                // From KitKat on, a single-file scan is broadcast so the gallery picks up the
                // image; older versions get a media-mounted broadcast for the whole storage root
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mediaScanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(hideImage + file.getName()));
                    mediaScanIntent.setData(contentUri);
                    mcontext.sendBroadcast(mediaScanIntent);
                } else {
                    mcontext.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://"
                                    + Environment.getExternalStorageDirectory())));
                }

            } catch (Exception e) {
                // Closes whatever streams the fields hold; any error from closing is dropped so
                // the original exception's text is what reaches onPostExecute.
                try {
                    inputstream.close();
                    outputstream.close();
                } catch (Exception ignored) {
                }
                return e.toString();
            }
            // Null is the success signal; any non-null string makes onPostExecute show the failure
            // toast and skip the follow-up screen.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Runs on the UI thread with the percentage published from doInBackground.
            pDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String error) {
            pDialog.dismiss();
            if (error != null) {
                Toast.makeText(mcontext, "Download failed", Toast.LENGTH_SHORT).show();
            } else if (flag == 0) {
                // Hands PreviewActivity the remote big-image path, the local downloaded file and
                // the thumbnail path under the keys it reads.
                Intent intent = new Intent(mcontext, PreviewActivity.class);
                intent.putExtra("bigpath", Images.get(position).getBigimagepath() + "");
                intent.putExtra("large", hideImage + file.getName());
                intent.putExtra("image", Images.get(position).getImagpath() + "");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mcontext.startActivity(intent);
            } else {
                // Same "Set As" chooser as the click handler's branch for an already downloaded
                // file, now pointing at the freshly written file.
                File externalFile = new File(hideImage + file.getName());
                Uri sendUri = Uri.fromFile(externalFile);

                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(sendUri, "image/jpg");
                intent.putExtra("mimeType", "image/jpg");
                mcontext.startActivityForResult(Intent.createChooser(intent,
                        "Set As"), 200);
            }


        }
    }

    /**
     * Same download and rename steps as ImageDownloadWithProgressDialog1, but it takes no position
     * or flag and only reports failure, leaving the saved file without opening any screen.
     */
    public class ImageDownloadWithProgressDialog extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mcontext);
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

                // Local to doInBackground here, since onPostExecute does not need the file name.
                File file = new File(String.valueOf(url));
                Log.e("filename", file.getName());

                urlconnection = url.openConnection();
                urlconnection.connect();
                FileSize = urlconnection.getContentLength();
                inputstream = new BufferedInputStream(url.openStream());
                // Written under a temporary name, so that an interrupted download never counts as downloaded
                outputstream = new FileOutputStream(hideImage + file.getName() + ".part");
                int i = 0;
                while ((i = inputstream.read(dataArray)) != -1) {
                    totalSize += i;

                    if (FileSize > 0)
                        publishProgress((int) ((totalSize * 100) / FileSize));

                    outputstream.write(dataArray, 0, i);
                }
                outputstream.flush();
                outputstream.close();
                inputstream.close();
                // Renamed only after a full copy, so an interrupted run leaves just the .part file
                // behind.
                new File(hideImage + file.getName() + ".part").renameTo(new File(hideImage + file.getName()));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mediaScanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(hideImage + file.getName()));
                    mediaScanIntent.setData(contentUri);
                    mcontext.sendBroadcast(mediaScanIntent);
                } else {
                    mcontext.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://"
                                    + Environment.getExternalStorageDirectory())));
                }

            } catch (Exception e) {
                // Exceptions from closing are ignored so the original failure text is returned.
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

        /**
         * On success the dialog simply closes and the image stays in hideImage.
         */
        @Override
        protected void onPostExecute(String error) {
            pDialog.dismiss();
            if (error != null) {
                Toast.makeText(mcontext, "Download failed", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Creates hideImage with any missing parents; called before downloads because FileOutputStream
     * will not create the folder.
     */
    public void createImageDir() {
        File dir = new File(hideImage);
        if (dir.exists() && dir.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                // mkdirs reports failure through its return value, which is not checked, so the
                // catch only covers exceptions such as a SecurityException.
                dir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Despite the share name, asks for confirmation and on "Yes" opens the app-store details page
     * for the given package through ACTION_VIEW.
     */
    public void shareTextUrl(final String Packagename) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(mcontext);
        builder1.setMessage(mcontext.getResources().getString(R.string.confirm_dialogue));
        // Cancelable, so back or an outside tap dismisses it just like "No".
        builder1.setCancelable(true);

        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The package name is appended unencoded to the store's details query
                        // parameter.
                        String url = "https://play.google.com/store/apps/details?id=" + Packagename;
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        mcontext.startActivity(i);
                    }
                });

        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }
}
