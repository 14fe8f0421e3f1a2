/*
 * Clips its children to a rectangle with rounded corners. Each draw renders the normal content
 * into an offscreen bitmap, erases the corners with a mask, then copies the result onto the real
 * canvas. The mask is built once, at the size of the first canvas drawn, and is reused for every
 * later draw.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout

class RoundedCornerLayout : FrameLayout {
    /**
     * Corner radius in pixels, converted from CORNER_RADIUS in dp; at density 3.0, 2 dp gives 6
     * px.
     */
    private var cornerRadius: Float = 0.toFloat()
    private var paint: Paint? = null
    private var maskPaint: Paint? = null
    private var maskBitmap: Bitmap? = null

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Convert the CORNER_RADIUS constant from dp to pixels
        cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            CORNER_RADIUS,
            context.resources.displayMetrics
        )

        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        maskPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // CLEAR makes the mask erase the content pixels it covers instead of painting over them.
        maskPaint!!.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        // Without this, a ViewGroup with no background can skip draw and go straight to drawing
        // its children, so the override below would never run.
        setWillNotDraw(false)
    }

    override fun draw(canvas: Canvas) {
        val width = canvas.width
        val height = canvas.height

        // Create a bitmap to hold the content we want to mask
        val contentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val contentCanvas = Canvas(contentBitmap)
        // Children and background go to the offscreen bitmap, so the mask can cut them before they
        // reach the screen.
        super.draw(contentCanvas)

        // Create and cache mask if not exists
        if (maskBitmap == null) {
            maskBitmap = createMask(width, height)
        }

        // Draw mask
        contentCanvas.drawBitmap(maskBitmap!!, 0f, 0f, maskPaint)

        // Draw the masked bitmap (content + applied mask) to the canvas
        canvas.drawBitmap(contentBitmap, 0f, 0f, paint)
    }

    private fun createMask(width: Int, height: Int): Bitmap {
        val maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
        val maskCanvas = Canvas(maskBitmap)
        val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        maskPaint.color = Color.WHITE
        // The mask starts fully opaque, then the rounded rectangle is cut out of it, leaving only
        // the four corner areas outside that rectangle opaque.
        maskCanvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)

        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        maskCanvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadius, cornerRadius, maskPaint)

        return maskBitmap
    }

    companion object {
        private val CORNER_RADIUS = 2.0f // DP

    }
}
