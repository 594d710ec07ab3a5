/*
 * Adds nothing to PopularWallpaperGridAdapter; the constructor only passes its arguments through,
 * so this grid gets the same cells, loading row and detail screen.
 */
package com.example.adpter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.example.object.NewWallPaperData;

import java.util.ArrayList;

// The same wallpaper grid as PopularWallpaperGridAdapter
public class RecentWallpapaerGridAdapter extends PopularWallpaperGridAdapter {

    public RecentWallpapaerGridAdapter(Activity context, ArrayList<NewWallPaperData> newWallPaperDatas, RecyclerView recyclerView) {
        super(context, newWallPaperDatas, recyclerView);
    }
}
