/*
 * Waits 350 ms on its own thread, then sets the activity's enabled flag back to true, which closes
 * the double-tap window. If interrupted, it leaves the flag alone.
 */
package com.quadevio.tosdex.iconlist;

class ScrollResetThread extends Thread {
	final ScrollToggleListener owner;

	ScrollResetThread(ScrollToggleListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(350);
			if (!owner.activity.enabled) {
				owner.activity.enabled = true;
			}
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
