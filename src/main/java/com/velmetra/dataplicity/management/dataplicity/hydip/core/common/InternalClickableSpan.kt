/*
 * Clickable text span that passes clicks to an optional View.OnClickListener and draws its text
 * without an underline; when customTypeface is set, the text is drawn fake-bold and enlarged.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.common

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class InternalClickableSpan(listener: View.OnClickListener?) : ClickableSpan() {

    var customTypeface: Typeface? = null
    var mListener: View.OnClickListener? = null

    init {
        mListener = listener
    }

    constructor(listener: View.OnClickListener?, typeface: Typeface?) : this(listener)

    override fun onClick(widget: View) {
        if (mListener != null)
            mListener!!.onClick(widget)
    }

    /**
     * The bold and size changes come before super.updateDrawState, which applies link color and
     * underline; clearing the underline afterwards keeps it off. For example, a 30px size becomes
     * 32px.
     */
    override fun updateDrawState(ds: TextPaint) {
        if(customTypeface != null){
            ds.isFakeBoldText = true
            ds.textSize = ds.textSize + 2
        }
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
