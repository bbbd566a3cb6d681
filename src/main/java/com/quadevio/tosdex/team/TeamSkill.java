/*
 * Holds one team skill as a name, a description and the card ids it involves, and opens a dialog
 * listing such skills. The dialog's list is backed by a SkillListAdapter that shares the given
 * ImageLoader, and its confirm button only dismisses the dialog.
 */
package com.quadevio.tosdex.team;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quadevio.libs.weight.AutoResizeToCorpInsideTextView;
import com.quadevio.tosdex.R;
import com.quadevio.libs.image.ImageLoader;

import java.util.List;

public class TeamSkill
{

    public String cards[];
    public String description;
    public String name;

    public TeamSkill(String name, String description, String cards[])
    {
        this.name = name;
        this.description = description;
        // The array is kept as passed, so later changes to it show up in this skill.
        this.cards = cards;
    }

    public static void showSkillDialog(Activity activity, ImageLoader imageloader, List<TeamSkill> list)
    {
        float screenWidth;
        float usableHeight;
        android.widget.LinearLayout.LayoutParams layoutparams;
        Dialog dialog = new Dialog(activity, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_ex);
        LinearLayout linearlayout = dialog.findViewById(R.id.linearLayoutRoot);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        usableHeight = displaymetrics.heightPixels;
        int i = activity.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int statusBarPixels = 0;
        if(i > 0)
            statusBarPixels = activity.getResources()
                    .getDimensionPixelSize(i);
        float density = activity.getResources().getDisplayMetrics().density;
        i = statusBarPixels;
        // The status bar height counts only if it is known and at most 25dp; otherwise 25dp is
        // used.
        if(statusBarPixels == 0 || statusBarPixels > (int)(25F * density))
            i = (int)(25F * density);
        usableHeight -= i;
        layoutparams = (android.widget.LinearLayout.LayoutParams)linearlayout.getLayoutParams();
        // On 1080x1920 at density 3, 1920 - 75 = 1845 pixels are usable, so the dialog is 1476
        // high and 1026 wide.
        layoutparams.height = (int)(usableHeight * 0.8F);
        layoutparams.width = (int)(screenWidth * 0.95F);
        ListView listview = dialog.findViewById(R.id.listView1);
        AutoResizeToCorpInsideTextView titleView = dialog.findViewById(R.id.textView1);
        // Caps the title's text size at 60 before the text is set.
        titleView.setMaxTextSize(60F);
        titleView.setText("\u968A\u4F0D\u6280\u80FD/\u7D44\u5408\u6280\u80FD\u5217\u8868:");
        listview.setAdapter(new SkillListAdapter(activity, list, imageloader));
        ((Button)dialog.findViewById(R.id.buttonConfirm)).setOnClickListener(new DismissClickListener(dialog));
        dialog.show();
    }
}
