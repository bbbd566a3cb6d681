/*
 * Fills each team skill row from the team_list_item_entry layout. The description becomes
 * clickable styled text through BoardSpan, and up to twenty card icons are loaded by URL, each
 * opening its skill's cards when tapped. Views are looked up once per inflated row and kept in a
 * ListHolder tag. All icons share one height derived in the constructor from the screen width, so
 * that height stays fixed for the adapter's life.
 */
package com.quadevio.tosdex.team;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevio.tosdex.R;
import com.quadevio.tosdex.tools.BoardSpan;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.libs.image.ImageLoader;

import java.util.List;

public class SkillListAdapter extends ArrayAdapter<TeamSkill>
{
    static class ListHolder
    {

        /**
         * Holds exactly twenty slots, matching imageViewIcon1 to imageViewIcon20, so a skill's
         * cards past the twentieth are never shown.
         */
        ImageView icons[];
        TextView name;

        ListHolder()
        {
            icons = new ImageView[20];
        }
    }


    Activity activity;
    private ImageLoader imageLoader;
    /**
     * Screen width minus 10 pixels, read once at construction.
     */
    int itemWidth;

    public SkillListAdapter(Activity activity1, List<TeamSkill> list, ImageLoader imageloader)
    {
        super(activity1, 0, list);
        activity = activity1;
        imageLoader = imageloader;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity1.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        itemWidth = displaymetrics.widthPixels - 10;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // Icon height is a tenth of itemWidth: a 1080-pixel screen gives an itemWidth of 1070 and
        // icons 107 pixels high.
        int j = (int) ((double)itemWidth * 0.10000000000000001D);
        ListHolder listholder;
        if(view == null || view.getTag() == null || !(view.getTag() instanceof ListHolder)) {
            listholder = new ListHolder();
            view = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(R.layout.team_list_item_entry, null);
            listholder.name = view.findViewById(R.id.textView1);
            listholder.icons[0] = view.findViewById(R.id.imageViewIcon1);
            listholder.icons[1] = view.findViewById(R.id.imageViewIcon2);
            listholder.icons[2] = view.findViewById(R.id.imageViewIcon3);
            listholder.icons[3] = view.findViewById(R.id.imageViewIcon4);
            listholder.icons[4] = view.findViewById(R.id.imageViewIcon5);
            listholder.icons[5] = view.findViewById(R.id.imageViewIcon6);
            listholder.icons[6] = view.findViewById(R.id.imageViewIcon7);
            listholder.icons[7] = view.findViewById(R.id.imageViewIcon8);
            listholder.icons[8] = view.findViewById(R.id.imageViewIcon9);
            listholder.icons[9] = view.findViewById(R.id.imageViewIcon10);
            listholder.icons[10] = view.findViewById(R.id.imageViewIcon11);
            listholder.icons[11] = view.findViewById(R.id.imageViewIcon12);
            listholder.icons[12] = view.findViewById(R.id.imageViewIcon13);
            listholder.icons[13] = view.findViewById(R.id.imageViewIcon14);
            listholder.icons[14] = view.findViewById(R.id.imageViewIcon15);
            listholder.icons[15] = view.findViewById(R.id.imageViewIcon16);
            listholder.icons[16] = view.findViewById(R.id.imageViewIcon17);
            listholder.icons[17] = view.findViewById(R.id.imageViewIcon18);
            listholder.icons[18] = view.findViewById(R.id.imageViewIcon19);
            listholder.icons[19] = view.findViewById(R.id.imageViewIcon20);
            for(int k = 0; k < listholder.icons.length; k++)
            {
                // Each icon must sit directly in a LinearLayout, or this cast throws. The height
                // is set only when a row is inflated, which works because j never changes.
                android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams)listholder.icons[k].getLayoutParams();
                layoutparams.height = j;
                listholder.icons[k].setLayoutParams(layoutparams);
            }
        } else {
            listholder = (ListHolder)view.getTag();
        }
        TeamSkill teamskill = (TeamSkill)getItem(i);
        listholder.name.setText(BoardSpan.buildSpannable(activity, teamskill.description));
        listholder.name.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight color of 0 is fully transparent, so tapped spans show no selection color.
        listholder.name.setHighlightColor(0);
        listholder.name.setClickable(true);
        // The position parameter i is reused as the icon index, since it is no longer needed after
        // getItem. The loop's body is the if/else that follows.
        for(i=0; i<listholder.icons.length; i++)

        if(teamskill.cards.length > i && teamskill.cards[i].length() > 0)
        {
            // A card id of "ABC" becomes imageBaseUrl followed by "tos_icon_abc.png".
            final String imgUrl = (new StringBuilder()).append(AppPaths.imageBaseUrl).append("tos_icon_").append(teamskill.cards[i].toLowerCase()).append(".png").toString();
            imageLoader.displayImage(imgUrl, listholder.icons[i], j, j, ImageLoader.TYPE_URL);
            listholder.icons[i].setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so a recycled icon opens the current row's
            // skill and not the one it showed before.
            listholder.icons[i].setOnClickListener(new ShowSkillCardsClickListener(this, teamskill, i));
        } else
        {
            // Unused icons still keep their space in the row.
            listholder.icons[i].setVisibility(View.INVISIBLE);
        }


        return view;
    }
}
