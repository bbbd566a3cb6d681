/*
 * Shows a searchable list of subtitles with star and category filters and a choice of sort order.
 * Data flows through three lists: allSubTitles holds everything loaded in onCreate,
 * applyQueryFilter copies matching rows into filteredSubTitles, sortSubTitles reorders that list,
 * and refreshList copies it into displaySubTitles, which backs the adapter. Filter choices and the
 * sort code live in the shared settings, so each listener writes there and then reruns filter,
 * sort and refresh in that order. The three list methods are synchronized on the activity because
 * FilterThread calls two of them off the UI thread.
 */
package com.quadevio.tosdex.subtitle;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevio.libs.log.AppLogger;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.SubTitle;
import com.quadevio.tosdex.base.BaseActivity;
import com.quadevio.tosdex.config.AppPaths;

import java.util.ArrayList;
import java.util.List;

import com.quadevio.libs.image.ImageLoader;

public class SubTitleListActivity extends BaseActivity {

    ImageLoader imageLoader;
    private List<SubTitle> allSubTitles = new ArrayList<SubTitle>();// 原始資料
    List<SubTitle> filteredSubTitles = new ArrayList<SubTitle>();// 目前目標的Subtitles
    private List<SubTitle> displaySubTitles = new ArrayList<SubTitle>();// 列表顯示的Subtitles

    TextView titleView;
    ListView listView;
    SubtitleAdapter adapter;

    EditText queryEdit;
    ImageView clearQueryButton;
    Thread filterThread;

    LinearLayout sortLayout;
    FrameLayout maskLayout;
    FrameLayout sortLeftPanel;
    ImageView sortType1Image;
    ImageView sortType2Image;
    ImageView sortType3Image;
    ImageView sortType4Image;
    Button filterOkButton;
    LinearLayout sortRightPanel;
    Button sortNumberButton;
    Button sortHardButton;
    Button sortProgressButton;
    Button sortCollectionButton;
    Button sortSkillButton;
    Button sortOtherButton;
    TextView sortTextView;

    /**
     * True while no title tap is pending; ScrollToggleClickListener clears it on a first tap and
     * DebounceThread sets it again after 350 ms.
     */
    boolean canToggle = true;

    /**
     * Type 0 rows always pass; types 1 to 4 pass when their star setting is on, which is the
     * default, and any other type is dropped.
     */
    private boolean isStarFilterOn(int itemType) {
        // 類型 0 不受篩選限制，1~4 依各星級篩選設定
        return itemType==0
                || (itemType==1 && settings.getBoolean("FITERTYPE_TYPE_STAR1", true))
                || (itemType==2 && settings.getBoolean("FITERTYPE_TYPE_STAR2", true))
                || (itemType==3 && settings.getBoolean("FITERTYPE_TYPE_STAR3", true))
                || (itemType==4 && settings.getBoolean("FITERTYPE_TYPE_STAR4", true));
    }

    /**
     * Codes 0 and 1 keep every row; codes 2 to 5 keep only rows whose category starts with p, c, s
     * or o respectively, so with code 4 category s7 passes and o2 fails.
     */
    private boolean matchesSortType(String pcID) {
        // 0編號 1難度 2進度 3收集 4技巧 5其他
        return (settings.getInt("SortTypeSubTitle", 0)==0
                || settings.getInt("SortTypeSubTitle", 0)==1
                || (pcID.startsWith("p") && settings.getInt("SortTypeSubTitle", 0)==2)
                || (pcID.startsWith("c") && settings.getInt("SortTypeSubTitle", 0)==3)
                || (pcID.startsWith("s") && settings.getInt("SortTypeSubTitle", 0)==4)
                || (pcID.startsWith("o") && settings.getInt("SortTypeSubTitle", 0)==5));
    }

    /**
     * Keeps at least one star on: when all four settings are off it turns them all back on and
     * clears the tint on each icon.
     */
    final void resetStarFilters() {
        if (!settings.getBoolean("FITERTYPE_TYPE_STAR1", true)
                && !settings.getBoolean("FITERTYPE_TYPE_STAR2", true)
                && !settings.getBoolean("FITERTYPE_TYPE_STAR3", true)
                && !settings.getBoolean("FITERTYPE_TYPE_STAR4", true)) {
            settings.edit()
                    .putBoolean("FITERTYPE_TYPE_STAR1", true)
                    .putBoolean("FITERTYPE_TYPE_STAR2", true)
                    .putBoolean("FITERTYPE_TYPE_STAR3", true)
                    .putBoolean("FITERTYPE_TYPE_STAR4", true)
                    .commit();
            sortType1Image.getDrawable().setColorFilter(null);
            sortType2Image.getDrawable().setColorFilter(null);
            sortType3Image.getDrawable().setColorFilter(null);
            sortType4Image.getDrawable().setColorFilter(null);
        }
    }

    /**
     * The reverse of resetStarFilters: when all four are on it turns them all off and tints each
     * icon, so the star toggle that follows leaves only its own star on.
     */
    final void clearStarFilters() {
        if (settings.getBoolean("FITERTYPE_TYPE_STAR1", true)
                && settings.getBoolean("FITERTYPE_TYPE_STAR2", true)
                && settings.getBoolean("FITERTYPE_TYPE_STAR3", true)
                && settings.getBoolean("FITERTYPE_TYPE_STAR4", true)) {
            settings.edit()
                    .putBoolean("FITERTYPE_TYPE_STAR1", false)
                    .putBoolean("FITERTYPE_TYPE_STAR2", false)
                    .putBoolean("FITERTYPE_TYPE_STAR3", false)
                    .putBoolean("FITERTYPE_TYPE_STAR4", false)
                    .commit();
            sortType1Image.getDrawable().setColorFilter(0xFF666666, PorterDuff.Mode.MULTIPLY);
            sortType2Image.getDrawable().setColorFilter(0xFF666666, PorterDuff.Mode.MULTIPLY);
            sortType3Image.getDrawable().setColorFilter(0xFF666666, PorterDuff.Mode.MULTIPLY);
            sortType4Image.getDrawable().setColorFilter(0xFF666666, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Rebuilds filteredSubTitles from allSubTitles in source order, so sortSubTitles must run
     * after it. The query and each title are lowercased, and an empty query matches every title.
     */
    final synchronized void applyQueryFilter() {
        filteredSubTitles.clear();
        String query = queryEdit.getText().toString().toLowerCase();
        for (int i = 0; i < allSubTitles.size(); i++) {
            SubTitle temp = allSubTitles.get(i);

            int type = temp.type;
            String title = temp.title;
            int number = temp.number;
            String pcID = temp.category;

            // A row is kept only if it passes the text test, its star setting and the category
            // rule for the current sort code.
            if ((!(query.length() > 0) || title.toLowerCase().contains(query))
                    && isStarFilterOn(type)
                    && matchesSortType(pcID)) {
                filteredSubTitles.add(temp);
            }
        }
    }

    /**
     * Attaches one listener object per control; each keeps a reference to this activity and works
     * on its fields directly.
     */
    private void bindListeners() {
        AppLogger.logEnter(studioName);
        // 文字查詢
        queryEdit.addTextChangedListener(new SearchTextWatcher(this));
        // 清除查詢
        clearQueryButton.setOnClickListener(new ClearQueryClickListener(this));
        // 開啟面版
        sortLayout.setOnClickListener(new ToggleSortPanelClickListener(this));
        // 左方篩選
        sortType1Image.setOnClickListener(new FilterStar1ClickListener(this));
        sortType2Image.setOnClickListener(new FilterStar2ClickListener(this));
        sortType3Image.setOnClickListener(new FilterStar3ClickListener(this));
        sortType4Image.setOnClickListener(new FilterStar4ClickListener(this));
        filterOkButton.setOnClickListener(new FilterOkClickListener(this));
        // 右方篩選
        sortNumberButton.setOnClickListener(new SortNumberClickListener(this));
        sortHardButton.setOnClickListener(new SortHardClickListener(this));
        sortProgressButton.setOnClickListener(new SortProgressClickListener(this));
        sortCollectionButton.setOnClickListener(new SortCollectionClickListener(this));
        sortSkillButton.setOnClickListener(new SortSkillClickListener(this));
        sortOtherButton.setOnClickListener(new SortOtherClickListener(this));
        // 回到頂/底
        titleView.setOnClickListener(new ScrollToggleClickListener(this));
        // 點列表動作
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
    }

    final void updateSortLabel() {
        settings.getInt("SortTypeSubTitle", 0);
        // Any code other than 1 to 5, including 0, shows the number label.
        switch (settings.getInt("SortTypeSubTitle", 0))
        {
            default: // 0編號 1難度 2進度 3收集 4技巧 5其他
                sortTextView.setText("編號");
                break;
            case 1: // 0編號 1難度 2進度 3收集 4技巧 5其他
                sortTextView.setText("難度");
                break;
            case 2: // 0編號 1難度 2進度 3收集 4技巧 5其他
                sortTextView.setText("遊戲進度");
                break;
            case 3: // 0編號 1難度 2進度 3收集 4技巧 5其他
                sortTextView.setText("收集任務");
                break;
            case 4: // 0編號 1難度 2進度 3收集 4技巧 5其他
                sortTextView.setText("遊戲技巧");
                break;
            case 5: // 0編號 1難度 2進度 3收集 4技巧 5其他
                sortTextView.setText("其他");
                break;
        }
    }

    /**
     * Inflates the layout, looks up every view and tints the icon of each star whose setting is
     * off, so the icons match the saved filters. It must run before bindListeners and the first
     * applyQueryFilter, which use these views.
     */
    private void initViews() {
        AppLogger.logEnter(studioName);
        setContentView(R.layout.subtitle_list);
        titleView = findViewById(R.id.textViewTitle);
        titleView.setText("稱號");

        listView = findViewById(R.id.listView1);
        // The adapter gets displaySubTitles itself; refreshList refills this same list object
        // rather than replacing it.
        adapter = new SubtitleAdapter(this, displaySubTitles);// 列表
        listView.setAdapter(adapter);

        queryEdit = findViewById(R.id.textViewQuery);
        clearQueryButton = findViewById(R.id.imageViewCleanQuery);

        sortLayout = findViewById(R.id.linearLayoutSort);
        maskLayout = findViewById(R.id.frameLayoutMask);
        sortLeftPanel = findViewById(R.id.frameLayoutSortLeft);
        sortType1Image = findViewById(R.id.imageViewSortType1);
        sortType2Image = findViewById(R.id.imageViewSortType2);
        sortType3Image = findViewById(R.id.imageViewSortType3);
        sortType4Image = findViewById(R.id.imageViewSortType4);
        if (!settings.getBoolean("FITERTYPE_TYPE_STAR1", true)) {
            sortType1Image.getDrawable().setColorFilter(0xFF666666, PorterDuff.Mode.MULTIPLY);
        }
        if (!settings.getBoolean("FITERTYPE_TYPE_STAR2", true)) {
            sortType2Image.getDrawable().setColorFilter(0xFF666666, PorterDuff.Mode.MULTIPLY);
        }
        if (!settings.getBoolean("FITERTYPE_TYPE_STAR3", true)) {
            sortType3Image.getDrawable().setColorFilter(0xFF666666, PorterDuff.Mode.MULTIPLY);
        }
        if (!settings.getBoolean("FITERTYPE_TYPE_STAR4", true)) {
            sortType4Image.getDrawable().setColorFilter(0xFF666666, PorterDuff.Mode.MULTIPLY);
        }
        filterOkButton = findViewById(R.id.buttonFilterOk);
        sortRightPanel = findViewById(R.id.linearLayoutSortRight);
        sortNumberButton = findViewById(R.id.buttonSortNumber);
        sortHardButton = findViewById(R.id.buttonSortHard);
        sortProgressButton = findViewById(R.id.buttonSortProgress);
        sortCollectionButton = findViewById(R.id.buttonSortCollection);
        sortSkillButton = findViewById(R.id.buttonSortSkill);
        sortOtherButton = findViewById(R.id.buttonSortOther);
        sortTextView = findViewById(R.id.textViewSort);
        updateSortLabel();
    }

    /**
     * Copies filteredSubTitles into displaySubTitles, tells the adapter the data changed and jumps
     * back to the first row. It is called on the UI thread, directly from listeners or through
     * UpdateListRunnable.
     */
    final synchronized void refreshList() {
        displaySubTitles.clear();
        for (int i = 0; i < filteredSubTitles.size(); i++) {
            SubTitle pc = filteredSubTitles.get(i);
            displaySubTitles.add(pc);
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
    }

    /**
     * Sort code 0 sorts by number once; any other code sorts by number first and then by the
     * chosen code, so the second pass receives a list already in number order. SubTitle.sort
     * returns the list that replaces filteredSubTitles.
     */
    final synchronized void sortSubTitles() {
        if ( settings.getInt("SortTypeSubTitle", 0)!=0) {
            // 先以編號進行排序
            filteredSubTitles = SubTitle.sort(filteredSubTitles, 0);
        }
        // 再對目前的排序法進行排序
        filteredSubTitles = SubTitle.sort(filteredSubTitles, settings.getInt("SortTypeSubTitle", 0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the full list once; every filter pass starts from it.
        allSubTitles = AppPaths.getInstance().getAllSubTitles();

        exitOnBack =  false;

        imageLoader = new ImageLoader(this, -1);
        // Views must exist before bindListeners attaches to them and before applyQueryFilter reads
        // the query box.
        initViews();
        bindListeners();
        // The first pass uses the empty query and the saved star and sort settings.
        applyQueryFilter();
        sortSubTitles();
        refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the image loader created in onCreate.
        imageLoader.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the filter panel when it is open and leaves the screen only when it is
        // already closed; returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (maskLayout.getVisibility() == View.GONE) {
                this.finish();
            } else {
                maskLayout.setVisibility(View.GONE);
                sortLeftPanel.setVisibility(View.GONE);
                sortRightPanel.setVisibility(View.GONE);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
