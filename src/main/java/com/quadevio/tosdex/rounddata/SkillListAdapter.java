/*
 * Renders RoundInfo rows, each a formatted subtitle followed by up to twenty skill icons. The
 * constructor fixes columnWidth from the screen width, and getView makes every icon a tenth of
 * that tall. getView takes the holder from a recycled view only when the view's tag is a
 * SkillHolder; otherwise it inflates skill_list_item_entry and looks up its views. Each icon slot
 * then loads an image whose URL is built from a skill id, or is hidden.
 */
package com.quadevio.tosdex.rounddata;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.tosdex.tools.BoardSpan;
import com.quadevio.libs.image.ImageLoader;

import java.util.List;

/**
 * 出關/招式等資訊用Adapter
 */
public class SkillListAdapter extends ArrayAdapter<RoundInfo> {

    private Activity                      activity;
    private ImageLoader                   imageLoader;
    /**
     * Screen width in pixels minus 10, fixed at construction; e.g. a 1080 px screen gives 1070.
     */
    int columnWidth;

    public SkillListAdapter(Activity activity, List<RoundInfo> items,
                       ImageLoader imageLoader) {
        super(activity, 0, items);
        this.activity = activity;
        this.imageLoader = imageLoader;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        columnWidth = displaymetrics.widthPixels - 10;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SkillHolder     holder;
        LinearLayout.LayoutParams iconLayoutParams;
        // Icon height is a tenth of columnWidth, truncated; 1070 gives 107 and 710 gives 71.
        int iWidth = (int)(columnWidth * 0.10);
        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof SkillHolder)) {

            LayoutInflater layoutInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new SkillHolder();

            convertView = layoutInflater.inflate(R.layout.skill_list_item_entry, null);

            holder.title = convertView.findViewById(R.id.textView1);

            // Layout ids imageViewIcon1 to imageViewIcon20 fill slots 0 to 19, matching the
            // holder's array length of 20.
            holder.icons[0] = convertView.findViewById(R.id.imageViewIcon1);
            holder.icons[1] = convertView.findViewById(R.id.imageViewIcon2);
            holder.icons[2] = convertView.findViewById(R.id.imageViewIcon3);
            holder.icons[3] = convertView.findViewById(R.id.imageViewIcon4);
            holder.icons[4] = convertView.findViewById(R.id.imageViewIcon5);
            holder.icons[5] = convertView.findViewById(R.id.imageViewIcon6);
            holder.icons[6] = convertView.findViewById(R.id.imageViewIcon7);
            holder.icons[7] = convertView.findViewById(R.id.imageViewIcon8);
            holder.icons[8] = convertView.findViewById(R.id.imageViewIcon9);
            holder.icons[9] = convertView.findViewById(R.id.imageViewIcon10);
            holder.icons[10] = convertView.findViewById(R.id.imageViewIcon11);
            holder.icons[11] = convertView.findViewById(R.id.imageViewIcon12);
            holder.icons[12] = convertView.findViewById(R.id.imageViewIcon13);
            holder.icons[13] = convertView.findViewById(R.id.imageViewIcon14);
            holder.icons[14] = convertView.findViewById(R.id.imageViewIcon15);
            holder.icons[15] = convertView.findViewById(R.id.imageViewIcon16);
            holder.icons[16] = convertView.findViewById(R.id.imageViewIcon17);
            holder.icons[17] = convertView.findViewById(R.id.imageViewIcon18);
            holder.icons[18] = convertView.findViewById(R.id.imageViewIcon19);
            holder.icons[19] = convertView.findViewById(R.id.imageViewIcon20);

            // Only the height is set, from iWidth; the width stays as the layout defines it.
            for (int i = 0; i < holder.icons.length; i++) {
                iconLayoutParams = (LinearLayout.LayoutParams)holder.icons[i].getLayoutParams();
                iconLayoutParams.height = iWidth;
                holder.icons[i].setLayoutParams(iconLayoutParams);
            }
        } else {
            holder = (SkillHolder) convertView.getTag();
        }

        final RoundInfo item = getItem(position);

        // LinkMovementMethod makes clickable spans in the styled subtitle respond to taps, and the
        // transparent highlight keeps a tapped span from being tinted.
        holder.title.setText(BoardSpan.buildSpannable(activity, item.subtitle));
        holder.title.setMovementMethod(LinkMovementMethod.getInstance());
        holder.title.setHighlightColor(Color.TRANSPARENT);

        String imageUrl;

        for (int i = 0; i < holder.icons.length; i++) {
            // A slot shows an icon only when the item has a non-empty id at that index; e.g. ids
            // {"A", "", "B"} show slots 0 and 2 and hide slot 1 and slots 3 to 19. INVISIBLE keeps
            // each slot's space, so rows stay aligned.
            if (item.skillIds.length > i && item.skillIds[i].length() > 0) {

                // E.g. id "Ab1" becomes imageBaseUrl + "tos_skill_ab1.png".
                imageUrl = AppPaths.imageBaseUrl + "tos_skill_" + item.skillIds[i].toLowerCase() + ".png";

                // Requests a square image of iWidth by iWidth.
                imageLoader.load(imageUrl, holder.icons[i], iWidth, iWidth, ImageLoader.DEFAULT_MODE);
                holder.icons[i].setVisibility(View.VISIBLE);
            } else {
                holder.icons[i].setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }
    /**
     * Per-row view cache holding the subtitle view and the twenty icon views.
     */
    static class SkillHolder {

        TextView                 title;
        ImageView[]              icons = new ImageView[20];

    }
}
