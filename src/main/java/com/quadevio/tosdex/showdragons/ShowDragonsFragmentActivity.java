/*
 * Shows a swipeable pager of dragon detail pages built from a list of dragon codes passed in the
 * launching intent. onCreate inflates the layout and finds the views first, then attaches an empty
 * page listener, and only then reads the intent, which needs those views. onNewIntent reruns the
 * intent step, so a new list replaces the adapter. The inner adapter creates each page on demand,
 * hands it the looked-up Dragon as a fragment argument, and records live pages in the shared
 * fragments map keyed by position.
 */
package com.quadevio.tosdex.showdragons;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadevio.tosdex.Dragon;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowDragonsFragmentActivity extends BaseFragmentActivity {
    TextView titleView;
    ViewPager viewPager;
    DragonPagerAdapter adapter;

    /**
     * Pages the adapter currently holds, keyed by pager position; getItem adds entries and
     * destroyItem drops them.
     */
    HashMap<Integer, DragonDetailFragment> fragments;

    private void initFromIntent(Intent intent) {
        ArrayList<String> dragonIDList = intent.getStringArrayListExtra("dragonIDList");

        titleView.setText("龍刻資料");

        adapter = new DragonPagerAdapter(getSupportFragmentManager(), dragonIDList);
        viewPager.setAdapter(adapter);
        // Falls back to page 0 when the intent carries no "position" extra.
        viewPager.setCurrentItem(intent.getIntExtra("position", 0));
    }

    private class DragonPagerAdapter extends FragmentStatePagerAdapter {
        List<String> dragonIds;

        public DragonPagerAdapter(FragmentManager fm, List<String> dragonIds) {
            super(fm);
            // Each new adapter replaces the outer fragments map, so entries from a previous
            // adapter are discarded.
            fragments = new HashMap<>();
            this.dragonIds = dragonIds;
        }

        @Override
        public int getCount() {
            return dragonIds.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Keeps the map limited to pages the state adapter has not yet torn down.
            fragments.remove(position);
        }

        @Override
        public Fragment getItem(int position) {

            DragonDetailFragment fragment = DragonDetailFragment.newInstance();
            Bundle args = new Bundle();
            // The dragon is found by its code and passed as the "mDragon" parcelable argument.
            args.putParcelable("mDragon", Dragon.findByCode(dragonIds.get(position)));
            fragment.setArguments(args);
            fragments.put(position, fragment);
            return fragment;
        }
    }

    private void setupPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.show_dragons);

        titleView = findViewById(R.id.textViewTitle);
        viewPager = findViewById(R.id.mViewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        setupPageListener();

        initFromIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        initFromIntent(intent);
    }
}
