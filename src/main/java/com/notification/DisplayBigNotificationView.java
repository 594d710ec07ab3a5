/*
 * Screen opened from a promo notification. It reads the app's package name, title, text, logo and
 * banner from Intent extras and shows them. The install button opens the Play Store details page
 * for that package.
 */
package com.notification;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class DisplayBigNotificationView extends Activity {
    TextView tvTitle, tvDesc, tvInstall;
    ImageView ivLogo, ivBanner;
    String packagename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_big_notification);
        tvTitle = (TextView) findViewById(R.id.tvNotiTitle);
        tvDesc = (TextView) findViewById(R.id.tvNotiDesc);
        tvInstall = (TextView) findViewById(R.id.tvNotiInstall);
        ivLogo = (ImageView) findViewById(R.id.ivNotiLogo);
        ivBanner = (ImageView) findViewById(R.id.ivNotiBanner);

        Intent intent = getIntent();
        // Kept in a field because the click listener reads it later; if the extra is absent the
        // page is opened for the string "null".
        packagename = intent.getStringExtra("packagename");
        tvTitle.setText(intent.getStringExtra("title"));
        tvDesc.setText(intent.getStringExtra("desc"));
        String logo = intent.getStringExtra("logo");
        // Picasso runs only for a non-empty address, so a missing or empty extra leaves the view
        // as laid out.
        if (logo != null && !logo.equals("")) {
            Picasso.with(this).load(logo).into(ivLogo);
        }
        String banner = intent.getStringExtra("banner");
        if (banner != null && !banner.equals("")) {
            Picasso.with(this).load(banner).into(ivBanner);
        }

        tvInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packagename)));
            }
        });
    }
}
