/*
 * Adds up to three screenshot slots to the promo app rows. The parent binds the name, icon and
 * click action, then this class shows or hides each slot according to whether its image path is
 * set.
 */
package com.example.adpter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.object.CategoriesData;
import com.prisanex.novbirdslivewallpapers.R;

import java.util.ArrayList;

// The app rows of CategoriesListAdapter with three screenshots each (none for entries without them)
public class FeaturedListAdapter extends CategoriesListAdapter {

    public FeaturedListAdapter(Activity context, ArrayList<CategoriesData> ourAppDatas, RecyclerView recyclerView) {
        super(context, ourAppDatas, recyclerView);
        // Safe to set after super returns, because layouts are inflated only later, in
        // onCreateViewHolder.
        rowLayout = R.layout.row_featured;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The parent's early return for a loading row does not end this method, so the null check
        // is repeated below.
        super.onBindViewHolder(holder, position);
        CategoriesData data = ourAppDatas.get(position);
        if (data == null) {
            return;
        }
        View view = holder.itemView;
        String[] images = {data.getImag0(), data.getImag1(), data.getImag2()};
        int[] ids = {R.id.imag0, R.id.imag1, R.id.imag2};
        for (int i = 0; i < ids.length; i++) {
            ImageView imageView = (ImageView) view.findViewById(ids[i]);
            // For example, with imag1 set to "" that slot becomes GONE while imag0 and imag2 load;
            // visibility is reset on every bind so a recycled row never keeps another row's hidden
            // slots.
            boolean shown = images[i] != null && !images[i].equals("");
            imageView.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown) {
                loadImage(images[i], imageView);
            }
        }
    }
}
