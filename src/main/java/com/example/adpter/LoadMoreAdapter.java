/*
 * Base class for the paged adapters. A scroll listener on the RecyclerView raises a loading flag
 * and calls onLoadMore once the last visible item is near the end. setLoaded lowers the flag
 * again, so the owner must call it after appending the next page, or no further page is requested.
 */
package com.example.adpter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.utils.OnLoadMoreListener;

// The load-more contract of the paged lists: onLoadMore once near the end, not again until setLoaded
public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_LOADING = 0;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    /**
     * With 20 items and the last visible position at 18, 20 <= 18 + 2 holds and loading starts.
     */
    private int visibleThreshold = 2;

    public LoadMoreAdapter(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a LinearLayoutManager or a subclass such as GridLayoutManager passes this
                // cast.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (!loading && layoutManager.getItemCount() <= lastVisibleItem + visibleThreshold) {
                    // The flag is raised even when no listener is set, so a listener added later
                    // is not called until setLoaded runs.
                    loading = true;
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoaded() {
        loading = false;
    }
}
