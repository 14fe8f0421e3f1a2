/*
 * A LinearLayout that can draw a bitmap resource, tiled and clipped to rounded corners, as its own
 * background, with an optional alpha. Set the resource id, radius and alpha before the first size
 * change. onSizeChanged posts only one rebuild, sized to that first size, and neither later
 * resizes nor later setter calls redraw the background.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout

class ExLinearLayout : LinearLayout {
    /**
     * Ensures at most one background rebuild is ever posted.
     */
    private var postedBackground = false
    /**
     * Drawable alpha from 0 to 255; null keeps the drawable's default.
     */
    var backgroundAlpha: Int? = 255
    private var bkgResourceId: Int? = null
    /**
     * Radius in dp, converted to pixels when the background is drawn.
     */
    private var cornerRadius: Float = 12f
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun setCornerRadius(cornerRadius: Float) {
        this.cornerRadius = cornerRadius
    }

    /**
     * Takes an Int resource id, unlike View.setBackground(Drawable), and only stores it without
     * redrawing.
     */
    fun setBackground(id: Int) {
        bkgResourceId = id
    }

    private fun updateCustomBackground(w: Int, h: Int) {
        // Does nothing when there is no resource or either size is zero; the flag is already set
        // by then, so no later attempt follows.
        if (bkgResourceId != null && w != 0 && h != 0 ) {
            val output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)

            val bitmap = BitmapFactory.decodeResource(resources, bkgResourceId!!)

            // REPEAT tiles the bitmap along both axes when it is smaller than the view.
            val shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            val paint = Paint(Paint.FILTER_BITMAP_FLAG)
            paint.apply {
                isAntiAlias = true
                setShader(shader)
            }
            val rect = RectF(0f, 0f, w.toFloat(), h.toFloat())
            // For example, 12 dp at a density of 2 gives a radius of 24 px.
            val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius, resources.displayMetrics)
            canvas.drawRoundRect(rect, radius, radius, paint)
            val drawable: BitmapDrawable = BitmapDrawable(resources, output)
            if (backgroundAlpha != null) {
                drawable.alpha = backgroundAlpha!!
            }
            setBackgroundDrawable(drawable)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (!postedBackground) {
            // post runs the rebuild after the current layout pass, using the w and h captured
            // here.
            post {
                updateCustomBackground(w, h)
            }
            postedBackground = true
        }
    }
}
