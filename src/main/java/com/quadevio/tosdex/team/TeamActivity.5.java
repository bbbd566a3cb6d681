package com.quadevio.tosdex.team;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseActivity;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.tosdex.iconlist.Character;
import com.quadevio.tosdex.tools.BoardSpan;
import com.quadevio.tosdex.tools.CustomAutoResizeToCorpInsideTextView;
import common.image.async.loader.ImageLoader;

/**
 * Team activity for building a 6-card team.
 * Team data is persisted to SharedPreferences per team slot.
 */
public class TeamActivity extends BaseActivity {
    public static TeamActivity instance = null;

    ImageLoader imageLoader;

    TextView headerText;
    CustomAutoResizeToCorpInsideTextView flavorText;
    TextView levelView;
    CustomAutoResizeToCorpInsideTextView costView;
    TextView costText;
    TextView hpText;
    TextView attackText;
    TextView countView;

    public Card[] cards = new Card[6];
    ImageView[] cardImageViews = new ImageView[6];
    ImageView[] markIcons = new ImageView[6];
    ImageView[] exIcons = new ImageView[6];
    TextView[] countTexts = new TextView[6];
    TextView[] attributeTexts = new TextView[5];
    int selectedSlot = -1;

    // ─── Display refresh ───────────────────────────────────────────────────────

    private void refreshDisplay() {
        // Reset all stat multipliers
        for (int i = 0; i < cards.length; i++) {
            // Multipliers are reset to 1 on every refresh, so values from an earlier pass never
            // carry into this one.
            cards[i].hpMultiplier = cards[i].attackMultiplier = cards[i].recoveryMultiplier = 1f;
        }

        int[] attrTotals = {0, 0, 0, 0, 0};
        // Clear marks and reset bonus counters
        for (int i = 0; i < cards.length; i++) {
            markIcons[i].setImageBitmap(null);
            cards[i].extraAttack = cards[i].extraRecovery = cards[i].extraHp = 0;
        }

        // Load card icon images
        for (int i = 0; i < cards.length; i++) {
            // A card number of "0" marks an empty slot. Every slot must still hold a non-null
            // Card, because all six are read unconditionally.
            if (!cards[i].number.equals("0")) {
                String imageUrl = AppPaths.imageBaseUrl + "tos_icon_" + cards[i].cardId.toLowerCase() + ".png";
                imageLoader.load(imageUrl, cardImageViews[i],
                        cardImageViews[i].getLayoutParams().width,
                        cardImageViews[i].getLayoutParams().height,
                        ImageLoader.fitMode);
            }
        }

        // Build the triggered skill text
        String cardListText = "";
        cardListText = buildTeamHeader(cards, cardListText);
        cardListText = appendGroupBonus(cards, cardListText);
        cardListText = buildBonusDescription(cards, cardListText);
        cardListText = appendDemonBonus(cards, cardListText);

        // Accumulate cost, HP, recovery and per-attribute attack
        int totalAttack = 0;
        int totalHp = 0;
        int totalHeal = 0;

        for (int i = 0; i < cards.length; i++) {
            if (cards[i].number.equals("0")) {
                // Blank card
                cardImageViews[i].setImageBitmap(null);
                countTexts[i].setVisibility(View.GONE);
                exIcons[i].setImageBitmap(null);
            } else {
                Card card = cards[i];
                // This total is the team cost: costText shows it and getMinLevel receives it. Slot
                // 5's cost is never added, so that card is free here.
                if (i != 5) {
                    totalAttack += card.cost;
                }
                // Each card's base and bonus values are rounded before summing, so the total can
                // differ from rounding the sum.
                totalHp += Math.round(card.hp + card.hpBonus);
                totalHeal += Math.round(card.recovery + card.recoveryBonus);
                // The attribute is used as an index into five totals, so it must be 0 to 4.
                attrTotals[card.attribute] += Math.round(card.attack + card.attackBonus);

                countTexts[i].setVisibility(View.VISIBLE);
                countTexts[i].setText("Lv. " + card.level);

                // EX mode badge
                if (card.exLevel == 5) {
                    exIcons[i].setImageResource(R.drawable.icon_ex_od);
                } else if (card.exLevel == 4) {
                    exIcons[i].setImageResource(R.drawable.icon_ex_4d);
                } else if (card.exLevel == 3) {
                    exIcons[i].setImageResource(R.drawable.icon_ex_3d);
                } else if (card.exLevel == 2) {
                    exIcons[i].setImageResource(R.drawable.icon_ex_2d);
                } else if (card.exLevel == 1) {
                    exIcons[i].setImageResource(R.drawable.icon_ex_1d);
                } else if (card.exLevel == 0) {
                    exIcons[i].setImageBitmap(null);
                }
            }
        }

        // ── Leader skills of card[0] and card[5] ──────────────────────────────
        Character leaderChar = AppPaths.getInstance().findCharacter(cards[0].exLeaderSkill);
        Character rangeChar = AppPaths.getInstance().findCharacter(cards[5].exLeaderSkill);
        String leaderSkillText = "";
        String specialSkillText = "";

        // card[0]: the EX leader skill if unlocked at the card's EX level, else the base one
        if (leaderChar != null && cards[0].exLevel >= 4 && cards[0].ex4Skills.contains(leaderChar.displayName)) {
            headerText.setText(leaderChar.displayName);
            leaderSkillText += leaderChar.description;
        } else if (leaderChar != null && cards[0].exLevel >= 3 && cards[0].ex3Skills.contains(leaderChar.displayName)) {
            headerText.setText(leaderChar.displayName);
            leaderSkillText += leaderChar.description;
        } else if (leaderChar != null && cards[0].exLevel >= 2 && cards[0].ex2Skills.contains(leaderChar.displayName)) {
            headerText.setText(leaderChar.displayName);
            leaderSkillText += leaderChar.description;
        } else if (leaderChar != null && cards[0].exLevel >= 1 && cards[0].ex1Skills.contains(leaderChar.displayName)) {
            headerText.setText(leaderChar.displayName);
            leaderSkillText += leaderChar.description;
        } else {
            leaderChar = AppPaths.getInstance().findCharacter(cards[0].leaderSkill);
            if (leaderChar == null) {
                headerText.setText("");
            } else {
                headerText.setText(leaderChar.displayName);
                leaderSkillText += leaderChar.description;
            }
        }

        // card[5]: the EX leader skill if unlocked at the card's EX level, else the base one
        if (rangeChar != null && cards[5].exLevel >= 4 && cards[5].ex4Skills.contains(rangeChar.displayName)) {
            levelView.setText(rangeChar.displayName);
            specialSkillText += rangeChar.description;
        } else if (rangeChar != null && cards[5].exLevel >= 3 && cards[5].ex3Skills.contains(rangeChar.displayName)) {
            levelView.setText(rangeChar.displayName);
            specialSkillText += rangeChar.description;
        } else if (rangeChar != null && cards[5].exLevel >= 2 && cards[5].ex2Skills.contains(rangeChar.displayName)) {
            levelView.setText(rangeChar.displayName);
            specialSkillText += rangeChar.description;
        } else if (rangeChar != null && cards[5].exLevel >= 1 && cards[5].ex1Skills.contains(rangeChar.displayName)) {
            levelView.setText(rangeChar.displayName);
            specialSkillText += rangeChar.description;
        } else {
            rangeChar = AppPaths.getInstance().findCharacter(cards[5].leaderSkill);
            if (rangeChar != null) {
                levelView.setText(rangeChar.displayName);
                specialSkillText += rangeChar.description;
            } else {
                levelView.setText("");
            }
        }

        flavorText.setText(BoardSpan.buildSpannable(this, leaderSkillText));
        // LinkMovementMethod makes the spans tappable, and the transparent highlight hides the tap
        // background.
        flavorText.setMovementMethod(LinkMovementMethod.getInstance());
        flavorText.setHighlightColor(Color.TRANSPARENT);
        costView.setText(BoardSpan.buildSpannable(this, specialSkillText));
        costView.setMovementMethod(LinkMovementMethod.getInstance());
        costView.setHighlightColor(Color.TRANSPARENT);

        // Minimum level requirement based on total cost
        String levelRequired = AppPaths.getInstance().getMinLevel(Integer.toString(totalAttack));

        costText.setText(Integer.toString(totalAttack));
        hpText.setText(Integer.toString(totalHp));
        // attackText shows the recovery total.
        attackText.setText(Integer.toString(totalHeal));

        // Attribute totals
        for (int i = 0; i < attrTotals.length; i++) {
            attributeTexts[i].setText(Integer.toString(attrTotals[i]));
        }

        // Build team summary text; the triggered skill section is shown only when present
        if (cardListText.length() > 0) {
            cardListText = "隊伍最低需求等級:\nLv" + levelRequired
                    + "\n\n\n\n觸發的隊伍技能/組合技能(數值加成於進入關卡後才顯示):\n\n\n\n" + cardListText;
        } else {
            cardListText = cardListText + "隊伍最低需求等級:\nLv" + levelRequired + "\n\n\n\n";
        }

        countView.setText(BoardSpan.buildSpannable(this, cardListText));
        countView.setMovementMethod(LinkMovementMethod.getInstance());
        countView.setHighlightColor(Color.TRANSPARENT);// 去除LINK背景

    }

    // ─── Persistence ───────────────────────────────────────────────────────────

    public void saveTeam() {
        // The key combines "team" with the current slot, which defaults to 1, giving "team1".
        String teamKey = "team" + Integer.toString(settings.getInt("team", 1));
        String result = "";
        for (int i = 0; i < cards.length; i++) {
            // Each card becomes cardId:level:exLevel:levelMode plus a trailing comma, e.g.
            // "<id>:50:2:0,". The value holds six such entries, empty slots included.
            result += "" + cards[i].cardId + ":" + cards[i].level + ":" + cards[i].exLevel + ":" + cards[i].levelMode + ",";
        }
        // commit() writes synchronously on the calling thread.
        settings.edit().putString(teamKey, result).commit();
    }

    /** Refresh display and save in a single call. */
    public void refreshAndSave() {
        refreshDisplay();
        saveTeam();
    }

    // ─── Activity result ───────────────────────────────────────────────────────

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0 && data != null) {
            Card card = data.getParcelableExtra("mCard");
            // If "x" is missing, slot 0 is replaced. A value outside 0 to 5 throws.
            int index = data.getIntExtra("x", 0);
            // The slot gets its own copy, reset to the card's default level.
            cards[index] = card.copy();
            cards[index].setLevel(cards[index].defaultLevel);
            saveTeam();
            // Reselects the current slot after saving.
            selectTeam(settings.getInt("team", 1));
        }
    }

    // ─── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A static handle lets other classes reach the live activity. onDestroy clears it.
        instance = this;
        exitOnBack = false;

        imageLoader = new ImageLoader(this, -1);

        initViews();
        setupListeners();
        selectTeam(settings.getInt("team", 1));

        Toast t = Toast.makeText(TeamActivity.this, "久壓卡片圖示可設定等級", Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        imageLoader.release();
    }
}
