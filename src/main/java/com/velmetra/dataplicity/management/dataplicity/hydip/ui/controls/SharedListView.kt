/*
 * Lets several scroll listeners observe one list: each listener passed to setOnScrollListener is
 * kept, and a single forwarding listener relays every callback to all of them in the order they
 * were added.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.AbsListView

class SharedListView : ExtendedListView {

    /**
     * Read on every callback, so a listener added later receives the events that follow.
     */
    var scrollListeners: MutableList<OnScrollListener> = ArrayList()
    var commonListener: OnScrollListener = object : OnScrollListener {
        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            for (listener in scrollListeners) {
                listener.onScrollStateChanged(view, scrollState)
            }
        }

        override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            for (listener in scrollListeners) {
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
            }
        }
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)


    /**
     * This adds rather than replaces; passing the same listener twice makes it receive each
     * callback twice.
     */
    override fun setOnScrollListener(l: OnScrollListener) {
        scrollListeners.add(l)
        super.setOnScrollListener(commonListener)
    }
}
