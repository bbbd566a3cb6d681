package com.quadevio.tosdex.dragonlist;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadevio.libs.image.ImageLoader;

import com.quadevio.libs.weight.AutoResizeToCorpInsideTextView;
import com.quadevio.libs.weight.LayoutScaler;
import com.quadevio.tosdex.Dragon;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;

import java.util.List;
import java.util.Map;

/**
 * Each list item is one row of up to five dragons under keys "dragon0" to "dragon4". Clicks report
 * the flat index row * 5 + slot.
 */
public class DragonListAdapter extends ArrayAdapter<Map<String, Dragon>> {
    private Activity activity;
    int columnWidth;
    private ImageLoader imageLoader;
    DragonItemListener listener;
    public int sortMode = 0;

    /**
     * Both callbacks receive the flat dragon index, not the row position.
     */
    public static interface DragonItemListener {
        boolean onItemLongClick(int i);

        void onItemClick(int i);
    }

    /**
     * Five entries per array, one per slot in the row. The same index across the arrays is the
     * same slot.
     */
    static class ViewHolder {
        ImageView[] backgrounds;
        ImageView[] elementIcons;
        ImageView[] levelIcons;
        TextView[] idLabels;
        ImageView[] modeIcons;
        ImageView[] portraits;
        ImageView[] raceIcons;

        ViewHolder() {
            this.backgrounds = new ImageView[5];
            this.portraits = new ImageView[5];
            this.raceIcons = new ImageView[5];
            this.levelIcons = new ImageView[5];
            this.elementIcons = new ImageView[5];
            this.idLabels = new TextView[5];
            this.modeIcons = new ImageView[5];
        }
    }

    public DragonListAdapter(Activity activity, List<Map<String, Dragon>> dragons, ImageLoader imageLoader) {
        super(activity, 0, dragons);
        this.activity = activity;
        this.imageLoader = imageLoader;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Rows are the screen width minus 15 px and one fifth of that tall. For example, 1080 px
        // gives 1065 by 213.
        this.columnWidth = metrics.widthPixels - 15;
    }

    /**
     * Grades 1 to 6 choose an icon. Any other grade leaves the resource id at 0.
     */
    private void setTypeIcon(int grade, ImageView imageView) {
        int icon = 0;
        switch (grade) {
            case 1:
                icon = R.drawable.icon_dragon_s1;
                break;
            case 2:
                icon = R.drawable.icon_dragon_s2;
                break;
            case 3:
                icon = R.drawable.icon_dragon_s3;
                break;
            case 4:
                icon = R.drawable.icon_dragon_s4;
                break;
            case 5:
                icon = R.drawable.icon_dragon_s5;
                break;
            case 6:
                icon = R.drawable.icon_dragon_s6;
                break;
        }
        imageView.setImageResource(icon);
    }

    public void setListener(DragonItemListener l) {
        this.listener = l;
    }

    @Override
    public View getView(int pos, View v, ViewGroup vg) {
        View view;
        ViewHolder holder;
        Map<String, Dragon> dragonRow = getItem(pos);
        // Icons are requested at a fifth of the row width, for example 213 px for a 1065 px row.
        int smallIconSize = (int) (((double) this.columnWidth) * 0.2d);
        // A recycled view is reused only if it carries this adapter's holder. Otherwise a new row
        // is built.
        if (v == null || v.getTag() == null || !(v.getTag() instanceof ViewHolder)) {
            LinearLayout base = new LinearLayout(this.activity);
            RelativeLayout relativeLayout = new RelativeLayout(this.activity);
            base.addView(relativeLayout);
            ViewHolder holder2 = new ViewHolder();
            LayoutScaler scaler = new LayoutScaler(this.activity, relativeLayout, this.columnWidth, this.columnWidth / 5);
            for (int i = 0; i < 5; i++) {
                // Slot i starts at 0.2 * i + 0.01 of the width and is 0.18 wide, so slot 2 spans
                // 0.41 to 0.59. The four image views share that box, and later ones draw over
                // earlier ones.
                ImageView background = scaler.createScaledImageView((0.2f * ((float) i)) + 0.01f, 0.05f, 0.18f, 0.9f, -1, -1, ImageView.ScaleType.CENTER_INSIDE);
                relativeLayout.addView(background);
                holder2.backgrounds[i] = background;
                holder2.backgrounds[i].setImageResource(R.drawable.dragon_bg);
                ImageView portrait = scaler.createScaledImageView((0.2f * ((float) i)) + 0.01f, 0.05f, 0.18f, 0.9f, -1, -1, ImageView.ScaleType.CENTER_INSIDE);
                relativeLayout.addView(portrait);
                holder2.portraits[i] = portrait;
                ImageView raceIcon = scaler.createScaledImageView((0.2f * ((float) i)) + 0.01f, 0.05f, 0.18f, 0.9f, -1, -1, ImageView.ScaleType.CENTER_INSIDE);
                relativeLayout.addView(raceIcon);
                holder2.raceIcons[i] = raceIcon;
                ImageView levelIcon = scaler.createScaledImageView((0.2f * ((float) i)) + 0.01f, 0.05f, 0.18f, 0.9f, -1, -1, ImageView.ScaleType.CENTER_INSIDE);
                relativeLayout.addView(levelIcon);
                holder2.levelIcons[i] = levelIcon;
                TextView view2 = new AutoResizeToCorpInsideTextView(this.activity);
                // The number label covers the lower quarter of the slot, inset 0.03 from its left
                // edge.
                scaler.placeView(0.03f + (0.2f * ((float) i)), 0.75f, 0.14f, 0.24f, view2);
                view2.setBackgroundResource(R.drawable.icon_num_bg);
                view2.setGravity(Gravity.CENTER);
                view2.setTextColor(Color.WHITE);
                relativeLayout.addView(view2);
                holder2.idLabels[i] = view2;
                ImageView elementIcon = scaler.createScaledImageView(0.03f + (0.2f * ((float) i)), 0.7f, 0.14f, 0.15f, -1, -1, ImageView.ScaleType.FIT_START);
                relativeLayout.addView(elementIcon);
                holder2.elementIcons[i] = elementIcon;
                // The mode icon is a narrow strip near the right edge of the slot.
                ImageView modeIcon = scaler.createScaledImageView(0.16f + (0.2f * ((float) i)), 0.8f, 0.04f, 0.2f, -1, -1, ImageView.ScaleType.FIT_START);
                relativeLayout.addView(modeIcon);
                holder2.modeIcons[i] = modeIcon;
            }
            base.setTag(holder2);
            holder = holder2;
            view = base;
        } else {
            holder = (ViewHolder) v.getTag();
            view = v;
        }
        for (int i2 = 0; i2 < 5; i2++) {
            Dragon dragon = dragonRow.get("dragon" + i2);
            int modeIcon2;
            // A slot without a dragon hides all seven views, since a recycled row may still show
            // an earlier dragon there.
            if (dragon == null) {
                holder.backgrounds[i2].setVisibility(View.GONE);
                holder.portraits[i2].setVisibility(View.GONE);
                holder.raceIcons[i2].setVisibility(View.GONE);
                holder.levelIcons[i2].setVisibility(View.GONE);
                holder.elementIcons[i2].setVisibility(View.GONE);
                holder.idLabels[i2].setVisibility(View.GONE);
                holder.modeIcons[i2].setVisibility(View.GONE);
            } else {
                holder.backgrounds[i2].setVisibility(View.VISIBLE);
                holder.portraits[i2].setVisibility(View.VISIBLE);
                holder.raceIcons[i2].setVisibility(View.VISIBLE);
                holder.levelIcons[i2].setVisibility(View.VISIBLE);
                holder.elementIcons[i2].setVisibility(View.VISIBLE);
                holder.idLabels[i2].setVisibility(View.VISIBLE);
                holder.modeIcons[i2].setVisibility(View.VISIBLE);

                // 設定龍物件點擊事件
                int globalIndex = (pos * 5) + i2;
                // Listeners are replaced on every bind because views are recycled. Row 3, slot 2
                // gives index 17.
                holder.portraits[i2].setOnClickListener(new ItemClickListener(this, globalIndex));
                holder.portraits[i2].setOnLongClickListener(new ItemLongClickListener(this, globalIndex));
                // Code "0" shows the x-button resource and clears the other icons. Every other
                // code must parse as an integer, or parseInt throws.
                if (dragon.code.equals("0")) {
                    imageLoader.display(Integer.toString(R.drawable.icon_btn_x), holder.portraits[i2], smallIconSize, smallIconSize, ImageLoader.TYPE_RESOURCE);
                    holder.raceIcons[i2].setImageDrawable(null);
                    holder.levelIcons[i2].setImageDrawable(null);
                    holder.modeIcons[i2].setImageDrawable(null);
                    holder.elementIcons[i2].setImageDrawable(null);
                    holder.portraits[i2].setPadding(0, 0, 0, 0);
                } else {
                    int iconSize;
                    // 設定龍像圖片
                    String portrait;
                    // Codes below 3000 use a stone image from cost and attribute, for example
                    // stone3_2.png. Codes 3000 and above use the lower-cased extra3 name.
                    if (Integer.parseInt(dragon.code) < 3000) {
                        portrait = AppPaths.imageBaseUrl + "stone" + dragon.cost + "_" + dragon.attribute + ".png";
                    } else {
                        portrait = AppPaths.imageBaseUrl + "runeEquipment_" + dragon.extra3.toLowerCase() + ".png";
                    }
                    imageLoader.display(portrait, holder.portraits[i2], smallIconSize, smallIconSize, ImageLoader.TYPE_URL);

                    // 設定種族圖片
                    if (dragon.race <= 0 || Integer.parseInt(dragon.code) >= 3000) {
                        // A race icon shows only for race above 0 and code below 3000. Otherwise
                        // the loader is cleared and the drawable removed.
                        imageLoader.clear(holder.raceIcons[i2]);
                        holder.raceIcons[i2].setImageDrawable(null);
                    } else {
                        // The drawable is looked up by name, so race 4 becomes race4. An unknown
                        // name returns 0.
                        iconSize = activity.getResources().getIdentifier("race" + dragon.race, "drawable", activity.getPackageName());
                        imageLoader.display(Integer.toString(iconSize), holder.raceIcons[i2], smallIconSize, smallIconSize, ImageLoader.TYPE_RESOURCE);
                    }

                    // 設定等級圖片
                    if (Integer.parseInt(dragon.code) < 3000) {
                        // Cost 3 with grade 2 looks up the drawable level3_2.
                        iconSize = activity.getResources().getIdentifier("level" + dragon.cost + "_" + dragon.grade, "drawable", activity.getPackageName());
                        imageLoader.display(Integer.toString(iconSize), holder.levelIcons[i2], smallIconSize, smallIconSize, ImageLoader.TYPE_RESOURCE);
                    } else {
                        imageLoader.clear(holder.levelIcons[i2]);
                        holder.levelIcons[i2].setImageDrawable(null);
                    }

                    // The grade icon is set for every non-"0" code, including 3000 and above.
                    setTypeIcon(dragon.grade, holder.elementIcons[i2]);

                    if (Integer.parseInt(dragon.code) >= 3000) {
                        // Codes 3000 and above get 20 px padding and a mode icon named by cost,
                        // such as mode2. Padding is reset in the other branch because views are
                        // recycled.
                        holder.portraits[i2].setPadding(20, 20, 20, 20);
                        modeIcon2 = activity.getResources().getIdentifier("mode" + dragon.cost, "drawable", activity.getPackageName());
                        imageLoader.display(Integer.toString(modeIcon2), holder.modeIcons[i2], smallIconSize, smallIconSize, ImageLoader.TYPE_RESOURCE);
                    } else {
                        holder.portraits[i2].setPadding(0, 0, 0, 0);
                        holder.modeIcons[i2].setImageDrawable(null);
                    }
                }
                // The label reads "No." plus the code, with a space for codes of three characters
                // or fewer, so "No. 123" but "No.1234". Sort mode 5 shows the skill name instead.
                if (dragon.code.equals("0")) {
                    holder.idLabels[i2].setVisibility(View.GONE);
                } else if (sortMode != 5) {
                    if (dragon.code.length() > 3) {
                        holder.idLabels[i2].setText("No." + dragon.code);
                    } else {
                        holder.idLabels[i2].setText("No. " + dragon.code);
                    }
                    holder.idLabels[i2].setTextColor(Color.WHITE);
                } else {
                    holder.idLabels[i2].setText(dragon.skillName);
                    holder.idLabels[i2].setTextColor(Color.GREEN);
                }
            }
        }
        return view;
    }
}
