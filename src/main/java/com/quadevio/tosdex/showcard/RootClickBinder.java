/*
 * Runs after a delay and, unless the screen is already finishing, makes taps on its root layout
 * close it.
 */
package com.quadevio.tosdex.showcard;

class RootClickBinder implements Runnable {

	final ShowCardActivity activity;
	
	RootClickBinder(final ShowCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(activity.isFinishing()) return;
		activity.rootLayout.setOnClickListener(new ExitClickListener(this));
	}

}
