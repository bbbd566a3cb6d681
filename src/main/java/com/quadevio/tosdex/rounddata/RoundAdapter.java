/*
 * Binds each RoundInfo2 entry to a list row. The row's child views are built in code once, stored
 * in a ViewHolder tag and reused when the list recycles the row. getView sizes everything from the
 * parent width. It shows the rank once per run of equal ranks and alternates background colors by
 * rank group. It then fills either a free-text 'sp' row or a stage row with an enemy icon and
 * formatted numbers, followed by a drop card portrait, a full-drop mark and up to four skill or
 * passive icons looked up through AppPaths. Taps go through small listener objects that call the
 * ItemActionListener given to setClickListener, passing the row position.
 */
package com.quadevio.tosdex.rounddata;

import android.app.Activity;
import android.content.SharedPreferences;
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
import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;

import com.quadevio.libs.image.ImageLoader;

import java.util.List;

public class RoundAdapter
extends ArrayAdapter<RoundInfo2> {

    /**
     * Callbacks that receive the adapter position of the tapped row; the listener classes in this
     * package call onPrimaryIconClick, onSkillIconClick and onSkillSlotClick.
     */
    public static interface ItemActionListener {
        void onDetailClick(int position);
        void onPrimaryIconClick(int position);
        void onSecondaryClick(int position);
        void onExtraClick(int position);
        void onSkillIconClick(int position);
        void onSkillSlotClick(int position);
    }

    private ImageLoader imageLoader;
    private Activity activity;
    /**
     * Package-private so the click listener classes read it at the moment of the click rather than
     * when the row is bound; while it is null, taps on rows are ignored.
     */
    ItemActionListener clickListener;

    public RoundAdapter(
            Activity context,
            List<RoundInfo2> roundInfoList,
            ImageLoader imageLoader) {

        // Resource id 0 is passed because getView builds every row itself instead of inflating a
        // layout.
        super(context, 0, roundInfoList);
        this.activity = context;
        this.imageLoader = imageLoader;
    }

    /**
     * Formats a numeric string according to the 'COMMA' value in the 'setting' preferences. '0'
     * leaves it unchanged, '1' groups digits by three with commas, and '2' (also the default when
     * unset) inserts a mark every four digits. Any other setting, an empty string, or text that
     * Integer.valueOf rejects (words, decimals, values beyond int range) is returned unchanged.
     */
    private String formatWithCommas(String value) {
    	String ret = value;
    	
    	// Read on every call, so a changed setting takes effect the next time a row is bound.
    	SharedPreferences pref = activity.getSharedPreferences("setting", Activity.MODE_PRIVATE);
    	
    	if (pref.getString("COMMA", "2").equals("0") ||
    		value.length() == 0) {
    		return ret;
    	}
    	if (pref.getString("COMMA", "2").equals("1")) {
    		

	        // Try to convert to integer (not worry about locale)    	
	    	boolean bIsNumberic = false;
	    	// The parse only tests the text; the digits of the original string are regrouped, not
	    	// the parsed number.
	    	try {
	    		Integer.valueOf(value);
	    		bIsNumberic = true;
	    	}
	    	catch (Exception e) {
	    		
	    	}
	    	
	    	// If it's not number, ignore
	    	if (! bIsNumberic) {
	    		return ret;
	    	}
	    	
	    	boolean bIsNegative = false;
	    	
	    	// If it's a negative number, take out the "-"
	    	if (value.startsWith("-")) {
	    		bIsNegative = true;
	    		value = value.substring(1);
	    	}
	    	
	    	int decimalPosition = value.indexOf(".");
	    	if (decimalPosition == -1) {
	    		decimalPosition = value.length();
	    	}
	    	
	    	// Insert positions are counted from the left and move leftwards, so each insert shifts
	    	// only text to its right and later positions stay valid. Example: '1234567' has 7
	    	// digits; i=3 inserts at 4, giving '1234,567', and i=6 inserts at 1, giving
	    	// '1,234,567'. The loop stops before i reaches the digit count, so '123' gets no
	    	// comma.
	    	for (int i = 3; i < decimalPosition; i += 3) {
	    		int stringPos = decimalPosition - i;
	    		value = value.substring(0, stringPos) + "," + value.substring(stringPos);
	    	}
	    	
	    	// The sign removed earlier goes back in front, e.g. '-12345' becomes '-12,345'.
	    	ret = "" + (bIsNegative ? "-" : "") + value;
    	}
    	else if (pref.getString("COMMA", "2").equals("2")) {
    		

	        // Try to convert to integer (not worry about locale)    	
	    	boolean bIsNumberic = false;
	    	try {
	    		Integer.valueOf(value);
	    		bIsNumberic = true;
	    	}
	    	catch (Exception e) {
	    		
	    	}
	    	
	    	// If it's not number, ignore
	    	if (! bIsNumberic) {
	    		return ret;
	    	}
	    	
	    	boolean bIsNegative = false;
	    	
	    	// If it's a negative number, take out the "-"
	    	if (value.startsWith("-")) {
	    		bIsNegative = true;
	    		value = value.substring(1);
	    	}
	    	
	    	int decimalPosition = value.indexOf(".");
	    	if (decimalPosition == -1) {
	    		decimalPosition = value.length();
	    	}
	    	
	    	// One mark per group of four digits: marks[0] goes before the last four digits,
	    	// marks[1] before the last eight.
	    	String []marks = {
	    			"萬",
	    			"億",
	    			"兆",
	    			"京",
	    			"垓",
	    			"秭",
	    			"穰",
	    			"溝",
	    			"澗",
	    			"正",
	    			"載",
	    			"極"
	    		};
	    	
	    	// Same leftward insertion as the comma branch, but every four digits, with i/4-1
	    	// choosing the mark. Example: '123456789' (9 digits): i=4 inserts marks[0] at 5,
	    	// giving '12345' + marks[0] + '6789'; i=8 inserts marks[1] at 1 in front of that.
	    	for (int i = 4; i < decimalPosition; i += 4) {
	    		int stringPos = decimalPosition - i;
	    		value = value.substring(0, stringPos) + marks[i / 4 - 1] + value.substring(stringPos);
	    	}
	    	
	    	ret = "" + (bIsNegative ? "-" : "") + value;
    	}
    	    	
    	
    	return ret;
    }

    /**
     * Child views of one row, created once in getView and kept as the outer layout's tag so
     * recycled rows skip construction; skillIcons holds the four drop slots filled during binding.
     */
    static class ViewHolder {
        RelativeLayout rootLayout; 

        TextView topLabel;
        TextView nameLabel;
        ImageView iconImage;
        AutoResizeToCorpInsideTextView levelLabel;
        TextView infoLabel;
        AutoResizeToCorpInsideTextView valueLabel1;
        AutoResizeToCorpInsideTextView valueLabel2;

        ImageView portraitImage;
        ImageView frameImage;
        TextView levelText;
        ImageView skillIcon;
        ImageView[] skillIcons = new ImageView[4];
        AutoResizeToCorpInsideTextView descriptionText;
        TextView countText;
    }

    public void setClickListener(ItemActionListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Builds or reuses the row, then rebinds every child from the item at position. Each branch
     * sets text, visibility and listeners explicitly, so nothing from the recycled row's earlier
     * item stays shown.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View currentView;

        // Pick view from recycle
        if (convertView != null &&
                convertView.getTag() != null &&
                convertView.getTag() instanceof ViewHolder) {
            // Reuse happens only when the recycled view carries a ViewHolder tag; any other
            // convertView is dropped and a new row is built.
            holder = (ViewHolder) convertView.getTag();
            currentView = convertView;
        }

        // Create new view
        else {
            // The RelativeLayout holding the children sits inside a LinearLayout; the holder is
            // tagged on that outer layout, which is the view getView returns.
            LinearLayout layout = new LinearLayout(activity);
            RelativeLayout rootLayout = new RelativeLayout(activity);           
            layout.addView(rootLayout);            
            
            holder = new ViewHolder();
            
            // The scaler gets the parent width and a height of 40/320 of it, e.g. a 1080 px wide
            // parent gives 135 px.
            LayoutScaler layoutScaler = new LayoutScaler
                    (
                            activity, 
                            rootLayout,
                            parent.getWidth(),
                            (int)((float)parent.getWidth() * 40.0f / 320.0f)                    		
                    );

            holder.rootLayout = rootLayout;

            
            AutoResizeToCorpInsideTextView topLabel = new AutoResizeToCorpInsideTextView(activity);
            layoutScaler.placeView(0.065f, 0, 0.935f, 1.0f, topLabel);
            topLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            topLabel.setTextColor(Color.WHITE);
            topLabel.setMaxLines(3);
            rootLayout.addView(topLabel);
            holder.topLabel = topLabel;


            AutoResizeToCorpInsideTextView nameLabel = new AutoResizeToCorpInsideTextView(activity);
            layoutScaler.placeView(0.0f, 0.350f, 0.0625f, 0.325f, nameLabel);
            nameLabel.setGravity(Gravity.LEFT);
            nameLabel.setTextColor(Color.WHITE);
            rootLayout.addView(nameLabel);
            holder.nameLabel = nameLabel;
            
            
            ImageView iconImage = layoutScaler.createScaledImageView(
            		0.0625f, 
            		0.0f, 
            		0.125f, 
            		1.0f, 
            		-1, 
            		-1, 
            		ImageView.ScaleType.FIT_XY);
            rootLayout.addView(iconImage);
            holder.iconImage = iconImage;


            AutoResizeToCorpInsideTextView levelLabel = new AutoResizeToCorpInsideTextView(activity);
            layoutScaler.placeView(0.1875f, 0.100f, 0.1275f, 0.325f, levelLabel);
            levelLabel.setGravity(Gravity.RIGHT);
            levelLabel.setTextColor(0xffff8888);
            rootLayout.addView(levelLabel);
            holder.levelLabel = levelLabel;            


            AutoResizeToCorpInsideTextView infoLabel = new AutoResizeToCorpInsideTextView(activity);
            layoutScaler.placeView(0.1875f, 0.575f, 0.1275f, 0.325f, infoLabel);
            infoLabel.setGravity(Gravity.RIGHT);
            infoLabel.setTextColor(Color.WHITE);
            rootLayout.addView(infoLabel);
            holder.infoLabel = infoLabel; 
            

            AutoResizeToCorpInsideTextView valueLabel1 = new AutoResizeToCorpInsideTextView(activity);
            layoutScaler.placeView(0.315f, 0.100f, 0.2475f, 0.325f, valueLabel1);
            valueLabel1.setGravity(Gravity.RIGHT);
            valueLabel1.setTextColor(0xff88ff88);                    
            rootLayout.addView(valueLabel1);
            holder.valueLabel1 = valueLabel1;


            AutoResizeToCorpInsideTextView valueLabel2 = new AutoResizeToCorpInsideTextView(activity);
            layoutScaler.placeView(0.315f, 0.575f, 0.2475f, 0.325f, valueLabel2);
            valueLabel2.setGravity(Gravity.RIGHT);
            valueLabel2.setTextColor(0xffffff88);
            rootLayout.addView(valueLabel2);
            holder.valueLabel2 = valueLabel2;
            
            
            ImageView portraitImage = layoutScaler.createScaledImageView(
            		0.5625f, 
            		0.0f, 
            		0.0938f, 
            		0.75f, 
            		-1, 
            		-1, 
            		ImageView.ScaleType.FIT_XY);
            rootLayout.addView(portraitImage);
            holder.portraitImage = portraitImage;


            ImageView frameImage = layoutScaler.createScaledImageView(
            		0.5656f, 
            		0.650f, 
            		0.0875f, 
            		0.300f, 
            		R.drawable.icon_num_bg, 
            		-1, 
            		ImageView.ScaleType.FIT_XY);
            rootLayout.addView(frameImage);
            holder.frameImage = frameImage;


            AutoResizeToCorpInsideTextView levelText = new AutoResizeToCorpInsideTextView(activity);
            layoutScaler.placeView(0.5656f, 0.675f, 0.0875f, 0.25f, levelText);
            levelText.setGravity(Gravity.CENTER);
            levelText.setTextColor(Color.WHITE);
            rootLayout.addView(levelText);
            holder.levelText = levelText;


            ImageView skillIcon = layoutScaler.createScaledImageView(
            		0.560f, 
            		0.675f, 
            		0.03126f, 
            		0.250f,
            		-1, 
            		-1, 
            		ImageView.ScaleType.FIT_XY);
            rootLayout.addView(skillIcon);
            holder.skillIcon = skillIcon;


            ImageView skillIcons0 = layoutScaler.createScaledImageView(
            		0.6513f, 
            		0.0f, 
            		0.0625f, 
            		0.5f,
            		-1, 
            		-1, 
            		ImageView.ScaleType.FIT_CENTER);
            // A 2 px inset on every side shrinks the FIT_CENTER image inside its slot.
            skillIcons0.setPadding(2, 2, 2, 2);
            rootLayout.addView(skillIcons0);
            holder.skillIcons[0] = skillIcons0;


            ImageView skillIcons1 = layoutScaler.createScaledImageView(
            		0.7138f, 
            		0.0f, 
            		0.0625f, 
            		0.5f,
            		-1, 
            		-1, 
            		ImageView.ScaleType.FIT_CENTER);
            skillIcons1.setPadding(2, 2, 2, 2);
            rootLayout.addView(skillIcons1);
            holder.skillIcons[1] = skillIcons1;


            ImageView skillIcons2 = layoutScaler.createScaledImageView(
            		0.6513f, 
            		0.5f, 
            		0.0625f, 
            		0.5f,
            		-1, 
            		-1, 
            		ImageView.ScaleType.FIT_CENTER);
            skillIcons2.setPadding(2, 2, 2, 2);
            rootLayout.addView(skillIcons2);
            holder.skillIcons[2] = skillIcons2;


            ImageView skillIcons3 = layoutScaler.createScaledImageView(
            		0.7138f, 
            		0.5f, 
            		0.0625f, 
            		0.5f,
            		-1, 
            		-1, 
            		ImageView.ScaleType.FIT_CENTER);
            skillIcons3.setPadding(2, 2, 2, 2);
            rootLayout.addView(skillIcons3);
            holder.skillIcons[3] = skillIcons3;


            AutoResizeToCorpInsideTextView descriptionText = new AutoResizeToCorpInsideTextView(activity);
            layoutScaler.placeView(0.7763f, 0.0f, 0.2237f, 1.0f, descriptionText);
            descriptionText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            descriptionText.setTextColor(Color.WHITE);
            descriptionText.setMaxLines(4);
            rootLayout.addView(descriptionText);
            holder.descriptionText = descriptionText;


            AutoResizeToCorpInsideTextView countText = new AutoResizeToCorpInsideTextView(activity);
            layoutScaler.placeView(0.0f, 0.675f, 0.0907f, 0.325f, countText);
            countText.setGravity(Gravity.LEFT);
            countText.setTextColor(Color.WHITE);
            rootLayout.addView(countText);
            holder.countText = countText;


            // The tag is set only on newly built rows; recycled rows already carry it.
            layout.setTag(holder);
            currentView = layout;
        }


        RoundInfo2 roundInfo2 = this.getItem(position);

        //---------------- Round Info ----------------
        
        // Process rank name
        
        if (position == 0) {
        	// Rank '0' shows no rank text; the first row always gets the darkgrey background,
        	// which matches the starting color index used for later rows.
        	if (roundInfo2.rank.equalsIgnoreCase("0")) {
            	holder.nameLabel.setText("");
        	}
        	else {
            	holder.nameLabel.setText(roundInfo2.rank);
        	}
        	holder.rootLayout.setBackgroundResource(R.color.darkgrey);
        }
        else {
        	// Rank text appears only at the start of a run: it is blank when the rank is '0' or
        	// equals the previous row's rank ignoring case, so a group of equal ranks is labelled
        	// once.
        	RoundInfo2 prevRoundInfo2 = this.getItem(position - 1);
        	if (roundInfo2.rank.equalsIgnoreCase("0") || roundInfo2.rank.equalsIgnoreCase(prevRoundInfo2.rank)) {
            	holder.nameLabel.setText("");
        	}
        	else {
            	holder.nameLabel.setText(roundInfo2.rank);
        	}
        	
        	// Background parity is recomputed from row 0 on every bind, toggling between 1
        	// (darkgrey) and 0 (black) at each rank change, so the result does not depend on which
        	// rows were bound before. Example: ranks A,A,B,B,C give darkgrey, darkgrey, black,
        	// black, darkgrey. A '0' rank still counts as a change here even though its text is
        	// blank. The work grows with the position.
        	int nRankColorIndex = 1;
        	
        	for (int i = 1; i <= position; ++i) {
        		RoundInfo2 previousRound = this.getItem(i - 1);
        		RoundInfo2 currentRound = this.getItem(i);
        		
        		if (! previousRound.rank.equalsIgnoreCase(currentRound.rank)) {
        			nRankColorIndex = nRankColorIndex ^ 1;
        		}
        	}
        	
        	if (nRankColorIndex != 0) {
        		holder.rootLayout.setBackgroundResource(R.color.darkgrey);
        	}
        	else {
        		holder.rootLayout.setBackgroundResource(R.color.black);        		
        	}
        	
        }


        // SP Info
        if (roundInfo2.stage.equalsIgnoreCase("sp")) {
            // 'sp' rows (matched ignoring case) show only the memo in the top label; every other
            // text is cleared because the view may be recycled from a stage row.
            holder.topLabel.setText(roundInfo2.memo);

            holder.iconImage.setImageDrawable(null);
            // The listener is removed so a recycled row keeps no tap target from its previous
            // item.
            holder.iconImage.setVisibility(View.INVISIBLE);
            holder.iconImage.setOnClickListener(null);

            holder.levelLabel.setText("");
            holder.infoLabel.setText("");
            holder.valueLabel1.setText("");
            holder.valueLabel2.setText("");
            holder.countText.setText("");
        }

        // Round data
        else {
            // Stage rows clear the top label and make the icon visible again, undoing any earlier
            // 'sp' binding of this recycled view.
            holder.topLabel.setText("");                        
            holder.iconImage.setVisibility(View.VISIBLE);

            // The stage text is looked up as a card name; when no card matches, the icon name
            // stays at the fallback 'tos_icon_0'.
            Card card = Card.findCardByName(roundInfo2.stage);
            String imageName = "tos_icon_0";

            if (null != card) {
                // Example: a card id 'A12' gives 'tos_icon_a12', loaded from AppPaths.imageBaseUrl
                // + 'tos_icon_a12.png'.
                imageName = "tos_icon_" + card.cardId.toLowerCase();
            }

            // The load size uses the same 0.125 fraction passed as the icon view's third scaler
            // argument, e.g. 135 px for a 1080 px parent.
            int iconSize = (int)((float)parent.getWidth() * 0.125f);

            String fullImageName = AppPaths.imageBaseUrl + 
                    imageName.toLowerCase() + ".png";

            imageLoader.load(fullImageName, holder.iconImage, 
                    iconSize, iconSize, 
                    ImageLoader.DEFAULT_MODE);
            // A new listener is attached on every bind so it carries this row's current position.
            holder.iconImage.setOnClickListener(new EnemyCardClickListener(this, position));

            // hp, location and longLocation pass through formatWithCommas, so only strings that
            // parse as an int are regrouped; anything else is shown as is.
            holder.levelLabel.setText(formatWithCommas(roundInfo2.hp));
            holder.levelLabel.autoResize();

            holder.infoLabel.setText(roundInfo2.description);

            holder.valueLabel1.setText(formatWithCommas(roundInfo2.location));
            holder.valueLabel1.autoResize();
            
            holder.valueLabel2.setText(formatWithCommas(roundInfo2.longLocation));
            holder.valueLabel2.autoResize();
            
            // On stage rows the memo fills countText, while on 'sp' rows it goes to the top label.
            holder.countText.setText(roundInfo2.memo);
        }

        // Drop card
        if (roundInfo2.location.length() == 0) {
            // An empty location (the drop card id) hides the portrait, its frame and the level text. It
            // must not be null, or length() throws.
            holder.portraitImage.setImageDrawable(null); 
            holder.portraitImage.setVisibility(View.GONE);
            holder.frameImage.setVisibility(View.GONE);
            holder.levelText.setVisibility(View.GONE);
            // The listener is cleared so the recycled view keeps no tap target from its previous
            // item.
            holder.portraitImage.setOnClickListener(null);
        }
        else {
            holder.portraitImage.setVisibility(View.VISIBLE);
            holder.frameImage.setVisibility(View.VISIBLE);
            holder.levelText.setVisibility(View.VISIBLE);

            // location is both the text of valueLabel1 above and the drop card name looked up
            // here, with the same 'tos_icon_0' fallback.
            Card card = Card.findCardByName(roundInfo2.location);
            String imageName = "tos_icon_0";

            if (null != card) {
                imageName = "tos_icon_" + card.cardId.toLowerCase();
            }

            // 0.0938 of the parent width, the same fraction passed for the portrait view.
            int iconSize = (int)((float)parent.getWidth() * 0.0938f);

            String fullImageName = AppPaths.imageBaseUrl + 
                    imageName.toLowerCase() + ".png";

            imageLoader.load(fullImageName, holder.portraitImage, 
                    iconSize, iconSize, 
                    ImageLoader.DEFAULT_MODE);
            holder.portraitImage.setOnClickListener(new DropCardClickListener(this, position));

            // longLocation is shown raw here, while valueLabel2 shows it through formatWithCommas.
            holder.levelText.setText("Lv:" + roundInfo2.longLocation);
        }

        // Drop full
        if (roundInfo2.dropAll) {
            // The 'tos_skill_0' drawable is found by name at run time; getIdentifier returns 0
            // when no such drawable exists. The id is passed as a string with RESOURCE_MODE
            // instead of a URL.
            int skill0ResId = activity.getResources().getIdentifier("tos_skill_0", "drawable", activity.getPackageName());

            int resourceSize = (int)((float)parent.getWidth() * 0.03126f);

            imageLoader.load(Integer.toString(skill0ResId), holder.skillIcon, 
                    resourceSize, resourceSize, 
                    ImageLoader.RESOURCE_MODE);
            holder.skillIcon.setVisibility(View.VISIBLE);
            holder.skillIcon.setOnClickListener(new FullDropClickListener(this, position));
        }
        else {
            // Rows without dropAll clear the image and listener so a recycled view shows no
            // leftover mark.
            holder.skillIcon.setImageDrawable(null); 
            holder.skillIcon.setVisibility(View.GONE);
            holder.skillIcon.setOnClickListener(null);
        }

        // Drop passive / stone
        if (null == roundInfo2.drop1) {

            // With no first drop, all four slots and the description are cleared and the bind ends
            // early, so drop2 and drop3 are never read.
            for (int i = 0; i < holder.skillIcons.length; ++i) {
                holder.skillIcons[i].setImageDrawable(null);
                holder.skillIcons[i].setVisibility(View.GONE);
                holder.skillIcons[i].setOnClickListener(null);
            }

            holder.descriptionText.setText("");
            holder.descriptionText.setOnClickListener(null);

            return currentView;
        }


        // Passive / stone 1st slot
        RoundInfo roundInfo1 = AppPaths.getInstance().getSkill(roundInfo2.drop1);


        // Slot 0 shows the first skill of drop1's entry from AppPaths.getSkill, loaded from
        // imageBaseUrl; that entry's skillIds must have at least one element, or
        // getSkillIconName(0) throws.
        String imageFullName1 = AppPaths.imageBaseUrl + 
                roundInfo1.getSkillIconName(0) + ".png";

        // 0.0625 of the parent width, the same fraction passed for each slot view.
        int passive1Size = (int)((float)parent.getWidth() * 0.0625f);

        imageLoader.load(imageFullName1, holder.skillIcons[0], 
                    passive1Size, passive1Size, 
                    ImageLoader.DEFAULT_MODE);
        holder.skillIcons[0].setVisibility(View.VISIBLE);
        holder.skillIcons[0].setOnClickListener(new ListItemClickListener(this, position));

        // Passive / stone 2nd slot
        if (null == roundInfo2.drop2) {

            // Stone layout: slots 1 to 3 show further icons from drop1's own skillIds, one per
            // index while the array has one. For example, three skill ids fill slots 1 and 2 and
            // hide slot 3.
            for (int i = 1; i < holder.skillIcons.length; ++i) {

                // Is skill icon
                if (roundInfo1.skillIds.length > i) {
                    String imageFullName2 = AppPaths.imageBaseUrl + 
                            AppPaths.getInstance().getSkill(roundInfo2.drop1).getSkillIconName(i) + ".png";
                    int passive2Size = (int)((float)parent.getWidth() * 0.0625f);

                    imageLoader.load(imageFullName2, holder.skillIcons[i], 
                            passive2Size, passive2Size, 
                            ImageLoader.DEFAULT_MODE);
                    holder.skillIcons[i].setVisibility(View.VISIBLE);
                    holder.skillIcons[i].setOnClickListener(new SkillIconClickListener(this, position));
                }
                else {
                    holder.skillIcons[i].setImageDrawable(null);
                    holder.skillIcons[i].setVisibility(View.GONE);
                    holder.skillIcons[i].setOnClickListener(null);
                }
            }

            // Stone description
            holder.descriptionText.setVisibility(View.VISIBLE);

            // The description is made visible again, because the passive branch below hides it,
            // and shows drop1's title. Tapping it calls onSkillIconClick, the same callback as the
            // extra icons.
            String description = AppPaths.getInstance().getSkill(roundInfo2.drop1).title;

            holder.descriptionText.setText(description);
            holder.descriptionText.autoResize();
            holder.descriptionText.setOnClickListener(new SkillTextClickListener(this, position));

            return currentView;
        }
        // With a second drop the row switches to the passive layout: the description is hidden,
        // slot 0 keeps drop1's icon, and slots 1 and 2 show the first icons of drop2 and drop3.
        holder.descriptionText.setVisibility(View.GONE);

        // Passive 2nd slot
        String resName2 = AppPaths.getInstance().getSkill(roundInfo2.drop2).getSkillIconName(0);                    

        // Unlike slot 0, passive icons come from bundled drawables found by name and are loaded
        // through RESOURCE_MODE with the id as a string; an unknown name yields id 0.
        int skill2ResId = activity.getResources().getIdentifier(resName2, "drawable", activity.getPackageName());

        // 0.0844 of the parent width, larger than the slot view's 0.0625 fraction; the slots scale
        // with FIT_CENTER.
        int passiveResSize = (int)((float)parent.getWidth() * 0.0844f);

        imageLoader.load(Integer.toString(skill2ResId), holder.skillIcons[1], 
                passiveResSize, passiveResSize, 
                ImageLoader.RESOURCE_MODE);
        holder.skillIcons[1].setVisibility(View.VISIBLE);
        holder.skillIcons[1].setOnClickListener(new PassiveIconClickListener(this, position));

        // Passive 3rd slot   
        if (null == roundInfo2.drop3) {
            // Without a third drop, slot 2 is cleared so no icon remains from a recycled row.
            holder.skillIcons[2].setImageDrawable(null);
            holder.skillIcons[2].setVisibility(View.GONE);
            holder.skillIcons[2].setOnClickListener(null);
        }
        else {
            String resName3 = AppPaths.getInstance().getSkill(roundInfo2.drop3).getSkillIconName(0);                    

            int skill3ResId = activity.getResources().getIdentifier(resName3, "drawable", activity.getPackageName());

            passiveResSize = (int)((float)parent.getWidth() * 0.0844f);

            imageLoader.load(Integer.toString(skill3ResId), holder.skillIcons[2], 
                    passiveResSize, passiveResSize, 
                    ImageLoader.RESOURCE_MODE);
            holder.skillIcons[2].setVisibility(View.VISIBLE);
            holder.skillIcons[2].setOnClickListener(new PassiveSlotClickListener(this, position));
        }

        // Passive 4th slot (Always invisible)
        holder.skillIcons[3].setImageDrawable(null);
        // Slot 3 is never used in the passive layout and is cleared on every bind of it.
        holder.skillIcons[3].setVisibility(View.GONE);
        holder.skillIcons[3].setOnClickListener(null);

        return currentView;
    }

}
