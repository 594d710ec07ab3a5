/*
 * Adapter that turns a list of CategoriesData entries into RecyclerView rows, with the paging
 * scroll hook coming from LoadMoreAdapter. Each position's view type comes from the entry's
 * getType, or VIEW_LOADING when the entry is null. Binding fills the name and icon and makes the
 * row open the app's Play Store details page. FeaturedListAdapter reuses all of this by replacing
 * rowLayout before any row is inflated.
 */
package com.example.adpter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.object.CategoriesData;
import com.prisanex.novbirdslivewallpapers.R;

import java.util.ArrayList;

// Rows of promo apps; a null entry is the loading row at the end of the list
public class CategoriesListAdapter extends LoadMoreAdapter {
    Activity mContext;
    ArrayList<CategoriesData> ourAppDatas;
    /**
     * Read only when onCreateViewHolder inflates a data row, so a subclass constructor can still
     * replace it.
     */
    int rowLayout = R.layout.row_categories;

    public CategoriesListAdapter(Activity context, ArrayList<CategoriesData> ourAppDatas, RecyclerView recyclerView) {
        super(recyclerView);
        this.mContext = context;
        this.ourAppDatas = ourAppDatas;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry whose getType returns 0 equals VIEW_LOADING, so it is also inflated with the
        // loading layout; any other value gets rowLayout.
        return ourAppDatas.get(position) == null ? VIEW_LOADING : ourAppDatas.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return ourAppDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == VIEW_LOADING ? R.layout.row_loading : rowLayout;
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoriesData data = ourAppDatas.get(position);
        // The loading row has no fields to fill, so this check must come before any getter call.
        if (data == null) {
            return;
        }
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tvAppname)).setText(data.getAppname());
        loadImage(data.getPath(), (ImageView) view.findViewById(R.id.ivAppIcon));
        // The listener captures the entry bound at this position; when a recycled view is rebound,
        // the listener is replaced with one for the new entry.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + data.getPackagename())));
            }
        });
    }

    /**
     * Kept package-visible so FeaturedListAdapter loads its screenshots the same way, through
     * Glide tied to the hosting activity.
     */
    void loadImage(String path, ImageView imageView) {
        Glide.with(mContext).load(path).into(imageView);
    }
}
