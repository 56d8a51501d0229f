/*
 * Sets a TextView's text and shrinks its font size in proportion, when needed, so the text fits on
 * one line within the view's inner width.
 */
package com.quanelio.kullo.ishangdai.util;

import android.text.Layout;
import android.util.TypedValue;
import android.widget.TextView;

public class TextFitter {

	/**
	 * 按textView的可用宽度缩小文字大小并设置文字
	 */
	public static float fitText(TextView textView, CharSequence text) {
		// The one-line width the text needs at the current paint size.
		float desiredWidth = Layout.getDesiredWidth(text, textView.getPaint());
		// Uses the laid-out width, so the view must already be measured. Before layout, getWidth
		// is 0 and the result becomes zero or negative.
		float width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

		float textSize = textView.getTextSize();
		if (desiredWidth > width) {
			// Scales linearly, for example size 30px, width 200 and desired width 300 give 20px.
			// Text that already fits keeps its size, because the size is never enlarged.
			textSize = textSize * width / desiredWidth;
		}
		// The size is set in pixels because getTextSize and the returned value are in pixels.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setText(text);
		return textSize;
	}
}
