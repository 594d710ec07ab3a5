/*
 * Fetches a paged list of entries from a remote wallpaper API with AsyncHttpClient and shows them
 * in a vertical RecyclerView, asking for the next page whenever the adapter calls onLoadMore.
 * onCreateView runs init, which checks connectivity once and either requests page 1 or shows the
 * no-connection text. NatureWallpaperResponseHandler parses each reply with Gson into
 * CategoriesInfo and turns it into CategoriesData rows; page 1 builds a fresh list and adapter,
 * and later pages append to that same list. The field pagecount is shared by all of these: it
 * names the next page to ask for and is advanced only after a reply with status_code 1, and it
 * becomes -1 once the server reports no more pages.
 */
package com.example.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.adpter.CategoriesListAdapter;
import com.example.object.CategoriesData;
import com.example.object.CategoriesInfo;
import com.example.utils.ConnectionDetector;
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

/**
 * Acts as the adapter's load-more listener, so the adapter drives paging and this class supplies
 * data and notify calls.
 */
public class CategoriesFragment extends Fragment implements OnLoadMoreListener {
    View view;
    RecyclerView wallpapergrid;
    ConnectionDetector cd;
    Toolbar toolbar;
    Boolean isInternetPresent = false;
    ProgressBar pb;
    CategoriesListAdapter categoryGridAdapter;
    /**
     * Created on the first successful page and handed to the adapter, so it is null before then;
     * onLoadMore reads its last element and so needs it set and non-empty.
     */
    ArrayList<CategoriesData> ourAppDatas;
    CategoriesInfo ourAppInfo;
    int pagecount = 1;
    TextView tvDataConnection;
    LinearLayoutManager mLayoutManager;
    /**
     * Row count above which onLoadMore stops adding a loading row; grown on each successful reply.
     */
    private int totalCount;
    private InterstitialAd interstitialAds;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_categories, container, false);
        // init calls view.findViewById, so view must be assigned before it runs.
        init();
        return view;
    }

    public void init() {
        cd = new ConnectionDetector(getActivity());
        // Connectivity is read only here, so a connection that comes up later takes effect only
        // when the view is created again.
        isInternetPresent = cd.isConnectingToInternet();
        pb = (ProgressBar) view.findViewById(R.id.pb);
        wallpapergrid = (RecyclerView) view.findViewById(R.id.wallpapergrid);
        tvDataConnection = (TextView) view.findViewById(R.id.tvDataConnection);
        mLayoutManager = new LinearLayoutManager(getActivity());
        wallpapergrid.setLayoutManager(mLayoutManager);
        // A new view starts again from the first page
        pagecount = 1;
        if (isInternetPresent) {
            tvDataConnection.setVisibility(View.GONE);
            getNatureWallpaper(pagecount);
        } else {
            tvDataConnection.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The parameter hides the field: the request uses the argument, while the handler callbacks
     * read the field pagecount.
     */
    public void getNatureWallpaper(int pagecount) {
        // On the second page, show an interstitial about one time in three
        if (pagecount == 2) {
            Random rand = new Random();
            int l = rand.nextInt(3);
            if (l == 2) {
                firsttimeloadad();
            }
        }
        RequestParams params = new RequestParams();
        Log.e("request params", "" + params.toString());
        params.put("page_no", pagecount);
        AsyncHttpClient client = new AsyncHttpClient();
        // 60000 ms, a 60-second timeout for the request.
        client.setTimeout(60000);
        client.get("http://wallpapers.example/api/wallpaper_app_list", params, new NatureWallpaperResponseHandler());
    }

    @Override
    public void onLoadMore() {
        // A null last entry means a page request is still pending, so a repeated trigger neither
        // adds a second loading row nor sends a second request.
        if (ourAppDatas.get(ourAppDatas.size() - 1) != null) {
            // Example: with 12 rows and totalCount 12, 12 < 12 fails and nothing loads; after the
            // next reply totalCount is 33, so a list of 12 rows can load again.
            if (ourAppDatas.size() < totalCount) {
                // A null entry stands for the loading row at the end of the list
                ourAppDatas.add(null);
                // The loading row is the last position, size - 1, so only that item is inserted.
                categoryGridAdapter.notifyItemInserted(ourAppDatas.size() - 1);
                // At -1 no request is sent.
                if (pagecount != -1) {
                    Log.e("onload more", "true");
                    getNatureWallpaper(pagecount);
                }
            }
        }
    }

    public class NatureWallpaperResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            // The progress bar is used only for the first page; later pages show the null loading
            // row instead.
            if (pagecount == 1) {
                pb.setVisibility(View.VISIBLE);
            }
            super.onStart();
        }

        @Override
        public void onFinish() {
            if (pagecount == 1) {
                pb.setVisibility(View.GONE);
            }
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Page 1 starts a new list, so rows from an earlier view are dropped.
            if (pagecount == 1) {
                ourAppDatas = new ArrayList<>();
            }
            String response = new String(responseBody);
            Log.e("response our app", "" + response);
            ourAppInfo = new Gson().fromJson(new String(responseBody), CategoriesInfo.class);
            // Page 1 sets 12 and each later reply adds 21, giving 12, 33, 54; this runs before
            // page_no and status_code are checked.
            if (pagecount == 1) {
                totalCount = 12;
            } else {
                totalCount = totalCount + 21;
            }

            if (pagecount == 1) {
                pb.setVisibility(View.GONE);
            }
            if (pagecount == 1) {
                // If page 1 fails this check, no adapter is attached and pagecount stays 1, so the
                // list stays empty and onLoadMore is never called.
                if (ourAppInfo.status_code == 1) {
                    for (int i = 0; i < ourAppInfo.infoList.size(); i++) {
                        CategoriesData ourAppData = new CategoriesData();
                        ourAppData.setAppname(ourAppInfo.infoList.get(i).name);
                        ourAppData.setPackagename(ourAppInfo.infoList.get(i).package_name);
                        ourAppData.setPath(ourAppInfo.infoList.get(i).image_thumb);
                        ourAppData.setType(1);
                        ourAppDatas.add(ourAppData);
                    }
                    // Shuffling before the adapter is built means the first page appears in random
                    // order.
                    Collections.shuffle(ourAppDatas);
                    categoryGridAdapter = new CategoriesListAdapter(getActivity(), ourAppDatas, wallpapergrid);
                    wallpapergrid.setAdapter(categoryGridAdapter);
                    // Moves to page 2, so the first onLoadMore may trigger the interstitial in
                    // getNatureWallpaper.
                    pagecount = pagecount + 1;
                    categoryGridAdapter.setOnLoadMoreListener(CategoriesFragment.this);
                }
            } else {
                // A page_no of -1 in the reply marks the end of the data.
                if (ourAppInfo.page_no != -1) {
                    if (ourAppInfo.status_code == 1) {
                        // The loading row is removed before new rows are appended so it never sits
                        // between old and new rows.
                        if (ourAppDatas.get(ourAppDatas.size() - 1) == null) {
                            ourAppDatas.remove(ourAppDatas.size() - 1);
                            // After the removal, size equals the old index of the loading row, so
                            // that index is reported as removed.
                            categoryGridAdapter.notifyItemRemoved(ourAppDatas.size());
                        }

                        ArrayList<CategoriesData> ourAppDatas1 = new ArrayList<>();
                        if (ourAppInfo.status_code == 1) {
                            for (int i = 0; i < ourAppInfo.infoList.size(); i++) {
                                CategoriesData ourAppData = new CategoriesData();
                                ourAppData.setAppname(ourAppInfo.infoList.get(i).name);
                                ourAppData.setPackagename(ourAppInfo.infoList.get(i).package_name);
                                ourAppData.setPath(ourAppInfo.infoList.get(i).image_thumb);
                                ourAppData.setType(1);
                                ourAppDatas1.add(ourAppData);
                            }
                            // Only the new page is shuffled, so rows already on screen keep their
                            // positions.
                            Collections.shuffle(ourAppDatas1);
                            for (int j = 0; j < ourAppDatas1.size(); j++) {
                                ourAppDatas.add(ourAppDatas1.get(j));
                            }
                            // With no rows in the reply, setLoaded is not called and pagecount is
                            // not advanced.
                            if (ourAppInfo.infoList.size() > 0) {
                                categoryGridAdapter.notifyDataSetChanged();
                                categoryGridAdapter.setLoaded();
                                pagecount = pagecount + 1;
                            }
                        }
                    }
                } else if (ourAppDatas.get(ourAppDatas.size() - 1) == null) {
                    // No more pages: drop the loading row and ask for none
                    ourAppDatas.remove(ourAppDatas.size() - 1);
                    categoryGridAdapter.notifyItemRemoved(ourAppDatas.size());
                    pagecount = -1;
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failed first page only hides the bar. On later pages the loading row is removed
            // and pagecount is left unchanged, so the next onLoadMore asks for the same page
            // again.
            if (pagecount == 1) {
                pb.setVisibility(View.GONE);
            } else if (ourAppDatas.get(ourAppDatas.size() - 1) == null) {
                ourAppDatas.remove(ourAppDatas.size() - 1);
                categoryGridAdapter.notifyItemRemoved(ourAppDatas.size());
                categoryGridAdapter.setLoaded();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until page 1 succeeds, so this refresh is skipped before then.
        if (categoryGridAdapter != null) {
            categoryGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates a new InterstitialAd on each call, starts loading it, and lets the listener show it
     * once it has loaded.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getActivity().getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(getActivity().getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // show is called only while the ad reports itself loaded.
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
