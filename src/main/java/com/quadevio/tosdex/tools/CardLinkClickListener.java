/*
 * Span that BoardSpan attaches to each board tag; a click opens the board dialog for that span's
 * board name, with a new image loader made on each click.
 */
package com.quadevio.tosdex.tools;

import android.app.Activity;
import android.view.View;

import com.quadevio.libs.image.ImageLoader;
import lib.common.util.text.ClickListenerBase;
import com.quadevio.tosdex.showcards.CardBoardDialog;

final class CardLinkClickListener extends ClickListenerBase {

	final Activity activity;
	final BoardSpan span;

	CardLinkClickListener(Activity activity, BoardSpan span) {
		this.activity = activity;
		this.span = span;
	}

	@Override
	public void onClick(View view) {

		CardBoardDialog.showBoard(activity, span.boardName, new ImageLoader(activity, -1));
	}
}
