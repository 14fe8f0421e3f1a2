// Stand-in for MPAndroidChart's ViewPortHandler (the library is not served): the content area of
// a chart (inside the axis labels) and its zoom and pan.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF mContentRect = new RectF();
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private float mTransX = 0f;
    private float mTransY = 0f;

    public void setContent(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, Math.max(left, right), Math.max(top, bottom));
        limitTransAndScale();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public float getTransX() {
        return mTransX;
    }

    public float getTransY() {
        return mTransY;
    }

    public boolean isFullyZoomedOut() {
        return mScaleX <= 1f && mScaleY <= 1f;
    }

    /** Multiplies the zoom (never below 1), keeping the values under the focus point in place. */
    public void zoom(float scaleX, float scaleY, float focusX, float focusY) {
        // The new zoom and pan take effect at once in this stub, while MPAndroidChart's zoom only
        // returns a new Matrix for the chart to apply.
        float newX = Math.max(1f, mScaleX * scaleX);
        float newY = Math.max(1f, mScaleY * scaleY);
        mTransX = focusX - mContentRect.left - (focusX - mContentRect.left - mTransX) * newX / mScaleX;
        mTransY = focusY - mContentRect.bottom + (mContentRect.bottom + mTransY - focusY) * newY / mScaleY;
        mScaleX = newX;
        mScaleY = newY;
        limitTransAndScale();
    }

    public void translate(float dX, float dY) {
        mTransX += dX;
        mTransY += dY;
        limitTransAndScale();
    }

    /** Keeps the zoomed data covering the whole content area. */
    private void limitTransAndScale() {
        mTransX = Math.min(0f, Math.max(-(mScaleX - 1f) * mContentRect.width(), mTransX));
        mTransY = Math.max(0f, Math.min((mScaleY - 1f) * mContentRect.height(), mTransY));
    }

    public boolean isInBounds(float x, float y) {
        // This stub allows one pixel of slack past the top and bottom, where MPAndroidChart allows
        // none on y.
        return isInBoundsX(x) && y >= mContentRect.top - 1 && y <= mContentRect.bottom + 1;
    }

    public boolean isInBoundsX(float x) {
        return x >= mContentRect.left - 1 && x <= mContentRect.right + 1;
    }
}
