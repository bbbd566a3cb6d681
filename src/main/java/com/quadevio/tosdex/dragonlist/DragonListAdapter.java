/*
 * Binds a list of rows to views with five dragon slots side by side; each row is a map that holds
 * up to five dragons under the keys "dragon0" to "dragon4". getView builds a row's layout only
 * when there is no reusable view, and keeps the layout's views in a ViewHolder stored as the
 * view's tag. It then fills or hides every slot on each call. A dragon is drawn in one of three
 * ways: placeholder code "0", numeric codes below 3000, or codes of 3000 and above. Taps and long
 * presses on a portrait go through ItemClickListener and ItemLongClickListener to the listener
 * given to setListener, carrying the flat index row times five plus slot.
 */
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

public class DragonListAdapter extends ArrayAdapter<Map<String, Dragon>> {
    private Activity activity;
    /**
     * Row width in pixels, fixed in the constructor; every slot size and the row height are
     * derived from it.
     */
    int columnWidth;
    private ImageLoader imageLoader;
    /**
     * Read at click time by the item click listeners, so it may be set after rows are bound; null
     * makes clicks do nothing.
     */
    DragonItemListener listener;
    /**
     * Only the value 5 changes the output: the label then shows the skill name instead of the
     * code.
     */
    public int sortMode = 0;

    public static interface DragonItemListener {
        boolean onItemLongClick(int i);

        void onItemClick(int i);
    }

    /**
     * One view per slot for each image layer and the label; every array has five entries indexed
     * by slot, matching the five map keys read in getView.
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
        // Screen width less 15 px; for example, a 1080 px screen gives 1065, and each row is then
        // laid out 1065 wide and 213 high.
        this.columnWidth = metrics.widthPixels - 15;
    }

    /**
     * Maps grades 1 to 6 to their small icons; any other grade leaves icon at 0, which is what
     * setImageResource then receives.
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
        // The load size for every icon is a fifth of the row width, truncated by the cast: 1065
        // gives 213.
        int smallIconSize = (int) (((double) this.columnWidth) * 0.2d);
        // A new row is built when there is no view to reuse or its tag is not a ViewHolder;
        // otherwise the tagged views are refilled.
        if (v == null || v.getTag() == null || !(v.getTag() instanceof ViewHolder)) {
            LinearLayout base = new LinearLayout(this.activity);
            RelativeLayout relativeLayout = new RelativeLayout(this.activity);
            base.addView(relativeLayout);
            ViewHolder newHolder = new ViewHolder();
            // The scaler covers a row columnWidth wide and columnWidth / 5 high.
            LayoutScaler scaler = new LayoutScaler(this.activity, relativeLayout, this.columnWidth, this.columnWidth / 5);
            // Each slot's views are shifted by 0.2 times the slot index, so the five slots sit
            // across the row; the four image layers share one rectangle, and because they are
            // added in this order the background draws under the portrait, race and level icons.
            for (int i = 0; i < 5; i++) {
                ImageView background = scaler.createScaledImageView((0.2f * ((float) i)) + 0.01f, 0.05f, 0.18f, 0.9f, -1, -1, ImageView.ScaleType.CENTER_INSIDE);
                relativeLayout.addView(background);
                newHolder.backgrounds[i] = background;
                newHolder.backgrounds[i].setImageResource(R.drawable.dragon_bg);
                ImageView portrait = scaler.createScaledImageView((0.2f * ((float) i)) + 0.01f, 0.05f, 0.18f, 0.9f, -1, -1, ImageView.ScaleType.CENTER_INSIDE);
                relativeLayout.addView(portrait);
                newHolder.portraits[i] = portrait;
                ImageView raceIcon = scaler.createScaledImageView((0.2f * ((float) i)) + 0.01f, 0.05f, 0.18f, 0.9f, -1, -1, ImageView.ScaleType.CENTER_INSIDE);
                relativeLayout.addView(raceIcon);
                newHolder.raceIcons[i] = raceIcon;
                ImageView levelIcon = scaler.createScaledImageView((0.2f * ((float) i)) + 0.01f, 0.05f, 0.18f, 0.9f, -1, -1, ImageView.ScaleType.CENTER_INSIDE);
                relativeLayout.addView(levelIcon);
                newHolder.levelIcons[i] = levelIcon;
                TextView idLabel = new AutoResizeToCorpInsideTextView(this.activity);
                scaler.placeView(0.03f + (0.2f * ((float) i)), 0.75f, 0.14f, 0.24f, idLabel);
                idLabel.setBackgroundResource(R.drawable.icon_num_bg);
                idLabel.setGravity(Gravity.CENTER);
                idLabel.setTextColor(Color.WHITE);
                relativeLayout.addView(idLabel);
                newHolder.idLabels[i] = idLabel;
                ImageView elementIcon = scaler.createScaledImageView(0.03f + (0.2f * ((float) i)), 0.7f, 0.14f, 0.15f, -1, -1, ImageView.ScaleType.FIT_START);
                relativeLayout.addView(elementIcon);
                newHolder.elementIcons[i] = elementIcon;
                ImageView modeIcon = scaler.createScaledImageView(0.16f + (0.2f * ((float) i)), 0.8f, 0.04f, 0.2f, -1, -1, ImageView.ScaleType.FIT_START);
                relativeLayout.addView(modeIcon);
                newHolder.modeIcons[i] = modeIcon;
            }
            // The tag lets a recycled view skip this building step on later calls.
            base.setTag(newHolder);
            holder = newHolder;
            view = base;
        } else {
            holder = (ViewHolder) v.getTag();
            view = v;
        }
        // Visibility and content are set for all seven views of every slot on each call, since a
        // reused row still carries the previous row's state.
        for (int slot = 0; slot < 5; slot++) {
            Dragon dragon = dragonRow.get("dragon" + slot);
            int modeIconRes;
            // A slot whose key is absent from the map is hidden completely.
            if (dragon == null) {
                holder.backgrounds[slot].setVisibility(View.GONE);
                holder.portraits[slot].setVisibility(View.GONE);
                holder.raceIcons[slot].setVisibility(View.GONE);
                holder.levelIcons[slot].setVisibility(View.GONE);
                holder.elementIcons[slot].setVisibility(View.GONE);
                holder.idLabels[slot].setVisibility(View.GONE);
                holder.modeIcons[slot].setVisibility(View.GONE);
            } else {
                holder.backgrounds[slot].setVisibility(View.VISIBLE);
                holder.portraits[slot].setVisibility(View.VISIBLE);
                holder.raceIcons[slot].setVisibility(View.VISIBLE);
                holder.levelIcons[slot].setVisibility(View.VISIBLE);
                holder.elementIcons[slot].setVisibility(View.VISIBLE);
                holder.idLabels[slot].setVisibility(View.VISIBLE);
                holder.modeIcons[slot].setVisibility(View.VISIBLE);

                // 設定龍物件點擊事件
                int globalIndex = (pos * 5) + slot;
                // Flat index into the dragon list; for example, row 3, slot 2 gives 17. Listeners
                // are replaced on every bind because a reused view can move to another position.
                holder.portraits[slot].setOnClickListener(new ItemClickListener(this, globalIndex));
                holder.portraits[slot].setOnLongClickListener(new ItemLongClickListener(this, globalIndex));
                // The placeholder shows an X-button image and blanks the other layers so no stale
                // icons remain; this check comes before any parseInt on the code.
                if (dragon.code.equals("0")) {
                    imageLoader.display(Integer.toString(R.drawable.icon_btn_x), holder.portraits[slot], smallIconSize, smallIconSize, ImageLoader.TYPE_RESOURCE);
                    holder.raceIcons[slot].setImageDrawable(null);
                    holder.levelIcons[slot].setImageDrawable(null);
                    holder.modeIcons[slot].setImageDrawable(null);
                    holder.elementIcons[slot].setImageDrawable(null);
                    holder.portraits[slot].setPadding(0, 0, 0, 0);
                } else {
                    int iconRes;
                    // 設定龍像圖片
                    String portrait;
                    // Codes below 3000 build a portrait URL from cost and attribute; codes from
                    // 3000 build it from extra3 in lower case. parseInt throws
                    // NumberFormatException on a non-numeric code.
                    if (Integer.parseInt(dragon.code) < 3000) {
                        portrait = AppPaths.imageBaseUrl + "stone" + dragon.cost + "_" + dragon.attribute + ".png";
                    } else {
                        portrait = AppPaths.imageBaseUrl + "runeEquipment_" + dragon.extra3.toLowerCase() + ".png";
                    }
                    imageLoader.display(portrait, holder.portraits[slot], smallIconSize, smallIconSize, ImageLoader.TYPE_URL);

                    // 設定種族圖片
                    if (dragon.race <= 0 || Integer.parseInt(dragon.code) >= 3000) {
                        imageLoader.clear(holder.raceIcons[slot]);
                        holder.raceIcons[slot].setImageDrawable(null);
                    } else {
                        // The race drawable is found by name, so race 3 gives "race3";
                        // getIdentifier returns 0 when no drawable has that name.
                        iconRes = activity.getResources().getIdentifier("race" + dragon.race, "drawable", activity.getPackageName());
                        imageLoader.display(Integer.toString(iconRes), holder.raceIcons[slot], smallIconSize, smallIconSize, ImageLoader.TYPE_RESOURCE);
                    }

                    // 設定等級圖片
                    if (Integer.parseInt(dragon.code) < 3000) {
                        // The level drawable is named from cost and grade, so cost 4 with grade 2
                        // gives "level4_2"; codes from 3000 get no level icon.
                        iconRes = activity.getResources().getIdentifier("level" + dragon.cost + "_" + dragon.grade, "drawable", activity.getPackageName());
                        imageLoader.display(Integer.toString(iconRes), holder.levelIcons[slot], smallIconSize, smallIconSize, ImageLoader.TYPE_RESOURCE);
                    } else {
                        imageLoader.clear(holder.levelIcons[slot]);
                        holder.levelIcons[slot].setImageDrawable(null);
                    }

                    // Every non-placeholder dragon gets the grade icon in its element slot.
                    setTypeIcon(dragon.grade, holder.elementIcons[slot]);

                    // Codes from 3000 get a 20 px portrait padding and a mode icon named "mode"
                    // plus cost; lower codes reset the padding to 0 and clear the mode icon,
                    // undoing whatever a reused slot held.
                    if (Integer.parseInt(dragon.code) >= 3000) {
                        holder.portraits[slot].setPadding(20, 20, 20, 20);
                        modeIconRes = activity.getResources().getIdentifier("mode" + dragon.cost, "drawable", activity.getPackageName());
                        imageLoader.display(Integer.toString(modeIconRes), holder.modeIcons[slot], smallIconSize, smallIconSize, ImageLoader.TYPE_RESOURCE);
                    } else {
                        holder.portraits[slot].setPadding(0, 0, 0, 0);
                        holder.modeIcons[slot].setImageDrawable(null);
                    }
                }
                // The label is set VISIBLE above and hidden again here for the placeholder.
                if (dragon.code.equals("0")) {
                    holder.idLabels[slot].setVisibility(View.GONE);
                } else if (sortMode != 5) {
                    // Codes of up to three characters get a space after "No.", giving "No. 123",
                    // while longer ones give "No.3001".
                    if (dragon.code.length() > 3) {
                        holder.idLabels[slot].setText("No." + dragon.code);
                    } else {
                        holder.idLabels[slot].setText("No. " + dragon.code);
                    }
                    // The colour is reset to white because a reused label may still be green from
                    // sort mode 5.
                    holder.idLabels[slot].setTextColor(Color.WHITE);
                } else {
                    holder.idLabels[slot].setText(dragon.skillName);
                    holder.idLabels[slot].setTextColor(Color.GREEN);
                }
            }
        }
        return view;
    }
}
