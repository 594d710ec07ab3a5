/*
 * Shows a full-screen preview of a wallpaper image behind three mock screens, and lets the user
 * hand that image to the system "Set As" chooser. The image URLs come from the launching intent;
 * Glide loads the large image twice into the parallax pager's background, with the progress bar
 * hidden only after the second load. Each pager page registers its own minute-tick receiver, and
 * all of them are kept in one list so onDestroy or onBackPressed can unregister them. App entries
 * stored as JSON in preferences fill the promo rows, and a tap asks for confirmation before
 * opening the Google Play listing. The two AsyncTask classes share the url, stream and byte-count
 * fields with the activity.
 */
package com.prisanex.novbirdslivewallpapers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.object.AppData;
import com.example.receiver.TimeChangeReceiver;
import com.example.utils.ConnectionDetector;
import com.example.utils.ParallaxViewPager;
import com.example.utils.PrefUtils;
import com.example.utils.TimeAndDateSetter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PreviewActivity extends Activity
{
	ProgressBar pb;
	String image;
	ParallaxViewPager viewPager;
	File file;
	/**
	 * Directory under the external storage root, ending in a slash so a bare file name can be
	 * appended directly, as in hideImage + f.getName().
	 */
	public static final String hideImage = Environment.getExternalStorageDirectory() + "/WallpaperJksol/";
	ProgressDialog pDialog;
	InputStream inputstream;
	OutputStream outputstream;
	/**
	 * One 1024-byte buffer reused for every read of the download loop, so each pass writes at most
	 * 1024 bytes.
	 */
	byte[] dataArray = new byte[1024];
	/**
	 * FileSize holds the server's Content-Length and totalSize counts the bytes copied so far;
	 * together they give the percentage shown in the progress dialog.
	 */
	int FileSize;
	long totalSize = 0;
	URLConnection urlconnection;
	URL url;
	TextView tv1, tv2, tv3, tv4;
	String large;
	ImageView iv1, iv2, iv3, iv4, iv11, iv22, iv33, ivDone;
	LinearLayout lout_1, lout_2, lout_3, lout_4;
	/**
	 * The anonymous TypeToken subclass keeps the generic element type, so Gson can rebuild a List
	 * of AppData from the JSON stored in preferences.
	 */
	Type type = new TypeToken<List<AppData>>()
	{
	}.getType();
	/**
	 * Page count of MyPagerAdapter, which matches the three indicator dots iv11, iv22 and iv33 and
	 * the positions 0 to 2 handled in instantiateItem.
	 */
	private static final int MAX_PAGES = 3;
	RelativeLayout lout_main;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	private boolean isTimeReceiverRegistered = false;
	String bigpath;

	private InterstitialAd interstitialAds;
	TimeChangeReceiver timeChangeReceiver;
	/**
	 * Every receiver created by instantiateItem is added here so it can be unregistered later; one
	 * field alone would only hold the newest receiver.
	 */
	ArrayList<TimeChangeReceiver> timeChangeReceivers = new ArrayList<>();

	/**
	 * Callback for the second load of the large image: it sets the background again, installs a
	 * fresh adapter and only then hides the progress bar shown by init.
	 */
	SimpleTarget target1 = new SimpleTarget<Bitmap>()
	{
		@Override
		public void onResourceReady(final Bitmap bitmap, final GlideAnimation glideAnimation)
		{
			viewPager.setBackground(bitmap);
			viewPager.setScaleType(ParallaxViewPager.FIT_HEIGHT);

			// A new adapter makes the pager create its pages again, and each new page registers
			// one more time-tick receiver in timeChangeReceivers.
			viewPager.setAdapter(new MyPagerAdapter());
			pb.setVisibility(View.GONE);
			Log.e("loaded", "true");
		}
	};

	/**
	 * Callback for the first load started in init: it applies the bitmap and then asks Glide for
	 * the same URL again into target1.
	 */
	SimpleTarget target = new SimpleTarget<Bitmap>()
	{
		@Override
		public void onResourceReady(final Bitmap bitmap, final GlideAnimation glideAnimation)
		{
			// Only logs the bitmap size; the result is not used elsewhere.
			Log.e("height", bitmap.getHeight() + "-----" + bitmap.getWidth());
			viewPager.setBackground(bitmap);
			viewPager.setScaleType(ParallaxViewPager.FIT_HEIGHT);

			viewPager.setAdapter(new MyPagerAdapter());
			// The parallax values are recomputed here after the new background and adapter are
			// set; target1 does not repeat this call.
			viewPager.invalidateParallaxParameters();
			Glide.with(getApplicationContext())
					.load(large)
					.asBitmap()
					.priority(Priority.IMMEDIATE)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(target1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		Random r = new Random();
		// nextInt(3) returns 0, 1 or 2, so the interstitial is requested on about one launch in
		// three, only when the draw is 2.
		int i1 = r.nextInt(3 - 0) + 0;
		if(i1==2)
		{
			firsttimeloadad();
		}
		// init runs after setContentView, since every findViewById call inside it needs the
		// inflated layout.
		init();

	}

	/**
	 * Reads the intent extras, finds the views, starts the image load, fills the fixed promo row
	 * and wires the Done button and the page dots.
	 */
	public void init()
	{
		cd = new ConnectionDetector(getApplicationContext());
		// The result is stored in isInternetPresent, but the code below loads images whether or
		// not a connection was found.
		isInternetPresent = cd.isConnectingToInternet();
		image = getIntent().getStringExtra("image");
		large = getIntent().getStringExtra("large");
		bigpath = getIntent().getStringExtra("bigpath");
		// The empty string appended turns a missing extra into the text "null" instead of passing
		// a null message to Log.
		Log.e("bigpath", bigpath + "");
		pb = (ProgressBar) findViewById(R.id.pb);
		viewPager = (ParallaxViewPager) findViewById(R.id.view_pager);
		lout_main = (RelativeLayout) findViewById(R.id.lout_main);
		// The download directory is created before any download task can write into it.
		createImageDir();
		// Kept so ImageDownloadWithProgressDialog can use its last path segment, file.getName(),
		// as the saved file name.
		file = new File(large);

		// An adapter is set before any bitmap arrives, so the pages appear at once over the
		// placeholder background.
		viewPager.setAdapter(new MyPagerAdapter());
		pb.setVisibility(View.VISIBLE);
		// DiskCacheStrategy.ALL keeps the image cached on disk, so the repeat request in target
		// can be served from that cache.
		Glide.with(getApplicationContext())
				.load(large)
				.asBitmap()
				.priority(Priority.IMMEDIATE)
				.placeholder(R.drawable.iv_default_back)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(target);
		lout_1 = (LinearLayout) findViewById(R.id.lout_1);
		lout_2 = (LinearLayout) findViewById(R.id.lout_2);
		lout_3 = (LinearLayout) findViewById(R.id.lout_3);
		lout_4 = (LinearLayout) findViewById(R.id.lout_4);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		iv11 = (ImageView) findViewById(R.id.iv11);
		iv22 = (ImageView) findViewById(R.id.iv22);
		iv33 = (ImageView) findViewById(R.id.iv33);
		ivDone = (ImageView) findViewById(R.id.ivDone);
		// An empty preference string means no stored data; the check skips Gson parsing and leaves
		// the fixed row as it is in the layout.
		if (!PrefUtils.getFixData(getApplicationContext()).equals(""))
		{
			final ArrayList<AppData> fixappdata = new Gson().fromJson(PrefUtils.getFixData(getApplicationContext()),
					type);
			// At least four entries are needed because indices 0 to 3 are read below; a shorter
			// list leaves the row unfilled and without click handlers. Unlike the pages, this list
			// is not shuffled, so the row keeps the stored order.
			if (fixappdata.size() >= 4)
			{
				tv1.setText(fixappdata.get(0).getAppname());
				tv2.setText(fixappdata.get(1).getAppname());
				tv3.setText(fixappdata.get(2).getAppname());
				tv4.setText(fixappdata.get(3).getAppname());

				Glide.with(getApplicationContext()).load(fixappdata.get(0).getImage()).into(iv1);
				Glide.with(getApplicationContext()).load(fixappdata.get(1).getImage()).into(iv2);
				Glide.with(getApplicationContext()).load(fixappdata.get(2).getImage()).into(iv3);
				Glide.with(getApplicationContext()).load(fixappdata.get(3).getImage()).into(iv4);

				lout_1.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{

						// Each row passes its entry's package name and app name to shareTextUrl,
						// which asks before leaving the app.
						shareTextUrl(fixappdata.get(0).getPackagename(), fixappdata.get(0).getAppname());
					}
				});

				lout_2.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{

						shareTextUrl(fixappdata.get(1).getPackagename(), fixappdata.get(1).getAppname());
					}
				});

				lout_3.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						shareTextUrl(fixappdata.get(2).getPackagename(), fixappdata.get(2).getAppname());
					}
				});

				lout_4.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						shareTextUrl(fixappdata.get(3).getPackagename(), fixappdata.get(3).getAppname());
					}
				});
			}
		}
		// Page 0 is shown first, so its dot starts filled to match the pager's initial position.
		iv11.setBackgroundResource(R.drawable.iv_fill_dot);
		iv22.setBackgroundResource(R.drawable.iv_open_dot);
		iv33.setBackgroundResource(R.drawable.iv_open_dot);
		ivDone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The "large" extra is used as a local file path here; Uri.fromFile turns, for
				// example, a path ending in /a.jpg into a file: URI.
				File externalFile = new File(large);
				Uri sendUri = Uri.fromFile(externalFile);
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(sendUri, "image/jpg");
				intent.putExtra("mimeType", "image/jpg");
				// ACTION_ATTACH_DATA with an image MIME type is the standard request for apps that
				// can set an image as a wallpaper or contact photo; 200 is only the request code.
				startActivityForResult(Intent.createChooser(intent, "Set As"), 200);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageSelected(int position)
			{
				// Exactly one of the three dots is filled, the one at the selected position; any
				// position beyond 2 would leave the dots unchanged.
				if (position == 0)
				{
					iv11.setBackgroundResource(R.drawable.iv_fill_dot);
					iv22.setBackgroundResource(R.drawable.iv_open_dot);
					iv33.setBackgroundResource(R.drawable.iv_open_dot);

				}
				else if (position == 1)
				{
					iv11.setBackgroundResource(R.drawable.iv_open_dot);
					iv22.setBackgroundResource(R.drawable.iv_fill_dot);
					iv33.setBackgroundResource(R.drawable.iv_open_dot);
				}
				else if (position == 2)
				{
					iv11.setBackgroundResource(R.drawable.iv_open_dot);
					iv22.setBackgroundResource(R.drawable.iv_open_dot);
					iv33.setBackgroundResource(R.drawable.iv_fill_dot);
				}
			}


			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	/**
	 * Fetches an image over HTTP off the main thread and installs it as the pager background, with
	 * the progress bar visible meanwhile.
	 */
	public class ImageDownload extends AsyncTask<String, Integer, Bitmap>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pb.setVisibility(View.VISIBLE);
		}

		@Override
		protected Bitmap doInBackground(String... params)
		{
			try
			{
				// The parsed URL is stored in the shared field url and then copied into a local
				// URL before the connection is opened.
				url = new URL(params[0]);
				try
				{
					URL url = new URL(PreviewActivity.this.url.toString());
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					// BitmapFactory.decodeStream returns null when the data cannot be decoded, and
					// that null is passed on to onPostExecute.
					Bitmap myBitmap = BitmapFactory.decodeStream(input);
					input.close();
					connection.disconnect();
					return myBitmap;
				}
				catch (IOException e)
				{
				}
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			// Reached after a malformed URL or any IOException; a null result leaves the current
			// background in place.
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{

		}

		@Override
		protected void onPostExecute(Bitmap s)
		{
			// On a null bitmap the background is kept, but the adapter is still replaced and the
			// progress bar is still hidden.
			if (s != null)
			{
				viewPager.setBackground(s);
			}
			viewPager.setScaleType(ParallaxViewPager.FIT_HEIGHT);
			viewPager.setAdapter(new MyPagerAdapter());
			pb.setVisibility(View.GONE);
		}
	}

	/**
	 * Saves the image at a URL into hideImage with a horizontal progress dialog and then opens the
	 * "Set As" chooser. The result string is null on success and holds the exception text on
	 * failure.
	 */
	public class ImageDownloadWithProgressDialog extends AsyncTask<String, Integer, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// A new dialog is made for each run and kept in pDialog, so onProgressUpdate and
			// onPostExecute act on the dialog of the current run.
			pDialog = new ProgressDialog(PreviewActivity.this);
			pDialog.setMessage("Downloading wallpaper ....");
			pDialog.setProgress(0);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				// The counter is a field, so it is reset here; otherwise a second download would
				// keep adding to the first one's total.
				totalSize = 0;
				url = new URL(params[0]);

				// Wrapping the URL text in a File only extracts the last path segment: a URL
				// ending in /img/b.jpg gives the name b.jpg.
				File f = new File(String.valueOf(url));
				Log.e("filename", f.getName());
				urlconnection = url.openConnection();
				urlconnection.connect();
				// getContentLength returns -1 when the server sends no length, which the FileSize
				// > 0 check below handles.
				FileSize = urlconnection.getContentLength();

				// The size comes from the connection opened above, while the bytes are read from a
				// second stream that url.openStream opens.
				inputstream = new BufferedInputStream(url.openStream());
				// Written under a temporary name, so that an interrupted download never counts as downloaded
				outputstream = new FileOutputStream(hideImage + f.getName() + ".part");
				int read = 0;
				while ((read = inputstream.read(dataArray)) != -1)
				{
					totalSize += read;
					// With an unknown or zero length no progress is published, which also avoids
					// dividing by zero. Example: 512 bytes of 2048 gives 512 * 100 / 2048 = 25.
					if (FileSize > 0)
					{
						// totalSize is a long, so totalSize * 100 is computed in long arithmetic
						// before it is cast to an int percentage.
						publishProgress((int) (totalSize * 100 / FileSize));
					}
					outputstream.write(dataArray, 0, read);
				}
				outputstream.flush();
				outputstream.close();
				inputstream.close();
				// The rename happens only after the copy loop ends and both streams are closed, so
				// the final name appears only for a complete file.
				new File(hideImage + f.getName() + ".part").renameTo(new File(hideImage + f.getName()));
				// API 19 and later scan just the new file, and older versions get
				// ACTION_MEDIA_MOUNTED for the whole storage root, so the gallery can list the
				// saved image.
				if (Build.VERSION.SDK_INT >= 19)
				{
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.fromFile(new File(hideImage + f.getName()));
					mediaScanIntent.setData(contentUri);
					sendBroadcast(mediaScanIntent);
				}
				else
				{
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
				}
			}
			catch (Exception e)
			{
				// Either stream may still be null if the failure came before it was opened; those
				// close errors are caught and ignored.
				try
				{
					inputstream.close();
					outputstream.close();
				}
				catch (Exception ignored)
				{
				}
				// Any exception becomes a non-null string, which tells onPostExecute to show a
				// failure toast instead of the chooser.
				return e.toString();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			// values[0] is the 0 to 100 percentage from doInBackground, which fits
			// ProgressDialog's default maximum of 100.
			pDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(String error)
		{
			// The dialog is dismissed first, so it closes on both failure and success.
			pDialog.dismiss();
			if (error != null)
			{
				Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
				return;
			}
			// The saved file is found by the name of the file field that init built from the
			// "large" extra.
			File externalFile = new File(hideImage + file.getName());
			Uri sendUri = Uri.fromFile(externalFile);
			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(sendUri, "image/jpg");
			intent.putExtra("mimeType", "image/jpg");
			startActivityForResult(Intent.createChooser(intent, "Set As"), 200);
		}
	}

	/**
	 * Builds the three pages over the parallax background; each page has a clock, date and
	 * temperature strip and four shuffled promo entries.
	 */
	private class MyPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return MAX_PAGES;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// instantiateItem returns the inflated view itself as the page key, so a plain
			// identity check is enough here.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// The page view is removed from the container, but its time receiver stays registered
			// until onDestroy or onBackPressed.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			View view = null;
			Type type = new TypeToken<List<AppData>>()
			{
			}.getType();

			LayoutInflater inflater = getLayoutInflater();
			// The three branches differ only in layout: page 0 has the clock and promo row, and
			// pages 1 and 2 add a banner with one highlighted app.
			if (position == 0)
			{
				// The layout is inflated with no parent and then added to the container manually
				// at the end of the branch.
				view = inflater.inflate(R.layout.lout_previewfragment0, null);
				LinearLayout lout_1 = (LinearLayout) view.findViewById(R.id.lout_1);
				LinearLayout lout_2 = (LinearLayout) view.findViewById(R.id.lout_2);
				LinearLayout lout_3 = (LinearLayout) view.findViewById(R.id.lout_3);
				LinearLayout lout_4 = (LinearLayout) view.findViewById(R.id.lout_4);
				ImageView iv1 = (ImageView) view.findViewById(R.id.iv1);
				ImageView iv2 = (ImageView) view.findViewById(R.id.iv2);
				ImageView iv3 = (ImageView) view.findViewById(R.id.iv3);
				ImageView iv4 = (ImageView) view.findViewById(R.id.iv4);
				TextView tv1 = (TextView) view.findViewById(R.id.tv1);
				TextView tv2 = (TextView) view.findViewById(R.id.tv2);
				TextView tv3 = (TextView) view.findViewById(R.id.tv3);
				TextView tv4 = (TextView) view.findViewById(R.id.tv4);
				TextView tvtime = (TextView) view.findViewById(R.id.tvtime);
				TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
				TextView tvtemp = (TextView) view.findViewById(R.id.tvtemp);
				ImageView ivAtmos = (ImageView) view.findViewById(R.id.iv_atmos);
				// The temperature text is a fixed literal; ivAtmos is found but not changed.
				tvtemp.setText("97 ℉");
				{
					// ACTION_TIME_TICK is broadcast once a minute and can only be received by a
					// receiver registered in code, which is why it is registered here with the
					// page's time and date views.
					IntentFilter timeTickFilter = new IntentFilter();
					timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
					timeChangeReceiver = new TimeChangeReceiver(tvtime, tvDate);
					registerReceiver(timeChangeReceiver, timeTickFilter);
					timeChangeReceivers.add(timeChangeReceiver);
					isTimeReceiverRegistered = true;
					// setTimeAndDate runs once when the page is built, while the receiver only
					// gets the later minute ticks.
					new TimeAndDateSetter(getApplicationContext(), tvtime, tvDate).setTimeAndDate();
				}

				if (!PrefUtils.getRandomData(getApplicationContext()).equals(""))
				{
					final ArrayList<AppData> randomdata = new Gson().fromJson(PrefUtils.getRandomData(getApplicationContext()),
							type);
					if (randomdata.size() >= 4)
					{
						// Each page shuffles its own copy of the parsed list, so the pages can
						// show the same apps in different orders.
						Collections.shuffle(randomdata);
						tv1.setText(randomdata.get(0).getAppname());
						tv2.setText(randomdata.get(1).getAppname());
						tv3.setText(randomdata.get(2).getAppname());
						tv4.setText(randomdata.get(3).getAppname());

						Glide.with(getApplicationContext()).load(randomdata.get(0).getImage()).into(iv1);
						Glide.with(getApplicationContext()).load(randomdata.get(1).getImage()).into(iv2);
						Glide.with(getApplicationContext()).load(randomdata.get(2).getImage()).into(iv3);
						Glide.with(getApplicationContext()).load(randomdata.get(3).getImage()).into(iv4);

						lout_1.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{

								shareTextUrl(randomdata.get(0).getPackagename(), randomdata.get(0).getAppname());
							}
						});

						lout_2.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{

								shareTextUrl(randomdata.get(1).getPackagename(), randomdata.get(1).getAppname());
							}
						});

						lout_3.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								shareTextUrl(randomdata.get(2).getPackagename(), randomdata.get(2).getAppname());
							}
						});

						lout_4.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								shareTextUrl(randomdata.get(3).getPackagename(), randomdata.get(3).getAppname());
							}
						});
					}
				}
				// Without addView the pager would hold a key whose view is never shown.
				container.addView(view);
			}
			else if (position == 1)
			{
				view = inflater.inflate(R.layout.lout_previewfragment1, null);
				LinearLayout lout_1 = (LinearLayout) view.findViewById(R.id.lout_1);
				LinearLayout lout_2 = (LinearLayout) view.findViewById(R.id.lout_2);
				LinearLayout lout_3 = (LinearLayout) view.findViewById(R.id.lout_3);
				LinearLayout lout_4 = (LinearLayout) view.findViewById(R.id.lout_4);
				ImageView iv1 = (ImageView) view.findViewById(R.id.iv1);
				ImageView iv2 = (ImageView) view.findViewById(R.id.iv2);
				ImageView iv3 = (ImageView) view.findViewById(R.id.iv3);
				ImageView iv4 = (ImageView) view.findViewById(R.id.iv4);
				TextView tv1 = (TextView) view.findViewById(R.id.tv1);
				TextView tv2 = (TextView) view.findViewById(R.id.tv2);
				TextView tv3 = (TextView) view.findViewById(R.id.tv3);
				TextView tv4 = (TextView) view.findViewById(R.id.tv4);
				ImageView ivAppIcon = (ImageView) view.findViewById(R.id.ivAppIcon);
				TextView tvAppname = (TextView) view.findViewById(R.id.tvAppname);
				TextView tvDescription = (TextView) view.findViewById(R.id.tvDescription);
				TextView tvInstall = (TextView) view.findViewById(R.id.tvInstall);
				RelativeLayout lout_bannerad = (RelativeLayout) view.findViewById(R.id.lout_bannerad);

				TextView tvtime = (TextView) view.findViewById(R.id.tvtime);
				TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
				TextView tvtemp = (TextView) view.findViewById(R.id.tvtemp);
				ImageView ivAtmos = (ImageView) view.findViewById(R.id.iv_atmos);
				tvtemp.setText("97 ℉");
				{
					IntentFilter timeTickFilter = new IntentFilter();
					timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
					timeChangeReceiver = new TimeChangeReceiver(tvtime, tvDate);
					registerReceiver(timeChangeReceiver, timeTickFilter);
					timeChangeReceivers.add(timeChangeReceiver);
					isTimeReceiverRegistered = true;
					new TimeAndDateSetter(getApplicationContext(), tvtime, tvDate).setTimeAndDate();
				}
				if (!PrefUtils.getRandomData(getApplicationContext()).equals(""))
				{
					final ArrayList<AppData> randomdata = new Gson().fromJson(PrefUtils.getRandomData(getApplicationContext()),
							type);
					if (randomdata.size() >= 4)
					{
						Collections.shuffle(randomdata);
						tv1.setText(randomdata.get(0).getAppname());
						tv2.setText(randomdata.get(1).getAppname());
						tv3.setText(randomdata.get(2).getAppname());
						tv4.setText(randomdata.get(3).getAppname());

						Glide.with(getApplicationContext()).load(randomdata.get(0).getImage()).into(iv1);
						Glide.with(getApplicationContext()).load(randomdata.get(1).getImage()).into(iv2);
						Glide.with(getApplicationContext()).load(randomdata.get(2).getImage()).into(iv3);
						Glide.with(getApplicationContext()).load(randomdata.get(3).getImage()).into(iv4);

						// nextInt(3) picks index 0, 1 or 2 after the shuffle, so the banner
						// features one of the first three of the four row entries.
						Random r = new Random();
						final int i1 = r.nextInt(3 - 0) + 0;
						tvAppname.setText(randomdata.get(i1).getAppname());
						tvDescription.setText("Do not miss something cool");
						Glide.with(getApplicationContext()).load(randomdata.get(i1).getImage()).into(ivAppIcon);
						lout_bannerad.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// i1 is final so the click listener can capture the index chosen
								// when the page was built.
								shareTextUrl(randomdata.get(i1).getPackagename(), randomdata.get(i1).getAppname());
							}
						});


						lout_1.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{

								shareTextUrl(randomdata.get(0).getPackagename(), randomdata.get(0).getAppname());
							}
						});

						lout_2.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{

								shareTextUrl(randomdata.get(1).getPackagename(), randomdata.get(1).getAppname());
							}
						});

						lout_3.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								shareTextUrl(randomdata.get(2).getPackagename(), randomdata.get(2).getAppname());
							}
						});

						lout_4.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								shareTextUrl(randomdata.get(3).getPackagename(), randomdata.get(3).getAppname());
							}
						});
					}
				}
				container.addView(view);
			}
			else if (position == 2)
			{
				view = inflater.inflate(R.layout.lout_previewfragment2, null);
				LinearLayout lout_1 = (LinearLayout) view.findViewById(R.id.lout_1);
				LinearLayout lout_2 = (LinearLayout) view.findViewById(R.id.lout_2);
				LinearLayout lout_3 = (LinearLayout) view.findViewById(R.id.lout_3);
				LinearLayout lout_4 = (LinearLayout) view.findViewById(R.id.lout_4);
				ImageView iv1 = (ImageView) view.findViewById(R.id.iv1);
				ImageView iv2 = (ImageView) view.findViewById(R.id.iv2);
				ImageView iv3 = (ImageView) view.findViewById(R.id.iv3);
				ImageView iv4 = (ImageView) view.findViewById(R.id.iv4);
				TextView tv1 = (TextView) view.findViewById(R.id.tv1);
				TextView tv2 = (TextView) view.findViewById(R.id.tv2);
				TextView tv3 = (TextView) view.findViewById(R.id.tv3);
				TextView tv4 = (TextView) view.findViewById(R.id.tv4);
				ImageView ivAppIcon = (ImageView) view.findViewById(R.id.ivAppIcon);
				TextView tvAppname = (TextView) view.findViewById(R.id.tvAppname);
				TextView tvDescription = (TextView) view.findViewById(R.id.tvDescription);
				TextView tvInstall = (TextView) view.findViewById(R.id.tvInstall);
				RelativeLayout lout_bannerad = (RelativeLayout) view.findViewById(R.id.lout_bannerad);
				TextView tvtime = (TextView) view.findViewById(R.id.tvtime);
				TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
				TextView tvtemp = (TextView) view.findViewById(R.id.tvtemp);
				ImageView ivAtmos = (ImageView) view.findViewById(R.id.iv_atmos);
				tvtemp.setText("97 ℉");
				{
					IntentFilter timeTickFilter = new IntentFilter();
					timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
					timeChangeReceiver = new TimeChangeReceiver(tvtime, tvDate);
					registerReceiver(timeChangeReceiver, timeTickFilter);
					timeChangeReceivers.add(timeChangeReceiver);
					isTimeReceiverRegistered = true;
					new TimeAndDateSetter(getApplicationContext(), tvtime, tvDate).setTimeAndDate();
				}

				// Here the index is drawn before the preference check, but it is used only when
				// four or more entries exist.
				Random r = new Random();
				final int i1 = r.nextInt(3 - 0) + 0;
				if (!PrefUtils.getRandomData(getApplicationContext()).equals(""))
				{
					final ArrayList<AppData> randomdata = new Gson().fromJson(PrefUtils.getRandomData(getApplicationContext()),
							type);
					if (randomdata.size() >= 4)
					{
						Collections.shuffle(randomdata);
						tv1.setText(randomdata.get(0).getAppname());
						tv2.setText(randomdata.get(1).getAppname());
						tv3.setText(randomdata.get(2).getAppname());
						tv4.setText(randomdata.get(3).getAppname());

						Glide.with(getApplicationContext()).load(randomdata.get(0).getImage()).into(iv1);
						Glide.with(getApplicationContext()).load(randomdata.get(1).getImage()).into(iv2);
						Glide.with(getApplicationContext()).load(randomdata.get(2).getImage()).into(iv3);
						Glide.with(getApplicationContext()).load(randomdata.get(3).getImage()).into(iv4);

						tvAppname.setText(randomdata.get(i1).getAppname());
						tvDescription.setText("Do not miss something cool");
						Glide.with(getApplicationContext()).load(randomdata.get(i1).getImage()).into(ivAppIcon);
						lout_bannerad.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								shareTextUrl(randomdata.get(i1).getPackagename(), randomdata.get(i1).getAppname());
							}
						});
						lout_1.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{

								shareTextUrl(randomdata.get(0).getPackagename(), randomdata.get(0).getAppname());
							}
						});

						lout_2.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{

								shareTextUrl(randomdata.get(1).getPackagename(), randomdata.get(1).getAppname());
							}
						});

						lout_3.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								shareTextUrl(randomdata.get(2).getPackagename(), randomdata.get(2).getAppname());
							}
						});

						lout_4.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								shareTextUrl(randomdata.get(3).getPackagename(), randomdata.get(3).getAppname());
							}
						});
					}
				}
				container.addView(view);
			}
			// The inflated view is returned as the page key; for any position outside 0 to 2 this
			// would be null.
			return view;
		}
	}

	/**
	 * Unregisters every receiver the pages created, then empties the list before the activity is
	 * torn down.
	 */
	@Override
	public void onDestroy()
	{
		try
		{
			// The list may hold several receivers, because each adapter the activity sets builds
			// its pages again.
			for (TimeChangeReceiver receiver : timeChangeReceivers)
			{
				unregisterReceiver(receiver);
			}
			timeChangeReceivers.clear();
		}
		catch (Exception e)
		{
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		try
		{
			// The same unregistration as in onDestroy; the list is cleared here, so onDestroy
			// later finds nothing left to unregister.
			for (TimeChangeReceiver receiver : timeChangeReceivers)
			{
				unregisterReceiver(receiver);
			}
			timeChangeReceivers.clear();
		}
		catch (Exception e)
		{
		}

		super.onBackPressed();
	}


	/**
	 * Creates hideImage and any missing parent directories; an existing directory only produces a
	 * log line.
	 */
	public void createImageDir()
	{
		File file = new File(hideImage);
		if (file.exists() && file.isDirectory())
		{
			System.out.println("Directory exist");
		}
		else
		{
			try
			{
				file.mkdirs();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows a cancelable Yes or No dialog naming the app, and only Yes leaves for the store
	 * listing of that package.
	 */
	public void shareTextUrl(final String Packagename, String appname)
	{
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		// The question is the confirm_dialogue string, then a space, the app name and the suffix "
		// from Play Store?".
		builder1.setMessage(getResources().getString(R.string.confirm_dialogue)+" "+ appname + " from Play Store?");
		builder1.setCancelable(true);
		builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				// The package name is appended as the id query parameter of the Google Play
				// details page, which ACTION_VIEW opens in the store app or a browser.
				String url = "https://play.google.com/store/apps/details?id=" + Packagename;
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		builder1.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
			}
		});

		AlertDialog alert11 = builder1.create();
		alert11.show();

	}

	/**
	 * Creates an interstitial with the ad unit id from resources and shows it as soon as it
	 * finishes loading.
	 */
	public void firsttimeloadad()
	{
		interstitialAds = new InterstitialAd(getApplicationContext());
		interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitialAds.loadAd(adRequest1);
		// The listener is set just after loadAd starts, so its callbacks cover that request; the
		// super calls keep ToastAdListener's own handling.
		interstitialAds.setAdListener(new ToastAdListener(getApplicationContext())
		{
			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				// The isLoaded check guards show() so it is only called on an ad that is ready.
				if (interstitialAds.isLoaded())
				{
					interstitialAds.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				super.onAdFailedToLoad(errorCode);
			}
		});

	}
}
