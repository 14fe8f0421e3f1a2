package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * Two-state switch. As with any compound button, setting isChecked from code also calls the
 * checked-change listener.
 */
class SwitchView : SwitchCompat {

    constructor(context: Context) : super(context)

    /**
     * Layout inflation calls this two-argument constructor when the view appears in XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
