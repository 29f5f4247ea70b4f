/*
 * Hosts two pages, frames and albums, in a ViewPager tied to a SlidingTabLayout. It first records
 * the display size in static fields that other code reads. Then it builds the pager adapter, and
 * finally it gives the tab layout that same size before linking it to the pager.
 */
package com.mitabex.fantasyphotoframes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

/**
 * Pages FramesFragment and AlbumsFragment under a sliding tab bar.
 */
public class Frames_Alubums_Activity extends AppCompatActivity {

    public static int screenWidth;
    public static int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments read the screen size, and super.onCreate may already restore them.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frames_albums);

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each call builds a new fragment; FragmentPagerAdapter calls this only when the
                // fragment manager does not already hold a fragment for the position.
                return position == 0 ? new FramesFragment() : new AlbumsFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Frames" : "Albums";
            }
        });

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        slidingTabLayout.tabWidth = screenWidth;
        slidingTabLayout.tabHeight = screenHeight;
        slidingTabLayout.setViewPager(viewPager);
    }
}
