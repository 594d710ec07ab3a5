/*
 * Shows a two-column grid of wallpapers fetched page by page from a Flickr photoset, with a
 * scroll-driven loading row and an occasional interstitial ad. onCreateView inflates the layout
 * and calls init, which sets up the grid and requests page one only when a connection is detected;
 * otherwise it shows the no-connection text. NatureWallpaperResponseHandler parses each JSON reply
 * into NewWallPaperData items, creating a RecentWallpapaerGridAdapter on page one and appending
 * shuffled batches afterwards. The adapter calls onLoadMore, which appends a null placeholder row
 * and requests the page in pagecount; the handler removes that placeholder again on success or
 * failure.
 */
package com.example.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.adpter.RecentWallpapaerGridAdapter;
import com.example.object.NewWallPaperData;
import com.example.object.NewWallPaperInfo;
import com.example.utils.ConnectionDetector;
import com.example.utils.GridSpacingItemDecoration;
import com.example.utils.OnLoadMoreListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.prisanex.novbirdslivewallpapers.R;
import com.prisanex.novbirdslivewallpapers.ToastAdListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class RecentFragment extends Fragment implements OnLoadMoreListener {
    View view;
    Gson gson = new Gson();
    NewWallPaperInfo newWallpaperInfo;
    /**
     * Backing list handed to the adapter; a null as its last element marks a page request in
     * progress and is checked by onLoadMore and the handler.
     */
    ArrayList<NewWallPaperData> newWallPaperDatas = new ArrayList<>();
    RecentWallpapaerGridAdapter hotWallpapaerGridAdapter;
    RecyclerView wallpapergrid;
    ProgressBar pb;
    /**
     * Next page to request, 1-based; the value 1 also routes the handler into its first-page
     * branches, and it grows only after an ok page with items.
     */
    int pagecount = 1;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    GridLayoutManager mLayoutManager;
    /**
     * Ceiling on the list size checked by onLoadMore; 22 after the first page, then 21 more after
     * each later response.
     */
    private int totalCount;
    /*
     *
     * Interstitial ad shown while loading pages.
     *
     * */
    private InterstitialAd interstitialAds;


    TextView tvDataConnection;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recent, container, false);
        init();
        return view;
    }

    public void init() {
        pb = (ProgressBar) view.findViewById(R.id.pb);

        wallpapergrid = (RecyclerView) view.findViewById(R.id.wallpapergrid);
        tvDataConnection = (TextView) view.findViewById(R.id.tvDataConnection);
        // Two columns; the span lookup set after page one widens some view types to both.
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.space);
        wallpapergrid.addItemDecoration(new GridSpacingItemDecoration(2, spacingInPixels, true, 0));
        wallpapergrid.setLayoutManager(mLayoutManager);

        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        // A new view starts again from the first page
        pagecount = 1;
        // A new list means the first-page response always starts from an empty list, not from
        // items of an earlier view.
        newWallPaperDatas = new ArrayList<>();
        if (isInternetPresent) {
            tvDataConnection.setVisibility(View.GONE);
            // With no connection the fragment never requests anything and no adapter exists.
            getNatureWallpaper(pagecount, 10);
        } else {
            tvDataConnection.setVisibility(View.VISIBLE);
        }
    }

    public void getNatureWallpaper(int pagenum, int size) {
        // The ad can only start when page two is requested, and then only when nextInt(3) returns
        // 2, about one time in three.
        if (pagecount == 2) {
            Random rand = new Random();
            int i = rand.nextInt(3);
            if (i == 2) {
                firsttimeloadad();
            }
        }
        RequestParams params = new RequestParams();
        Log.e("request params", "" + params.toString());
        AsyncHttpClient client = new AsyncHttpClient();
        // 60000 ms, a one-minute timeout.
        client.setTimeout(60000);
        // Requests 20 photos of the given page with tags and several image-size URLs as plain
        // JSON, handled asynchronously by a fresh handler.
        client.get("https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=YOUR_FLICKR_API_KEY&photoset_id=" + getResources().getString(R.string.app_id) + "&extras=tags%2C+url_m%2C+url_o%2C+url_l%2C+url_s&per_page=20&page=" + pagenum + "&format=json&nojsoncallback=1", new NatureWallpaperResponseHandler());
    }

    // Handles the photoset response from the server.
    public class NatureWallpaperResponseHandler extends AsyncHttpResponseHandler {
        public void onStart() {
            // Only the first page uses the spinner; later pages rely on the null placeholder row.
            if (pagecount == 1) {
                pb.setVisibility(View.VISIBLE);
            }
            super.onStart();
        }

        public void onFinish() {
            if (pagecount == 1) {
                pb.setVisibility(View.GONE);
            }
            super.onFinish();
        }

        public void onSuccess(int status, Header[] headers, byte[] responseBody) {
            final String response = new String(responseBody);
            Log.e("hot wallpaper", "" + response);
            // Parsed unconditionally; photoset.photolist is read in both branches only when stat
            // equals ok.
            newWallpaperInfo = new Gson().fromJson(response, NewWallPaperInfo.class);

            if (pagecount == 1) {
                // Example: 22 after page one, 43 after the second response, 64 after the third.
                totalCount = 22;
            } else {
                totalCount = totalCount + 21;
            }
            if (pagecount == 1) {
                pb.setVisibility(View.GONE);
            }

            if (pagecount == 1) {
                if (newWallpaperInfo.stat.equals("ok")) {
                    // Each photo maps to a type-1 entry, with url_l used for both the grid and big
                    // image paths, url_o for large and url_s for small.
                    for (int i = 0; i < newWallpaperInfo.photoset.photolist.size(); i++) {
                        NewWallPaperData newWallPaperData = new NewWallPaperData();
                        newWallPaperData.setType(1);
                        newWallPaperData.setTitle(newWallpaperInfo.photoset.photolist.get(i).title);
                        newWallPaperData.setTag(newWallpaperInfo.photoset.photolist.get(i).tags);
                        newWallPaperData.setImagpath(newWallpaperInfo.photoset.photolist.get(i).url_l);
                        newWallPaperData.setLarge(newWallpaperInfo.photoset.photolist.get(i).url_o);
                        newWallPaperData.setBigimagepath(newWallpaperInfo.photoset.photolist.get(i).url_l);
                        newWallPaperData.setSmall(newWallpaperInfo.photoset.photolist.get(i).url_s);
                        newWallPaperDatas.add(newWallPaperData);
                    }
                    Collections.shuffle(newWallPaperDatas);
                    hotWallpapaerGridAdapter = new RecentWallpapaerGridAdapter(getActivity(), newWallPaperDatas, wallpapergrid);
                    wallpapergrid.setAdapter(hotWallpapaerGridAdapter);
                    // Moved to page 2 only inside the ok branch; a non-ok first page leaves
                    // pagecount at 1 and attaches no adapter.
                    pagecount++;
                    mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (newWallPaperDatas != null) {
                                // Types 0, 2, 3 and 4 fill the whole row; any other type fills one
                                // of the two cells.
                                return (hotWallpapaerGridAdapter.getItemViewType(position) == 4
                                        || hotWallpapaerGridAdapter.getItemViewType(position) == 3 ||
                                        hotWallpapaerGridAdapter.getItemViewType(position) == 2 ||
                                        hotWallpapaerGridAdapter.getItemViewType(position) == 0) ? 2 : 1;
                            } else {
                                return (hotWallpapaerGridAdapter.getItemViewType(position) == 0) ? 2 : 1;
                            }
                        }
                    });
                    // Set after the adapter, list and span lookup exist, so onLoadMore never runs
                    // before page one is in place.
                    hotWallpapaerGridAdapter.setOnLoadMoreListener(RecentFragment.this);
                }
            } else {
                // Takes out the placeholder row before appending, and notifies the adapter at the
                // index it occupied.
                if (newWallPaperDatas.get(newWallPaperDatas.size() - 1) == null) {
                    newWallPaperDatas.remove(newWallPaperDatas.size() - 1);
                    hotWallpapaerGridAdapter.notifyItemRemoved(newWallPaperDatas.size());
                }
                ArrayList<NewWallPaperData> newWallPaperDatas1 = new ArrayList<>();
                if (newWallpaperInfo.stat.equals("ok")) {
                    for (int i = 0; i < newWallpaperInfo.photoset.photolist.size(); i++) {
                        NewWallPaperData newWallPaperData = new NewWallPaperData();
                        newWallPaperData.setType(1);
                        newWallPaperData.setTitle(newWallpaperInfo.photoset.photolist.get(i).title);
                        newWallPaperData.setTag(newWallpaperInfo.photoset.photolist.get(i).tags);
                        newWallPaperData.setImagpath(newWallpaperInfo.photoset.photolist.get(i).url_l);
                        newWallPaperData.setLarge(newWallpaperInfo.photoset.photolist.get(i).url_o);
                        newWallPaperData.setBigimagepath(newWallpaperInfo.photoset.photolist.get(i).url_l);
                        newWallPaperData.setSmall(newWallpaperInfo.photoset.photolist.get(i).url_s);
                        newWallPaperDatas1.add(newWallPaperData);
                    }
                    // Shuffling only the fresh batch keeps the positions of rows the user has
                    // already seen.
                    Collections.shuffle(newWallPaperDatas1);
                    for (int i = 0; i < newWallPaperDatas1.size(); i++) {
                        newWallPaperDatas.add(newWallPaperDatas1.get(i));
                    }
                    // An empty photo list leaves pagecount, the adapter data and its loaded state
                    // unchanged.
                    if (newWallpaperInfo.photoset.photolist.size() > 0) {
                        hotWallpapaerGridAdapter.notifyDataSetChanged();
                        hotWallpapaerGridAdapter.setLoaded();
                        pagecount++;
                    }
                }else{
                    // setLoaded without incrementing pagecount makes the next onLoadMore retry the
                    // same page.
                    hotWallpapaerGridAdapter.setLoaded();
                }
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Page one just hides the spinner; later pages drop the placeholder and mark the
            // adapter loaded so scrolling can request again.
            if (pagecount == 1) {
                pb.setVisibility(View.GONE);
            } else if (newWallPaperDatas.get(newWallPaperDatas.size() - 1) == null) {
                newWallPaperDatas.remove(newWallPaperDatas.size() - 1);
                hotWallpapaerGridAdapter.notifyItemRemoved(newWallPaperDatas.size());
                hotWallpapaerGridAdapter.setLoaded();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Skips the call while a placeholder is still at the end, so only one page request is
        // pending at a time.
        if (newWallPaperDatas.get(newWallPaperDatas.size() - 1) != null) {
            // Example: 20 items after page one is below 22, so a placeholder makes the size 21 and
            // page 2 is fetched; 40 items after page two is below 43, so page 3 follows.
            if (newWallPaperDatas.size() < totalCount) {
                newWallPaperDatas.add(null);
                hotWallpapaerGridAdapter.notifyItemInserted(newWallPaperDatas.size() - 1);
                if (pagecount != -1) {
                    Log.e("onload more", "true");
                    getNatureWallpaper(pagecount, 10);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds rows when the fragment resumes; nothing happens before the first page has
        // created the adapter.
        if (hotWallpapaerGridAdapter != null) {
            hotWallpapaerGridAdapter.notifyDataSetChanged();
        }
    }

    /*
     *
     * Loads an interstitial ad and shows it as soon as it is loaded.
     *
     * */

    public void firsttimeloadad() {
        //Initialize ad
        interstitialAds = new InterstitialAd(getActivity().getApplicationContext());
        // Ad unit id read from a string resource; the ad object uses the application context.
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(getActivity().getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown immediately once loaded, regardless of what the user is viewing
                // then.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

}
