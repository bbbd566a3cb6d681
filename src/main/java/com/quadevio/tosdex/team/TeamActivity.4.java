package com.quadevio.tosdex.team;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.image.loader.ImageLoader;
import com.quadevio.libs.log.AppLogger;
import com.quadevio.libs.weight.AutoResizeToCorpInsideTextView;
import com.quadevio.libs.weight.LayoutScaler;
import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseActivity;
import com.quadevio.tosdex.tools.CustomAutoResizeToCorpInsideTextView;

public class TeamActivity extends BaseActivity {

    public static TeamActivity instance;
    ImageView portrait;
    LayoutScaler layoutHelper;
    ImageLoader imageLoader;
    LinearLayout panel;
    RelativeLayout rootLayout;
    TextView headerText;
    CustomAutoResizeToCorpInsideTextView flavorText;
    TextView levelView;
    CustomAutoResizeToCorpInsideTextView costView;
    TextView costText;
    TextView hpText;
    TextView attackText;
    TextView countView;
    Button[] actionButtons = new Button[10];
    ImageView[] cardImageViews = new ImageView[6];
    ImageView[] cardFrames = new ImageView[6];
    ImageView[] exIcons = new ImageView[6];
    TextView[] countTexts = new TextView[6];
    TextView[] attributeTexts = new TextView[5];

    /**
     * Applies the all-demon team bonus. It changes each qualifying Card and returns desc with the
     * bonus text appended, or desc unchanged when the bonus does not apply.
     */
    private String appendDemonBonus(Card[] team, String desc) {
        boolean generalLoop;
        boolean hpLoop;

        boolean[] loops = {
                false, false, false, false, false,
                false, false, false, false, false, false
        };
        hpLoop = false;
        for (int i = 0; i < team.length - 1; i++) {
            // Matching ignores case, and the first hit ends the search.
            if (team[i].abilityCode.equalsIgnoreCase("1249") || team[i].abilityCode.equalsIgnoreCase("2088")) {
                // 以慾念幻化 ‧ 撒斯姆在隊伍中
                hpLoop = true;
                loops[0] = true;
                break;
            }
        }
        generalLoop = true;

        for (int i = 0; i < team.length; i++) {
            // Slots whose abilityCode is "0" are passed over, so they never cancel the bonus. Any
            // other card whose race code is not 1 cancels it. Every slot needs a non-null card and
            // a non-null abilityCode.
            if (!team[i].abilityCode.equals("0")) {
                if (Card.getRaceCode(team[i].race) != 1) {
                    // 有非魔族
                    generalLoop = false;

                    break;
                }
            }
        }

        // Both conditions are needed. An empty team leaves hpLoop false, so nothing is scaled and
        // desc comes back unchanged.
        if (hpLoop && generalLoop) {
            // 遍歷卡片
            for (int i = 0; i < team.length; i++) {
                // 是魔族
                if (team[i].race.contains("魔族")) {
                    // Scales the Card objects in place, so calling this again on the same team
                    // compounds the bonus: 1.5 becomes 2.25 after a second call.
                    team[i].defenseScale *= 1.5;
                }
            }
            desc += "以慾念幻化 ‧ 撒斯姆或沉溺幻慾 ‧ 撒斯姆作隊長或隊員，及隊伍中只有魔族成員時\n魔族生命力提升 1.5 倍\n\n\n\n";
        }

        for (int i = 0; i < loops.length; i++) {
            // 解除flags
            loops[i] = false;
        }

        return desc;

    }

    /**
     * Must run after initViews, since every view and array slot used here is filled there.
     * Otherwise this throws NullPointerException.
     */
    private void setupListeners() {

        AppLogger.logEnter(studioName);

        this.panel.setOnClickListener(new ResetTeamClickListener(this));

        // 设置队伍条图案点击监听
        for (int i = 0; i < actionButtons.length; i++) {
            // Page numbers passed run from 1 to 10, one above the array index.
            actionButtons[i].setOnClickListener(new PageShiftClickListener(this, i + 1));
        }

        // 卡片们
        for (int i = 0; i < cardImageViews.length; i++) {
            // Taps and long presses are wired on the card images only, not on the frames or Ex
            // icons drawn over them.
            this.cardImageViews[i].setOnClickListener(new IconPickClickListener(this, i));
            this.cardImageViews[i].setOnLongClickListener(new CardLongClickListener(this, i));
        }
        portrait.setOnClickListener(new ShowTeamSkillsClickListener(this));

    }

    /**
     * Builds the screen in code on top of R.layout.team and fills every view array. Views are
     * added to rootLayout in creation order, which sets their drawing order.
     */
    private void initViews() {

        AppLogger.logEnter(studioName);

        // Must come before any findViewById call, or those lookups return null.
        setContentView(R.layout.team);
        // 找到视图

        this.portrait = findViewById(R.id.imageViewTip);
        this.panel = findViewById(R.id.linearLayoutReset);
        this.rootLayout = findViewById(R.id.relativeLayoutRoot);


        this.countView = findViewById(R.id.textViewSpecialContext);
        // 计算画面合适比例

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float width = dm.widthPixels;
        float height = dm.heightPixels;
        float rate;
        int statusbarHeight1 = 0;

        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusbarHeight1 = getResources().getDimensionPixelSize(resourceId);
        }

        float dpi = getResources().getDisplayMetrics().density;

        // A missing or zero resource, or one taller than 25dp, falls back to exactly 25dp. So the
        // status bar never takes more than 25dp off the height below.
        if (statusbarHeight1 == 0 || statusbarHeight1 > (int) (25 * dpi)) {
            // 特判
            statusbarHeight1 = (int) (25 * dpi);
        }

        // Usable height is the screen height minus the status bar and another 44dp. At density 3
        // on a 1080x1920 screen with a 75px (25dp) status bar: 1920 - 75 - 132 = 1713.
        height = height - statusbarHeight1 - (int) (44 * dpi);
        rate = height / width;
        // 依照比例设置画面宽高
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                this.rootLayout.getLayoutParams();
        // Keeps the root box at a fixed height/width ratio of 1.075 by shrinking whichever side is
        // in excess. A 1080 by 1713 area gives rate 1.586, so height becomes 1161. A 1920 by 873
        // area gives rate 0.455, so width becomes 812.
        if (rate < 1.075f) {
            width = (int) (height / 1.075f);
        } else {
            height = (int) (1.075f * width);
        }
        lp.height = (int) height;
        lp.width = (int) width;

        // LayoutScaler gets the clamped width and height, not the raw screen size.
        this.layoutHelper = new LayoutScaler(this, null,
                (int) width, (int) height);
        // 设置各view位置和大小
        layoutHelper.setBackgroundResource(this.rootLayout,
                R.drawable.icon_team_bg1, 1.0f, 1.0f);

        // 设置队伍点击面板
        {
            // Indices 0 to 4 form the second row, starting at y 0.0741, and 5 to 9 the top row,
            // starting at y 0. The two rows meet, and each row of five spans the width with
            // neighbours nearly touching.
            this.actionButtons[0] = layoutHelper.createDefaultButton(0.0063f, 0.0741f, 0.1938f, 0.1003f);
            this.actionButtons[1] = layoutHelper.createDefaultButton(0.2000f, 0.0741f, 0.1938f, 0.1003f);
            this.actionButtons[2] = layoutHelper.createDefaultButton(0.3969f, 0.0741f, 0.1938f, 0.1003f);
            this.actionButtons[3] = layoutHelper.createDefaultButton(0.5875f, 0.0741f, 0.1938f, 0.1003f);
            this.actionButtons[4] = layoutHelper.createDefaultButton(0.7813f, 0.0741f, 0.1938f, 0.1003f);

            this.actionButtons[5] = layoutHelper.createDefaultButton(0.0156f, 0.0000f, 0.1938f, 0.0741f);
            this.actionButtons[6] = layoutHelper.createDefaultButton(0.2094f, 0.0000f, 0.1938f, 0.0741f);
            this.actionButtons[7] = layoutHelper.createDefaultButton(0.4031f, 0.0000f, 0.1938f, 0.0741f);
            this.actionButtons[8] = layoutHelper.createDefaultButton(0.5969f, 0.0000f, 0.1938f, 0.0741f);
            this.actionButtons[9] = layoutHelper.createDefaultButton(0.7906f, 0.0000f, 0.1938f, 0.0741f);

            for (int i = 0; i < this.actionButtons.length; i++) {
                this.actionButtons[i].setBackgroundColor(Color.TRANSPARENT);

                this.actionButtons[i].setShadowLayer(
                        1,
                        -2,
                        -2,
                        Color.BLACK);
                this.actionButtons[i].setTypeface(null, Typeface.BOLD);
                this.actionButtons[i].setTextSize(12);
                rootLayout.addView(this.actionButtons[i]);
            }
        }
        // 队伍面板完毕

        // 设置队長技栏
        {
            AutoResizeToCorpInsideTextView headerView = new AutoResizeToCorpInsideTextView(this);
            layoutHelper.placeView(0.1719f, 0.1802f, 0.7906f, 0.0378f, headerView);
            this.headerText = headerView;
            this.headerText.setGravity(Gravity.CENTER_VERTICAL);
            this.headerText.setTextColor(Color.WHITE);
            // If StyleCardText sets a text color, it replaces the white set just above, since
            // setTextAppearance runs later.
            this.headerText.setTextAppearance(this, R.style.StyleCardText);
            this.headerText.setSingleLine(true);
            this.headerText.setTextSize(1);
            this.rootLayout.addView(this.headerText);

        }
        // 队長技栏设置完毕

        // 设置队長技敘述包
        {
            CustomAutoResizeToCorpInsideTextView flavorView = new CustomAutoResizeToCorpInsideTextView(this);
            layoutHelper.placeView(0.0344f, 0.2384f, 0.9094f, 0.1177f, flavorView);
            this.flavorText = flavorView;
            this.flavorText.setTextColor(Color.WHITE);
            this.flavorText.setTextAppearance(this, R.style.StyleCardText);
            this.flavorText.setMaxLines(3);
            this.flavorText.setMinTextSize(30.0f);
            // 加入滚动条
            this.flavorText.setVerticalScrollBarEnabled(true);
            // 当文本内容高度超过TextView时,auto 会自动进行滚动调节
            this.flavorText.setMovementMethod(new ScrollingMovementMethod());
            this.rootLayout.addView(this.flavorText);
        }
        // 队長技敘述设置完毕

        // 卡图们先行
        this.cardImageViews[0] = layoutHelper.createEmptyImageView(0.0125f, 0.3721f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        this.cardImageViews[1] = layoutHelper.createEmptyImageView(0.1750f, 0.3721f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        this.cardImageViews[2] = layoutHelper.createEmptyImageView(0.3375f, 0.3721f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        this.cardImageViews[3] = layoutHelper.createEmptyImageView(0.5063f, 0.3721f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        this.cardImageViews[4] = layoutHelper.createEmptyImageView(0.6625f, 0.3721f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        // The sixth slot sits 0.0407 lower than the other five. Its frame and Ex icon are moved
        // down by the same amount, and its number box by 0.0349.
        this.cardImageViews[5] = layoutHelper.createEmptyImageView(0.8344f, 0.4128f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        for (int i = 0; i < cardImageViews.length; i++) {
            rootLayout.addView(this.cardImageViews[i]);
        }

        // These use the same rectangles as the card images and are added after them, so they draw
        // on top.
        this.cardFrames[0] = layoutHelper.createEmptyImageView(0.0125f, 0.3721f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        this.cardFrames[1] = layoutHelper.createEmptyImageView(0.1750f, 0.3721f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        this.cardFrames[2] = layoutHelper.createEmptyImageView(0.3375f, 0.3721f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        this.cardFrames[3] = layoutHelper.createEmptyImageView(0.5063f, 0.3721f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        this.cardFrames[4] = layoutHelper.createEmptyImageView(0.6625f, 0.3721f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        this.cardFrames[5] = layoutHelper.createEmptyImageView(0.8344f, 0.4128f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        for (int i = 0; i < cardFrames.length; i++) {
            rootLayout.addView(this.cardFrames[i]);
        }

        //  Ex 图标
        this.exIcons[0] = layoutHelper.createEmptyImageView(0.1266f, 0.3677f, 0.0469f, 0.0436f, ImageView.ScaleType.FIT_XY);
        this.exIcons[1] = layoutHelper.createEmptyImageView(0.2828f, 0.3677f, 0.0469f, 0.0436f, ImageView.ScaleType.FIT_XY);
        this.exIcons[2] = layoutHelper.createEmptyImageView(0.4453f, 0.3677f, 0.0469f, 0.0436f, ImageView.ScaleType.FIT_XY);
        this.exIcons[3] = layoutHelper.createEmptyImageView(0.6078f, 0.3677f, 0.0469f, 0.0436f, ImageView.ScaleType.FIT_XY);
        this.exIcons[4] = layoutHelper.createEmptyImageView(0.7766f, 0.3677f, 0.0469f, 0.0436f, ImageView.ScaleType.FIT_XY);
        this.exIcons[5] = layoutHelper.createEmptyImageView(0.9484f, 0.4084f, 0.0469f, 0.0436f, ImageView.ScaleType.FIT_XY);
        for (int i = 0; i < exIcons.length; i++) {
            rootLayout.addView(this.exIcons[i]);
        }

        // 卡片下方的数字栏
        AutoResizeToCorpInsideTextView countText0 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.0125f, 0.4919f, 0.1563f, 0.045f, countText0);
        this.countTexts[0] = countText0;
        AutoResizeToCorpInsideTextView countText1 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.1750f, 0.4919f, 0.1563f, 0.045f, countText1);
        this.countTexts[1] = countText1;
        AutoResizeToCorpInsideTextView countText2 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.3375f, 0.4919f, 0.1563f, 0.045f, countText2);
        this.countTexts[2] = countText2;
        AutoResizeToCorpInsideTextView countText3 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.5000f, 0.4919f, 0.1563f, 0.045f, countText3);
        this.countTexts[3] = countText3;
        AutoResizeToCorpInsideTextView countText4 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.6625f, 0.4919f, 0.1563f, 0.045f, countText4);
        this.countTexts[4] = countText4;
        AutoResizeToCorpInsideTextView countText5 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.8344f, 0.5268f, 0.1563f, 0.045f, countText5);
        this.countTexts[5] = countText5;

        for (int i = 0; i < countTexts.length; i++) {
            countTexts[i].setBackgroundResource(R.drawable.icon_num_bg);

            countTexts[i].setGravity(Gravity.CENTER);
            countTexts[i].setTextColor(Color.WHITE);
            countTexts[i].setSingleLine(true);
            countTexts[i].setTextSize(1);
            this.rootLayout.addView(countTexts[i]);
        }

        // 设置卡片敘述们
        AutoResizeToCorpInsideTextView costTextView = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.2406f, 0.8023f, 0.2500f, 0.0320f, costTextView);
        this.costText = costTextView;
        this.costText.setTextColor(Color.WHITE);
        this.costText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        this.costText.setTextAppearance(this, R.style.StyleCardText);

        this.costText.setSingleLine(true);
        this.costText.setTextSize(1);
        this.rootLayout.addView(this.costText);

        AutoResizeToCorpInsideTextView hpTextView = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.6813f, 0.8023f, 0.2500f, 0.0320f, hpTextView);
        this.hpText = hpTextView;
        this.hpText.setTextColor(Color.WHITE);
        this.hpText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        this.hpText.setTextAppearance(this, R.style.StyleCardText);
        this.hpText.setSingleLine(true);
        this.hpText.setTextSize(1);
        this.rootLayout.addView(this.hpText);

        AutoResizeToCorpInsideTextView attackTextView = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.2406f, 0.8459f, 0.2500f, 0.0320f, attackTextView);
        this.attackText = attackTextView;
        this.attackText.setTextColor(Color.WHITE);
        this.attackText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        this.attackText.setTextAppearance(this, R.style.StyleCardText);
        this.attackText.setSingleLine(true);
        this.attackText.setTextSize(1);
        this.rootLayout.addView(this.attackText);

        // Array order is not screen order. Indices 0 and 1 are the bottom and middle of the left
        // column, and 2, 3 and 4 run down the right column.
        AutoResizeToCorpInsideTextView attributeText0 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.2406f, 0.9404f, 0.2500f, 0.0320f, attributeText0);
        this.attributeTexts[0] = attributeText0;
        AutoResizeToCorpInsideTextView attributeText1 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.2406f, 0.8939f, 0.2500f, 0.0320f, attributeText1);
        this.attributeTexts[1] = attributeText1;
        AutoResizeToCorpInsideTextView attributeText2 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.6813f, 0.8459f, 0.2500f, 0.0320f, attributeText2);
        this.attributeTexts[2] = attributeText2;
        AutoResizeToCorpInsideTextView attributeText3 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.6813f, 0.8939f, 0.2500f, 0.0320f, attributeText3);
        this.attributeTexts[3] = attributeText3;
        AutoResizeToCorpInsideTextView attributeText4 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.6813f, 0.9404f, 0.2500f, 0.0320f, attributeText4);
        this.attributeTexts[4] = attributeText4;

        for (int i = 0; i < this.attributeTexts.length; i++) {
            this.attributeTexts[i].setTextColor(Color.WHITE);
            this.attributeTexts[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            this.attributeTexts[i].setTextAppearance(this, R.style.StyleCardText);
            this.attributeTexts[i].setSingleLine(true);
            this.attributeTexts[i].setTextSize(1);
            this.rootLayout.addView(this.attributeTexts[i]);
        }
        // 卡片敘述们设置完毕

        // 设置卡片等级
        AutoResizeToCorpInsideTextView levelTextView = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.1719f, 0.5552f, 0.7906f, 0.0378f, levelTextView);
        this.levelView = levelTextView;
        this.levelView.setGravity(Gravity.CENTER_VERTICAL);
        this.levelView.setTextColor(Color.WHITE);
        this.levelView.setTextAppearance(this, R.style.StyleCardText);
        this.levelView.setSingleLine(true);
        this.levelView.setTextSize(1);
        this.rootLayout.addView(this.levelView);
        // 卡片等级设置完毕

        // 设置卡片敘述包
        CustomAutoResizeToCorpInsideTextView costTextBox = new CustomAutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.0531f, 0.6134f, 0.9094f, 0.1177f, costTextBox);
        this.costView = costTextBox;
        this.costView.setTextColor(Color.WHITE);
        this.costView.setTextAppearance(this, R.style.StyleCardText);
        this.costView.setMaxLines(3);
        this.costView.setMinTextSize(30.0f);
        // 加入滚动条
        this.costView.setVerticalScrollBarEnabled(true);
        // 当文本内容高度超过TextView时,auto 会自动进行滚动调节
        this.costView.setMovementMethod(new ScrollingMovementMethod());
        this.rootLayout.addView(this.costView);

        // 卡片敘述包设置完毕

    }


}
