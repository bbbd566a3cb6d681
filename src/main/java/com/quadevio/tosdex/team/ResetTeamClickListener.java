package com.quadevio.tosdex.team;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevio.tosdex.R;

/**
 * Opens a confirm dialog for resetting the current team. The dialog is sized to fit the screen.
 */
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
        float f = displaymetrics.widthPixels;
        float f1 = displaymetrics.heightPixels;
        int j = activity.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int k = 0;
        if(j > 0)
            k = activity.getResources()
                    .getDimensionPixelSize(j);
        float f2 = activity.getResources().getDisplayMetrics().density;
        int i;
        // The status bar height is capped at 25 dp. If the height is missing or 0, 25 dp is used.
        if(k != 0 && k <= (int)(25F * f2))
            i = k;
        else
            i = (int)(25F * f2);
        // Also reserves 60 dp below the status bar. Example: 1080x1920 at density 3 with a 75 px
        // bar gives 1920-75-180 = 1665.
        f1 = (f1 - (float)i) - (float)(int)(60F * f2);
        int j1 = (int)f1;
        i = (int)f;
        android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams)linearlayout.getLayoutParams();
        float f3 = f1 / f;
        // Keeps a 0.44 height-to-width ratio. 1665/1080 ≥ 0.44, so height = 475 and width = 1080.
        // The dialog is 80% of each: 380 x 864.
        if(f3 >= 0.44F)
            j1 = (int)(f * 0.44F);
        else
            i = (int)(f1 / 0.44F);
        layoutparams.height = (int)((float)j1 * 0.8F);
        layoutparams.width = (int)((float)i * 0.8F);
        ((TextView)dialog.findViewById(R.id.textView)).setText("\u78BA\u5B9A\u91CD\u8A2D\u968A\u54E1?");
        ((Button)dialog.findViewById(R.id.buttonConfirm)).setOnClickListener(new ResetConfirmListener(this, dialog));
        ((Button)dialog.findViewById(R.id.buttonCancel)).setOnClickListener(new CancelClickListener(this, dialog));
        dialog.show();
    }
}
