/*
 * Shows a confirmation dialog for resetting the current team, wiring its confirm button to
 * ResetConfirmListener and its cancel button to CancelClickListener. The dialog's root is sized
 * from the screen. The usable height drops a status bar capped at 25dp plus another 60dp, the box
 * is fitted to a 0.44 height-to-width ratio, and 80% of each side is used.
 */
package com.quadevio.tosdex.team;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevio.tosdex.R;

class ResetTeamClickListener implements View.OnClickListener{
    final TeamActivity activity;

    ResetTeamClickListener(TeamActivity teamactivity) {
        this.activity = teamactivity;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = new Dialog(activity, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_confirm);
        LinearLayout linearlayout = dialog.findViewById(R.id.linearLayoutRoot);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        float screenWidth = displaymetrics.widthPixels;
        float usableHeight = displaymetrics.heightPixels;
        int resourceId = activity.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int statusBarPixels = 0;
        if(resourceId > 0)
            statusBarPixels = activity.getResources()
                    .getDimensionPixelSize(resourceId);
        float density = activity.getResources().getDisplayMetrics().density;
        int i;
        // The real status bar height is used only when it is known and at most 25dp; otherwise
        // 25dp is assumed.
        if(statusBarPixels != 0 && statusBarPixels <= (int)(25F * density))
            i = statusBarPixels;
        else
            i = (int)(25F * density);
        usableHeight = (usableHeight - (float)i) - (float)(int)(60F * density);
        int boxHeight = (int)usableHeight;
        i = (int)screenWidth;
        android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams)linearlayout.getLayoutParams();
        // On 1080x1920 at density 3, the usable height is 1920 - 75 - 180 = 1665. Since 1665 /
        // 1080 is above 0.44, the height becomes 475 and the dialog is 864 by 380. In landscape
        // 1920x1080, 825 / 1920 is below 0.44, so the width becomes 1875 and the dialog is 1500 by
        // 660.
        float ratio = usableHeight / screenWidth;
        if(ratio >= 0.44F)
            boxHeight = (int)(screenWidth * 0.44F);
        else
            i = (int)(usableHeight / 0.44F);
        layoutparams.height = (int)((float)boxHeight * 0.8F);
        layoutparams.width = (int)((float)i * 0.8F);
        ((TextView)dialog.findViewById(R.id.textView)).setText("\u78BA\u5B9A\u91CD\u8A2D\u968A\u54E1?");
        ((Button)dialog.findViewById(R.id.buttonConfirm)).setOnClickListener(new ResetConfirmListener(this, dialog));
        ((Button)dialog.findViewById(R.id.buttonCancel)).setOnClickListener(new CancelClickListener(this, dialog));
        dialog.show();
    }
}
