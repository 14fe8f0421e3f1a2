/*
 * Gives an editable text field the bundled Ubuntu font that matches its XML textStyle. The
 * constructors chain to AppCompatEditText and then overwrite the typeface through selectTypeface.
 * That method creates the font from assets on first use and keeps it in controlTypeface, so any
 * later lookup returns the same object. Fields created in code, which have no attributes, always
 * get the regular face.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

class HDEditText : AppCompatEditText {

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
        // The raw android:textStyle flag is read from this element's XML only; when it is absent
        // the default Typeface.NORMAL (0) is used, so the regular font loads.
        val textStyle = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL)
        typeface = selectTypeface(context, textStyle)
    }

    private fun applyCustomFont(context: Context) {
        typeface = selectTypeface(context, 0)
    }

    // Maps the android:textStyle value to the bundled Ubuntu font, cached after the first call
    private fun selectTypeface(context: Context, textStyle: Int): Typeface? {
        // The cache check means a second call with a different style still returns the first font;
        // clearing controlTypeface is the only way to force a reload.
        if (controlTypeface == null) {
            controlTypeface = when (textStyle) {
                Typeface.NORMAL -> {
                    Typeface.createFromAsset(context.assets, "fonts/Ubuntu-Regular.ttf")
                }
                Typeface.BOLD -> {
                    Typeface.createFromAsset(context.assets, "fonts/Ubuntu-Bold.ttf")
                }
                Typeface.ITALIC -> {
                    Typeface.createFromAsset(context.assets, "fonts/Ubuntu-Italic.ttf")
                }
                Typeface.BOLD_ITALIC -> {
                    Typeface.createFromAsset(context.assets, "fonts/Ubuntu-BoldItalic.ttf")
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
