/*
 * Shows a promotional notification when the screen turns on. Five seconds after ACTION_SCREEN_ON,
 * and only while the stored valid_notification flag is 1, it picks a random entry from a JSON list
 * of Data cached by NotificationUtils and displays it. If nothing is cached or the list is empty,
 * it asks the server for the group's list instead. The response handler appends the received
 * entries to the cache and then shows one of them. displayNotification loads images with Picasso
 * and posts the notification from an image callback, so nothing appears until the needed image
 * arrives. The context field set in onReceive is shared by the delayed task, the HTTP handler and
 * displayNotification.
 */
package com.ixranix;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.notification.DisplayBigNotificationView;
import com.notification.NotificationLib;
import com.notification.R;
import com.object.Data;
import com.object.NotificationInfo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.utils.NotificationUtils;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppOnOffNotifyReceiver extends BroadcastReceiver {
    Context context;
    NotificationInfo notificationInfo;
    // Picasso holds its targets weakly: these keep them until the images arrive
    Target iconTarget, bannerTarget;
    /**
     * Gson needs the full generic type to deserialize the element class; a plain List.class would
     * yield untyped maps.
     */
    Type type = new TypeToken<List<Data>>() {
    }.getType();


    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Kept in a field because the response handler and the image callbacks run later and need
        // it.
        this.context = context;

        // Screen-off broadcasts are received but do nothing.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // The Handler is bound to the looper of the thread running onReceive, so the task runs
            // on that thread 5000 ms later.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The flag is set to 1 by NotificationLib.startNotification and to 0 by
                    // stopNotification; any other value skips everything.
                    if (NotificationUtils.getIntegerFromUserDefaults(context, "valid_notification") == 1) {
                        // An empty string means no list has been cached yet.
                        if (!NotificationUtils.getData(context).equals("")) {
                            // Gson builds an ArrayList for a List type, which makes this
                            // assignment work. If the stored JSON parses to null, nothing is shown
                            // and nothing is fetched.
                            ArrayList<Data> objects = new Gson().fromJson(NotificationUtils.getData(context), type);
                            if (objects != null) {
                                if (objects.size() > 0) {
                                    // Shuffling and then taking element 0 picks one entry at
                                    // random.
                                    Collections.shuffle(objects);
                                    // The logo value gets "http:" placed in front, while the
                                    // banner is passed as stored.
                                    displayNotification(objects.get(0).getTitle(), objects.get(0).getDesc(), "http:" + objects.get(0).getLogo(), objects.get(0).getBanner(), objects.get(0).getPackagename());
                                    Log.e("scrren on", "true");
                                } else {
                                    // An empty cached list is refilled from the server under the
                                    // stored group id.
                                    getAppList(NotificationLib.getId(context));
                                }
                            }
                        } else {
                            getAppList(NotificationLib.getId(context));
                        }

                    }
                }
            }, 5000);

        }
    }


    @TargetApi(23)
    public void displayNotification(String title, String desc, String url, String bannerurl, String packagename) {
        // From API 22 the support builder is used with a big-picture style; older versions use the
        // platform builder and only a large icon.
        if (Build.VERSION.SDK_INT >= 22) {
            final Intent notificationIntent = new Intent(context, DisplayBigNotificationView.class);
            notificationIntent.putExtra("title", title);
            notificationIntent.putExtra("logo", url);
            notificationIntent.putExtra("banner", bannerurl);
            notificationIntent.putExtra("desc", desc);
            notificationIntent.putExtra("packagename", packagename);

            Drawable d = null;
            Bitmap largeIcon = null;
            try {
                // The large icon comes from the package name stored through
                // NotificationLib.setappPackagename. If that package is missing, the error is only
                // printed and the notification still goes ahead.
                d = context.getPackageManager().getApplicationIcon(NotificationLib.getpackagename(context));
                if (d instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) d;
                    largeIcon = bd.getBitmap();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Final so both Picasso callbacks can update the same builder.
            final NotificationCompat.Builder nb = new NotificationCompat.Builder(context);
            nb.setSmallIcon(R.drawable.iv_notification);
            nb.setContentTitle(title);
            nb.setContentText(desc);
            nb.setTicker("");

            // The icon is loaded at 100 by 100 and only set on the builder. It shows up only if it
            // arrives before the banner callback builds the notification.
            Picasso.with(context).load(url).resize(100, 100).into(iconTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    nb.setLargeIcon(bitmap);

                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });

            // This callback alone posts the notification on this path. If the banner fails to
            // load, nothing is shown.
            Picasso.with(context).load(bannerurl).into(bannerTarget = new Target() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    android.support.v4.app.NotificationCompat.BigPictureStyle bigPictureStyle = new android.support.v4.app.NotificationCompat.BigPictureStyle().bigPicture(bitmap);
                    bigPictureStyle.setSummaryText(desc);
                    nb.setStyle(bigPictureStyle);

                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                    stackBuilder.addParentStack(DisplayBigNotificationView.class);
                    stackBuilder.addNextIntent(notificationIntent);


                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                    // replaces its extras with those of the newest notification.
                    PendingIntent resultPendingIntent =
                            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                    nb.setContentIntent(resultPendingIntent);
                    nb.setAutoCancel(true);
                    NotificationManager mNotificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Id 11221 is fixed, so each new notification replaces the previous one from
                    // this path.
                    mNotificationManager.notify(11221, nb.build());


                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });

        } else {
            // The intent carries the same extras as the newer path but is wrapped directly with
            // getActivity, with no back stack.
            final Intent mainIntent = new Intent(context, DisplayBigNotificationView.class);
            mainIntent.putExtra("title", title);
            mainIntent.putExtra("logo", url);
            mainIntent.putExtra("banner", bannerurl);
            mainIntent.putExtra("desc", desc);
            mainIntent.putExtra("packagename", packagename);

            Drawable d = null;
            Bitmap largeIcon = null;
            try {
                d = context.getPackageManager().getApplicationIcon(NotificationLib.getpackagename(context));
                if (d instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) d;
                    largeIcon = bd.getBitmap();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            final Notification.Builder builder = new Notification.Builder(context);
            builder.setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setSmallIcon(R.drawable.iv_notification)
                    .setWhen(System.currentTimeMillis());
            // setColor exists only from API 21, which is why it is guarded here.
            if (Build.VERSION.SDK_INT >= 21) {
                builder.setColor(context.getResources().getColor(R.color.black));
            }


            // On this path the notification is posted when the icon loads, under the fixed id
            // 4545. A failed icon load posts nothing.
            Picasso.with(context).load(url).resize(100, 100).into(iconTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    builder.setLargeIcon(bitmap);
                    Notification n = builder.build();
                    notificationManager.notify(4545, n);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }

    }

    /*--------------- Notification app list response handler -------------*/
    public class NotificationAppListResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onFinish() {
            super.onFinish();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            // The String constructor decodes with the platform default charset.
            String response = new String(responseBody);
            Log.e("applist response", "" + response);
            try {
                // Malformed JSON becomes null instead of crashing the receiver.
                notificationInfo = new Gson().fromJson(response, NotificationInfo.class);
            } catch (JsonSyntaxException e) {
                notificationInfo = null;
            }
            // An empty or broken answer, or one without the list, posts nothing
            if (notificationInfo != null && notificationInfo.status_code == 1) {
                if (notificationInfo.appDataList != null && notificationInfo.appDataList.size() > 0) {
                    ArrayList<Data> appData;
                    // New entries are appended to any cached list rather than replacing it. For
                    // example, 3 cached entries plus 4 received are saved as 7.
                    if (!NotificationUtils.getData(context).equals("")) {
                        appData = new Gson().fromJson(NotificationUtils.getData(context), type);
                    } else {
                        appData = new ArrayList<>();
                    }
                    for (int i = 0; i < notificationInfo.appDataList.size(); i++) {
                        Data data = new Data();
                        data.setPackagename(notificationInfo.appDataList.get(i).na_package_name);
                        data.setBanner(notificationInfo.appDataList.get(i).na_banner);
                        data.setLogo(notificationInfo.appDataList.get(i).na_logo);
                        data.setTitle(notificationInfo.appDataList.get(i).na_app_title);
                        data.setDesc(notificationInfo.appDataList.get(i).na_text);
                        appData.add(data);
                    }
                    // Saved before shuffling, so the stored order is the cached entries followed
                    // by the new ones.
                    NotificationUtils.setData(context, new Gson().toJson(appData));
                    Collections.shuffle(appData);
                    displayNotification(appData.get(0).getTitle(), appData.get(0).getDesc(), "http:" + appData.get(0).getLogo(), appData.get(0).getBanner(), appData.get(0).getPackagename());
                }
            }
        }

        /**
         * Failures are ignored. When the cache is still empty, the next screen-on with the flag at
         * 1 requests the list again.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        }

    }


    /**
     * Posts the group id to the app-list endpoint with a 60-second timeout. The answer is handled
     * asynchronously by NotificationAppListResponseHandler, which may call displayNotification.
     */
    public void getAppList(String group_id) {
        RequestParams params = new RequestParams();
        params.put("group_id", group_id);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post("https://appserver.example/lib/and_lib_exitapp/Api_exitapp/get_noti_app_list", params, new NotificationAppListResponseHandler());
    }
}
