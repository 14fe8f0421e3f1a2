/*
 * Frame layout that reports every touch event to a callback before normal dispatch.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

class TouchableWrapper(
    context: Context,
    private val updateMapAfterUserInterection: UpdateMapAfterUserInterection
) : FrameLayout(context) {

    interface UpdateMapAfterUserInterection {
        fun onUpdateMapAfterUserInterection(ev: MotionEvent)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The callback sees the event first; it has no effect on the returned value, which comes
        // from normal dispatch.
        updateMapAfterUserInterection.onUpdateMapAfterUserInterection(ev)
        return super.dispatchTouchEvent(ev)
    }
}
