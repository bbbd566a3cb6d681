package com.quadevio.tosdex.showcards;

import android.view.View;

import com.quadevio.tosdex.base.MessageDialog;

/**
 * Shows MessageDialog for the fragment's current card, passing its typeCode and image name. The
 * fragment must be attached so getActivity returns a context.
 */
class ShareCardListener implements View.OnClickListener {
    final CardDetailFragment fragment;

    ShareCardListener(CardDetailFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View v) {
        MessageDialog.show(fragment.getActivity(), fragment.card.typeCode, fragment.card.getImageName());
    }
}
