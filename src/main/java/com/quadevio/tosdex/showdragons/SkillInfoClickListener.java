/*
 * Shows an explanatory message for the board mechanic tied to the fragment's dragon. The dragon's
 * cost value, from 1 to 10, picks one fixed Chinese title and rule text in the switch. The title
 * and text are then passed to the hosting BaseFragmentActivity's showMessage, which displays them.
 */
package com.quadevio.tosdex.showdragons;

import android.view.View;

import com.quadevio.tosdex.base.BaseFragmentActivity;

class SkillInfoClickListener implements View.OnClickListener {
    final DragonDetailFragment fragment;

    SkillInfoClickListener(DragonDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Cast to BaseFragmentActivity to reach showMessage, so the hosting activity must be of
        // that type.
        BaseFragmentActivity activity = (BaseFragmentActivity) fragment.getActivity();

        final int cost = fragment.dragon.cost;

        // These empty defaults remain when cost falls outside 1 to 10, so the message then has no
        // title or text.
        String title = "";
        String message = "";

        switch (cost) {
            // Cost 1 is chain linking: tapping a gem extends through neighbours of the same
            // attribute, and chains of three or more clear.
            case 1:
                title = "連鎖龍紋";
                message = "點擊符石向周邊相同屬性的符石延伸，延伸連結 3 粒或以上相同屬性的符石，即可發動消除\n\n"
                        + " - 消除 5 粒或以上相同屬性的符石時，\n"
                        + "    場上所有相剋屬性的符石會被消除；\n"
                        + " - 消除強化符石時，\n"
                        + "    場上所有同屬性的符石會被消除";
                break;
            // Cost 2 is swap-one-cell matching, where the match size decides row, column or
            // counter-attribute clears.
            case 2:
                title = "轉動龍印";
                message = "每次可將符石移動 1 格，與上下左右的符石互換位置，將 3 粒或以上相同屬性的符石相連，即可發動消除\n\n"
                        + " - 消除 3 粒相同屬性的符石時，\n"
                        + "    同一行的符石會被消除；\n"
                        + " - 消除 4 粒相同屬性的符石時，\n"
                        + "    直行及橫行符石會被消除；\n"
                        + " - 消除 5 粒或以上相同屬性的符石時，\n"
                        + "    直行及橫行的符石，\n"
                        + "    連同相剋屬性的符石一同消除；\n"
                        + " - 消除強化符石時，\n"
                        + "    場上所有同屬性的符石會被消除；\n"
                        + " - 每產生一粒強化符石，\n"
                        + "    於龍刻脈動完結後\n"
                        + "    場上該屬性的符石會轉化為強化符石";
                break;
            // Cost 3 clears when two or more connected gems are tapped; only clears of three or
            // more count as combos.
            case 3:
                title = "破碎龍咒";
                message = "點擊 2 粒或以上相連的相同屬性符石，即可發動消除。消除 3 粒或以上相同屬性的符石才會計算連擊 (Combo)\n\n"
                        + " - 每累計消除 5 粒或以上相同屬性的符石，\n"
                        + "    將產生 1 粒強化符石；\n"
                        + " - 消除 5 粒或以上相連的相同屬性符石，\n"
                        + "    周邊的符石會被消除；\n"
                        + " - 消除強化符石時，\n"
                        + "    場上所有相同屬性的符石會被消除";
                break;
            // Cost 4 locks a connected group, then clears when more gems of that attribute are
            // tapped.
            case 4:
                title = "映照龍符";
                message = "點擊並鎖定 2 粒或以上相連的相同屬性符石，然後點擊另外 1 粒或以上該相同屬性的符石，即可發動消除\n\n"
                        + " - 於限時內重複點擊已鎖定的符石，\n"
                        + "    可以解除鎖定，\n"
                        + "    並不影響連擊 (Combo) 的計算；\n"
                        + " - 消除強化符石時，\n"
                        + "    場上所有相同屬性的符石會被消除";
                break;
            // Cost 5 pulls and launches a dragon piece at the gem balls on the field.
            case 5:
                title = "疾速龍玉";
                message = "拉扯並彈出指定龍玉，以攻擊場上的符石球\n\n"
                        + " - 擊中我方其他龍玉，\n"
                        + "    將會觸發該龍玉的友情技能 \n"
                        + "    (每回合最多發動一次)；\n"
                        + " - 擊中指定的符石球，\n"
                        + "    將可獲得雙倍積分；\n"
                        + " - 成功擊退強化符石球，\n"
                        + "    於龍刻脈動完結後，\n"
                        + "    場上該屬性的符石會轉化為強化符石";
                break;
            // Cost 6 has the player swipe along slash prompts and tap repeatedly to release
            // intruding targets.
            case 6:
                title = "裂空龍刃";
                message = "跟隨著畫面上的斬擊提示，\n"
                        + "快速滑動以斬殺敵人；\n"
                        + "若遇上亂入出現的瘋頭，\n"
                        + "連續點擊將其釋放\n\n"
                        + " - 成功釋放瘋頭，\n"
                        + "   將可獲得額外積分；\n"
                        + " - 每斬殺或釋放 1 個目標，\n"
                        + "   於龍刻脈動完結後，\n"
                        + "   場上隨機 2 粒符石會轉化為強化符石";
                break;
            // Cost 7 taps falling attribute gems or repeatedly taps frozen ones, and a critical
            // gem resets the combo.
            case 7:
                title = "落影龍璃";
                message = "點擊從天而降的屬性符石或重複點擊凍結符石，即可發動消除\n\n"
                        + " - 點擊爆擊符石，\n"
                        + "   連擊 (Combo) 將會重置；\n"
                        + " - 消除強化符石或凍結符石，\n"
                        + "   將可獲得額外積分；\n"
                        + " - 每消除一組屬性符石或凍結符石，\n"
                        + "   於龍刻脈動完結後，\n"
                        + "   場上隨機 1 粒符石會轉化為強化符石";
                break;
            // Cost 8 clears single or connected gems, and clearing six or more spawns a large
            // enhanced gem where the last one cleared.
            case 8:
                title = "擴散龍結";
                message = "點擊 1 粒或相連的相同屬性符石，即可發動消除。\n\n"
                        + " - 消除 6 粒或以上相連的相同屬性符石，\n"
                        + "   最後消除符石的位置\n"
                        + "   將產生 1 粒該屬性的特大強化符石；\n"
                        + " - 消除特大強化符石時，\n"
                        + "   其旁邊的符石及場上同屬性的符石\n"
                        + "   將一併消除；\n"
                        + " - 曾產生過強化符石的屬性，\n"
                        + "   在龍刻脈動完結後，\n"
                        + "   場上該屬性的符石會轉化為強化符石";
                break;
            // Cost 9 clears gems that appear more than once on the field.
            case 9:
                title = "鏡像龍丸";
                message = "點擊場上重複出現的符石，即可發動消除。\n\n"
                        + " - 點擊重複出現的強化符石，\n"
                        + "   將可獲得額外積分；\n"
                        + " - 曾經消除的符石，\n"
                        + "   在龍刻脈動完結後，\n"
                        + "   場上的該種符石會轉化為強化符石";
                break;
            // Cost 10 is a rhythm mode: COOL or GOOD ratings add a combo, and a score of 20,000 or
            // more converts leader-attribute gems.
            case 10:
                title = "節奏龍弦";
                message = "配合音樂與節奏，點擊相應的音符按鈕\n⇒ 以獲得積分\n\n" +
                        "\u24f5 評價為 【COOL】 或 【GOOD】\n⇒ 每次可增加 1 Combo\n\n" +
                        "\u24f6 反之，Combo 數目將會重置\n\n" +
                        "\u24f7 Combo 數目愈多，所獲加乘愈多\n\n" +
                        "\u24f8 達成 FULL COMBO 可獲得額外積分\n\n" +
                        "\u24f9 在龍刻脈動完結後\n⇒ 將所有符石轉化為強化符石\n\n" +
                        "\u24fa 若積分達 ≥20,000 分\n⇒ 將隊長屬性的符石轉化為隊長種族的符石";
                break;
        }

        activity.showMessage(title, message);

    }
}
