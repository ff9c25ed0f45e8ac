/*
 * Lets a screen watch touches on a web page without taking them from it. Each event goes first to
 * the listener set through setParentOnTouch and then to WebView as usual.
 */
package ru.cynevan.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that also passes its touches to a listener of the enclosing screen, which then sees the
 * gestures made over the page.
 */
public class BaseWebView extends WebView {

	/**
	 * Null until set; with no listener the view behaves like a plain WebView.
	 */
	private OnTouchListener parentOnTouch;

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentOnTouch(OnTouchListener listener) {
		this.parentOnTouch = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The listener only watches: the page still gets every event, whatever it returns.
		if (parentOnTouch != null) {
			parentOnTouch.onTouch(this, event);
		}
		return super.onTouchEvent(event);
	}
}
