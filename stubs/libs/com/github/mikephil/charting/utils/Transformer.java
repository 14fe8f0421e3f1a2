// Stand-in for MPAndroidChart's Transformer (the library is not served): maps chart values to
// pixels in the content area of a ViewPortHandler, zoom and pan included, and back.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {

    private final ViewPortHandler mViewPortHandler;
    private float mXChartMin;
    private float mYChartMin;
    private float mXPixelsPerValue;
    private float mYPixelsPerValue;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Fits the value range [xChartMin, +deltaX] x [yChartMin, +deltaY] to the content area. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        RectF content = mViewPortHandler.getContentRect();
        mXChartMin = xChartMin;
        mYChartMin = yChartMin;
        mXPixelsPerValue = deltaX > 0 ? content.width() / deltaX : 0f;
        mYPixelsPerValue = deltaY > 0 ? content.height() / deltaY : 0f;
    }

    /** Converts (x, y) value pairs to pixels in place. */
    public void pointValuesToPixel(float[] pts) {
        RectF content = mViewPortHandler.getContentRect();
        float sx = mXPixelsPerValue * mViewPortHandler.getScaleX();
        float sy = mYPixelsPerValue * mViewPortHandler.getScaleY();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = content.left + mViewPortHandler.getTransX() + (pts[i] - mXChartMin) * sx;
            pts[i + 1] = content.bottom + mViewPortHandler.getTransY() - (pts[i + 1] - mYChartMin) * sy;
        }
    }

    /** Converts (x, y) pixel pairs to values in place. */
    public void pixelsToValue(float[] pixels) {
        RectF content = mViewPortHandler.getContentRect();
        float sx = mXPixelsPerValue * mViewPortHandler.getScaleX();
        float sy = mYPixelsPerValue * mViewPortHandler.getScaleY();
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            pixels[i] = sx == 0 ? mXChartMin
                    : mXChartMin + (pixels[i] - content.left - mViewPortHandler.getTransX()) / sx;
            pixels[i + 1] = sy == 0 ? mYChartMin
                    : mYChartMin + (content.bottom + mViewPortHandler.getTransY() - pixels[i + 1]) / sy;
        }
    }
}
