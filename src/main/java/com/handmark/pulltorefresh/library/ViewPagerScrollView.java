/*
 * A ScrollView that can be switched off, and that hands touch gestures which are more horizontal
 * than vertical to its children, such as a horizontally swiping pager. It intercepts only when
 * both checks pass: the ScrollView's own decision, which an optional ScrollListener can veto
 * through canScroll, and a gesture detector that judges the motion mostly vertical. Separate
 * listeners are told about scroll position changes and size changes. In the layout editor the
 * detector is not created, interception falls back to plain ScrollView behaviour, and the size
 * listener is skipped.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ViewPagerScrollView extends ScrollView {
    public interface ScrollListener {
        boolean canScroll();
        void setCanScroll(boolean canScroll);
    }

    // Detector for vertical scrolling vs horizontal scrolling gestures
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // For example, dx 10 and dy 4 return false, so a mostly horizontal drag is not
            // intercepted.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
    public interface OnScrollChangedListener {
        void onScrollChanged();
    }
    private OnScrollChangedListener mCallbacks;

    // A simple interface that enables size changes to be detected.
    public interface OnScrollSizeChangedListener {
        void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight);
    }
    private OnScrollSizeChangedListener scrollSizeChangedListener;

	private GestureDetector mGestureDetector;
	View.OnTouchListener mGestureListener;

	/**
	 * This flag gates both ACTION_DOWN handling and interception.
	 */
	private boolean mScrollable = true;
    public void setScrollingEnabled(boolean enabled) {
    	mScrollable = enabled;
    }
    public boolean isScrollable() {
        return mScrollable;
    }
	
    public ViewPagerScrollView(Context context) {
        super(context);

        if(!isInEditMode()) {
	        // The detector exists only outside edit mode, which is why onInterceptTouchEvent
	        // checks isInEditMode before using it.
	        mGestureDetector = new GestureDetector(context, new YScrollDetector());
			setFadingEdgeLength(0);
        }
    }
    public ViewPagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(!isInEditMode()) {
            mGestureDetector = new GestureDetector(context, new YScrollDetector());
            setFadingEdgeLength(0);
        }
    }

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// When scrolling is disabled, ACTION_DOWN returns false, so the view declines the
			// gesture and does not receive its later events. Other actions go to the ScrollView
			// unchanged.
			return mScrollable && super.onTouchEvent(ev);
		default:
			return super.onTouchEvent(ev);
		}
	}
		
    // Return false if we're scrolling in the x direction
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	if(mScrollable) {
            if(!isInEditMode()) {
                // Super runs on every event so the ScrollView keeps tracking the gesture even when
                // this method ends up returning false.
                boolean superIntercept = super.onInterceptTouchEvent(ev);
                if(listener != null) {
                    superIntercept &= listener.canScroll();
                }
                // On a down event the listener's default onDown returns false, so a down is never
                // intercepted. Later moves are intercepted only when onScroll reports mostly
                // vertical motion.
                boolean yScroll = mGestureDetector.onTouchEvent(ev);
                return yScroll & superIntercept;
            } else {
                return super.onInterceptTouchEvent(ev);
            }

    	}
    	// While disabled, the view never intercepts, so children receive every touch.
    	return false;
    }

    private ScrollListener listener;
    public void setScrollListener(ScrollListener listener) {
    	this.listener = listener;
    }

    public void setOnScrollSizeChangedListener(OnScrollSizeChangedListener listener) {
        this.scrollSizeChangedListener = listener;
    }
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mCallbacks = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (mCallbacks != null) {
            mCallbacks.onScrollChanged();
        }
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        // The listener runs before super and is skipped in the layout editor.
        if(!isInEditMode() && scrollSizeChangedListener != null) {
            scrollSizeChangedListener.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        }
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
    }
}
