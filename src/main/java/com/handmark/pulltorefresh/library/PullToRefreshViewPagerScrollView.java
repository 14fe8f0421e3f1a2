/*
 * Wraps a ViewPagerScrollView in the pull-to-refresh base so that vertical pulls at either end of
 * its content can start a refresh. The base asks isReadyForPullStart and isReadyForPullEnd whether
 * the scroll position is at the top or the bottom. The inner subclass forwards each overscroll,
 * together with its own scroll range, to OverscrollHelper, so flings past either edge also drive
 * the refresh.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshViewPagerScrollView extends PullToRefreshBase<ViewPagerScrollView> {

	public PullToRefreshViewPagerScrollView(Context context) {
		super(context);
	}

	public PullToRefreshViewPagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshViewPagerScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshViewPagerScrollView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ViewPagerScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ViewPagerScrollView scrollView;
		// The inner subclass is always used, so the overscroll hook is present whatever
		// constructor built this view.
		scrollView = new InternalScrollViewSDK9(context, attrs);

		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View scrollViewChild = mRefreshableView.getChildAt(0);
		if(scrollViewChild != null) {
			// The end is reached once scrollY is at least the child height minus this view's
			// height; for example, a child of 2000 in a view of 800 is ready from 1200. With no
			// child the end is never ready.
			return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		return false;
	}

	final class InternalScrollViewSDK9 extends ViewPagerScrollView {

		public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
				int maxOverScrollY, boolean isTouchEvent) {

			// Calling super first lets the scroll view apply its own overscroll, and its result is
			// returned unchanged.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
					maxOverScrollY, isTouchEvent);

			// Does all of the hard work...
			OverscrollHelper.overScrollBy(PullToRefreshViewPagerScrollView.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent);

			return returnValue;
		}

		private int getScrollRange() {
			int scrollRange = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				// The range is the child height minus the area inside the padding, clamped at 0;
				// for example, a child of 500 in a view of height 800 gives 0.
				scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
			}
			return scrollRange;
		}
	}
}
