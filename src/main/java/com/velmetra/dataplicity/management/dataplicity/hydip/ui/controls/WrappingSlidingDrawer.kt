package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.SlidingDrawer

/**
 * SlidingDrawer that takes the size of its handle and content instead of filling its parent. The
 * handle and content views are named in XML by android:handle and android:content, as for any
 * SlidingDrawer.
 */
@Suppress("DEPRECATION")
class WrappingSlidingDrawer : SlidingDrawer {

    private val vertical: Boolean
    private val topOffset: Int

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The same attributes SlidingDrawer reads, which it keeps private; the ids are in
        // ascending order, as obtainStyledAttributes needs.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.orientation, android.R.attr.topOffset), defStyleAttr, 0)
        // When the attribute is absent it defaults to vertical, as in SlidingDrawer.
        vertical = a.getInt(0, ORIENTATION_VERTICAL) == ORIENTATION_VERTICAL
        topOffset = a.getDimensionPixelSize(1, 0)
        a.recycle()
    }

    /**
     * Measures the content with at most the room left beside the handle and the top offset, then
     * sizes the drawer to handle, offset and content together.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val handle = handle
        val content = content
        // The handle is measured first, because the room left for the content depends on its size.
        measureChild(handle, widthMeasureSpec, heightMeasureSpec)

        var width: Int
        var height: Int
        if (vertical) {
            // For example, a height of 800, a handle of 60 and an offset of 20 leave 720.
            // coerceAtLeast keeps the room from going negative when the handle alone is taller.
            val room = (heightSize - handle.measuredHeight - topOffset).coerceAtLeast(0)
            content.measure(widthMeasureSpec, wrapSpec(heightMeasureSpec, room))
            height = handle.measuredHeight + topOffset + content.measuredHeight
            width = maxOf(handle.measuredWidth, content.measuredWidth)
        } else {
            val room = (widthSize - handle.measuredWidth - topOffset).coerceAtLeast(0)
            content.measure(wrapSpec(widthMeasureSpec, room), heightMeasureSpec)
            width = handle.measuredWidth + topOffset + content.measuredWidth
            height = maxOf(handle.measuredHeight, content.measuredHeight)
        }
        // An exact or at-most spec caps the sum, so large content cannot exceed what the parent
        // gave.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) width = minOf(width, widthSize)
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) height = minOf(height, heightSize)
        setMeasuredDimension(width, height)
    }

    /**
     * UNSPECIFIED passes through unchanged, so a room computed from its size of 0 never caps the
     * content at zero.
     */
    private fun wrapSpec(parentSpec: Int, room: Int): Int =
        if (MeasureSpec.getMode(parentSpec) == MeasureSpec.UNSPECIFIED) parentSpec
        else MeasureSpec.makeMeasureSpec(room, MeasureSpec.AT_MOST)
}
