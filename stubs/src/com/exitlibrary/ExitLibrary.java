// Stand-in for the exit library (com.exitlibrary, not reachable here): keeps what it is given.
package com.exitlibrary;

import android.content.Context;
import android.graphics.Bitmap;

public class ExitLibrary {
    private static ExitLibrary instance;
    private boolean handleMainThreadException;
    private Bitmap appIcon;
    private String appName;
    private String packageName;
    private int count;

    public static ExitLibrary getInstance() {
        if (instance == null) {
            instance = new ExitLibrary();
        }
        return instance;
    }

    public void HandleMainThreadException() {
        handleMainThreadException = true;
    }

    public void setBitmapAppIcon(Bitmap bitmap) {
        appIcon = bitmap;
    }

    public void setAppName(Context context, String name) {
        appName = name;
    }

    public void setPackageName(String name) {
        packageName = name;
    }

    public void Initialize(Context context, int count) {
        this.count = count;
    }
}
