/*
 * Main screen: a TabLayout over a ViewPager with five fragment pages. TabPagerAdapter builds each
 * fragment by position and gives each tab its title from the titles array. The array order and the
 * switch cases must stay in step, or tabs get the wrong labels.
 */
package com.prisanex.novbirdslivewallpapers;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.example.fragment.CategoriesFragment;
import com.example.fragment.FeaturedFragment;
import com.example.fragment.PopularFragment;
import com.example.fragment.RecentFragment;
import com.example.fragment.ShuffleFragment;

public class MainActivity extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager creates the tabs from getCount and getPageTitle, so the adapter must
        // be set first.
        tabLayout.setupWithViewPager(viewPager);
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Its length is the page count, and index i labels the fragment created by case i below.
         */
        String[] titles = {"Categories", "Featured", "Popular", "Recent", "Shuffle"};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the fragment for a position does not exist
            // yet in the FragmentManager.
            switch (position) {
                case 0:
                    return new CategoriesFragment();
                case 1:
                    return new FeaturedFragment();
                case 2:
                    return new PopularFragment();
                case 3:
                    return new RecentFragment();
                // Covers position 4 and any higher position; growing the titles array without
                // adding a case would give extra Shuffle pages.
                default:
                    return new ShuffleFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
