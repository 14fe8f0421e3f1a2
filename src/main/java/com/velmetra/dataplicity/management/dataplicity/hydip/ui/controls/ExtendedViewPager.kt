/*
 * Extends the pager so that swiping between pages can be switched off, the page-change animation
 * can use a scroller with its own duration, and configuration changes reach a registered listener.
 * The isPagingEnabled flag gates both touch callbacks, so setPagingEnabled takes effect on the
 * next touch event. The custom scroller is installed only when requested, either through the
 * Boolean constructor or through setUseCustomScroller.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.animation.Interpolator
import androidx.viewpager.widget.ViewPager

class ExtendedViewPager : ViewPager {
    
    private var isPagingEnabled = true
    private var scroller: ScrollerCustomDuration? = null
    private var listener: ExtendedViewPagerListener? = null

    /**
     * A null context fails the non-null assertion. This constructor keeps the default scroller, so
     * call setUseCustomScroller afterwards if needed.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, useCustomScroller: Boolean) : super(context!!) {
        if (useCustomScroller) {
            postInitViewPager()
        }
    }

    fun setListener(listener: ExtendedViewPagerListener?) {
        this.listener = listener
    }

    fun setUseCustomScroller() {
        postInitViewPager()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (isPagingEnabled) {
            // An exception from the base touch handling is logged, and the event is reported as
            // unhandled rather than rethrown.
            try {
                super.onTouchEvent(event)
            } catch (e: Exception) {
                Log.e(javaClass.name, "error", e)
                false
            }
        } else false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // When paging is disabled, returning false here means the pager never takes over a
        // gesture, so children still receive their touches.
        return if (isPagingEnabled) super.onInterceptTouchEvent(event) else false
    }

    fun setPagingEnabled(enabled: Boolean) {
        isPagingEnabled = enabled
    }

    // Replaces ViewPager's private scroller with a custom-duration one via reflection.
    private fun postInitViewPager() {
        try {
            val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            scrollerField.isAccessible = true
            val interpolatorField = ViewPager::class.java.getDeclaredField("sInterpolator")
            interpolatorField.isAccessible = true
            // The static sInterpolator is read with a null receiver, so the new scroller keeps the
            // pager's usual easing. If either field lookup fails, the error is logged and the
            // default scroller stays.
            scroller = ScrollerCustomDuration(context, interpolatorField[null] as Interpolator)
            scrollerField[this] = scroller
        } catch (e: Exception) {
            Log.e(javaClass.name, "error", e)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The listener is called after the base class has handled the change.
        listener?.onConfigurationChanged(newConfig)
    }

    interface ExtendedViewPagerListener {
        fun onConfigurationChanged(newConfig: Configuration?)
    }
}
