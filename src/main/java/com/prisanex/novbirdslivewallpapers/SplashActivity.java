/*
 * Shows the splash screen, sets up ExitLibrary and NotificationLib, and makes sure two app lists
 * are cached as JSON before moving on to MainActivity. onCreate configures ExitLibrary and then
 * calls init, which reads both cached lists through PrefUtils. If the cache is usable, init waits
 * SPLASH_TIME_OUT and opens MainActivity. Otherwise it calls getAppList, whose
 * AppListResponseHandler turns the server answer into AppData lists, stores them and then opens
 * MainActivity. Each decision branch in init and in the handler ends by starting MainActivity and
 * finishing this activity.
 */
package com.prisanex.novbirdslivewallpapers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.example.object.AppData;
import com.example.object.AppListInfo;
import com.example.utils.ConnectionDetector;
import com.example.utils.PrefUtils;
import com.exitlibrary.ExitLibrary;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.notification.NotificationLib;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    // Splash screen timer
    private static int SPLASH_TIME_OUT = 3000;
    /**
     * Filled by the response handler; it is set to null when the body is not valid JSON.
     */
    AppListInfo appListInfo;
    ConnectionDetector cd;
    TextView tvText;
    /**
     * Gson type token for List<AppData>, used to read the cached JSON back. Gson builds an
     * ArrayList for a List type, so the results can be assigned to ArrayList variables.
     */
    Type type = new TypeToken<List<AppData>>() {
    }.getType();
    /**
     * Sampled once in init. It is only consulted when the cache exists but is null or empty.
     */
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitLibrary.getInstance().HandleMainThreadException();
        setContentView(R.layout.activity_splash);
        // The icon, app name and package name are all handed to ExitLibrary before Initialize
        // runs.
        ExitLibrary.getInstance().setBitmapAppIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
        ExitLibrary.getInstance().setAppName(this, getResources().getString(R.string.app_name));
        ExitLibrary.getInstance().setPackageName(getPackageName());
        ExitLibrary.getInstance().Initialize(this, 8);
        init();
    }

    public void init() {
        cd = new ConnectionDetector(getApplicationContext());
        // Connectivity is not checked again later, so a network that appears during the splash is
        // ignored.
        isInternetPresent = cd.isConnectingToInternet();
        tvText = (TextView) findViewById(R.id.tvText);
        Typeface tf = Typeface.createFromAsset(getAssets(), "blackjack.otf");
        tvText.setTypeface(tf);
        // Both cached strings must be non-empty to use the cache. If either is empty,
        // notifications are set up and the list is fetched without looking at isInternetPresent.
        if (PrefUtils.getRandomData(getApplicationContext()).equals("") ||
                PrefUtils.getFixData(getApplicationContext()).equals("")) {
            // 2 * 60 * 1000 = 120000 ms.
            NotificationLib.setNotification(getApplicationContext(), 2 * 60 * 1000, "1");
            NotificationLib.startNotification(getApplicationContext());
            NotificationLib.setappPackagename(getApplicationContext(), getPackageName());
            getAppList();
        } else {
            // Cached JSON strings are parsed back into lists using the stored type token.
            ArrayList<AppData> randomAppdatas = new Gson().fromJson(PrefUtils.getRandomData(getApplicationContext()), type);
            ArrayList<AppData> fixAppdatas = new Gson().fromJson(PrefUtils.getFixData(getApplicationContext()), type);

            if (randomAppdatas != null && fixAppdatas != null) {
                // For example, a random list of 3 and a fix list of 0 goes to the else branch.
                // There it is refetched when online, or MainActivity opens after the delay when
                // offline.
                if (randomAppdatas.size() > 0 && fixAppdatas.size() > 0) {
                    // The delay keeps the splash visible for SPLASH_TIME_OUT, which is 3000 ms,
                    // before switching screens.
                    new Handler().postDelayed(new Runnable() {

                        /*
                         * Showing splash screen with a timer.
                         */

                        @Override
                        public void run() {
                            // This method will be executed once the timer is over
                            // Start your app main activity
                            Intent i = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(i);

                            // close this activity
                            SplashActivity.this.finish();
                        }
                    }, SPLASH_TIME_OUT);
                } else {
                    // The stored lists are empty, so with a connection they are fetched again.
                    // Without one the app still continues after the delay.
                    if (isInternetPresent) {
                        getAppList();
                    } else {
                        new Handler().postDelayed(new Runnable() {

                            /*
                             * Showing splash screen with a timer.
                             */

                            @Override
                            public void run() {
                                // This method will be executed once the timer is over
                                // Start your app main activity
                                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(i);

                                // close this activity
                                SplashActivity.this.finish();
                            }
                        }, SPLASH_TIME_OUT);
                    }
                }
            } else {
                // Covers cached JSON that parsed to null, for example the literal null. It follows
                // the same online and offline rule as the empty-list case.
                if (isInternetPresent) {
                    getAppList();
                } else {
                    new Handler().postDelayed(new Runnable() {

                        /*
                         * Showing splash screen with a timer.
                         */

                        @Override
                        public void run() {
                            // This method will be executed once the timer is over
                            // Start your app main activity
                            Intent i = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(i);

                            // close this activity
                            SplashActivity.this.finish();
                        }
                    }, SPLASH_TIME_OUT);
                }
            }
        }
    }

    public void getAppList() {
        // The request carries no parameters, so the logged params are empty.
        RequestParams params = new RequestParams();
        Log.e("request params", params.toString() + "");
        AsyncHttpClient client = new AsyncHttpClient();
        // 60 * 1000 = 60000 ms, so a slow server delays leaving the splash by up to a minute
        // before onFailure runs.
        client.setTimeout(60 * 1000);
        client.post("https://apps.example/and_lib_exitapp/Api_exitapp/get_four_packages",
                params, new AppListResponseHandler());
    }

    /**
     * This is an inner, non-static class, so its callbacks can start activities and finish
     * SplashActivity.this.
     */
    public class AppListResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              byte[] responseBody) {
            Gson gson = new Gson();
            ArrayList<AppData> RandomAppdata = new ArrayList<>();
            ArrayList<AppData> FixAppdata = new ArrayList<>();
            // The body bytes are decoded with the platform default charset, which is UTF-8 on
            // Android.
            String response = new String(responseBody);
            Log.e("Applist", "" + response);
            try {
                // A JsonSyntaxException is caught here so that malformed bodies fall through to
                // the plain MainActivity launch below.
                appListInfo = new Gson().fromJson(response, AppListInfo.class);
            } catch (JsonSyntaxException e) {
                appListInfo = null;
            }
            // An empty or broken answer, or one without the lists, goes on as a failed one
            if (appListInfo != null && appListInfo.status_code == 1 && appListInfo.randomAppList != null && appListInfo.fixAppList != null) {
                // Each server entry is copied into a new AppData: auto_id becomes the id, and
                // name, image_thumb and package_name become the app name, image and package name.
                for (int i = 0; i < appListInfo.randomAppList.size(); i++) {
                    AppData appData = new AppData();
                    appData.setId(appListInfo.randomAppList.get(i).auto_id);
                    appData.setAppname(appListInfo.randomAppList.get(i).name);
                    // The string "http:" is prepended to image_thumb as is.
                    appData.setImage("http:" + appListInfo.randomAppList.get(i).image_thumb);
                    appData.setPackagename(appListInfo.randomAppList.get(i).package_name);
                    RandomAppdata.add(appData);
                }
                // The list is stored as a JSON string in the same form that init reads back with
                // the list type token.
                PrefUtils.setRandomData(getApplicationContext(), gson.toJson(RandomAppdata));

                for (int i = 0; i < appListInfo.fixAppList.size(); i++) {
                    AppData appData = new AppData();
                    appData.setId(appListInfo.fixAppList.get(i).auto_id);
                    appData.setAppname(appListInfo.fixAppList.get(i).name);
                    appData.setImage("http:" + appListInfo.fixAppList.get(i).image_thumb);
                    appData.setPackagename(appListInfo.fixAppList.get(i).package_name);
                    FixAppdata.add(appData);
                }
                PrefUtils.setFixData(getApplicationContext(), gson.toJson(FixAppdata));

                // Both lists are saved before MainActivity starts.
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                // close this activity
                SplashActivity.this.finish();
            } else {
                // The cache is left untouched here. If it was empty, the next launch will call
                // getAppList again.
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                // close this activity
                SplashActivity.this.finish();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] responseBody, Throwable error) {
            // Without an app list, continue to the main screen instead of staying on the splash
            Intent i = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(i);
            SplashActivity.this.finish();
        }
    }
}
