/*
 * Opens RoundDataListActivity with the card's passiveB as its title and an empty JSON object as
 * dataDic. The fragment must be attached, because getActivity supplies the Intent's context.
 */
package com.quadevio.tosdex.showcards;

import android.content.Intent;
import android.view.View;

import com.quadevio.tosdex.rounddata.RoundDataListActivity;

class OpenRoundDataListListener implements View.OnClickListener {
    final CardDetailFragment fragment;

    OpenRoundDataListListener(CardDetailFragment frag) {
        fragment = frag;
    }

    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), RoundDataListActivity.class);
        intent.putExtra("title", fragment.card.passiveB);
        intent.putExtra("dataDic", "{}");
        fragment.startActivity(intent);
    }
}
