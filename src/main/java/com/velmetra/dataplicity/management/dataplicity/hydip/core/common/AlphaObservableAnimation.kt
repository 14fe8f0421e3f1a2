/*
 * AlphaAnimation that records the alpha applied on each frame, so code holding the animation can
 * read the current fade level through currentAlpha while it runs.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.common

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Transformation

class AlphaObservableAnimation : AlphaAnimation {
    private val matrixValues = FloatArray(9)

    var view: View? = null
    var currentAlpha: Float = 0.0f
        private set

    constructor(fromAlpha: Float, toAlpha: Float) : super(fromAlpha, toAlpha)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        super.applyTransformation(interpolatedTime, t)
        t.matrix.getValues(matrixValues)

        // Read after super.applyTransformation has written this frame's alpha into t, so it
        // matches what is drawn; before the first frame it stays 0.
        currentAlpha = t.alpha
        Log.e("trans", "transformation: $t")
    }
}
