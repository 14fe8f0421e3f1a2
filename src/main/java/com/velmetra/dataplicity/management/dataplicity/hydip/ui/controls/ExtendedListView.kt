package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * ListView open for the app's own list controls to extend.
 */
open class ExtendedListView : ListView {

    /**
     * These constructors let inflation from XML, with or without a style, reach ListView's own
     * constructors.
     */
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
}
