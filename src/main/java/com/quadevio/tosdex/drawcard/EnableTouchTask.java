/*
 * Sets the activity's touchEnabled flag back to true through the touch listener's activity field.
 */
package com.quadevio.tosdex.drawcard;

class EnableTouchTask implements Runnable {
    final DrawCardTouchListener host;

    EnableTouchTask(DrawCardTouchListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.touchEnabled = true;
    }
}
