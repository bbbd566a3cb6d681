/*
 * Auto-resizing text view that keeps touch gestures for itself: each touch event first tells the
 * parent not to intercept, so a scrolling or paging container can't take the gesture away before
 * the view handles it.
 */
package com.quadevio.tosdex.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quadevio.libs.weight.AutoResizeToCorpInsideTextView;

/**
 * 客製境內〈自動縮放〉文字框
 * 
 *
 */
public class CustomAutoResizeToCorpInsideTextView extends AutoResizeToCorpInsideTextView{

	public CustomAutoResizeToCorpInsideTextView(Context context) {
		super(context, null);
	}

	public CustomAutoResizeToCorpInsideTextView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public CustomAutoResizeToCorpInsideTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(ev);
	}
}
