/*
 * Opens the next screen for a tapped round-list row: type "0" rows open another
 * RoundDataListActivity one level down, type "1" rows open RoundDetailListActivity, and both pass
 * the row's name as title and its JSON as text.
 */
package com.quadevio.tosdex.rounddata;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final RoundDataListActivity activity;

    ItemClickListener(RoundDataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
// 轉換為 Item
        final RoundData item = activity.adapter.getItem(position);

// 顯示
        if (item.type.equalsIgnoreCase("0")) {
            // For type "0", the "全通關獎勵" row opens nothing, and any exception while building the
            // intent is dropped, so the tap has no effect.
            try {
                if (!item.name.equalsIgnoreCase("全通關獎勵")) {
                    Intent intent = new Intent(activity, RoundDataListActivity.class);
                    intent.putExtra("title", item.name);
                    if (activity.cardName != null) {
                        intent.putExtra("cardName", activity.cardName);
                    }

                    // The "近期關卡" child gets no dataDic, so its onCreate reads the cached update
                    // file when a card name is passed and otherwise runs a network update.
                    if (!item.name.equalsIgnoreCase("近期關卡")) {
                        intent.putExtra("dataDic", item.toJson().toString());
                    }

                    intent.putExtra("canClose", true);
                    // Opened for result with canClose set, so a close code 99 from the child
                    // reaches this screen's onActivityResult.
                    activity.startActivityForResult(intent, 99);
                }
            } catch (Exception ex) {
            }
        } else if (item.type.equalsIgnoreCase("1")) {
            try {
                Intent intent = new Intent(activity, RoundDetailListActivity.class);
                intent.putExtra("title", item.name);
                intent.putExtra("dataDic", item.toJson().toString());
                activity.startActivity(intent);
            } catch (Exception ex) {
            }
        }
    }

}
