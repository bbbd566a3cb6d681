/*
 * Thread that waits 350 ms and then sets the activity's selectable flag back to true, ending the
 * pause that ScrollToggleListener starts.
 */
package com.quadevio.tosdex.createcard;

class DelayedFlagResetThread extends Thread {
	final ScrollToggleListener owner;
	DelayedFlagResetThread(ScrollToggleListener owner) { this.owner = owner; }
	
	@Override
	public void run() {
		try{
			Thread.sleep(350);
			if (owner.activity.selectable == false) {
				owner.activity.selectable = true;
			}
		} catch(InterruptedException e) {
			e.printStackTrace();
		}
	}
}
