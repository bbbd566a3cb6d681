/*
 * Renders one card's detail page as a fragment. onCreateView measures the screen, builds a canvas
 * with a fixed 2:3 shape, and places every widget on it through PercentLayoutHelper. It then calls
 * bindCard, which fills the widgets from the current Card and wires their click listeners.
 * bindCard ends in updateStatsView, which in turn redraws the active-skill and leader panels
 * through updateActView and updateLeaderView. The card and pendingCard fields are shared state:
 * the change button swaps in an alternate form and rebinds, and refresh puts the stored card back.
 * Several buttons open list dialogs sized from the display, or start other activities with card
 * data as extras.
 */
package com.quadevio.tosdex.showcards;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadevio.libs.image.ImageLoader;
import com.quadevio.libs.weight.AutoResizeToCorpInsideTextView;
import com.quadevio.libs.weight.PercentLayoutHelper;
import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.ImagePaths;
import com.quadevio.tosdex.base.CardActionHelper;
import com.quadevio.tosdex.iconlist.IconListActivity;
import com.quadevio.tosdex.rounddata.RoundDataListActivity;
import com.quadevio.tosdex.team.TeamHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Every widget field below is assigned once in onCreateView and rewritten by bindCard and the
 * update methods. The fragment reads its Card from the argument key mCard each time its view is
 * created.
 */
public class ShowCardsFragment extends Fragment {
    /**
     * The card that every bind and update method reads. The change button replaces it with an
     * alternate form, and onSaveInstanceState writes it under mCard.
     */
    Card card;
    /**
     * Holds the card that was showing before the change button swapped in its alternate form.
     * refresh moves it back into card and clears it; otherwise it stays null.
     */
    Card pendingCard;
    /**
     * Built in onCreateView from the measured screen. Every widget is positioned through it and
     * updateStatsView reads its unitWidth, so it must exist before bindCard runs.
     */
    PercentLayoutHelper layoutHelper;
    /**
     * iconLoader loads drawable resources by their id written as a decimal string, and
     * cardImageLoader loads the card art from a path under ImagePaths. Both are plain fields
     * rather than saved state, so onCreateView creates fallbacks when they are null.
     */
    ImageLoader iconLoader;
    ImageLoader cardImageLoader;

    ImageView cardImage;
    ImageView backgroundImage;
    ImageView typeIcon;
    TextView titleText;
    ImageView subIcon;
    ImageView classIcon;
    TextView typeLabelText;
    TextView sealLabelText;
    TextView costValueText;
    TextView previousStageText;
    ImageView previousCardIcon;
    TextView evolveLabelText;
    ImageView evolveIcon;
    /**
     * Five material slots laid out in one row to the right of evolveIcon. Material i is drawn into
     * slot i, so the material list is expected to hold at most five codes.
     */
    ImageView[] materialIcons = new ImageView[5];
    /**
     * Shows the evolution result below evolveIcon. It stays hidden until evolveIcon is tapped, and
     * that tap checks its visibility to decide whether the panel is open or closed.
     */
    ImageView lastMaterialIcon;
    ImageView roundDataButton;
    ImageView dropInfoButton;
    ImageView exMaxButton;
    ImageView teamButton;
    ImageView storyButton;
    ImageView skinButton;
    ImageView changeButton;

    TextView descriptionText;

    TextView levelText;
    TextView maxLevelText;
    TextView expRequiredText;
    TextView statSumText;
    TextView stat1Text;
    TextView stat2Text;
    TextView stat3Text;
    TextView raceText;
    TextView cardNumberText;
    ImageView raceIcon;
    Button breakthroughButton;
    Button exButton1;
    Button exButton2;
    Button exButton3;
    Button exButton4;
    ImageView actToggleIcon;
    TextView actNameText;
    TextView leaderNameText;
    AutoResizeToCorpInsideTextView actDescriptionView;
    AutoResizeToCorpInsideTextView leaderDescriptionView;
    TextView valueText1;
    TextView valueText2;

    /**
     * Holds 1 or 2 and selects which active skill the act panel shows when the card has a second
     * one. bindCard resets it to 1 and the toggle icon flips it.
     */
    int actMode;

    /**
     * Sets the two loaders directly on the new instance rather than through arguments. They are
     * therefore lost when the framework recreates the fragment through its no-argument
     * constructor, and onCreateView then builds replacements. The mCard argument must still be
     * supplied before the view is created.
     */
    public static ShowCardsFragment newInstance(ImageLoader iconLoader, ImageLoader cardImageLoader) {
        ShowCardsFragment f = new ShowCardsFragment();
        f.iconLoader = iconLoader;
        f.cardImageLoader = cardImageLoader;
        return f;
    }

    /**
     * Maps element codes 0 to 4 to their type icons and loads the chosen icon at the view's
     * current layout size. Any other code loads nothing, so the view keeps whatever it already
     * showed.
     */
    private void loadElementIcon(int type, ImageView view) {
        if (type == 0) {
            iconLoader.load(Integer.toString(R.drawable.icon_type_water), view, view.getLayoutParams().width, view.getLayoutParams().height, ImageLoader.DEFAULT_FLAGS);
        }
        else if (type == 1) {
            iconLoader.load(Integer.toString(R.drawable.icon_type_fire), view, view.getLayoutParams().width, view.getLayoutParams().height, ImageLoader.DEFAULT_FLAGS);
        }
        else if (type == 2) {
            iconLoader.load(Integer.toString(R.drawable.icon_type_wind), view, view.getLayoutParams().width, view.getLayoutParams().height, ImageLoader.DEFAULT_FLAGS);
        }
        else if (type == 3) {
            iconLoader.load(Integer.toString(R.drawable.icon_type_light), view, view.getLayoutParams().width, view.getLayoutParams().height, ImageLoader.DEFAULT_FLAGS);
        }
        else if (type == 4) {
            iconLoader.load(Integer.toString(R.drawable.icon_type_dark), view, view.getLayoutParams().width, view.getLayoutParams().height, ImageLoader.DEFAULT_FLAGS);
        }
    }

    /**
     * Codes 2 to 10 each pick their own star icon. Every other value, including 0, 1, negatives
     * and anything above 10, falls to the default icon. The 0.65 and 0.0325 fractions are the same
     * width and height used when classIcon and subIcon are created.
     */
    private void loadRankIcon(int rank, ImageView view) {
        switch (rank) {
            case 2:
                layoutHelper.applyRankIcon(view, R.drawable.icon_s2, 0.65F, 0.0325F);
                break;
            case 3:
                layoutHelper.applyRankIcon(view, R.drawable.icon_s3, 0.65F, 0.0325F);
                break;
            case 4:
                layoutHelper.applyRankIcon(view, R.drawable.icon_s4, 0.65F, 0.0325F);
                break;
            case 5:
                layoutHelper.applyRankIcon(view, R.drawable.icon_s5, 0.65F, 0.0325F);
                break;
            case 6:
                layoutHelper.applyRankIcon(view, R.drawable.icon_s6, 0.65F, 0.0325F);
                break;
            case 7:
                layoutHelper.applyRankIcon(view, R.drawable.icon_s7, 0.65F, 0.0325F);
                break;
            case 8:
                layoutHelper.applyRankIcon(view, R.drawable.icon_s8, 0.65F, 0.0325F);
                break;
            case 9:
                layoutHelper.applyRankIcon(view, R.drawable.icon_s9, 0.65F, 0.0325F);
                break;
            case 10:
                layoutHelper.applyRankIcon(view, R.drawable.icon_s10, 0.65F, 0.0325F);
                break;
            default:
                layoutHelper.applyRankIcon(view, R.drawable.icon_s1, 0.65F, 0.0325F);
                break;
        }
    }

    /**
     * Fills every widget from card and wires the click listeners. It ends by calling
     * updateStatsView, so every bind also refreshes the stats, the act panel and the leader panel.
     * onCreateView, refresh and the change button all call it, and each setOnClickListener call
     * replaces the previous listener instead of adding another.
     */
    private void bindCard() {
        // With no card there is nothing to show, so the hosting activity is finished and no widget
        // is touched.
        if (card == null) {
            getActivity().finish();
            return;
        }
        // The listener below captures this team list, so the dialog opens with the teams found at
        // bind time.
        final List teams = TeamHelper.getTeams(getActivity(), card.teamIds);
        if (teams.size() == 0) {
            teamButton.setVisibility(View.GONE);
        } else {
            teamButton.setVisibility(View.VISIBLE);
            teamButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TeamHelper.openTeamDialog(getActivity(), iconLoader, teams);
                }
            });
        }
        if (card.hasStory) {
            storyButton.setVisibility(View.VISIBLE);
            storyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardActionHelper.openStory(getActivity(), card.name, card.getStoryPath(getActivity()));
                }
            });
        } else {
            storyButton.setVisibility(View.GONE);
        }

        // The 無 marker hides the double-max button. Any other value shows the button, and tapping
        // it opens showDoubleMaxDialog.
        if (card.doubleMaxInfo.equalsIgnoreCase("無")) {
            exMaxButton.setVisibility(View.GONE);
        } else {
            exMaxButton.setVisibility(View.VISIBLE);
            exMaxButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDoubleMaxDialog();
                }
            });
        }

        // The four ex buttons are shown or hidden together, keyed only on the first ex name list.
        // All four open the same showExDialog.
        if (card.exNames1.equalsIgnoreCase("無")) {
            exButton1.setVisibility(View.GONE);
            exButton2.setVisibility(View.GONE);
            exButton3.setVisibility(View.GONE);
            exButton4.setVisibility(View.GONE);
        } else {
            exButton1.setVisibility(View.VISIBLE);
            exButton2.setVisibility(View.VISIBLE);
            exButton3.setVisibility(View.VISIBLE);
            exButton4.setVisibility(View.VISIBLE);
            exButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showExDialog();
                }
            });
            exButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showExDialog();
                }
            });
            exButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showExDialog();
                }
            });
            exButton4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showExDialog();
                }
            });
        }

        // breakthroughNames decides the button: an empty string hides it and any other value shows
        // it with the breakthrough dialog attached.
        if (card.breakthroughNames.equalsIgnoreCase("")) {
            breakthroughButton.setVisibility(View.GONE);
        } else {
            breakthroughButton.setVisibility(View.VISIBLE);
            breakthroughButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBreakthroughDialog();
                }
            });
        }

        // Two flags pick one of four backgrounds. Whether exNames1 holds the 無 marker chooses the
        // plain or the b variant, and rank 0 versus any other rank chooses bg2 or bg3. For
        // example, a card with ex data and rank 3 gets icon_tos_bg3b. This reads the rank field
        // directly, while the class icon below uses getRank.
        if (card.exNames1.equalsIgnoreCase("無")) {
            if (card.rank == 0) {
                iconLoader.load(Integer.toString(R.drawable.icon_tos_bg2), backgroundImage, backgroundImage.getLayoutParams().width, backgroundImage.getLayoutParams().height, ImageLoader.DEFAULT_FLAGS);
            } else {
                iconLoader.load(Integer.toString(R.drawable.icon_tos_bg3), backgroundImage, backgroundImage.getLayoutParams().width, backgroundImage.getLayoutParams().height, ImageLoader.DEFAULT_FLAGS);
            }
        }
        else {
            if (card.rank == 0) {
                iconLoader.load(Integer.toString(R.drawable.icon_tos_bg2b), backgroundImage, backgroundImage.getLayoutParams().width, backgroundImage.getLayoutParams().height, ImageLoader.DEFAULT_FLAGS);
            } else {
                iconLoader.load(Integer.toString(R.drawable.icon_tos_bg3b), backgroundImage, backgroundImage.getLayoutParams().width, backgroundImage.getLayoutParams().height, ImageLoader.DEFAULT_FLAGS);
            }
        }

        loadElementIcon(card.element, typeIcon);
        titleText.setText(card.name);
        // The class icon comes from getRank and is then tinted by multiplying with a dark grey.
        // The sub icon drawn over the same area comes from subRank and is not tinted.
        loadRankIcon(card.getRank(getActivity()), classIcon);
        classIcon.getDrawable().setColorFilter(0xFF222222, PorterDuff.Mode.MULTIPLY);
        loadRankIcon(card.subRank, subIcon);

        // The flags are checked in the order friend, magic stone, newbie, and the first true one
        // sets both labels. When none is set, both labels are cleared, so a rebind to another card
        // leaves no stale text.
        if (card.isFriend) {
            typeLabelText.setText("友情");
            sealLabelText.setText("封印");
        }
        else if (card.isMagicStone) {
            typeLabelText.setText("魔法石");
            sealLabelText.setText("封印");
        }
        else if (card.isNewbie) {
            typeLabelText.setText("新手");
            sealLabelText.setText("封印");
        }
        else {
            typeLabelText.setText("");
            sealLabelText.setText("");
        }

        costValueText.setText(Integer.toString(card.cost));

        // The skin button depends on dropIds: the 無 marker hides it, and otherwise its
        // comma-separated codes become the card list shown in the dialog.
        if (card.dropIds.equalsIgnoreCase("無")) {
            skinButton.setVisibility(View.GONE);
        }
        else {
            skinButton.setVisibility(View.VISIBLE);
            skinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each comma-separated code becomes a Card through Card.fromCode, kept in the
                    // same order, so list position i matches code i. For dropIds A,B the list
                    // holds two cards.
                    ArrayList<Card> cards = new ArrayList<Card>();
                    String[] parts = card.dropIds.split(",");
                    for (int i=0; i<parts.length; i++) {
                        cards.add(Card.fromCode(parts[i]));
                    }

                    final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialog);
                    dialog.setContentView(R.layout.dialog_drop);
                    LinearLayout ml = (LinearLayout)dialog.findViewById(R.id.linearLayoutRoot);

                    // The skin dialog and the other dialogs share this sizing. Take the display
                    // size and subtract the status-bar height, read from the platform dimen or
                    // taken as 25dp when that id is missing or yields 0. The dialog then uses 80
                    // percent of the remaining height and 95 percent of the width. A 1080 by 1920
                    // display with a 63 px status bar gives 1026 by 1485.
                    DisplayMetrics metrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    float width = metrics.widthPixels;
                    float height = metrics.heightPixels;

                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    int statusBarHeight = 0;
                    if (resourceId > 0) {
                        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                    }
                    if (statusBarHeight == 0) {
                        statusBarHeight = (int)(25 * getResources().getDisplayMetrics().density);
                    }
                    float dialogHeight = height - statusBarHeight;

                    // The size is written into the root layout's existing LayoutParams before
                    // show, so it applies when the dialog is first laid out.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ml.getLayoutParams();
                    params.height = (int)(dialogHeight * 0.8f);
                    params.width = (int)(width * 0.95f);

                    ListView listView1 = (ListView)dialog.findViewById(R.id.listView1);
                    CardListAdapter adapter = new CardListAdapter(getActivity(), cards);
                    listView1.setAdapter(adapter);

                    Button buttonConfirm = (Button)dialog.findViewById(R.id.buttonConfirm);
                    buttonConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    // Tapping row i closes the dialog and opens the detail screen on the whole
                    // list at position i, with mode 0.
                    final ArrayList<Card> finalCards = cards;
                    listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            dialog.dismiss();
                            Intent intent = new Intent(getActivity(), ShowCardsFragmentActivity.class);
                            intent.putExtra("filterList", finalCards);
                            intent.putExtra("mode", 0);
                            intent.putExtra("position", i);
                            getActivity().startActivity(intent);
                        }
                    });

                    dialog.show();
                }
            });
        }

        // When a previous stage exists, its label and icon are shown, and tapping the icon opens
        // the detail screen on a one-card list. When none exists, nothing here changes the label,
        // so it keeps the GONE state set in onCreateView.
        Card previousCard = card.getPreviousCard();
        if (previousCard != null) {
            final ArrayList<Card> cards = new ArrayList<Card>();
            cards.add(previousCard);

            previousStageText.setText("前一階:");
            previousStageText.setVisibility(View.VISIBLE);
            // Icons are looked up by name, tos_icon_ plus the lower-cased code, among this app's
            // drawables. getIdentifier returns 0 when no such drawable exists, and that id is
            // passed to the loader unchanged.
            int iconId = getActivity().getResources().getIdentifier("tos_icon_" + previousCard.code.toLowerCase(), "drawable", getActivity().getPackageName());
            iconLoader.load(Integer.toString(iconId), previousCardIcon, previousCardIcon.getLayoutParams().width, previousCardIcon.getLayoutParams().height, ImageLoader.DEFAULT_FLAGS);
            previousCardIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ShowCardsFragmentActivity.class);
                    intent.putExtra("filterList", cards);
                    intent.putExtra("mode", 0);
                    intent.putExtra("position", 0);
                    getActivity().startActivity(intent);
                }
            });
        }

        // Evolve type 5 marks an alternate form. Instead of the evolution panel, the change button
        // appears and swaps the card in place.
        if (!card.evolveIds.equals("無") && card.evolveType.equalsIgnoreCase("5")) {
            changeButton.setVisibility(View.VISIBLE);
            changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The target form inherits level, ex level and breakthrough count, so its
                    // stats are shown at the same progress. The current card is stored in
                    // pendingCard before card is replaced, and bindCard then redraws everything
                    // from the new card.
                    Card targetCard = Card.fromCode(card.evolveIds);
                    targetCard.setLevel(card.level);
                    targetCard.setExLevel(card.exLevel);
                    targetCard.setBreakthroughCount(card.breakthroughCount);

                    pendingCard = card;
                    card = targetCard;

                    bindCard();
                }
            });
        } else {
            changeButton.setVisibility(View.GONE);
        }

        // Any other evolve type that has a target opens the evolution panel. A $ in evolveIds
        // means several branches, and these get a list dialog instead of the material row.
        if (!card.evolveIds.equals("無") && !card.evolveType.equalsIgnoreCase("5")) {
            if (card.evolveIds.contains("$")) {
                evolveLabelText.setText("派生:");
                evolveLabelText.setVisibility(View.VISIBLE);
                // The branch entry uses the tos_icon_0 drawable, looked up by name like the other
                // icons.
                int iconId = getActivity().getResources().getIdentifier("tos_icon_0", "drawable", getActivity().getPackageName());
                iconLoader.load(Integer.toString(iconId), evolveIcon, evolveIcon.getLayoutParams().width, evolveIcon.getLayoutParams().height, ImageLoader.DEFAULT_FLAGS);
                evolveIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // evolveIds, materials, evolveType and roundData are parallel $-separated
                        // lists; split takes a regex, so $ is escaped. Row i joins the i-th parts
                        // as id$materials$type$ plus the roundData part when one exists. Take
                        // evolveIds A$B, materials x,y$z, evolveType 0$1 and roundData r1: they
                        // give A$x,y$0$r1 and B$z$1$. split drops trailing empty parts, which is
                        // why the roundData index is checked.
                        ArrayList<String> arrayList = new ArrayList<>();
                        String[] e1 = card.evolveIds.split("\\$");
                        String[] e2 = card.materials.split("\\$");
                        String[] e3 = card.evolveType.split("\\$");
                        String[] e4 = card.roundData.split("\\$");
                        for (int i=0; i<e1.length; i++) {
                            String data = e1[i] + "$" + e2[i] + "$" + e3[i] + "$";
                            if (i < e4.length) {
                                data += e4[i];
                            }
                            arrayList.add(data);
                        }

                        // Sized the same way as the skin dialog, but the rows go through
                        // DropListAdapter and no item-click handler is attached.
                        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialog);
                        dialog.setContentView(R.layout.dialog_drop);
                        LinearLayout ml = (LinearLayout)dialog.findViewById(R.id.linearLayoutRoot);

                        DisplayMetrics metrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        float width = metrics.widthPixels;
                        float height = metrics.heightPixels;

                        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                        int statusBarHeight = 0;
                        if (resourceId > 0) {
                            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                        }
                        if (statusBarHeight == 0) {
                            statusBarHeight = (int)(25 * getResources().getDisplayMetrics().density);
                        }
                        float dialogHeight = height - statusBarHeight;

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ml.getLayoutParams();
                        params.height = (int)(dialogHeight * 0.8f);
                        params.width = (int)(width * 0.95f);

                        ListView listView1 = (ListView)dialog.findViewById(R.id.listView1);
                        DropListAdapter adapter = new DropListAdapter(getActivity(), arrayList);
                        listView1.setAdapter(adapter);

                        Button buttonConfirm = (Button)dialog.findViewById(R.id.buttonConfirm);
                        buttonConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            }
            else {
                // Evolve types 0 to 4 each have their own collapsed label. Any other value leaves
                // the label text unchanged.
                if (card.evolveType.equalsIgnoreCase("0")) {
                    evolveLabelText.setText("可進化成:");
                } else if (card.evolveType.equalsIgnoreCase("1")) {
                    evolveLabelText.setText("可合體成:");
                } else if (card.evolveType.equalsIgnoreCase("2")) {
                    evolveLabelText.setText("可解放成:");
                } else if (card.evolveType.equalsIgnoreCase("3")) {
                    evolveLabelText.setText("可轉生成:");
                } else if (card.evolveType.equalsIgnoreCase("4")) {
                    evolveLabelText.setText("可異力轉換成:");
                }

                evolveLabelText.setVisibility(View.VISIBLE);
                // materials stays empty when the field is blank. In that case no slot is filled
                // and the card list holds only the evolved card.
                String[] materials = new String[0];
                ArrayList<Card> cards = new ArrayList<Card>();
                if (card.materials.length() > 0) {
                    materials = card.materials.split(",");
                    cards = new ArrayList<Card>();
                }

                // Slot i shows material i's icon, and the card list collects the materials in the
                // same order.
                for (int i=0; i<materials.length; i++) {
                    int iconId = getActivity().getResources().getIdentifier("tos_icon_" + materials[i].toLowerCase(), "drawable", getActivity().getPackageName());
                    iconLoader.load(Integer.toString(iconId), materialIcons[i], materialIcons[i].getLayoutParams().width, materialIcons[i].getLayoutParams().height, ImageLoader.DEFAULT_FLAGS);
                    cards.add(Card.fromCode(materials[i]));
                }

                // finalCards refers to the same list as cards, so the evolved card added on the
                // next line is also in the list the listeners pass on. With two materials that
                // list is m0, m1, result.
                Card evolveCard = Card.fromCode(card.evolveIds);
                final ArrayList<Card> finalCards = cards;
                cards.add(evolveCard);

                // This iconId is the result card's icon. The collapsed evolveIcon reuses it, and
                // the close path loads it again.
                int iconId = getActivity().getResources().getIdentifier("tos_icon_" + evolveCard.code.toLowerCase(), "drawable", getActivity().getPackageName());
                iconLoader.load(Integer.toString(iconId), lastMaterialIcon, lastMaterialIcon.getLayoutParams().width, lastMaterialIcon.getLayoutParams().height, ImageLoader.DEFAULT_FLAGS);

                // init stores each loop index in its listener's own index field, so every slot
                // keeps its own position. The position is clamped to the last list index, and slot
                // i opens the list at material i.
                for (int i=0; i<materials.length; i++) {
                    materialIcons[i].setOnClickListener(new View.OnClickListener() {
                        int index = 0;
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), ShowCardsFragmentActivity.class);
                            intent.putExtra("filterList", finalCards);
                            intent.putExtra("mode", 0);
                            intent.putExtra("position", index > finalCards.size() - 1 ? finalCards.size() - 1 : index);
                            getActivity().startActivity(intent);
                        }

                        private View.OnClickListener init(int i) {
                            index = i;
                            return(this);
                        }
                    }.init(i));
                }

                // The result icon asks for position 5, clamped to the last index. The evolved card
                // is appended last, so with two materials the list has three entries and min(5, 2)
                // = 2 opens the result. With up to five materials this always lands on the result.
                lastMaterialIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), ShowCardsFragmentActivity.class);
                        intent.putExtra("filterList", finalCards);
                        intent.putExtra("mode", 0);
                        intent.putExtra("position", 5 > finalCards.size() - 1 ? finalCards.size() - 1 : 5);
                        getActivity().startActivity(intent);
                    }
                });

                // The round-data button gets a listener only when roundData is non-empty. This
                // matches the opening path, which shows the button only in that case.
                if (card.roundData.length() > 0) {
                    roundDataButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), RoundDataListActivity.class);
                            intent.putExtra("title", card.roundData);
                            intent.putExtra("dataDic", "{}");
                            startActivity(intent);
                        }
                    });
                }

                // evolveIcon toggles the material panel, and the visibility of lastMaterialIcon
                // tells whether the panel is currently open.
                iconLoader.load(Integer.toString(iconId), evolveIcon, evolveIcon.getLayoutParams().width, evolveIcon.getLayoutParams().height, ImageLoader.DEFAULT_FLAGS);
                evolveIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing hides all five slots, the result and the round-data button. It
                        // then puts the result icon back on evolveIcon and restores the collapsed
                        // label.
                        if (lastMaterialIcon.getVisibility() == View.VISIBLE) {
                            for (int i = 0; i < materialIcons.length; i++) {
                                materialIcons[i].setVisibility(View.INVISIBLE);
                            }
                            lastMaterialIcon.setVisibility(View.INVISIBLE);
                            roundDataButton.setVisibility(View.INVISIBLE);

                            iconLoader.load(Integer.toString(iconId), evolveIcon, evolveIcon.getLayoutParams().width, evolveIcon.getLayoutParams().height, ImageLoader.DEFAULT_FLAGS);
                            if (card.evolveType.equalsIgnoreCase("0")) {
                                evolveLabelText.setText("可進化成:");
                            } else if (card.evolveType.equalsIgnoreCase("1")) {
                                evolveLabelText.setText("可合體成:");
                            } else if (card.evolveType.equalsIgnoreCase("2")) {
                                evolveLabelText.setText("可解放成:");
                            } else if (card.evolveType.equalsIgnoreCase("3")) {
                                evolveLabelText.setText("可轉生成:");
                            } else if (card.evolveType.equalsIgnoreCase("4")) {
                                evolveLabelText.setText("可異力轉換成:");
                            }
                        }
                        else {
                            // Opening makes all five slots visible, and each slides right from i +
                            // 1 of its own widths to the left, which is the evolveIcon column.
                            // Slot 2, for instance, starts three widths left. Durations grow by 50
                            // ms per slot, from 500 to 700 ms, so the row fans out. fillAfter
                            // false leaves each view at its laid-out place afterwards.
                            for (int i = 0; i < materialIcons.length; i++) {
                                materialIcons[i].setVisibility(View.VISIBLE);
                                TranslateAnimation animation = new TranslateAnimation(
                                        Animation.RELATIVE_TO_SELF, -(i + 1),
                                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                                        Animation.RELATIVE_TO_SELF, 0f
                                );
                                animation.setFillAfter(false);
                                animation.setInterpolator(new DecelerateInterpolator());
                                animation.setDuration(500 + i * 50);
                                materialIcons[i].startAnimation(animation);
                            }

                            lastMaterialIcon.setVisibility(View.VISIBLE);
                            // The result icon drops from one height above, the evolveIcon row, to
                            // its own place below.
                            TranslateAnimation animation = new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF, 0f,
                                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                                    Animation.RELATIVE_TO_SELF, 0f
                            );
                            animation.setFillAfter(false);
                            animation.setInterpolator(new DecelerateInterpolator());
                            animation.setDuration(500);
                            lastMaterialIcon.startAnimation(animation);

                            if (card.roundData.length() > 0) {
                                roundDataButton.setVisibility(View.VISIBLE);
                                // The round-data button starts one width left and one height up,
                                // which is evolveIcon's cell, because it sits under the first
                                // material slot.
                                TranslateAnimation animation2 = new TranslateAnimation(
                                        Animation.RELATIVE_TO_SELF, -1f,
                                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                                        Animation.RELATIVE_TO_SELF, 0f
                                );
                                animation2.setFillAfter(false);
                                animation2.setInterpolator(new DecelerateInterpolator());
                                animation2.setDuration(550);
                                roundDataButton.startAnimation(animation2);
                            }

                            // While the panel is open, evolveIcon shows a close icon and the label
                            // switches to the material wording for the type. Type 4 keeps the same
                            // text in both states.
                            iconLoader.load(Integer.toString(R.drawable.icon_btn_x), evolveIcon, evolveIcon.getLayoutParams().width, evolveIcon.getLayoutParams().height, ImageLoader.DEFAULT_FLAGS);
                            if (card.evolveType.equalsIgnoreCase("0")) {
                                evolveLabelText.setText("進化需求素材:");
                            } else if (card.evolveType.equalsIgnoreCase("1")) {
                                evolveLabelText.setText("合體對象:");
                            } else if (card.evolveType.equalsIgnoreCase("2")) {
                                evolveLabelText.setText("解放需求素材:");
                            } else if (card.evolveType.equalsIgnoreCase("3")) {
                                evolveLabelText.setText("轉生需求素材:");
                            } else if (card.evolveType.equalsIgnoreCase("4")) {
                                evolveLabelText.setText("可異力轉換成:");
                            }
                        }
                    }
                });
            }
        }

        // Any dropInfo other than the 無 marker shows the drop button, which opens
        // RoundDataListActivity with a fixed title and the card name. Otherwise the button is
        // INVISIBLE and keeps its space.
        if (!card.dropInfo.equals("無")) {
            dropInfoButton.setVisibility(View.VISIBLE);
            dropInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), RoundDataListActivity.class);
                    intent.putExtra("title", "掉落關卡一覽");
                    intent.putExtra("cardName", card.name);
                    startActivity(intent);
                }
            });
        } else {
            dropInfoButton.setVisibility(View.INVISIBLE);
        }

        // The act and leader names both open IconListActivity. The act name uses mode 3 with both
        // active skill names, the leader name uses mode 4 with the leader name, and both use
        // request code 0.
        actNameText.setBackgroundResource(R.drawable.icon_num_bg);
        actNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), IconListActivity.class);
                intent.putExtra("mode", 3);
                intent.putExtra("active_name", card.activeName);
                intent.putExtra("active_name2", card.activeName2);
                startActivityForResult(intent, 0);
            }
        });

        leaderNameText.setBackgroundResource(R.drawable.icon_num_bg);
        leaderNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), IconListActivity.class);
                intent.putExtra("mode", 4);
                intent.putExtra("leader_name", card.leaderName);
                startActivityForResult(intent, 0);
            }
        });

        descriptionText.setText(card.description);
        // The pattern groups digits in threes and always prints at least one digit. 1234567
        // formats as 1,234,567 under a locale that uses commas, and 0 formats as 0.
        final String expString = new DecimalFormat("###,###,###,##0").format(card.expRequired);
        expRequiredText.setText("滿級經驗值需求: " + expString);

        // Race indices 0 to 5 and 10 use white text, and 6 and 7 use yellow. Any other index,
        // including 8 and 9, gets icon_card_race_00 with yellow text. The icon is set as the
        // view's background rather than its image.
        switch (Card.getRaceIndex(card.race)) {
            case 0:
                raceIcon.setBackgroundResource(R.drawable.icon_card_race_0);
                raceText.setTextColor(0xFFFFFFFF);
                break;
            case 1:
                raceIcon.setBackgroundResource(R.drawable.icon_card_race_1);
                raceText.setTextColor(0xFFFFFFFF);
                break;
            case 2:
                raceIcon.setBackgroundResource(R.drawable.icon_card_race_2);
                raceText.setTextColor(0xFFFFFFFF);
                break;
            case 3:
                raceIcon.setBackgroundResource(R.drawable.icon_card_race_3);
                raceText.setTextColor(0xFFFFFFFF);
                break;
            case 4:
                raceIcon.setBackgroundResource(R.drawable.icon_card_race_4);
                raceText.setTextColor(0xFFFFFFFF);
                break;
            case 5:
                raceIcon.setBackgroundResource(R.drawable.icon_card_race_5);
                raceText.setTextColor(0xFFFFFFFF);
                break;
            case 6:
                raceIcon.setBackgroundResource(R.drawable.icon_card_race_6);
                raceText.setTextColor(0xFFFFFF00);
                break;
            case 7:
                raceIcon.setBackgroundResource(R.drawable.icon_card_race_7);
                raceText.setTextColor(0xFFFFFF00);
                break;
            case 10:
                raceIcon.setBackgroundResource(R.drawable.icon_card_race_10);
                raceText.setTextColor(0xFFFFFFFF);
                break;
            default:
                raceIcon.setBackgroundResource(R.drawable.icon_card_race_00);
                raceText.setTextColor(0xFFFFFF00);
                break;
        }
        raceText.setText(card.race);

        // Codes containing S, P, V or M are shown as they are, and any other code gets a No.
        // prefix. So 1234 shows as No. 1234 and S12 shows as S12.
        if (card.code.contains("S") || card.code.contains("P") || card.code.contains("V") || card.code.contains("M")) {
            cardNumberText.setText(card.code);
        }
        else {
            cardNumberText.setText("No. " + card.code);
        }

        // actMode returns to 1 on every bind, so a rebind always starts on the first skill. The
        // toggle listener is attached only when a second active skill exists; it flips between 1
        // and 2 and then redraws the act panel.
        actMode = 1;
        if (!card.activeName2.equals("無")) {
            actToggleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actMode == 1) {
                        actMode = 2;
                    } else if (actMode == 2) {
                        actMode = 1;
                    }
                    updateActView();
                }
            });
        }

        // updateStatsView also draws the act and leader panels, so those need no separate call
        // here.
        updateStatsView();

        // The art URL is IMAGE_BASE_PATH, then tos_image_, the lower-cased code and .jpg. It loads
        // with CROP_FLAGS, matching the CENTER_CROP view.
        String url = ImagePaths.IMAGE_BASE_PATH + "tos_image_" + card.code.toLowerCase() + ".jpg";
        cardImageLoader.load(url, cardImage, cardImage.getLayoutParams().width, cardImage.getLayoutParams().height, ImageLoader.CROP_FLAGS);
    }

    /**
     * Chooses one skill and its two values. In mode 2, when a second skill exists, that skill is
     * shown in white. Otherwise the first match wins, shown in yellow: the breakthrough skill at
     * ex level 5 or more, then ex skills for ex levels 4, 3, 2 and 1. Each ex match needs exName
     * to appear as a substring of that level's name list. With no match, the default skill is
     * shown in white.
     */
    private void updateActView() {
        int value1 = 0;
        int value2 = 0;
        String namePrefix = "";
        if (!card.activeName2.equals("無") && actMode == 2) {
            actToggleIcon.setImageResource(R.drawable.icon_act2);
            actNameText.setTextColor(0xFFFFFFFF);
            actNameText.setText("     " + card.activeName2);
            actDescriptionView.setText(card.activeDesc);
            value1 = card.actValue1;
            value2 = card.actValue2;
        } else {
            // With a second skill present, mode 1 switches the toggle image and indents the name
            // by the same five spaces used in mode 2.
            if (!card.activeName2.equals("無") && actMode == 1) {
                actToggleIcon.setImageResource(R.drawable.icon_act1);
                namePrefix = "     ";
            }
            if (!card.breakthroughName.equalsIgnoreCase("") && card.exLevel >= 5 && card.breakthroughNames.contains(card.breakthroughName)) {
                actNameText.setTextColor(0xFFFFFF00);
                actNameText.setText(namePrefix + card.breakthroughName);
                actDescriptionView.setText(card.breakthroughDesc);
                value1 = card.breakthroughValue1;
                value2 = card.breakthroughValue2;
            }
            else if (!card.exName.equalsIgnoreCase("無") && card.exLevel >= 4 && card.exNames4.contains(card.exName)) {
                actNameText.setTextColor(0xFFFFFF00);
                actNameText.setText(namePrefix + card.exName);
                actDescriptionView.setText(card.exDesc);
                value1 = card.exValue1;
                value2 = card.exValue2;
            }
            else if (!card.exName.equalsIgnoreCase("無") && card.exLevel >= 3 && card.exNames3.contains(card.exName)) {
                actNameText.setTextColor(0xFFFFFF00);
                actNameText.setText(namePrefix + card.exName);
                actDescriptionView.setText(card.exDesc);
                value1 = card.exValue1;
                value2 = card.exValue2;
            }
            else if (!card.exName.equalsIgnoreCase("無") && card.exLevel >= 2 && card.exNames2.contains(card.exName)) {
                actNameText.setTextColor(0xFFFFFF00);
                actNameText.setText(namePrefix + card.exName);
                actDescriptionView.setText(card.exDesc);
                value1 = card.exValue1;
                value2 = card.exValue2;
            }
            else if (!card.exName.equalsIgnoreCase("無") && card.exLevel >= 1 && card.exNames1.contains(card.exName)) {
                actNameText.setTextColor(0xFFFFFF00);
                actNameText.setText(namePrefix + card.exName);
                actDescriptionView.setText(card.exDesc);
                value1 = card.exValue1;
                value2 = card.exValue2;
            }
            else {
                actNameText.setTextColor(0xFFFFFFFF);
                actNameText.setText(namePrefix + card.activeName);
                actDescriptionView.setText(card.defaultActDesc);
                value1 = card.defaultValue1;
                value2 = card.defaultValue2;
            }
        }

        // Both values are shown minus bonus and turn yellow when bonus is positive. For example, a
        // value of 10 with a bonus of 2 shows 8 in yellow.
        valueText1.setText(Integer.toString(value1 - card.bonus));
        valueText2.setText(Integer.toString(value2 - card.bonus));
        if (card.bonus > 0) {
            valueText1.setTextColor(Color.YELLOW);
            valueText2.setTextColor(Color.YELLOW);
        } else {
            valueText1.setTextColor(Color.WHITE);
            valueText2.setTextColor(Color.WHITE);
        }
    }

    /**
     * Shows the ex leader skill when its name is a substring of the name list for any level, from
     * 4 down to 1, that the ex level reaches. All four branches set the same yellow text, so only
     * the condition differs. Otherwise the base leader skill is shown in white.
     */
    private void updateLeaderView() {
        if (!card.leaderExName.equalsIgnoreCase("無") && card.exLevel >= 4 && card.exNames4.contains(card.leaderExName)) {
            leaderNameText.setTextColor(0xFFFFFF00);
            leaderNameText.setText(card.leaderExName);
            leaderDescriptionView.setText(card.leaderExDesc);
        }
        else if (!card.leaderExName.equalsIgnoreCase("無") && card.exLevel >= 3 && card.exNames3.contains(card.leaderExName)) {
            leaderNameText.setTextColor(0xFFFFFF00);
            leaderNameText.setText(card.leaderExName);
            leaderDescriptionView.setText(card.leaderExDesc);
        }
        else if (!card.leaderExName.equalsIgnoreCase("無") && card.exLevel >= 2 && card.exNames2.contains(card.leaderExName)) {
            leaderNameText.setTextColor(0xFFFFFF00);
            leaderNameText.setText(card.leaderExName);
            leaderDescriptionView.setText(card.leaderExDesc);
        }
        else if (!card.leaderExName.equalsIgnoreCase("無") && card.exLevel >= 1 && card.exNames1.contains(card.leaderExName)) {
            leaderNameText.setTextColor(0xFFFFFF00);
            leaderNameText.setText(card.leaderExName);
            leaderDescriptionView.setText(card.leaderExDesc);
        } else {
            leaderNameText.setTextColor(0xFFFFFFFF);
            leaderNameText.setText(card.leaderName);
            leaderDescriptionView.setText(card.leaderDesc);
        }
    }

    private void updateStatsView() {
        levelText.setText(card.level + " ");

        // A zero-duration translation with fillAfter true shifts the drawn level text right by
        // 0.0125 of unitWidth and keeps it there. The view's layout position does not change.
        float offset = (float)(0.0125 * layoutHelper.unitWidth);
        TranslateAnimation anim = new TranslateAnimation(0f, offset, 0f, 0f);
        anim.setFillAfter(true);
        anim.setDuration(0);
        levelText.startAnimation(anim);

        // Each stat is (base + bonus + extra) times its rate, truncated by the int cast. Base
        // 1000, bonus 50, extra 0 and rate 1.5 give 1575. The max values use the same bonus, extra
        // and rate over the max base.
        final int stat1 = (int)((card.stat1Base + card.stat1Bonus + card.stat1Extra) * card.stat1Rate);
        final int stat2 = (int)((card.stat2Base + card.stat2Bonus + card.stat2Extra) * card.stat2Rate);
        final int stat3 = (int)((card.stat3Base + card.stat3Bonus + card.stat3Extra) * card.stat3Rate);
        final int stat1Max = (int)((card.stat1MaxBase + card.stat1Bonus + card.stat1Extra) * card.stat1Rate);
        final int stat2Max = (int)((card.stat2MaxBase + card.stat2Bonus + card.stat2Extra) * card.stat2Rate);
        final int stat3Max = (int)((card.stat3MaxBase + card.stat3Bonus + card.stat3Extra) * card.stat3Rate);

        // A non-empty title is wrapped in corner brackets and placed before the stat sum.
        String title = "";
        if (card.title.length() > 0) {
            title = "【" + card.title + "】 ";
        }

        // At max level, the level suffix and the stat sum each show a single value. Below max they
        // show current/max, so a sum of 3000 against 4500 reads 3000/4500.
        if (card.level == card.maxLevel) {
            maxLevelText.setTextColor(Color.rgb(0, 255, 255));
            maxLevelText.setText("最大");

            statSumText.setText(title + "三圍和: " + Integer.toString(stat1 + stat2 + stat3));
        }
        else {
            maxLevelText.setTextColor(Color.rgb(255, 255, 255));
            maxLevelText.setText("/" + card.maxLevel);

            statSumText.setText(title + "三圍和: " + Integer.toString(stat1 + stat2 + stat3) + "/" + Integer.toString(stat1Max + stat2Max + stat3Max));
        }

        // A stat turns yellow when it has a bonus, or when the card is at max level with
        // breakthroughCount 1 and that stat's unlock value is non-zero.
        if (card.stat1Bonus > 0 || (card.level == card.maxLevel && card.breakthroughCount == 1 && card.stat1Unlock != 0)) {
            stat1Text.setTextColor(Color.YELLOW);
        } else {
            stat1Text.setTextColor(Color.WHITE);
        }

        if (card.stat2Bonus > 0 || (card.level == card.maxLevel && card.breakthroughCount == 1 && card.stat2Unlock != 0)) {
            stat2Text.setTextColor(Color.YELLOW);
        } else {
            stat2Text.setTextColor(Color.WHITE);
        }

        if (card.stat3Bonus > 0 || (card.level == card.maxLevel && card.breakthroughCount == 1 && card.stat3Unlock != 0)) {
            stat3Text.setTextColor(Color.YELLOW);
        } else {
            stat3Text.setTextColor(Color.WHITE);
        }

        if (card.level == card.maxLevel) {
            stat1Text.setText(Integer.toString(stat1));
            stat2Text.setText(Integer.toString(stat2));
            stat3Text.setText(Integer.toString(stat3));
        }
        else {
            stat1Text.setText(Integer.toString(stat1) + "/" + Integer.toString(stat1Max));
            stat2Text.setText(Integer.toString(stat2) + "/" + Integer.toString(stat2Max));
            stat3Text.setText(Integer.toString(stat3) + "/" + Integer.toString(stat3Max));
        }

        // For ex level n from 0 to 5, the first n ex buttons take their d image, and the
        // breakthrough button takes its d image only at 5. Ex level 2, for example, marks buttons
        // 1 and 2. Values outside 0 to 5 leave the backgrounds as they were, and nothing changes
        // when exNames1 holds the 無 marker.
        if (!card.exNames1.equalsIgnoreCase("無")) {
            if (card.exLevel == 0) {
                exButton1.setBackgroundResource(R.drawable.icon_ex_1);
                exButton2.setBackgroundResource(R.drawable.icon_ex_2);
                exButton3.setBackgroundResource(R.drawable.icon_ex_3);
                exButton4.setBackgroundResource(R.drawable.icon_ex_4);
                breakthroughButton.setBackgroundResource(R.drawable.icon_ex_o);
            }
            else if (card.exLevel == 1) {
                exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
                exButton2.setBackgroundResource(R.drawable.icon_ex_2);
                exButton3.setBackgroundResource(R.drawable.icon_ex_3);
                exButton4.setBackgroundResource(R.drawable.icon_ex_4);
                breakthroughButton.setBackgroundResource(R.drawable.icon_ex_o);
            }
            else if (card.exLevel == 2) {
                exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
                exButton2.setBackgroundResource(R.drawable.icon_ex_2d);
                exButton3.setBackgroundResource(R.drawable.icon_ex_3);
                exButton4.setBackgroundResource(R.drawable.icon_ex_4);
                breakthroughButton.setBackgroundResource(R.drawable.icon_ex_o);
            }
            else if (card.exLevel == 3) {
                exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
                exButton2.setBackgroundResource(R.drawable.icon_ex_2d);
                exButton3.setBackgroundResource(R.drawable.icon_ex_3d);
                exButton4.setBackgroundResource(R.drawable.icon_ex_4);
                breakthroughButton.setBackgroundResource(R.drawable.icon_ex_o);
            }
            else if (card.exLevel == 4) {
                exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
                exButton2.setBackgroundResource(R.drawable.icon_ex_2d);
                exButton3.setBackgroundResource(R.drawable.icon_ex_3d);
                exButton4.setBackgroundResource(R.drawable.icon_ex_4d);
                breakthroughButton.setBackgroundResource(R.drawable.icon_ex_o);
            }
            else if (card.exLevel == 5) {
                exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
                exButton2.setBackgroundResource(R.drawable.icon_ex_2d);
                exButton3.setBackgroundResource(R.drawable.icon_ex_3d);
                exButton4.setBackgroundResource(R.drawable.icon_ex_4d);
                breakthroughButton.setBackgroundResource(R.drawable.icon_ex_od);
            }
        }

        // The double-max button shows one of two images, chosen by whether the card is at max
        // level with breakthroughCount 1.
        if (card.level == card.maxLevel && card.breakthroughCount == 1) {
            iconLoader.load(Integer.toString(R.drawable.icon_show_max_ex), exMaxButton, exMaxButton.getLayoutParams().width, exMaxButton.getLayoutParams().height, ImageLoader.DEFAULT_FLAGS);
        }
        else {
            iconLoader.load(Integer.toString(R.drawable.icon_show_max_ex_x), exMaxButton, exMaxButton.getLayoutParams().width, exMaxButton.getLayoutParams().height, ImageLoader.DEFAULT_FLAGS);
        }

        // Calling these last means every bind and every refresh redraws the act and leader panels
        // together with the stats.
        updateActView();
        updateLeaderView();
    }

    /**
     * Opens the shared dialog_ex layout with ExAbilityAdapter over the current card, sized like
     * the other dialogs. The stage button is wired and made visible only when exStageData is
     * non-empty.
     */
    private void showExDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_ex);
        LinearLayout ml = (LinearLayout)dialog.findViewById(R.id.linearLayoutRoot);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float width = metrics.widthPixels;
        float height = metrics.heightPixels;

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        if (statusBarHeight == 0) {
            statusBarHeight = (int)(25 * getResources().getDisplayMetrics().density);
        }
        float dialogHeight = height - statusBarHeight;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ml.getLayoutParams();
        params.height = (int)(dialogHeight * 0.8f);
        params.width = (int)(width * 0.95f);

        ListView listView1 = (ListView)dialog.findViewById(R.id.listView1);
        TextView textView1 = (TextView)dialog.findViewById(R.id.textView1);
        textView1.setText("昇華能力");
        ExAbilityAdapter adapter = new ExAbilityAdapter(getActivity(), card);
        listView1.setAdapter(adapter);

        Button buttonConfirm = (Button)dialog.findViewById(R.id.buttonConfirm);
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        if (card.exStageData.length() > 0) {
            Button buttonExStage = (Button)dialog.findViewById(R.id.buttonExStage);
            buttonExStage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), RoundDataListActivity.class);
                    // exStageData goes in as the title extra, with an empty JSON object as
                    // dataDic, the same pattern the round-data button uses.
                    intent.putExtra("title", card.exStageData);
                    intent.putExtra("dataDic", "{}");
                    startActivity(intent);
                }
            });
            buttonExStage.setVisibility(View.VISIBLE);
        }

        dialog.show();
    }

    /**
     * Uses the same dialog as showExDialog but with LimitBreakAdapter. When breakthroughRoundData
     * is non-empty, the stage button is relabelled and opens that data instead.
     */
    private void showBreakthroughDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_ex);
        LinearLayout ml = (LinearLayout)dialog.findViewById(R.id.linearLayoutRoot);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float width = metrics.widthPixels;
        float height = metrics.heightPixels;

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        if (statusBarHeight == 0) {
            statusBarHeight = (int)(25 * getResources().getDisplayMetrics().density);
        }
        float dialogHeight = height - statusBarHeight;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ml.getLayoutParams();
        params.height = (int)(dialogHeight * 0.8f);
        params.width = (int)(width * 0.95f);

        ListView listView1 = (ListView)dialog.findViewById(R.id.listView1);
        TextView textView1 = (TextView)dialog.findViewById(R.id.textView1);
        textView1.setText("極限突破能力");
        LimitBreakAdapter adapter = new LimitBreakAdapter(getActivity(), card);
        listView1.setAdapter(adapter);

        Button buttonConfirm = (Button)dialog.findViewById(R.id.buttonConfirm);
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        if (card.breakthroughRoundData.length() > 0) {
            Button buttonExStage = (Button)dialog.findViewById(R.id.buttonExStage);
            buttonExStage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), RoundDataListActivity.class);
                    intent.putExtra("title", card.breakthroughRoundData);
                    intent.putExtra("dataDic", "{}");
                    startActivity(intent);
                }
            });
            buttonExStage.setText("突破關卡");
            buttonExStage.setVisibility(View.VISIBLE);
        }

        dialog.show();
    }

    /**
     * Uses the same dialog again with DoubleMaxAdapter, leaving the stage button untouched.
     */
    private void showDoubleMaxDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_ex);
        LinearLayout ml = (LinearLayout)dialog.findViewById(R.id.linearLayoutRoot);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float width = metrics.widthPixels;
        float height = metrics.heightPixels;

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        if (statusBarHeight == 0) {
            statusBarHeight = (int)(25 * getResources().getDisplayMetrics().density);
        }
        float dialogHeight = height - statusBarHeight;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ml.getLayoutParams();
        params.height = (int)(dialogHeight * 0.8f);
        params.width = (int)(width * 0.95f);

        ListView listView1 = (ListView)dialog.findViewById(R.id.listView1);
        TextView textView1 = (TextView)dialog.findViewById(R.id.textView1);
        textView1.setText("雙滿級強化");
        DoubleMaxAdapter adapter = new DoubleMaxAdapter(getActivity(), card);
        listView1.setAdapter(adapter);

        Button buttonConfirm = (Button)dialog.findViewById(R.id.buttonConfirm);
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * When the change button has swapped in an alternate form, this restores the stored card and
     * rebinds every widget from it, then redraws the stats. With no stored card, only the stats
     * are redrawn. After a restore the stats are drawn twice, once inside bindCard.
     */
    public void refresh() {
        if (pendingCard != null) {
            card = pendingCard;
            pendingCard = null;
            bindCard();
        }
        updateStatsView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // card is read from the arguments each time the view is created. onSaveInstanceState
        // writes the same key into the saved-state bundle, not into the arguments.
        card = getArguments().getParcelable("mCard");
        // Fallback loaders cover the case where newInstance was bypassed or the fields were lost
        // when the fragment was recreated.
        if (iconLoader == null) iconLoader = new ImageLoader(getActivity(), -1);
        if (cardImageLoader == null) cardImageLoader = new ImageLoader(getActivity(), -1);

        final ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.weight_to_absolute, container, false);
        RelativeLayout relativeLayout = (RelativeLayout)rootView.findViewById(R.id.relativeLayoutRoot);

        // Usable height is the display height minus the status bar (platform dimen, or 25dp as
        // fallback) minus a 44dp bar. At density 2.625 the bar takes 115 px.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float width = metrics.widthPixels;
        float height = metrics.heightPixels;

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        if (statusBarHeight == 0) {
            statusBarHeight = (int)(25 * getResources().getDisplayMetrics().density);
        }
        float dialogHeight = height - statusBarHeight;

        int barHeight = (int)(44 * getResources().getDisplayMetrics().density);
        dialogHeight = dialogHeight - barHeight;

        // Fit a layout of height = 1.5 * width into the available area
        final float MIN_RATIO = 1.5f;
        // The canvas keeps a 2:3 width-to-height shape. If the usable area is at least 1.5 times
        // as tall as it is wide, width is the limit: 1080 wide with 1742 usable gives 1080 by
        // 1620. Otherwise height is the limit: 1200 wide with 1782 usable gives 1188 by 1782.
        if (dialogHeight / width >= MIN_RATIO) {
            layoutHelper = new PercentLayoutHelper(getActivity(), relativeLayout, (int)width, (int)(width * MIN_RATIO));
        } else {
            layoutHelper = new PercentLayoutHelper(getActivity(), relativeLayout, (int)(dialogHeight / MIN_RATIO), (int)dialogHeight);
        }

        // The four leading numbers are left, top, width and height as fractions of the canvas; the
        // material row's x = 0.07 + 0.1376 × (i + 1) with width 0.1376 follows this. Children draw
        // in the order they are added, so the background frame added next draws over the card art.
        cardImage = layoutHelper.createImageView(0f, 0.1f, 1f, 0.49f, ImageView.ScaleType.CENTER_CROP);
        relativeLayout.addView(cardImage);

        backgroundImage = layoutHelper.createImageView(0f, 0f, 1f, 1f, ImageView.ScaleType.FIT_XY);
        relativeLayout.addView(backgroundImage);

        typeIcon = layoutHelper.createImageView(0f, 0f, 0.21f, 0.13f, ImageView.ScaleType.FIT_XY);
        relativeLayout.addView(typeIcon);

        titleText = layoutHelper.createTextView(0.21f, 0.0195f, 0.65f, 0.0455f);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleText.setShadowLayer(1, -2, -2, Color.BLACK);
        titleText.setTextColor(Color.WHITE);
        titleText.setSingleLine(true);
        relativeLayout.addView(titleText);

        classIcon = layoutHelper.createImageView(0.21f, 0.065f, 0.65f, 0.0325f, ImageView.ScaleType.FIT_START);
        relativeLayout.addView(classIcon);

        subIcon = layoutHelper.createImageView(0.21f, 0.065f, 0.65f, 0.0325f, ImageView.ScaleType.FIT_START);
        relativeLayout.addView(subIcon);

        typeLabelText = layoutHelper.createTextView(0.86f, 0.0195f, 0.1f, 0.026f);
        typeLabelText.setGravity(Gravity.CENTER);
        typeLabelText.setShadowLayer(1, 2, 2, Color.BLACK);
        typeLabelText.setTextColor(Color.WHITE);
        typeLabelText.setSingleLine(true);
        relativeLayout.addView(typeLabelText);

        sealLabelText = layoutHelper.createTextView(0.86f, 0.0455f, 0.1f, 0.026f);
        sealLabelText.setGravity(Gravity.CENTER);
        sealLabelText.setShadowLayer(1, 2, 2, Color.BLACK);
        sealLabelText.setTextColor(Color.WHITE);
        sealLabelText.setSingleLine(true);
        relativeLayout.addView(sealLabelText);

        costValueText = layoutHelper.createTextView(0.86f, 0.0715f, 0.1f, 0.0585f);
        costValueText.setGravity(Gravity.CENTER);
        costValueText.setShadowLayer(1, 2, 2, Color.BLACK);
        costValueText.setTextColor(Color.WHITE);
        costValueText.setSingleLine(true);
        relativeLayout.addView(costValueText);

        // exMaxButton gets no image here. updateStatsView loads one of its two images on every
        // stats update.
        exMaxButton = layoutHelper.createImageView(0.83625f, 0.33f, 0.1002f, 0.066f, -1, -1, ImageView.ScaleType.FIT_CENTER);
        relativeLayout.addView(exMaxButton);

        teamButton = layoutHelper.createImageView(0.83625f, 0.25f, 0.1002f, 0.066f, R.drawable.icon_btn_tip, -1, ImageView.ScaleType.FIT_CENTER);
        relativeLayout.addView(teamButton);

        storyButton = layoutHelper.createImageView(0.83625f, 0.1587f, 0.1002f, 0.066f, R.drawable.icon_card_story, -1, ImageView.ScaleType.FIT_CENTER);
        relativeLayout.addView(storyButton);

        skinButton = layoutHelper.createImageView(0.83625f, 0.40626f, 0.1002f, 0.066f, R.drawable.icon_chang_skin, -1, ImageView.ScaleType.FIT_CENTER);
        relativeLayout.addView(skinButton);

        // The change button starts visible; bindCard hides it unless the card has a type-5 evolve
        // target.
        changeButton = layoutHelper.createImageView(0.2475f, 0.5225f, 0.2166f, 0.066f, R.drawable.icon_change, -1, ImageView.ScaleType.FIT_CENTER);
        relativeLayout.addView(changeButton);

        descriptionText = layoutHelper.createTextView(0.07f, 0.48875f, 0.86f, 0.041f);
        descriptionText.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        descriptionText.setShadowLayer(1, 2, 2, Color.BLACK);
        descriptionText.setTextColor(Color.WHITE);
        relativeLayout.addView(descriptionText);

        previousStageText = layoutHelper.createTextView(0.07f, 0.13f, 0.86f, 0.0287f);
        previousStageText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        previousStageText.setShadowLayer(1, 2, 2, Color.BLACK);
        previousStageText.setTextColor(Color.WHITE);
        previousStageText.setSingleLine(true);
        previousStageText.setVisibility(View.GONE);
        relativeLayout.addView(previousStageText);

        previousCardIcon = layoutHelper.createImageView(0.07f, 0.1587f, 0.1376f, 0.1025f, ImageView.ScaleType.FIT_CENTER);
        previousCardIcon.setPadding(5, 5, 5, 5);
        relativeLayout.addView(previousCardIcon);

        evolveLabelText = layoutHelper.createTextView(0.07f, 0.26f, 0.86f, 0.0287f);
        evolveLabelText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        evolveLabelText.setShadowLayer(1, 2, 2, Color.BLACK);
        evolveLabelText.setTextColor(Color.WHITE);
        evolveLabelText.setSingleLine(true);
        evolveLabelText.setVisibility(View.GONE);
        relativeLayout.addView(evolveLabelText);

        evolveIcon = layoutHelper.createImageView(0.07f, 0.2887f, 0.1376f, 0.1025f, ImageView.ScaleType.FIT_CENTER);
        evolveIcon.setPadding(5, 5, 5, 5);
        relativeLayout.addView(evolveIcon);

        // Slot i sits at 0.07 + 0.1376 × (i + 1), which runs from 0.2076 for slot 0 to 0.758 for
        // slot 4, on evolveIcon's row. All slots start INVISIBLE until the panel opens.
        for (int i=0; i<5; i++) {
            materialIcons[i] = layoutHelper.createImageView(0.07f + 0.1376f * (i + 1), 0.2887f, 0.1376f, 0.1025f, ImageView.ScaleType.FIT_CENTER);
            materialIcons[i].setVisibility(View.INVISIBLE);
            relativeLayout.addView(materialIcons[i]);
        }

        // lastMaterialIcon is created here but added after dropInfoButton, whose area it overlaps,
        // so it draws on top of that button.
        lastMaterialIcon = layoutHelper.createImageView(0.07f, 0.3912f, 0.1376f, 0.1025f, ImageView.ScaleType.FIT_CENTER);
        lastMaterialIcon.setVisibility(View.INVISIBLE);

        // roundDataButton shares the first material column, one row below the slots.
        roundDataButton = layoutHelper.createImageView(0.2076f, 0.3912f, 0.1376f, 0.1025f, R.drawable.tos_icon_b, -1, ImageView.ScaleType.FIT_CENTER);
        roundDataButton.setVisibility(View.INVISIBLE);
        relativeLayout.addView(roundDataButton);

        dropInfoButton = layoutHelper.createImageView(0.07f, 0.40626f, 0.1376f, 0.1025f, R.drawable.icon_card_drop, -1, ImageView.ScaleType.FIT_CENTER);
        dropInfoButton.setVisibility(View.INVISIBLE);
        dropInfoButton.setPadding(5, 5, 5, 5);
        relativeLayout.addView(dropInfoButton);

        relativeLayout.addView(lastMaterialIcon);

        levelText = layoutHelper.createTextView(0.12f, 0.54f, 0.095f, 0.055f);
        levelText.setGravity(Gravity.RIGHT);
        levelText.setShadowLayer(1, 2, 2, Color.BLACK);
        levelText.setTextColor(Color.WHITE);
        levelText.setSingleLine(true);
        relativeLayout.addView(levelText);

        maxLevelText = layoutHelper.createTextView(0.215f, 0.562f, 0.09f, 0.033f);
        maxLevelText.setShadowLayer(1, 2, 2, Color.BLACK);
        maxLevelText.setTextColor(Color.WHITE);
        maxLevelText.setSingleLine(true);
        relativeLayout.addView(maxLevelText);

        expRequiredText = layoutHelper.createTextView(0.365f, 0.54f, 0.55f, 0.022f);
        expRequiredText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        expRequiredText.setShadowLayer(1, 2, 2, Color.BLACK);
        expRequiredText.setTextColor(Color.WHITE);
        expRequiredText.setSingleLine(true);
        relativeLayout.addView(expRequiredText);

        statSumText = layoutHelper.createTextView(0.365f, 0.562f, 0.55f, 0.022f);
        statSumText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        statSumText.setShadowLayer(1, 2, 2, Color.BLACK);
        statSumText.setTextColor(Color.WHITE);
        statSumText.setSingleLine(true);
        relativeLayout.addView(statSumText);

        stat1Text = layoutHelper.createTextView(0.25f, 0.606f, 0.24f, 0.042f);
        stat1Text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        stat1Text.setShadowLayer(1, 2, 2, Color.BLACK);
        stat1Text.setTextColor(Color.WHITE);
        stat1Text.setSingleLine(true);
        relativeLayout.addView(stat1Text);

        stat2Text = layoutHelper.createTextView(0.69f, 0.606f, 0.24f, 0.042f);
        stat2Text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        stat2Text.setShadowLayer(1, 2, 2, Color.BLACK);
        stat2Text.setTextColor(Color.WHITE);
        stat2Text.setSingleLine(true);
        relativeLayout.addView(stat2Text);

        stat3Text = layoutHelper.createTextView(0.25f, 0.649f, 0.24f, 0.042f);
        stat3Text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        stat3Text.setShadowLayer(1, 2, 2, Color.BLACK);
        stat3Text.setTextColor(Color.WHITE);
        stat3Text.setSingleLine(true);
        relativeLayout.addView(stat3Text);

        // raceIcon is added only after the ex buttons, so it draws above them.
        raceIcon = layoutHelper.createImageView(0.52875f, 0.655f, 0.04125f, 0.0275f, ImageView.ScaleType.FIT_CENTER);

        breakthroughButton = layoutHelper.createButton(0.6875f, 0.69f, 0.04125f, 0.0275f);
        relativeLayout.addView(breakthroughButton);

        exButton1 = layoutHelper.createButton(0.7475f, 0.69f, 0.04125f, 0.0275f);
        relativeLayout.addView(exButton1);

        exButton2 = layoutHelper.createButton(0.7975f, 0.69f, 0.04125f, 0.0275f);
        relativeLayout.addView(exButton2);

        exButton3 = layoutHelper.createButton(0.84625f, 0.69f, 0.04125f, 0.0275f);
        relativeLayout.addView(exButton3);

        exButton4 = layoutHelper.createButton(0.89625f, 0.69f, 0.04125f, 0.0275f);
        relativeLayout.addView(exButton4);

        relativeLayout.addView(raceIcon);

        raceText = layoutHelper.createTextView(0.69f, 0.649f, 0.24f, 0.042f);
        raceText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        raceText.setShadowLayer(1, 2, 2, Color.BLACK);
        raceText.setTextColor(Color.WHITE);
        raceText.setSingleLine(true);
        relativeLayout.addView(raceText);

        actNameText = layoutHelper.createTextView(0.2f, 0.708f, 0.46f, 0.03f);
        actNameText.setGravity(Gravity.CENTER_VERTICAL);
        actNameText.setShadowLayer(1, 2, 2, Color.BLACK);
        actNameText.setTextColor(Color.WHITE);
        actNameText.setSingleLine(true);
        relativeLayout.addView(actNameText);

        actToggleIcon = layoutHelper.createImageView(0.058f, 0.703f, 0.173f, 0.032f, ImageView.ScaleType.FIT_XY);
        relativeLayout.addView(actToggleIcon);

        valueText1 = layoutHelper.createTextView(0.75f, 0.83f, 0.065f, 0.024f);
        valueText1.setGravity(Gravity.CENTER_HORIZONTAL);
        valueText1.setShadowLayer(1, 2, 2, Color.BLACK);
        valueText1.setTextColor(Color.WHITE);
        valueText1.setSingleLine(true);
        relativeLayout.addView(valueText1);

        valueText2 = layoutHelper.createTextView(0.88f, 0.83f, 0.065f, 0.024f);
        valueText2.setGravity(Gravity.CENTER_HORIZONTAL);
        valueText2.setShadowLayer(1, 2, 2, Color.BLACK);
        valueText2.setTextColor(Color.WHITE);
        valueText2.setSingleLine(true);
        relativeLayout.addView(valueText2);

        actDescriptionView = layoutHelper.createTextView(0.065f, 0.7475f, 0.88f, 0.08f);
        actDescriptionView.setShadowLayer(1, 2, 2, Color.BLACK);
        actDescriptionView.setTextColor(Color.WHITE);
        relativeLayout.addView(actDescriptionView);

        leaderNameText = layoutHelper.createTextView(0.2f, 0.8439f, 0.46f, 0.03f);
        leaderNameText.setGravity(Gravity.CENTER_VERTICAL);
        leaderNameText.setShadowLayer(1, 2, 2, Color.BLACK);
        leaderNameText.setTextColor(Color.WHITE);
        leaderNameText.setSingleLine(true);
        relativeLayout.addView(leaderNameText);

        leaderDescriptionView = layoutHelper.createTextView(0.065f, 0.88591f, 0.88f, 0.08f);
        leaderDescriptionView.setShadowLayer(1, 2, 2, Color.BLACK);
        leaderDescriptionView.setTextColor(Color.WHITE);
        relativeLayout.addView(leaderDescriptionView);

        cardNumberText = layoutHelper.createTextView(0.45f, 0.9769f, 0.1f, 0.02f);
        cardNumberText.setGravity(Gravity.CENTER);
        cardNumberText.setShadowLayer(1, 2, 2, Color.BLACK);
        cardNumberText.setTextColor(Color.WHITE);
        cardNumberText.setSingleLine(true);
        relativeLayout.addView(cardNumberText);

        // A negative skew slants the cost, level and value texts. Because it is a Paint setting,
        // it applies to all text in each view.
        costValueText.getPaint().setTextSkewX(-0.25f);
        descriptionText.setMaxLines(2);
        levelText.getPaint().setTextSkewX(-0.25f);
        maxLevelText.getPaint().setTextSkewX(-0.25f);
        valueText1.getPaint().setTextSkewX(-0.25f);
        valueText2.getPaint().setTextSkewX(-0.25f);

        // Skill descriptions wrap to at most three lines and scroll vertically through
        // ScrollingMovementMethod. setMinTextSize is a method of AutoResizeToCorpInsideTextView.
        actDescriptionView.setMaxLines(3);
        actDescriptionView.setMinTextSize(30);
        actDescriptionView.setVerticalScrollBarEnabled(true);
        actDescriptionView.setMovementMethod(new ScrollingMovementMethod());

        leaderDescriptionView.setMaxLines(3);
        leaderDescriptionView.setMinTextSize(30);
        leaderDescriptionView.setVerticalScrollBarEnabled(true);
        leaderDescriptionView.setMovementMethod(new ScrollingMovementMethod());

        // bindCard runs only once every widget exists, because it touches all of them and
        // updateStatsView reads layoutHelper.
        bindCard();
        return(rootView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the card currently shown, which is the alternate form while pendingCard is set.
        outState.putParcelable("mCard", card);
    }
}
