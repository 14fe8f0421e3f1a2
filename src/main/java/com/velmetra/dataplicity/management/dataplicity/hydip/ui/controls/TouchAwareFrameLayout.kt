/*
 * Frame layout whose touch handling can be switched off with a flag.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class TouchAwareFrameLayout : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    var isBlocksTouches: Boolean = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isBlocksTouches) return true
        return super.onTouchEvent(event)
    }

    /**
     * While isBlocksTouches is true, every event is reported as handled without reaching the
     * children or onTouchEvent, so views underneath do not get it either.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isBlocksTouches) return true
        return super.dispatchTouchEvent(ev)
    }
}
