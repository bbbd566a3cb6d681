/*
 * Shows one level of the round tree as a list and opens deeper levels on tap. onCreate picks the
 * node to show: JSON passed in the intent, the cached update file, JSON text from the native
 * library, or a network update that ends in finishLoad. RoundDataLoadTask turns that node's
 * children into RoundData rows in the background, keeping only branches that mention cardName when
 * it is set, and swaps them into the adapter on the UI thread. Nested screens are opened for
 * result, so a close code 99 can unwind the whole stack.
 */
package com.quadevio.tosdex.rounddata;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.quadevio.libs.log.AppLogger;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseActivity;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.tosdex.net.NetManager;
import shared.base.util.net.ConnectivityUtil;
import com.quadevio.libs.image.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoundDataListActivity extends BaseActivity {

    private AdView                        adView;

    RoundDataAdapter adapter;

    /**
     * allItems backs the adapter and is replaced only in onPostExecute; the background task fills
     * searchResults, and onPostExecute empties it after each swap.
     */
    List<RoundData> allItems = new ArrayList<RoundData>();
    List<RoundData> searchResults = new ArrayList<RoundData>();

    ListView                                       listView;
    ImageLoader                                    imageLoader;

    /**
     * canClose comes from the intent and shows the close button; refreshing is true only when the
     * refresh area started the update, and it controls the failure toast.
     */
    boolean canClose,	refreshing;
    /**
     * Outcome counters that finishLoad sums against totalCount; each update run starts them at
     * zero.
     */
    int successCount,pendingCount,failCount;
    int totalCount = 1;
    LinearLayout refreshLayout;
    /**
     * Optional card filter taken from the intent; when it is non-null, a row is shown only if its
     * subtree lists this card.
     */
    String cardName = "";
    ImageView  closeButton;

    static {
        System.loadLibrary("my-jni");
    }
    public static native String dataFromJNI();

    /**
     * An entry without "c" is expanded first: "近期關卡" from the cached file, any other name through
     * RoundNameResolver. Type "0" entries recurse into their children, and the three named
     * categories return false; a type "1" entry matches when a child's JSON text contains
     * l":"<card>". For example, card 123 matches {"l":"123"}, but card 12 does not. Parse errors,
     * including an empty cached file, give false.
     */
    private boolean matchesCard(JSONObject roundData, String card) {
        //找到符合持有角色的出關
        try {
            JSONObject dataDic = new JSONObject(roundData.toString());
            if (!dataDic.has("c")) {
                if (dataDic.getString("n").equals("近期關卡")) {
                    dataDic = new JSONObject(readCachedData());
                } else {
                    dataDic = new JSONObject(RoundNameResolver.lookup(dataDic.getString("n")));
                }
            }
            JSONArray  children = dataDic.getJSONArray("c");

            if (dataDic.getString("t").equals("0")) {
                if (dataDic.getString("n").equals("潛能解放")) {
                    return false;
                }
                if (dataDic.getString("n").equals("昇華")) {
                    return false;
                }
                if (dataDic.getString("n").equals("異空轉生")) {
                    return false;
                }

                for (int j = 0; j < children.length(); j++) {
                    if (matchesCard((JSONObject)children.get(j), card)) {
                        return true;
                    }
                }
            } else if (dataDic.getString("t").equals("1")) {
                for (int j = 0; j < children.length(); j++) {
                    if (children.get(j).toString().contains("l\":\"" + card + "\"")) {
                        return true;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    protected Handler netHandler = new FileDataHandler(this);
    protected Handler loadHandler = new StageDataHandler(this);
    protected Handler refreshHandler = new DetailDataHandler(this);

    /**
     * Acts only once successCount + failCount + pendingCount reaches totalCount. It toasts "update
     * failed" only for a refresh-started run with failures, "already up to date" when every
     * outcome succeeded, and "update done" otherwise, e.g. pendingCount 1 of 1. In every case it
     * reloads data from the cached file and rebuilds the list.
     */
    final void finishLoad() {
        if (successCount + failCount + pendingCount == totalCount) {
            dismissProgress();
            if (failCount > 0) {

                if (refreshing) {
                    Toast toast = Toast.makeText(this, "更新失敗", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            } else {
                Toast toast;
                if (successCount == totalCount) {
                    toast = Toast.makeText(this, "已是最新版本", Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(this, "更新完成", Toast.LENGTH_SHORT);
                }
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            try {
                data = new JSONObject(readCachedData());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            new RoundDataLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
    }

    /**
     * startUpdate calls this when offline, so the update still completes and the list falls back
     * to the cached file.
     */
    final void markFailed() {
        failCount ++;
        finishLoad();
    }

    /**
     * Rejoins the lines of tosdexData with newlines and Base64-decodes them as UTF-8 JSON text; a
     * missing file or any read or decode error returns "", which the callers' JSONObject parse
     * rejects.
     */
    private String readCachedData() {
        File cachedFile = new File(AppPaths.getRoundDataPath(this), "tosdexData");

        if (!cachedFile.exists()) {
            return "";
        }

        try {
            BufferedReader reader = new BufferedReader(new FileReader(cachedFile));
            StringBuilder sb = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }

            reader.close();

            return new String(android.util.Base64.decode(sb.toString(), android.util.Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    final void startUpdate() {
        if (ConnectivityUtil.isConnected(this)) {
            NetManager.getInstance().requestGet(netHandler, "https://data.example/c.html");
        } else
            markFailed();
    }

    /**
     * title selects the data source and close behaviour when it equals "近期關卡"; data is the node
     * whose children become rows; scrollToTop is the double-tap flag shared with
     * ScrollToggleListener and DelayThread.
     */
    String title = null;
    JSONObject data = null;
    TextView titleView;
    boolean scrollToTop = true;

    /**
     * Must run after initViews, which assigns the views wired here.
     */
    private void bindListeners() {
        AppLogger.logEnter(studioName);

        //刷新按鈕
        refreshLayout.setOnClickListener(new RefreshClickListener(this));

        //關閉
        closeButton.setOnClickListener(new CloseClickListener(this));

        //頂部
        titleView.setOnClickListener(new ScrollToggleListener(this));

        // 設置行點事件
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    private void initViews() {
        AppLogger.logEnter(studioName);

        setContentView(R.layout.round_data_list);

        titleView = findViewById(R.id.textViewTitle);
        titleView.setText(title);

        listView = findViewById(R.id.listView1);
        adapter = new RoundDataAdapter(this, allItems, imageLoader);
        listView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.linearLayoutRefresh);
        closeButton = findViewById(R.id.imageViewClose);

        MobileAds.initialize(this, new InitCallback(this));
        adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * When a child closed with 99 and this screen may close, passes 99 up and finishes too; an
     * unfiltered "近期關卡" screen stays open and stops the unwinding.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 99 && canClose) {
            if ((!title.equalsIgnoreCase("近期關卡")) || cardName != null) {
                setResult(99);
                finish();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        exitOnBack = false;

        imageLoader = new ImageLoader(this, -1);

        //拿到傳遞過來的值
        title = getIntent().getStringExtra("title");
        cardName = getIntent().getStringExtra("cardName");

        try {
            data = new JSONObject(getIntent().getStringExtra("dataDic"));
        } catch (Exception e) {
        }

        initViews();

        bindListeners();

        //能不能關閉
        canClose = getIntent().getBooleanExtra("canClose", false);

        if (canClose) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        // A filtered "近期關卡" screen without data reads the cached file, any other title without
        // data uses the native JSON, and passed data is used directly; only an unfiltered "近期關卡"
        // screen with no data runs the network update below.
        if (cardName != null || data != null || (!title.equalsIgnoreCase("近期關卡"))) {
            if (data == null && title.equalsIgnoreCase("近期關卡")) {
                refreshLayout.setVisibility(View.GONE);

                try {
                    data = new JSONObject(readCachedData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                new RoundDataLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            } else if (data == null) {
                try {
                    String jsonString = dataFromJNI();
                    data = new JSONObject(jsonString);
                    refreshLayout.setVisibility(View.GONE);
                } catch (JSONException e) {
                    String temp = e.toString();
                }
                new RoundDataLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            } else {
                refreshLayout.setVisibility(View.GONE);

                try {
                    // A passed entry without children is expanded by looking up the title.
                    if (!data.has("c")) {
                        data = new JSONObject(RoundNameResolver.lookup(title));
                    }
                } catch (JSONException e) {
                }

                new RoundDataLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            }
        } else {

            // On the startup update refreshing stays false, so a failure shows no toast and the
            // cached data is still loaded.
            refreshing = false;

            successCount = 0;
            pendingCount = 0;
            failCount = 0;
            refreshLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);

            showProgress("檢查更新...");

            startUpdate();
        }

    }

    //顯示列表項目
    private class RoundDataLoadTask extends AsyncTask<String, Void, String> {
        RoundDataLoadTask() {
        }

        /**
         * Only a type "0" node yields rows, one per child, and when a card filter is set only
         * children that matchesCard accepts are kept; type "1" nodes and errors yield none. It
         * runs off the UI thread and fills only searchResults.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                if (data.getString("t").equals("0")) {

                    JSONArray children = data.getJSONArray("c");
                    for (int i = 0; i < children.length(); i++) {
                        if (cardName != null) {
                            if (matchesCard((JSONObject) children.get(i), cardName)) {
                                searchResults.add(new RoundData((JSONObject) children.get(i)));
                            }
                        } else {
                            searchResults.add(new RoundData((JSONObject) children.get(i)));
                        }
                    }

                } else if (data.getString("t").equals("1")) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }
        @Override
        protected void onProgressUpdate(Void... progress) {

        }

        /**
         * An empty result shows the "no round data found" toast.
         */
        @Override
        protected void onPostExecute(String result) {
            allItems.clear();
            allItems.addAll(searchResults);
            searchResults.clear();

            if (allItems.size() == 0) {
                Toast.makeText(RoundDataListActivity.this, "未搜尋到關卡資料", Toast.LENGTH_LONG).show();
            } else {
                RoundData item = adapter.getItem(0);
            }

            adapter.notifyDataSetChanged();
            dismissProgress();
        }

        @Override
        protected void onPreExecute() { RoundDataListActivity.this.showPleaseWait(); }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

        imageLoader.release();
    }
}
