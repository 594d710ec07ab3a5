/*
 * Grid adapter for NewWallPaperData cells, with paging from LoadMoreAdapter. A null entry becomes
 * the loading row, and any other entry becomes a cell whose image Glide loads from imagpath. A tap
 * opens ImageDetailActivity with the whole list and the tapped index, so the detail screen can
 * move through the same entries.
 */
package com.example.adpter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.object.NewWallPaperData;
import com.prisanex.novbirdslivewallpapers.ImageDetailActivity;
import com.prisanex.novbirdslivewallpapers.R;

import java.util.ArrayList;

// Wallpaper grid cells; a null entry is the loading row that spans both columns
public class PopularWallpaperGridAdapter extends LoadMoreAdapter {
    Activity mContext;
    ArrayList<NewWallPaperData> newWallPaperDatas;

    public PopularWallpaperGridAdapter(Activity context, ArrayList<NewWallPaperData> newWallPaperDatas, RecyclerView recyclerView) {
        super(recyclerView);
        this.mContext = context;
        this.newWallPaperDatas = newWallPaperDatas;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry whose type is 0 matches VIEW_LOADING and is also inflated as the loading row.
        return newWallPaperDatas.get(position) == null ? VIEW_LOADING : newWallPaperDatas.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return newWallPaperDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == VIEW_LOADING ? R.layout.row_loading : R.layout.row_wallpaper;
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        NewWallPaperData data = newWallPaperDatas.get(position);
        // Nothing is bound on the loading row, so it has no click action.
        if (data == null) {
            return;
        }
        Glide.with(mContext).load(data.getImagpath()).into((ImageView) holder.itemView.findViewById(R.id.ivWallpaper));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImageDetailActivity.class);
                // The list and its entries are Serializable, so the whole list travels as one
                // extra, including a null loading entry if one is present at that moment.
                intent.putExtra("data", newWallPaperDatas);
                // The position is read at click time, so it stays correct after rows are inserted
                // above, and it indexes the same list passed in the extra.
                intent.putExtra("position", holder.getAdapterPosition());
                mContext.startActivity(intent);
            }
        });
    }
}
