/*
 * Builds each subtitle row in code rather than from a layout file: a LinearLayout holds a
 * RelativeLayout, and a LayoutScaler sized from the list's width places an icon, a background
 * image and two text views in it. A row is built only when no reusable view with a ViewHolder tag
 * is offered. After that, every call just rebinds the icon, title and description from the
 * SubTitle at the given position.
 */
package com.quadevio.tosdex.subtitle;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadevio.libs.weight.AutoResizeToCorpInsideTextView;
import com.quadevio.libs.weight.LayoutScaler;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.SubTitle;

import java.util.List;

public class SubtitleAdapter extends ArrayAdapter<SubTitle>{
    private Activity activity;

    /**
     * Stored on the row as its tag, so a recycled row can be rebound without searching its
     * children again.
     */
    static class ViewHolder {
        ImageView icon;
        TextView title;
        AutoResizeToCorpInsideTextView description;
    }

    public SubtitleAdapter(Activity context, List<SubTitle> items) {
        super(context, 0, items);
        activity = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;

        // A convertView is reused only if its tag is a ViewHolder, since a row without one lacks
        // the fields bound below.
        if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder){
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            LinearLayout myLayout = new LinearLayout(activity);

            RelativeLayout relativeLayout = new RelativeLayout(activity);

            myLayout.addView(relativeLayout);
            view = myLayout;

            holder = new ViewHolder();

            // The scaled box keeps a 749 by 142 shape: a 1080-pixel-wide list gives 1080 * 142 /
            // 749 = 204.75, truncated to 204 pixels high. A list that has not been measured yet
            // has width 0, which makes the box zero-sized.
            int parentWidth = parent.getWidth();
            LayoutScaler layoutScaler = new LayoutScaler(activity, relativeLayout, parentWidth,
                    (int) (parentWidth * 142.0f / 749.0f));
            ImageView imgQrCode  =layoutScaler.createScaledImageView(0.0294f, 0.0775f, 0.1602f, 0.8451f,
                    -1, -1,
                    ImageView.ScaleType.FIT_XY);
            holder.icon = imgQrCode;
            relativeLayout.addView(imgQrCode);

            // Added after the icon, so RelativeLayout's child order draws this full-box background
            // over it.
            relativeLayout.addView(layoutScaler.createScaledImageView(0.0f, 0.0f, 1.0f, 1.0f,
                    R.drawable.icon_tos_list_bg, -1, ImageView.ScaleType.FIT_XY));

            TextView tvName = new AutoResizeToCorpInsideTextView(activity);
            layoutScaler.placeView(0.2203f, 0.1049f, 0.7277f, 0.3028f, tvName);
            tvName.setGravity(Gravity.LEFT);
            tvName.setTextColor(Color.WHITE);
            relativeLayout.addView(tvName);
            holder.title = tvName;

            TextView tvDescription = new AutoResizeToCorpInsideTextView(activity);
            layoutScaler.placeView(0.2203f, 0.3775f, 0.7277f, 0.5000f, tvDescription);
            tvDescription.setGravity(Gravity.LEFT);
            tvDescription.setTextColor(Color.rgb(190,175,92));
            tvDescription.setMaxLines(2);
            relativeLayout.addView(tvDescription);
            // The cast holds because tvDescription was created as an
            // AutoResizeToCorpInsideTextView a few lines above.
            holder.description = (AutoResizeToCorpInsideTextView) tvDescription;

            view.setTag(holder);
        }

        SubTitle item = getItem(position);
        // Types 1 to 4 each have their own icon drawable; any other type clears the recycled row's icon.
        if (item.type == 1) {
            holder.icon.setImageResource(R.drawable.icon_subtitle_1);
        } else if (item.type == 2) {
            holder.icon.setImageResource(R.drawable.icon_subtitle_2);
        } else if (item.type == 3) {
            holder.icon.setImageResource(R.drawable.icon_subtitle_3);
        } else if  (item.type == 4) {
            holder.icon.setImageResource(R.drawable.icon_subtitle_4);
        } else {
            holder.icon.setImageDrawable(null);
        }
        holder.title.setText(item.title);
        holder.description.setText(item.description);
        // Called after the new text is set, so the resize works on the recycled view's current
        // content.
        holder.description.autoResize();

        return view;
    }
}
