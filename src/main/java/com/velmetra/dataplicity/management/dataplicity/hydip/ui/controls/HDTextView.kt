/*
 * Shows text in a bundled Ubuntu font chosen from a text style. The font comes from the XML
 * textStyle at construction, or from applyTextStyle at runtime. Both routes go through
 * selectTypeface, which caches one font in controlTypeface. In this class bold styles map to the
 * Medium weights rather than Bold.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class HDTextView : AppCompatTextView {

    var controlTypeface: Typeface? = null

    constructor(context: Context) : super(context) {
        applyCustomFont(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyCustomFont(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyCustomFont(context, attrs)
    }

    private fun applyCustomFont(context: Context, attrs: AttributeSet) {
        // Reads android:textStyle from the element's own attributes, falling back to
        // Typeface.NORMAL when it is absent.
        val textStyle = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL)
        typeface = selectTypeface(context, textStyle)
    }

    /**
     * Re-styles a view that is already built. Clearing the cache lets selectTypeface load the font
     * for textStyle, and applyCustomFont then asks for style 0 but gets that cached font back. For
     * example, BOLD loads Ubuntu-Medium, and the later call with 0 still applies Medium.
     */
    fun applyTextStyle(textStyle: Int, ctx: Context) {
        controlTypeface = null
        selectTypeface(ctx, textStyle)
        applyCustomFont(ctx)
    }

    private fun applyCustomFont(context: Context) {
        typeface = selectTypeface(context, 0)
    }

    // Maps the text style to the bundled Ubuntu font, cached after the first call
    private fun selectTypeface(context: Context, textStyle: Int): Typeface? {
        if (controlTypeface == null) {
            controlTypeface = when (textStyle) {
                Typeface.NORMAL -> {
                    Typeface.createFromAsset(context.assets, "fonts/Ubuntu-Regular.ttf")
                }
                Typeface.BOLD -> {
                    // Typeface.BOLD and BOLD_ITALIC load the Medium fonts here, not the Bold files
                    // the other controls use.
                    Typeface.createFromAsset(context.assets, "fonts/Ubuntu-Medium.ttf")
                }
                Typeface.ITALIC -> {
                    Typeface.createFromAsset(context.assets, "fonts/Ubuntu-Italic.ttf")
                }
                Typeface.BOLD_ITALIC -> {
                    Typeface.createFromAsset(context.assets, "fonts/Ubuntu-MediumItalic.ttf")
                }
                else -> {
                    Typeface.createFromAsset(context.assets, "fonts/Ubuntu-Regular.ttf")
                }
            }
        }
        return controlTypeface
    }

    companion object {

        const val ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android"
    }
}
