/*
 * Text view that swaps its typeface for fonts/hydiplcd5x7.ttf from the app assets. Each
 * constructor calls applyCustomFont, which reads android:textStyle when attributes are given and
 * sets whatever selectTypeface returns.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Changes textview font to lcd style font.
 */
public class HYDIPLCDTextView  extends AppCompatTextView {
    public HYDIPLCDTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public HYDIPLCDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public HYDIPLCDTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    /**
     * Holds the asset font once it is loaded, so selectTypeface creates it at most once per view.
     */
    Typeface typeface;

    private void applyCustomFont(Context context, AttributeSet attrs) {
        // Looks the style up in the android namespace and falls back to NORMAL when the attribute
        // is absent.
        int textStyle = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL);
        Typeface customFont = selectTypeface(context, textStyle);
        setTypeface(customFont);
    }



    private void applyCustomFont(Context context) {
        int textStyle =  Typeface.NORMAL;
        Typeface customFont = selectTypeface(context, textStyle);
        setTypeface(customFont);
    }

    private Typeface selectTypeface(Context context, int textStyle) {

            if(typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/hydiplcd5x7.ttf");
            }

            return typeface;


    }


}
