package com.quadevio.tosdex.team;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quadevio.libs.weight.LayoutScaler;
import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.base.BaseActivity;
import com.quadevio.tosdex.tools.CustomAutoResizeToCorpInsideTextView;
import core.base.app.image.ImageLoader;

public class TeamActivity extends BaseActivity  {

    public static TeamActivity instance = null;

    public Card[] cards = new Card[6];

    ImageLoader imageLoader;

    Button[] actionButtons = new Button[10];
    ImageView[] cardImageViews = new ImageView[6];
    ImageView[] cardFrames = new ImageView[6];
    ImageView[] exIcons = new ImageView[6];
    TextView[] countTexts = new TextView[6];

    ImageView portrait;

    TextView[] attributeTexts = new TextView[5];

    LayoutScaler layoutHelper;

    LinearLayout panel;

    RelativeLayout rootLayout;

    TextView headerText;

    CustomAutoResizeToCorpInsideTextView flavorText;

    TextView levelView;

    CustomAutoResizeToCorpInsideTextView costView;
    TextView costText;
    TextView hpText;
    TextView attackText;
    TextView countView;

    int primaryBonusIcon = -1;
    int secondSlotIndex = -1;
    int thirdSlotIndex = -1;
    int lightBonusIcon = -1;
    int waterBonusIcon = -1;
    int earthBonusIcon = -1;
    int darkBonusIcon = -1;
    int skyBonusIcon = -1;
    int dragonBonusIcon = -1;
    int fallenBonusIcon = -1;
    int humanBonusIcon = -1;
    int twelfthSlotIndex = -1;
    int fireFormBonusIcon = -1;
    int godBonusIcon = -1;
    int demonBonusIcon = -1;
    int elfBonusIcon = -1;
    int heavenBonusIcon = -1;
    int sageBonusIcon = -1;
    int saintBonusIcon = -1;
    int physicianBonusIcon = -1;
    int machineBonusIcon = -1;
    int titanBonusIcon = -1;
    int spiritBonusIcon = -1;
    int secondaryBonusIcon = -1;

    int lastSlotIndex = -1;
    int knightBonusIcon = -1;
    int mageBonusIcon = -1;
    int leaderBonusIcon = -1;
    int dragonKingBonusIcon = -1;
    int dragonLordBonusIcon = -1;
    int dragonMotherBonusIcon = -1;
    int gunBonusIcon = -1;
    int kungFuBonusIcon = -1;
    int guardianBonusIcon = -1;
    int guardianLeaderBonusIcon = -1;
    int judgeBonusIcon = -1;
    int fairyBonusIcon = -1;
    int mermaidBonusIcon = -1;
    int fireLeaderBonusIcon = -1;
    int beastBonusIcon = -1;
    int warriorBonusIcon = -1;
    int starBonusIcon = -1;
    int cyclopsBonusIcon = -1;

    // Returns prefixBase + prefix when a run of cards together matches every
    // comma-separated code in abilityList, otherwise prefixBase alone.
    private String prefixIfAllMatched(String abilityList, String prefix, Card[] cards, String prefixBase) {
        // Stays null until a complete run is found; only then does it get the added prefix.
        String final_prefix = null;
        String[] splits = (abilityList.split(","));
        boolean[] signals = new boolean[splits.length];
        for (int i = 0; i < signals.length; i++) {
            signals[i] = false;
        }
        // True while a run of consecutive cards is open, with signals[j] marking each code already
        // claimed by a card in that run.
        boolean first = false;
        boolean found;
        loop0:for(int i = 0; i < cards.length; i++) {
            found = true;
            // With no open run, a card claims the first code it matches and opens one; a card
            // matching no code leaves the run closed.
            if(first == false) {
                loop1:for (int j = 0; j < splits.length; j++) {
                    // Matching ignores case; every card and its abilityCode must be non-null here.
                    if (cards[i].abilityCode.equalsIgnoreCase(splits[j])) {
                        signals[j] = true;
                        first = true;
                        break loop1;
                    }
                }
            } else {
                boolean foundSecondary = false;
                loop2:for (int j = 0; j < splits.length; j++) {
                    // Only an unclaimed code extends the run, so a code listed twice, as in "A,A",
                    // needs two adjacent cards carrying it.
                    if(signals[j] == false && cards[i].abilityCode.equalsIgnoreCase(splits[j])) {
                        foundSecondary = true;
                        signals[j] = true;
                        break loop2;
                    }
                }

                // A card that cannot extend the run ends it: all claims are cleared and this card
                // may open a fresh one. Thus "A,B" still matches cards A,A,B at the third card.
                if(foundSecondary == false) {
                    for(int j = 0; j < splits.length; j++) {
                        signals[j] = false;
                    }
                    first = false;
                    loop3:for (int j = 0; j < splits.length; j++) {
                        if (cards[i].abilityCode.equalsIgnoreCase(splits[j])) {
                            signals[j] = true;
                            first = true;
                            break loop3;
                        }
                    }
                } else {
                    first = true;
                }

            }
            // Checked after every card, so the earliest complete run wins. With "A,B,C", cards
            // X,C,A,B match at the fourth card, but A,B,X,C never match.
            for (int j = 0; j < splits.length; j++) {
                if(signals[j] == false) {
                    found = false;
                    break;
                }
            }
            if(found == true) {
                final_prefix = prefixBase + prefix;
                break;
            }
        }
        if(final_prefix == null) {
            final_prefix = prefixBase;
        }

        return final_prefix;
    }
}
