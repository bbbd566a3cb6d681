/*
 * Screen with two video feeds: hot videos in a pager of VideoPageFragment pages, and videos by
 * date in a list. loadVideos starts two chains at once. In each chain a search handler joins the
 * returned ids and requests details, then a detail handler parses that reply into hotVideos or
 * dateVideos and refreshes the matching adapter. loadCount counts ended chains and hides the
 * loading bar at 2, and any failure shows one retry dialog.
 */
package com.quadevio.tosdex.video;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseFragmentActivity;
import com.quadevio.tosdex.net.NetManager;
import shared.base.util.net.ConnectivityUtil;
import com.quadevio.libs.image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideosFragmentActivity extends BaseFragmentActivity {

    // TITLE_SEGMENT(1)
    TextView titleView;

    // VIEW_PAGER_SEGMENT(2)
    ViewPager pager;

    // VIEW_LIST_SEGMENT(3)
    VideoListAdapter listAdapter;
    ListView listView;

    // LOADING(4)
    ProgressBar loadingBar;

    // TOOLS
    VideosFragmentActivity.VideoPagerAdapter pagerAdapter;
    /**
     * Shared by the list adapter and every pager page; restored pages fall back to it.
     */
    ImageLoader cardLoader;

    // HANDLERS
    protected Handler hotSearchHandler, dateSearchHandler,
            hotDetailHandler, dateDetailHandler;

    // DATA
    ArrayList<Video> hotVideos, dateVideos;
    /**
     * Ended chains: each chain adds one, from its search handler on failure or from its detail
     * handler either way, so 2 means both are done.
     */
    int loadCount;

    // ADS
    private AdView adView;

    // The retry dialog on screen, if any; both chains may fail, but one dialog is shown.
    Dialog retryDialog;

    // CONSTANT
    public static String youtubeWatchUrl = "https://www.youtube.com/watch?v=";

    /**
     * Lists and handlers exist before onCreate, so the adapters and handlers all share these same
     * list objects. The handlers bind to the thread creating the activity, the main thread, so
     * their messages may touch views.
     */
    public VideosFragmentActivity() {

        hotVideos = new ArrayList<Video>();
        dateVideos = new ArrayList<Video>();
        loadCount = 0;
        hotSearchHandler = new HotSearchHandler(VideosFragmentActivity.this);
        dateSearchHandler = new DateSearchHandler(VideosFragmentActivity.this);
        hotDetailHandler = new HotDetailHandler(VideosFragmentActivity.this);
        dateDetailHandler = new DateDetailHandler(VideosFragmentActivity.this);
    }

    /**
     * Starts both chains together. The lists are cleared first so a retry starts from empty lists
     * and a new count; replies arrive on the two search handlers.
     */
    final void loadVideos(){

        // Needs the views and both adapters from onCreate, so it can't run earlier.
        this.loadingBar.setVisibility(View.VISIBLE);
        this.loadCount = 0;

        this.hotVideos.clear();
        this.dateVideos.clear();
        // Notified so the pager and list show the emptied lists until the new replies arrive.
        this.pagerAdapter.notifyDataSetChanged();
        this.listAdapter.notifyDataSetChanged();

        NetManager.getSecondaryInstance().requestGet(this.hotSearchHandler, "https://www.videoportal.example/youtube_search_hot.php");
        NetManager.getSecondaryInstance().requestGet(this.dateSearchHandler, "https://www.videoportal.example/youtube_search_date.php");
    }

    private void setListeners() {

        listView.setOnItemClickListener( new VideoItemClickListener(VideosFragmentActivity.this));
    }

    private void bindViews() {

        // Must come first: every findViewById below reads this layout.
        setContentView(R.layout.video);

        MobileAds.initialize(this, new AdsInitListener(this));

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        titleView = findViewById(R.id.textViewTitle);
        loadingBar = findViewById(R.id.progressBarLoading);
        pager = findViewById(R.id.mViewPager);
        listView = findViewById(R.id.mListView);
    }

    /**
     * Asks the user to retry or leave. It is not cancelable, so the only ways out are confirm,
     * which reloads or shows this dialog again, and cancel, which finishes the activity. Both
     * dismiss it.
     */
    final void showRetryDialog(){

        // When both chains fail, the second call returns here, so only one dialog shows.
        if(retryDialog != null && retryDialog.isShowing()){

            return;
        }

        final Dialog dialog = new Dialog(this, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_confirm);

        LinearLayout l1 = dialog.findViewById(R.id.linearLayoutRoot);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        float width = displaymetrics.widthPixels;
        float height = displaymetrics.heightPixels;

        int statusBarHeight = 0;
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        float density  = getResources().getDisplayMetrics().density;
        // The status bar height is capped as in VideoPageFragment: 0 or anything above 25dp
        // becomes 25dp.
        float b1 = (int)(25.0f * density);

        if(statusBarHeight == 0 || statusBarHeight > b1){

            statusBarHeight = (int)(25.0f * density);
        }

        float b2 = (int)(60.0f * density);

        height = height - statusBarHeight - b2;

        int rwidth = (int)width;
        int rheight = (int)height;

        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)l1.getLayoutParams();

        // Fits a box with a height of 0.44 times its width into the space left. Portrait at
        // density 2 on 720 by 1280 with a 48 pixel status bar: height is 1112 and the ratio of
        // 1.54 takes this branch, so rheight becomes 316. Landscape 1280 by 720 leaves 552 with a
        // ratio of 0.43, so rwidth becomes 1254.
        if(height / width >= 0.44f){

            rheight = (int) (width * 0.44f);
        }
        else{

            rwidth = (int)(height / 0.44f);
        }

        // The dialog root gets 80 percent of the box: 576 by 252 in the portrait example.
        lp1.height = (int)(rheight * 0.8f);
        lp1.width = (int)(rwidth * 0.8f);

        TextView textView = dialog.findViewById(R.id.textView);

        // The message says the connection failed and to press confirm once the network is
        // connected.
        textView.setText("連線失敗,請於網路連接後按下確定");

        Button btnOK = dialog.findViewById(R.id.buttonConfirm);
        btnOK.setOnClickListener(new RetryClickListener(VideosFragmentActivity.this));

        Button btnCancel = dialog.findViewById(R.id.buttonCancel);
        btnCancel.setOnClickListener(new CloseClickListener(VideosFragmentActivity.this));

        dialog.setCancelable(false);
        dialog.show();
        // Stored only after show, so the guard above sees it from the next call on.
        retryDialog = dialog;
    }

    /**
     * Pager adapter over hotVideos, read live: getCount follows the list as the handlers change
     * it.
     */
    class VideoPagerAdapter extends FragmentStatePagerAdapter {

        List<Video> videos;

        public VideoPagerAdapter(FragmentManager fm, List<Video> videos) {

            super(fm);
            this.videos = videos;
        }

        @Override
        public int getCount() {

            return this.videos.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {

            // Each page is built fresh with the shared loader, the video, and a label for recent
            // popular picks showing position+1 over the list size, such as 1/10 for the first of
            // ten.
            Fragment fragment = VideoPageFragment.newInstance(cardLoader);
            Bundle args = new Bundle();
            args.putParcelable("mVideo", this.videos.get(position));
            args.putString("index",  "近期人氣精選 " + (position + 1) + "/" + this.videos.size());
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Builds Videos from a detail reply: an object whose "items" hold a string id plus snippet,
     * statistics and contentDetails objects. Everything runs in one try, so an unreadable reply
     * gives an empty list, and a field missing in item k stops parsing there and returns items 0
     * to k-1.
     */
    public ArrayList<Video> parseVideos(String source){

        ArrayList<Video> temp = new ArrayList<Video>();

        try {

            JSONObject jsonObject = new JSONObject(source);
            JSONArray jsonArray = jsonObject.getJSONArray("items");

            for(int j=0; j < jsonArray.length(); j++){

                JSONObject item = (JSONObject)jsonArray.get(j);

                String id = item.getString("id");
                String publishedAt = item.getJSONObject("snippet").getString("publishedAt");
                String title = item.getJSONObject("snippet").getString("title");
                // This line requires the "default" thumbnail, so an item without it throws here.
                String imageUrl =
                        item.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("default").getString("url");

                String thumbnailUrl = "";
                JSONObject thumbnails = null;

                // Takes the first of high, medium, standard and default that exists; since default
                // was already required above, a URL is always found.
                if(item.getJSONObject("snippet").getJSONObject("thumbnails").optJSONObject("high") != null){

                    thumbnails = item.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high");
                    thumbnailUrl = thumbnails.getString("url");
                }
                else{

                    if(item.getJSONObject("snippet").getJSONObject("thumbnails").optJSONObject("medium") != null){

                        thumbnails = item.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("medium");
                        thumbnailUrl = thumbnails.getString("url");
                    }
                    else{

                        if(item.getJSONObject("snippet").getJSONObject("thumbnails").optJSONObject("standard") != null){

                            thumbnails = item.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("standard");
                            thumbnailUrl = thumbnails.getString("url");
                        }
                        else{

                            if(item.getJSONObject("snippet").getJSONObject("thumbnails").optJSONObject("default") != null){

                                thumbnails = item.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("default");
                                thumbnailUrl = thumbnails.getString("url");
                            }
                        }
                    }
                }

                String viewCount = item.getJSONObject("statistics").getString("viewCount");

                String duration = item.getJSONObject("contentDetails").getString("duration");
                // Strips the ISO 8601 prefix and turns the unit letters into hour, minute and
                // second labels, so PT4M13S becomes 4分13秒.
                duration = duration.replace("PT", "");
                duration = duration.replace("H", "小時");
                duration = duration.replace("M", "分");
                duration = duration.replace("S", "秒");

                String channelTitle = item.getJSONObject("snippet").getString("channelTitle");

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

                try {

                    // A trailing Z becomes +0000 so the Z pattern letter can parse it, and the
                    // result is reformatted as year/month/day hour:minute in the default time
                    // zone. A string that doesn't fit the pattern keeps its original text.
                    Date date = format.parse(publishedAt.replaceAll("Z$", "+0000"));

                    format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

                    publishedAt = format.format(date);
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }

                temp.add(new Video(
                        id,
                        publishedAt,
                        title,
                        imageUrl,
                        thumbnailUrl,
                        viewCount,
                        duration,
                        channelTitle));
            }

        }
        catch(Exception ex) {

            ex.printStackTrace();
        }

        return temp;
    }

    /**
     * Reads a search reply, whose items hold the id as an object with videoId rather than the
     * string parseVideos reads, and joins the ids with commas, so ids a, b and c give "a,b,c". On
     * any exception it returns the ids joined so far, or an empty string.
     */
    public String joinVideoIds(String source){

        String result = "";

        try {

            JSONObject jsonObject = new JSONObject(source);
            JSONArray jsonArray = jsonObject.getJSONArray("items");

            for(int j=0; j < jsonArray.length(); j++){

                JSONObject item = (JSONObject)jsonArray.get(j);
                String videoId = item.getJSONObject("id").getString("videoId");

                if(j == 0){

                    result = videoId;
                }
                else{

                    result += "," + videoId;
                }
            }
        }
        catch(Exception ex) {

            ex.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        cardLoader = new ImageLoader(this, -1);

        bindViews();

        setListeners();

        // Adapters come after bindViews, which finds the pager and list, and before loadVideos,
        // which notifies them.
        pagerAdapter = new VideosFragmentActivity.VideoPagerAdapter(getSupportFragmentManager(), hotVideos);
        pager.setAdapter(pagerAdapter);

        listAdapter = new VideoListAdapter(this, dateVideos, cardLoader);
        listView.setAdapter(listAdapter);

        // Offline at start skips loading and goes straight to the retry dialog.
        if(ConnectivityUtil.isConnected(this)){

            loadVideos();
        }
        else{

            showRetryDialog();
        }
    }

    @Override
    protected void onDestroy(){

        if(adView != null){

            adView.destroy();
            adView = null;
        }

        // A showing dialog is dismissed so its window is not left attached to a destroyed
        // activity.
        if(retryDialog != null && retryDialog.isShowing()){

            retryDialog.dismiss();
        }
        retryDialog = null;

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){

        super.onSaveInstanceState(outState);
    }
}
