/*
 * Opens the card display for the drawn card, then finishes the draw activity so it leaves the
 * stack.
 */
package com.quadevio.tosdex.drawcard;

class ShowCardTask implements Runnable {
    final DrawCardTouchListener host;

    ShowCardTask(DrawCardTouchListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.openShowCard();
        host.activity.finish();
    }
}
