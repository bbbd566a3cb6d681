/*
 * Shows one Dragon, read from the fragment arguments under the key "mDragon", on a screen whose
 * views are all built in code and placed through a LayoutScaler on a canvas with a fixed aspect
 * ratio. onCreateView creates every view first, then calls bindDragon to fill the fixed details
 * and updateSkills to draw the skill or action buttons and their texts. The dragon's numeric code
 * picks the layout variant: below 3000, from 3000 to 6999, and 7000 or more. selectedSkill and
 * showingSkills are package-visible fields read by updateSkills, and the click listeners receive
 * this fragment instance.
 */
package com.quadevio.tosdex.showdragons;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quadevio.libs.weight.AutoResizeToCorpInsideTextView;
import com.quadevio.libs.weight.LayoutScaler;
import com.quadevio.tosdex.Dragon;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;

import com.quadevio.libs.image.ImageLoader;

/**
 * Shows the details, skills and actions of a single dragon.
 */
public class DragonDetailFragment extends Fragment
{
    /**
     * Set from the arguments in onCreateView; bindDragon and updateSkills finish the activity when
     * it is null.
     */
    Dragon dragon;

    /**
     * Built in onCreateView for the computed canvas size; loadSizeIcon needs it, so it must exist
     * before bindDragon runs.
     */
    LayoutScaler layoutScaler;

    ImageLoader imageLoader;

    ImageView backgroundIcon;

    ImageView dragonModeIcon;

    TextView nameText;
    ImageView sizeIcon;
    AutoResizeToCorpInsideTextView descriptionText;

    ImageView levelIcon;
    ImageView raceIcon;
    ImageView stoneIcon;

    ImageView modeIcon;
    TextView typeText;

    ImageView sortIcon;
    TextView sortText;

    AutoResizeToCorpInsideTextView extraText;

    ImageView actionIcon;
    /**
     * Six buttons at most; updateSkills makes only the first dragon.grade of them visible.
     */
    Button[] skillButtons = new Button[6];

    /**
     * One-based index of the highlighted button, compared with index + 1 in updateSkills.
     */
    int selectedSkill = 1;
    /**
     * 1 shows skills; any other value makes updateSkills show the dragon's actions instead.
     */
    int showingSkills = 1;

    AutoResizeToCorpInsideTextView skillText;
    TextView infoText;
    TextView numberText;

    /**
     * Sets no arguments, so the caller must supply a Bundle holding "mDragon" before the view is
     * created, or onCreateView fails on getArguments().
     */
    public static DragonDetailFragment newInstance()
    {
        DragonDetailFragment instance = new DragonDetailFragment();

        return instance;
    }

    /**
     * Looks up the drawable named "icon_dragon_mode_" plus the cost, for example
     * "icon_dragon_mode_3", and passes its id as a string tag with the view's layout size;
     * getIdentifier returns 0 when no drawable matches.
     */
    private void loadModeIcon(int cost, ImageView imageView)
    {
        int resourceId = getActivity().getResources().getIdentifier("icon_dragon_mode_" + cost, "drawable", getActivity().getPackageName());
        String tag = Integer.toString(resourceId);
        imageLoader.loadImage(tag, imageView, imageView.getLayoutParams().width, imageView.getLayoutParams().height, ImageLoader.SOURCE_RESOURCE);
    }

    /**
     * Fills the fields that do not depend on the selected skill; it reads views and imageLoader,
     * so it must run after onCreateView has created them.
     */
    private void bindDragon()
    {
        if(dragon == null)
        {
            getActivity().finish();
            return;
        }

        String stoneTag = "";
        // For example, cost 3 and attribute 2 give "stone3_2.png" under the base URL; codes of
        // 3000 and above use extra3 in lower case instead. A code that is not an integer throws
        // NumberFormatException here.
        if (Integer.parseInt(dragon.code) < 3000)
        {
            stoneTag = AppPaths.imageBaseUrl + "stone" + dragon.cost + "_" + dragon.attribute + ".png";
        }
        else
        {
            stoneTag = AppPaths.imageBaseUrl + "runeEquipment_" + dragon.extra3.toLowerCase() + ".png";
        }
        imageLoader.loadImage(stoneTag, stoneIcon, stoneIcon.getLayoutParams().width, stoneIcon.getLayoutParams().height, ImageLoader.SOURCE_PATH);

        // The race icon is loaded only for a positive race and a code below 7000; otherwise
        // raceIcon keeps no image.
        if (dragon.race > 0 && Integer.parseInt(dragon.code) < 7000)
        {
            int raceResourceId = getActivity().getResources().getIdentifier("race" + dragon.race, "drawable", getActivity().getPackageName());
            String tag = Integer.toString(raceResourceId);
            imageLoader.loadImage(tag, raceIcon, raceIcon.getLayoutParams().width, raceIcon.getLayoutParams().height, ImageLoader.SOURCE_RESOURCE);
        }
        // Only codes below 3000 get a level icon, named from cost and grade, for example
        // "level3_5".
        if (Integer.parseInt(dragon.code) < 3000)
        {
            int levelResourceId = getActivity().getResources().getIdentifier("level" + dragon.cost + "_" + dragon.grade, "drawable", getActivity().getPackageName());
            String tag = Integer.toString(levelResourceId);
            imageLoader.loadImage(tag, levelIcon, levelIcon.getLayoutParams().width, levelIcon.getLayoutParams().height, ImageLoader.SOURCE_RESOURCE);
        }
        loadModeIcon(dragon.cost, dragonModeIcon);

        nameText.setText(dragon.name);
        loadSizeIcon(dragon.grade, sizeIcon);

        // For codes from 3000 to 6999 the comma-separated description becomes a bullet list, so
        // "a,b" is shown as " - a" and " - b" on two lines; other codes show restrictionText.
        if (Integer.parseInt(dragon.code) >= 3000 && Integer.parseInt(dragon.code) < 7000)
        {
            String tempLimitationText = " - " + dragon.description.replace(",", "\n - ");
            descriptionText.setText(tempLimitationText);
        }
        else
        {
            descriptionText.setText(dragon.restrictionText);
        }
        extraText.setText(dragon.skillName);

        // Each cost from 1 to 10 has its own fixed label; any other cost leaves typeText as it
        // was.
        switch (dragon.cost)
        {
            case 1:
                typeText.setText("\u9023\u9396\u9f8d\u7d0b");
                break;
            case 2:
                typeText.setText("\u8f49\u52d5\u9f8d\u5370");
                break;
            case 3:
                typeText.setText("\u7834\u788e\u9f8d\u5492");
                break;
            case 4:
                typeText.setText("\u6620\u7167\u9f8d\u7b26");
                break;
            case 5:
                typeText.setText("\u75be\u901f\u9f8d\u7389");
                break;
            case 6:
                typeText.setText("\u88c2\u7a7a\u9f8d\u5203");
                break;
            case 7:
                typeText.setText("\u843d\u5f71\u9f8d\u7483");
                break;
            case 8:
                typeText.setText("\u64f4\u6563\u9f8d\u7d50");
                break;
            case 9:
                typeText.setText("\u93e1\u50cf\u9f8d\u4e38");
                break;
            case 10:
                typeText.setText("\u7bc0\u594f\u9f8d\u5f26");
                break;
        }
        // Uses the "mode" drawable prefix, a different set from the "icon_dragon_mode_" icon
        // loaded by loadModeIcon.
        int modeResourceId = getActivity().getResources().getIdentifier("mode" + dragon.cost, "drawable", getActivity().getPackageName());
        String tag = Integer.toString(modeResourceId);
        imageLoader.loadImage(tag, modeIcon, modeIcon.getLayoutParams().width, modeIcon.getLayoutParams().height, ImageLoader.SOURCE_RESOURCE);

        numberText.setText("No. " + dragon.code);
    }

    /**
     * Grades 2 to 10 select the matching icon_s drawable; any other grade, including 0, 1 or a
     * negative value, falls back to icon_s1. Every case passes the same scale arguments, which
     * match the 0.65 by 0.0325 size given to sizeIcon.
     */
    private void loadSizeIcon(int grade, ImageView imageView)
    {
        switch (grade)
        {
            case 2:
                layoutScaler.setImageResourceScaled(imageView, R.drawable.icon_s2, 0.65F, 0.0325F);
                break;
            case 3:
                layoutScaler.setImageResourceScaled(imageView, R.drawable.icon_s3, 0.65F, 0.0325F);
                break;
            case 4:
                layoutScaler.setImageResourceScaled(imageView, R.drawable.icon_s4, 0.65F, 0.0325F);
                break;
            case 5:
                layoutScaler.setImageResourceScaled(imageView, R.drawable.icon_s5, 0.65F, 0.0325F);
                break;
            case 6:
                layoutScaler.setImageResourceScaled(imageView, R.drawable.icon_s6, 0.65F, 0.0325F);
                break;
            case 7:
                layoutScaler.setImageResourceScaled(imageView, R.drawable.icon_s7, 0.65F, 0.0325F);
                break;
            case 8:
                layoutScaler.setImageResourceScaled(imageView, R.drawable.icon_s8, 0.65F, 0.0325F);
                break;
            case 9:
                layoutScaler.setImageResourceScaled(imageView, R.drawable.icon_s9, 0.65F, 0.0325F);
                break;
            case 10:
                layoutScaler.setImageResourceScaled(imageView, R.drawable.icon_s10, 0.65F, 0.0325F);
                break;
            default:
                layoutScaler.setImageResourceScaled(imageView, R.drawable.icon_s1, 0.65F, 0.0325F);
                break;
        }
    }

    /**
     * Redraws the button row and the skill text from selectedSkill and showingSkills, so it must
     * run again after either field changes. The local skillText and infoText shadow the fields of
     * the same name, which is why the view fields are reached through this.
     */
    final void updateSkills()
    {
        if(dragon == null)
        {
            getActivity().finish();
            return;
        }

        String skillText = "";
        String infoText = "";

        // Walks only the first dragon.grade buttons; for example, grade 4 shows buttons 1 to 4 and
        // leaves 5 and 6 invisible.
        for(int index = 0; index < dragon.grade; index++)
        {
            skillButtons[index].setVisibility(View.VISIBLE);

            // In skill mode the selected button gets its "_l" drawable and fills the texts, while
            // every other visible button gets its "_d" drawable.
            if(showingSkills == 1)
            {
                if (selectedSkill == (index + 1))
                {
                    // For example, selectedSkill 2 at index 1 loads "dragon_skill_2_l".
                    int skillButtonResourceId = getActivity().getResources().getIdentifier("dragon_skill_" + (index + 1) + "_l", "drawable", getActivity().getPackageName());
                    skillButtons[index].setBackgroundResource(skillButtonResourceId);

                    String sort = "";
                    // Skill 1 reads skillText, bonus1 and level; skill n from 2 to 6 reads effect
                    // n-1, bonus n and stat n-1.
                    switch (index + 1)
                    {
                        case 1:
                            skillText = dragon.skillText;
                            sort = dragon.bonus1;
                            infoText = dragon.level;
                            break;
                        case 2:
                            skillText = dragon.effect1;
                            sort = dragon.bonus2;
                            infoText = dragon.stat1;
                            break;
                        case 3:
                            skillText = dragon.effect2;
                            sort = dragon.bonus3;
                            infoText = dragon.stat2;
                            break;
                        case 4:
                            skillText = dragon.effect3;
                            sort = dragon.bonus4;
                            infoText = dragon.stat3;
                            break;
                        case 5:
                            skillText = dragon.effect4;
                            sort = dragon.bonus5;
                            infoText = dragon.stat4;
                            break;
                        case 6:
                            skillText = dragon.effect5;
                            sort = dragon.bonus6;
                            infoText = dragon.stat5;
                            break;
                    }

                    // The sort icon and label are set only when note1 is empty, that is, when the
                    // dragon has no actions. A sort letter other than a, d, s or c, in any case,
                    // leaves the icon and label as they were.
                    if (dragon.note1.equalsIgnoreCase(""))
                    {
                        if (sort.equalsIgnoreCase("a"))
                        {
                            sortIcon.setVisibility(View.VISIBLE);
                            sortIcon.setBackgroundResource(R.drawable.icon_sort_icon_0_);
                            sortText.setText("\u653b\u64ca");
                        }
                        else if (sort.equalsIgnoreCase("d"))
                        {
                            sortIcon.setVisibility(View.VISIBLE);
                            sortIcon.setBackgroundResource(R.drawable.icon_sort_icon_1_);
                            sortText.setText("\u9632\u79a6");
                        }
                        else if (sort.equalsIgnoreCase("s"))
                        {
                            sortIcon.setVisibility(View.VISIBLE);
                            sortIcon.setBackgroundResource(R.drawable.icon_sort_icon_2_);
                            sortText.setText("\u7279\u6b8a");
                        }
                        else if (sort.equalsIgnoreCase("c"))
                        {
                            sortIcon.setVisibility(View.VISIBLE);
                            sortIcon.setBackgroundResource(R.drawable.icon_sort_icon_3_);
                            sortText.setText("\u7b26\u77f3\u8f49\u63db");
                        }
                    }
                }
                else
                {
                    int skillButtonResourceId = getActivity().getResources().getIdentifier("dragon_skill_" + (index + 1) + "_d", "drawable", getActivity().getPackageName());
                    skillButtons[index].setBackgroundResource(skillButtonResourceId);
                }
                // Runs on every pass of the loop, so the text shown at the end holds the value
                // picked by the selected button, or an empty value if no visible button is
                // selected.
                this.infoText.setText("\u65bc\u9f8d\u523b\u8108\u52d5\u4e2d\u9054\u5230 " + infoText + " \u7a4d\u5206\u89f8\u767c");
            }
            else // showing the dragon's actions
            {
                // Action mode follows the same pattern with the "dragon_action_" drawables; action
                // 6 shows the description, and actions 1 to 5 show note1 to note5.
                if (selectedSkill == (index + 1))
                {
                    int skillButtonResourceId = getActivity().getResources().getIdentifier("dragon_action_" + (index + 1) + "_l", "drawable", getActivity().getPackageName());
                    skillButtons[index].setBackgroundResource(skillButtonResourceId);

                    switch (index + 1)
                    {
                        case 1:
                            skillText = dragon.note1;
                            break;
                        case 2:
                            skillText = dragon.note2;
                            break;
                        case 3:
                            skillText = dragon.note3;
                            break;
                        case 4:
                            skillText = dragon.note4;
                            break;
                        case 5:
                            skillText = dragon.note5;
                            break;
                        case 6:
                            skillText = dragon.description;
                            break;
                    }

                    sortText.setText("");
                }
                else
                {
                    int skillButtonResourceId = getActivity().getResources().getIdentifier("dragon_action_" + (index + 1) + "_d", "drawable", getActivity().getPackageName());
                    skillButtons[index].setBackgroundResource(skillButtonResourceId);
                }
                // The sort icon is hidden in action mode, and infoText shows extra2 in
                // parentheses.
                sortIcon.setVisibility(View.GONE);
                this.infoText.setText("(" + dragon.extra2 + " )");
            }
        }
        // Stays empty when selectedSkill is outside the visible buttons.
        this.skillText.setText(skillText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Created before anything else, because the background load below and bindDragon both use
        // it.
        imageLoader = new ImageLoader(getActivity(), -1);

        // Read from the arguments, not from savedInstanceState.
        dragon = getArguments().getParcelable("mDragon");

        ViewGroup baseRelativeLayout = (ViewGroup)inflater.inflate(R.layout.weight_to_absolute, container, false);

        RelativeLayout relativeLayout = baseRelativeLayout.findViewById(R.id.relativeLayoutRoot);

        // Computes a drawing area with a height-to-width ratio of at least 1.5. The status bar
        // height is clamped to 25 dp and 44 dp is taken off for navigation. For example, 1080 by
        // 1920 at density 3 with no status bar dimension leaves 1920 - 75 - 132 = 1713; the ratio
        // of about 1.586 keeps the width at 1080 and sets the height to 1620. 1080 by 1600 at
        // density 2.5 leaves 1428, a ratio of about 1.32, so the width becomes 952 and the height
        // stays 1428.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float width1 = dm.widthPixels;
        float height1 = dm.heightPixels;
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId > 0)
        {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        int maxStatusBarHeight = (int)(25 * getResources().getDisplayMetrics().density);
        if(statusBarHeight == 0 || statusBarHeight > maxStatusBarHeight)
            statusBarHeight = maxStatusBarHeight;
        int navigationBarHeight = (int)(44 * getResources().getDisplayMetrics().density);
        height1 = height1 - statusBarHeight - navigationBarHeight;
        float ratio = height1 / width1;
        width1 = ratio >= 1.5f ? width1 : height1 / 1.5f;
        height1 = ratio >= 1.5f ? width1 * 1.5f :height1;
        // Every view below is placed with x, y, width and height passed as fractions of this
        // width1 by height1 canvas.
        layoutScaler = new LayoutScaler(getActivity(), relativeLayout, (int)width1, (int)height1);

        // Added first so that the later views are drawn above it.
        backgroundIcon = layoutScaler.createEmptyImageView(0, 0, 1, 1, ImageView.ScaleType.FIT_XY);
        relativeLayout.addView(backgroundIcon);

        // The stone, race and level icons share one rectangle and are stacked in the order they
        // are added.
        stoneIcon = layoutScaler.createEmptyImageView(0, 0.145f, 1, 0.365f, ImageView.ScaleType.CENTER_INSIDE);
        relativeLayout.addView(stoneIcon);

        raceIcon = layoutScaler.createEmptyImageView(0, 0.145f, 1, 0.365f, ImageView.ScaleType.CENTER_INSIDE);
        relativeLayout.addView(raceIcon);

        levelIcon = layoutScaler.createEmptyImageView(0, 0.145f, 1, 0.365f, ImageView.ScaleType.CENTER_INSIDE);
        relativeLayout.addView(levelIcon);

        // Codes below 3000 use icon_dragon_bg, and all others use icon_dragon_bg2.
        if (Integer.parseInt(dragon.code) < 3000)
        {
            int backgroundResourceId = R.drawable.icon_dragon_bg;
            String tag = Integer.toString(backgroundResourceId);
            imageLoader.loadImage(tag, backgroundIcon, backgroundIcon.getLayoutParams().width, backgroundIcon.getLayoutParams().height, ImageLoader.SOURCE_RESOURCE);
        }
        else
        {
            int backgroundResourceId = R.drawable.icon_dragon_bg2;
            String tag = Integer.toString(backgroundResourceId);
            imageLoader.loadImage(tag, backgroundIcon, backgroundIcon.getLayoutParams().width, backgroundIcon.getLayoutParams().height, ImageLoader.SOURCE_RESOURCE);
        }

        dragonModeIcon = layoutScaler.createEmptyImageView(0, 0, 0.21f, 0.13f, ImageView.ScaleType.FIT_XY);
        relativeLayout.addView(dragonModeIcon);

        nameText = layoutScaler.createTextView(0.21f, 0.0195f, 0.65f, 0.0455f);
        nameText.setGravity(Gravity.CENTER_VERTICAL);
        nameText.setShadowLayer(1.0f, -2.0f, -2.0f, 0xFF000000);
        nameText.setTextColor(0xFFFFFFFF);
        nameText.setSingleLine(true);
        relativeLayout.addView(nameText);

        sizeIcon = layoutScaler.createEmptyImageView(0.21f, 0.065f, 0.65f, 0.0325f, ImageView.ScaleType.FIT_START);
        relativeLayout.addView(sizeIcon);

        descriptionText = layoutScaler.createTextView(0.065f, 0.605f, 0.88f, 0.08f);
        descriptionText.setShadowLayer(1.0f, 2.0f, 2.0f, 0xFF000000);
        descriptionText.setTextColor(0xFFFFFFFF);
        relativeLayout.addView(descriptionText);

        modeIcon = layoutScaler.createEmptyImageView(0.5283f, 0.697f, 0.04125f , 0.0275f, ImageView.ScaleType.FIT_CENTER);
        relativeLayout.addView(modeIcon);

        typeText = layoutScaler.createTextView(0.68f, 0.695f, 0.27f, 0.03f);
        typeText.setGravity(Gravity.CENTER);
        typeText.setShadowLayer(1.0f, 2.0f, 2.0f, 0xFF000000);
        typeText.setTextColor(0xFFFFFFFF);
        typeText.setSingleLine(true);
        relativeLayout.addView(typeText);

        sortIcon = layoutScaler.createEmptyImageView(0.5283f, 0.84f, 0.04125f, 0.0275f, ImageView.ScaleType.FIT_CENTER);
        relativeLayout.addView(sortIcon);

        sortText = layoutScaler.createTextView(0.68f, 0.84f, 0.27f, 0.03f);
        sortText.setGravity(Gravity.CENTER);
        sortText.setShadowLayer(1.0f, 2.0f, 2.0f, 0xFF000000);
        sortText.setTextColor(0xFFFFFFFF);
        sortText.setSingleLine(true);
        relativeLayout.addView(sortText);

        extraText = layoutScaler.createTextView(0.065f, 0.7475f, 0.88f, 0.08f);
        extraText.setShadowLayer(1.0f, 2.0f, 2.0f, 0xFF000000);
        extraText.setTextColor(0xFFFFFFFF);
        relativeLayout.addView(extraText);

        actionIcon = layoutScaler.createEmptyImageView(0.058f, 0.84f, 0.127f, 0.032f, ImageView.ScaleType.FIT_XY);
        relativeLayout.addView(actionIcon);
        // Button n sits at x = 0.2 + 0.1n with width 0.08, so the six buttons span 0.2 to 0.78
        // with gaps of 0.02; they start invisible until updateSkills shows them.
        for(int index = 0; index < skillButtons.length; index++)
        {
            skillButtons[index] = layoutScaler.createDefaultButton(0.2f + index * 0.1f, 0.842f, 0.08f, 0.03f);
            skillButtons[index].setVisibility(View.INVISIBLE);
            relativeLayout.addView(skillButtons[index]);
        }

        skillText = layoutScaler.createTextView(0.065f, 0.88591f, 0.88f, 0.08f);
        skillText.setShadowLayer(1.0f, 2.0f, 2.0f, 0xFF000000);
        skillText.setTextColor(0xFFFFFFFF);
        relativeLayout.addView(skillText);

        infoText = layoutScaler.createTextView(0.065f, 0.9339f, 0.87f, 0.03f);
        infoText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        infoText.setTextColor(getResources().getColor(R.color.goldenrod));
        infoText.setSingleLine(true);
        relativeLayout.addView(infoText);

        numberText = layoutScaler.createTextView(0.45f, 0.9769f, 0.1f, 0.02f);
        numberText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        numberText.setShadowLayer(1.0f, 2.0f, 2.0f, 0xFF000000);
        numberText.setTextColor(0xFFFFFFFF);
        numberText.setSingleLine(true);
        relativeLayout.addView(numberText);

        // The three multi-line texts are capped at three lines and scroll vertically with touch to
        // show the rest.
        this.descriptionText.setMaxLines(3);
        this.descriptionText.setVerticalScrollBarEnabled(true);
        this.descriptionText.setMovementMethod(new ScrollingMovementMethod() );

        this.extraText.setMaxLines(3);
        this.extraText.setVerticalScrollBarEnabled(true);
        this.extraText.setMovementMethod(new ScrollingMovementMethod() );

        this.skillText.setMaxLines(3);
        this.skillText.setVerticalScrollBarEnabled(true);
        this.skillText.setMovementMethod(new ScrollingMovementMethod() );

        typeText.setOnClickListener(new SkillInfoClickListener(this));

        showingSkills = 1;
        // The action toggle icon and its listener are set only when note1 is not empty; note1 must
        // not be null here, because equals is called on it.
        if (!dragon.note1.equals(""))
        {
            actionIcon.setImageResource(R.drawable.icon_dragon_act1);
            actionIcon.setOnClickListener(new ActToggleClickListener(this));
        }

        for(int index = 0; index < skillButtons.length; index++)
        {
            skillButtons[index].setOnClickListener(new PositionClickListener(this, index));
        }

        // Must come after all views and layoutScaler exist, and updateSkills then draws the
        // initial skill state with button 1 selected.
        bindDragon();
        updateSkills();

        return baseRelativeLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Stored under the same key that onCreateView reads from the arguments.
        outState.putParcelable("mDragon", dragon);
    }
}
