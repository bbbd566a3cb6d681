/*
 * Turns a list of items into TextView labels, measures them into wrapped lines in onMeasure and
 * places them with the same wrap rule in onLayout. Each label keeps its item as its tag and has a
 * LabelClickListener holding its index, which calls back onLabelClicked to hand label, item and
 * index to the OnLabelClickListener. Selection is only the view's selected flag plus the colours
 * setLabelSelected applies.
 */
package com.quadevio.libs.labelsview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lays labels out left to right, wrapping to a new line when a label no longer fits. Each label
 * is a TextView; the selected ones are drawn in gold.
 */
public class LabelsView extends ViewGroup {

	public interface OnLabelClickListener {
		void onLabelClick(TextView label, Object data, int position);
	}

	public interface LabelTextProvider<T> {
		CharSequence getLabelText(TextView label, int position, T data);
	}

	/**
	 * Raw pixels, not dp, used both between labels on a line and between lines.
	 */
	private static final int SPACE = 8;

	private OnLabelClickListener listener;

	public LabelsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLabelClickListener(OnLabelClickListener l) {
		this.listener = l;
	}

	/**
	 * Replaces every label with one per item, all unselected.
	 */
	public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
		removeAllViews();
		for (int i = 0; i < labels.size(); i++) {
			T data = labels.get(i);
			TextView label = new TextView(getContext());
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			label.setPadding(16, 8, 16, 8);
			label.setText(provider.getLabelText(label, i, data));
			// The tag is what onLabelClicked later hands to the listener as the item.
			label.setTag(data);
			label.setOnClickListener(new LabelClickListener(this, i));
			setLabelSelected(label, false);
			addView(label);
		}
	}

	/**
	 * Selects the labels at these positions and unselects the others.
	 */
	public void setSelects(List<Integer> positions) {
		for (int i = 0; i < getChildCount(); i++) {
			// Positions beyond the child count are simply never matched.
			setLabelSelected((TextView) getChildAt(i), positions.contains(i));
		}
	}

	private void setLabelSelected(TextView label, boolean selected) {
		label.setSelected(selected);
		label.setBackgroundColor(selected ? 0xffd4a017 : 0xff656565);
		label.setTextColor(selected ? 0xff000000 : 0xffffffff);
	}

	/**
	 * The position is the child index fixed when setLabels ran; a tap with no listener set is
	 * dropped.
	 */
	void onLabelClicked(int position) {
		if (listener != null) {
			TextView label = (TextView) getChildAt(position);
			listener.onLabelClick(label, label.getTag(), position);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With an UNSPECIFIED width the spec size says nothing, so no wrapping happens and all
		// labels stay on one line.
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int x = 0;
		int lineHeight = 0;
		int height = 0;
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// x > 0 keeps a label wider than the line on a line of its own instead of opening an
			// empty line first. Example: maxWidth 300, labels 120 wide: the second sits at 128 and
			// ends at 248, the third would end at 376, so it wraps.
			if (!unbounded && x > 0 && x + w > maxWidth) {
				height += lineHeight + SPACE;
				x = 0;
				lineHeight = 0;
			}
			x += w + SPACE;
			// x - SPACE drops the gap that follows the last label on the line.
			width = Math.max(width, x - SPACE);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// The last line adds its height without a trailing SPACE.
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		width += getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxX = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Same rule as onMeasure, so the lines placed here match the height measured there.
			if (x > getPaddingLeft() && x + w > maxX) {
				x = getPaddingLeft();
				y += lineHeight + SPACE;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + SPACE;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
