/*
 * Lists the detail entries of one type "1" round. onCreate parses the round JSON passed in the
 * intent, builds the views, wires the listeners, then calls loadItems, which turns each element of
 * "c" into a RoundInfo2 row for RoundAdapter. The refresh area is shown only when the round has an
 * "e1" value, and the comma button's icon follows the COMMA setting.
 */
package com.quadevio.tosdex.rounddata;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.quadevio.libs.log.AppLogger;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseActivity;
import com.quadevio.libs.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 出關詳細Activity
 */
public class RoundDetailListActivity extends BaseActivity {

    private AdView                        adView;

    RoundAdapter                       adapter;

    /**
     * Rows backing RoundAdapter, refilled by loadItems.
     */
    List<RoundInfo2> items = new ArrayList<RoundInfo2>();

    ListView                                       listView;
    ImageLoader                                    imageLoader;

    LinearLayout refreshLayout;
    ImageView                        teamImage, commaImage;
    TextView titleView;

    static {
        System.loadLibrary("my-jni");
    }

    /**
     * Clears the rows, then adds one RoundInfo2 per element of data's "c" array, passing each
     * element as JSON text; if data is null or has no "c", the exception is logged and the list
     * stays empty.
     */
    private void loadItems() {
        items.clear();

        try {
            JSONArray discoveries = data.getJSONArray("c");
            for (int i = 0; i < discoveries.length(); i++) {
                items.add(new RoundInfo2(discoveries.get(i).toString()));
            }

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String title = null;
    JSONObject data = null;
    boolean dataReady = true;
    /**
     * Must run after initViews, which assigns every view and the adapter wired here.
     */
    private void bindListeners() {
        AppLogger.logEnter(studioName);

        //刷新按鈕
        refreshLayout.setOnClickListener(new AchievementClickListener(this));

        teamImage.setOnClickListener(new TeamButtonListener(this));
        commaImage.setOnClickListener(new CommaToggleListener(this));

        //頂部
        titleView.setOnClickListener(new ScrollToggleListener2(this));

        // 設置行點事件
        adapter.setClickListener(new RoundDetailClickListener(this));
    }

    /**
     * updateCommaIcon comes after the commaImage lookup because it sets that view's image.
     */
    private void initViews() {
        AppLogger.logEnter(studioName);

        setContentView(R.layout.round_detail_list);

        teamImage = findViewById(R.id.imageViewTeam);
        commaImage = findViewById(R.id.imageViewComma);
        updateCommaIcon();

        titleView = findViewById(R.id.textViewTitle);
        titleView.setText(title);

        listView = findViewById(R.id.listView1);
        adapter = new RoundAdapter(this, items, imageLoader);
        listView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.linearLayoutRefresh);

        MobileAds.initialize(this, new AdsInitListener(this));
        adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Maps the COMMA setting ("2" when unset) to one of three icons; any other stored value leaves
     * the current image in place.
     */
    final void updateCommaIcon() {
        if (settings.getString("COMMA", "2").equals("0")) {
            commaImage.setImageResource(R.drawable.icon_list_delete);
        } else if (settings.getString("COMMA", "2").equals("1")) {
            commaImage.setImageResource(R.drawable.icon_btn_comma_1);
        } else if (settings.getString("COMMA", "2").equals("2")) {
            commaImage.setImageResource(R.drawable.icon_btn_comma_2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        exitOnBack = false;

        imageLoader = new ImageLoader(this, -1);

        //拿到傳遞過來的值
        title = getIntent().getStringExtra("title");

        // A missing or unparsable dataDic extra leaves data null.
        try {
            data = new JSONObject(getIntent().getStringExtra("dataDic"));
        } catch (Exception e) {
        }


        initViews();

        bindListeners();

        if (data != null && data.has("e1")) {
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.GONE);
        }

        // Runs last because the adapter it notifies is created in initViews.
        loadItems();
    }

    /**
     * Destroys the ad view before the superclass teardown and releases the image loader after it.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

        imageLoader.release();
    }

}
