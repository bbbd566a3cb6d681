package com.quadevio.tosdex.game;

/**
 * Timer that restores canTap 350 ms after a first title tap, which closes the double-tap window.
 */
class DebounceThread extends Thread {
  final ScrollToggleClickListener listener;

  DebounceThread(ScrollToggleClickListener listener) {
    this.listener = listener;
  }

  public void run() {
    try {
      // Re-arm the first tap once the double-tap window has passed
      Thread.sleep(350);
      if (!listener.activity.canTap) listener.activity.canTap = true;
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }
}
