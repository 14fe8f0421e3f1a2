// Stand-in for MPAndroidChart's LineChart (the library is not served). A plain renderer of what the
// app sets: data sets as lines (fill, circles, values), the x axis and the two y axes (labels
// through their formatters, grid, axis line), limit lines, highlights and the marker. Touch: tap
// highlights the nearest entry, drag moves the highlight (or pans when zoomed in), two fingers zoom;
// each gesture goes to the OnChartGestureListener. Data are drawn against the left axis.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class LineChart extends View {

    protected LineData mData;
    protected MarkerView mMarker;
    protected Highlight[] mIndicesToHighlight;
    protected ViewPortHandler mViewPortHandler;
    protected ChartAnimator mAnimator;
    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    /** The grid background is off, as in the library, and nothing turns it on. */
    protected Paint mGridBackgroundPaint;

    private Legend mLegend;
    private Description mDescription;
    private OnChartGestureListener mGestureListener;
    private GestureDetector mGestureDetector;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final DecimalFormat mValueFormat = new DecimalFormat("#.#");

    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mAutoScaleMinMax = false;

    private ChartGesture mLastGesture = ChartGesture.NONE;
    /** NONE until a drag or zoom starts: then DRAG (highlight or pan), X_ZOOM, Y_ZOOM or PINCH_ZOOM. */
    private ChartGesture mTouchMode = ChartGesture.NONE;
    private boolean mPanning;
    private boolean mGestureDone;
    private float mTouchStartX, mTouchStartY, mLastTouchX, mLastTouchY, mSpreadX, mSpreadY, mSpread;
    private Highlight mLastHighlighted;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Runs from the constructors. */
    protected void init() {
        mViewPortHandler = new ViewPortHandler();
        mAnimator = new ChartAnimator();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis();
        mAxisRight = new YAxis();
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mLegend = new Legend();
        mDescription = new Description();
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mLastGesture = ChartGesture.SINGLE_TAP;
                if (mGestureListener != null) {
                    mGestureListener.onChartSingleTapped(e);
                }
                Highlight h = highlightAt(e.getX(), e.getY());
                // a second tap on the highlighted value takes the highlight away
                highlight(h == null || same(h, mLastHighlighted) ? null : h);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mLastGesture = ChartGesture.DOUBLE_TAP;
                if (mGestureListener != null) {
                    mGestureListener.onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mLastGesture = ChartGesture.LONG_PRESS;
                if (mGestureListener != null) {
                    mGestureListener.onChartLongPressed(e);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastGesture = ChartGesture.FLING;
                if (mGestureListener != null && e1 != null) {
                    mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        mIndicesToHighlight = null;
        mLastHighlighted = null;
        prepare();
        invalidate();
    }

    /** Drops the data and the highlights. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        mLastHighlighted = null;
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public RectF getContentRect() {
        return mViewPortHandler.getContentRect();
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public boolean isDrawMarkersEnabled() {
        return mMarker != null && mData != null;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    /** Dragging moves the highlight, or pans when zoomed in. */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** Two-finger zoom. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** true: both axes zoom together; false: only the axis along which the fingers are spread. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** When zoomed in, y axes without fixed bounds fit the entries in view. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMax = enabled;
    }

    /** Null or empty takes every highlight away. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        mLastHighlighted = mIndicesToHighlight == null ? null : mIndicesToHighlight[0];
        invalidate();
    }

    /** Pixel position of a highlighted value. */
    public float[] getMarkerPosition(Highlight high) {
        float[] pos = {high.getX(), high.getY()};
        mLeftAxisTransformer.pointValuesToPixel(pos);
        return pos;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        prepare();
    }

    /** Axis ranges from the data, content area inside the labels and padding, value-to-pixel maps. */
    private void prepare() {
        if (mData != null) {
            mXAxis.calculate(mData.getXMin(), mData.getXMax());
            float yMin = mData.getYMin();
            float yMax = mData.getYMax();
            if (mAutoScaleMinMax && !mViewPortHandler.isFullyZoomedOut()) {
                float[] visible = {mViewPortHandler.contentLeft(), 0f, mViewPortHandler.contentRight(), 0f};
                mLeftAxisTransformer.pixelsToValue(visible);
                float min = Float.MAX_VALUE;
                float max = -Float.MAX_VALUE;
                for (int i = 0; i < mData.getDataSetCount(); i++) {
                    ILineDataSet set = mData.getDataSetByIndex(i);
                    for (int j = 0; j < set.getEntryCount(); j++) {
                        Entry e = set.getEntryForIndex(j);
                        if (e.getX() >= visible[0] && e.getX() <= visible[2]) {
                            min = Math.min(min, e.getY());
                            max = Math.max(max, e.getY());
                        }
                    }
                }
                if (min <= max) {
                    yMin = min;
                    yMax = max;
                }
            }
            mAxisLeft.calculate(yMin, yMax);
            mAxisRight.calculate(yMin, yMax);
        }
        float minOffset = Utils.convertDpToPixel(10f);
        float xLabels = 0f;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            textPaint(mXAxis);
            xLabels = mPaint.descent() - mPaint.ascent() + mXAxis.getYOffset();
        }
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        mViewPortHandler.setContent(
                getPaddingLeft() + Math.max(minOffset, yLabelsWidth(mAxisLeft)),
                getPaddingTop() + Math.max(minOffset, bottom ? 0f : xLabels),
                getWidth() - getPaddingRight() - Math.max(minOffset, yLabelsWidth(mAxisRight)),
                getHeight() - getPaddingBottom() - Math.max(minOffset, bottom ? xLabels : 0f));
        prepareTransformer(mLeftAxisTransformer, mAxisLeft);
        prepareTransformer(mRightAxisTransformer, mAxisRight);
    }

    private void prepareTransformer(Transformer transformer, YAxis axis) {
        transformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum - mXAxis.mAxisMinimum,
                axis.mAxisMaximum - axis.mAxisMinimum, axis.mAxisMinimum);
    }

    private float yLabelsWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        textPaint(axis);
        float width = 0f;
        for (float value : axisValues(axis, axis.mAxisMinimum, axis.mAxisMaximum)) {
            width = Math.max(width, mPaint.measureText(axis.getValueFormatter().getFormattedValue(value, axis)));
        }
        return width + axis.getXOffset();
    }

    /**
     * Label values between min and max: labelCount values spread evenly when forced, else the
     * multiples of a round step (1 to 10 times a power of ten) giving about labelCount labels.
     */
    private static float[] axisValues(AxisBase axis, float min, float max) {
        int count = axis.getLabelCount();
        float range = max - min;
        if (count <= 0 || !(range > 0)) {
            return new float[0];
        }
        float[] values;
        if (axis.isForceLabelsEnabled()) {
            values = new float[count];
            float step = count > 1 ? range / (count - 1) : 0f;
            for (int i = 0; i < count; i++) {
                values[i] = min + i * step;
            }
            return values;
        }
        double interval = (double) range / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
        interval = Math.ceil(interval / magnitude) * magnitude;
        double first = Math.ceil(min / interval) * interval;
        values = new float[Math.max(0, (int) Math.floor((max - first) / interval) + 1)];
        for (int i = 0; i < values.length; i++) {
            values[i] = (float) (first + i * interval);
        }
        return values;
    }

    private void textPaint(AxisBase axis) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(axis.getTextSize());
        mPaint.setColor(axis.getTextColor());
    }

    private void strokePaint(int color, float width) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            return;
        }
        prepare();
        RectF content = mViewPortHandler.getContentRect();
        // visible value ranges: x from the content's left and right, y from its bottom and top
        float[] visible = {content.left, content.bottom, content.right, content.top};
        mLeftAxisTransformer.pixelsToValue(visible);
        float[] rightVisible = {content.left, content.bottom, content.right, content.top};
        mRightAxisTransformer.pixelsToValue(rightVisible);
        float[] xValues = axisValues(mXAxis, visible[0], visible[2]);
        float[] leftValues = axisValues(mAxisLeft, visible[1], visible[3]);
        float[] rightValues = axisValues(mAxisRight, rightVisible[1], rightVisible[3]);

        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            strokePaint(Color.GRAY, 1f);
            mPaint.setPathEffect(mXAxis.getGridDashPathEffect());
            for (float value : xValues) {
                float x = pixel(mLeftAxisTransformer, value, true);
                if (!Float.isNaN(x)) {
                    drawLine(canvas, x, content.top, x, content.bottom);
                }
            }
        }
        drawYGrid(canvas, mAxisLeft, mLeftAxisTransformer, leftValues);
        drawYGrid(canvas, mAxisRight, mRightAxisTransformer, rightValues);
        drawAxisLines(canvas);
        drawLimitLines(canvas, true);

        int save = canvas.save();
        canvas.clipRect(content);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            drawDataSet(canvas, mData.getDataSetByIndex(i));
        }
        drawHighlights(canvas);
        canvas.restoreToCount(save);

        drawLimitLines(canvas, false);
        drawXLabels(canvas, xValues);
        drawYLabels(canvas, mAxisLeft, mLeftAxisTransformer, leftValues, true);
        drawYLabels(canvas, mAxisRight, mRightAxisTransformer, rightValues, false);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            drawValues(canvas, mData.getDataSetByIndex(i));
        }
        drawMarkers(canvas);
    }

    /** Pixel position of a value along x (or y), NaN when outside the content area. */
    private float pixel(Transformer transformer, float value, boolean alongX) {
        float[] pt = {value, value};
        transformer.pointValuesToPixel(pt);
        RectF content = mViewPortHandler.getContentRect();
        float p = alongX ? pt[0] : pt[1];
        boolean in = alongX ? p >= content.left - 1 && p <= content.right + 1
                : p >= content.top - 1 && p <= content.bottom + 1;
        return in ? p : Float.NaN;
    }

    private void drawLine(Canvas canvas, float x1, float y1, float x2, float y2) {
        mPath.reset();
        mPath.moveTo(x1, y1);
        mPath.lineTo(x2, y2);
        canvas.drawPath(mPath, mPaint);
    }

    private void drawYGrid(Canvas canvas, YAxis axis, Transformer transformer, float[] values) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        strokePaint(Color.GRAY, 1f);
        mPaint.setPathEffect(axis.getGridDashPathEffect());
        RectF content = mViewPortHandler.getContentRect();
        for (float value : values) {
            float y = pixel(transformer, value, false);
            if (!Float.isNaN(y)) {
                drawLine(canvas, content.left, y, content.right, y);
            }
        }
    }

    private void drawAxisLines(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            strokePaint(mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth());
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
            drawLine(canvas, content.left, y, content.right, y);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            strokePaint(mAxisLeft.getAxisLineColor(), mAxisLeft.getAxisLineWidth());
            drawLine(canvas, content.left, content.top, content.left, content.bottom);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            strokePaint(mAxisRight.getAxisLineColor(), mAxisRight.getAxisLineWidth());
            drawLine(canvas, content.right, content.top, content.right, content.bottom);
        }
    }

    /** The limit lines of every axis drawn behind the data (behind true) or over it. */
    private void drawLimitLines(Canvas canvas, boolean behind) {
        drawLimitLines(canvas, mXAxis, mLeftAxisTransformer, true, behind);
        drawLimitLines(canvas, mAxisLeft, mLeftAxisTransformer, false, behind);
        drawLimitLines(canvas, mAxisRight, mRightAxisTransformer, false, behind);
    }

    private void drawLimitLines(Canvas canvas, AxisBase axis, Transformer transformer, boolean vertical,
                                boolean behind) {
        if (!axis.isEnabled() || axis.isDrawLimitLinesBehindDataEnabled() != behind) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        for (LimitLine ll : axis.getLimitLines()) {
            if (!ll.isEnabled()) {
                continue;
            }
            float[] pt = {ll.getLimit(), ll.getLimit()};
            transformer.pointValuesToPixel(pt);
            strokePaint(ll.getLineColor(), ll.getLineWidth());
            mPaint.setPathEffect(ll.getDashPathEffect());
            if (vertical) {
                drawLine(canvas, pt[0], content.top, pt[0], content.bottom);
            } else {
                drawLine(canvas, content.left, pt[1], content.right, pt[1]);
            }
            String label = ll.getLabel();
            if (label != null && !label.isEmpty()) {
                textPaint(axis);
                mPaint.setColor(ll.getTextColor());
                mPaint.setTextSize(ll.getTextSize());
                if (vertical) {
                    canvas.drawText(label, pt[0] + ll.getXOffset(), content.top - mPaint.ascent() + ll.getYOffset(), mPaint);
                } else {
                    mPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(label, content.right - ll.getXOffset(), pt[1] - ll.getYOffset(), mPaint);
                }
            }
        }
    }

    /** Line, fill down to the bottom of the left axis, and circles, for the entries the animation shows. */
    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
        if (count == 0) {
            return;
        }
        float[] pts = points(set, count);
        if (set.isDrawFilledEnabled()) {
            float[] base = {0f, mAxisLeft.mAxisMinimum};
            mLeftAxisTransformer.pointValuesToPixel(base);
            mPath.reset();
            mPath.moveTo(pts[0], base[1]);
            for (int i = 0; i < pts.length; i += 2) {
                mPath.lineTo(pts[i], pts[i + 1]);
            }
            mPath.lineTo(pts[pts.length - 2], base[1]);
            mPath.close();
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(mPath, mPaint);
        }
        if (set.getLineWidth() > 0f && count > 1) {
            strokePaint(set.getColor(), set.getLineWidth());
            mPath.reset();
            mPath.moveTo(pts[0], pts[1]);
            for (int i = 2; i < pts.length; i += 2) {
                mPath.lineTo(pts[i], pts[i + 1]);
            }
            canvas.drawPath(mPath, mPaint);
        }
        if (set.isDrawCirclesEnabled()) {
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setColor(set.getColor());
            float radius = Utils.convertDpToPixel(4f);
            for (int i = 0; i < pts.length; i += 2) {
                canvas.drawCircle(pts[i], pts[i + 1], radius, mPaint);
            }
        }
    }

    private float[] points(ILineDataSet set, int count) {
        float[] pts = new float[count * 2];
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            pts[i * 2] = e.getX();
            pts[i * 2 + 1] = e.getY();
        }
        mLeftAxisTransformer.pointValuesToPixel(pts);
        return pts;
    }

    private void drawValues(Canvas canvas, ILineDataSet set) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        int count = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
        float[] pts = points(set, count);
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(Utils.convertDpToPixel(9f));
        float lift = Utils.convertDpToPixel(5f);
        for (int i = 0; i < count; i++) {
            if (mViewPortHandler.isInBounds(pts[i * 2], pts[i * 2 + 1])) {
                String text = mValueFormat.format(set.getEntryForIndex(i).getY());
                canvas.drawText(text, pts[i * 2], pts[i * 2 + 1] - lift, mPaint);
            }
        }
    }

    private void drawHighlights(Canvas canvas) {
        if (mIndicesToHighlight == null) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        for (Highlight h : mIndicesToHighlight) {
            ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled() || mData.getEntryForHighlight(h) == null) {
                continue;
            }
            float[] pos = getMarkerPosition(h);
            strokePaint(set.getHighLightColor(), set.getHighlightLineWidth());
            if (set.isVerticalHighlightIndicatorEnabled()) {
                drawLine(canvas, pos[0], content.top, pos[0], content.bottom);
            }
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                drawLine(canvas, content.left, pos[1], content.right, pos[1]);
            }
        }
    }

    private void drawXLabels(Canvas canvas, float[] values) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        textPaint(mXAxis);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? content.bottom + mXAxis.getYOffset() - mPaint.ascent()
                : content.top - mXAxis.getYOffset() - mPaint.descent();
        for (float value : values) {
            float x = pixel(mLeftAxisTransformer, value, true);
            if (!Float.isNaN(x)) {
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(value, mXAxis), x, y, mPaint);
            }
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, Transformer transformer, float[] values, boolean left) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        textPaint(axis);
        mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? content.left - axis.getXOffset() : content.right + axis.getXOffset();
        // centred on the value
        float shift = -(mPaint.ascent() + mPaint.descent()) / 2;
        for (float value : values) {
            float y = pixel(transformer, value, false);
            if (!Float.isNaN(y)) {
                canvas.drawText(axis.getValueFormatter().getFormattedValue(value, axis), x, y + shift, mPaint);
            }
        }
    }

    /** The marker at each highlighted value that the animation already shows. */
    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !isDrawMarkersEnabled() || mIndicesToHighlight == null) {
            return;
        }
        for (Highlight highlight : mIndicesToHighlight) {
            ILineDataSet set = mData.getDataSetByIndex(highlight.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(highlight);
            if (set == null || e == null || set.getEntryIndex(e) > set.getEntryCount() * mAnimator.getPhaseX()) {
                continue;
            }
            float[] pos = getMarkerPosition(highlight);
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                continue;
            }
            mMarker.refreshContent(e, highlight);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }

    /** The entry nearest to the touch point among the sets that can be highlighted, or null. */
    private Highlight highlightAt(float x, float y) {
        if (mData == null) {
            return null;
        }
        Highlight best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            float[] pts = points(set, set.getEntryCount());
            for (int j = 0; j < set.getEntryCount(); j++) {
                double distance = Math.hypot(pts[j * 2] - x, pts[j * 2 + 1] - y);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    Entry e = set.getEntryForIndex(j);
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    private static boolean same(Highlight a, Highlight b) {
        return a != null && b != null && a.getX() == b.getX() && a.getY() == b.getY()
                && a.getDataSetIndex() == b.getDataSetIndex();
    }

    private void highlight(Highlight h) {
        highlightValues(h == null ? null : new Highlight[]{h});
    }

    private void setParentScroll(boolean enabled) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(!enabled);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastGesture = ChartGesture.NONE;
                mTouchMode = ChartGesture.NONE;
                mGestureDone = false;
                mTouchStartX = mLastTouchX = event.getX();
                mTouchStartY = mLastTouchY = event.getY();
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureStart(event, mLastGesture);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mScaleEnabled && event.getPointerCount() == 2 && !mGestureDone) {
                    mSpreadX = Math.abs(event.getX(0) - event.getX(1));
                    mSpreadY = Math.abs(event.getY(0) - event.getY(1));
                    mSpread = (float) Math.hypot(mSpreadX, mSpreadY);
                    mTouchMode = mPinchZoom ? ChartGesture.PINCH_ZOOM
                            : mSpreadX > mSpreadY ? ChartGesture.X_ZOOM : ChartGesture.Y_ZOOM;
                    setParentScroll(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the rest of this touch does nothing, so the remaining finger does not jump into a drag
                mTouchMode = ChartGesture.NONE;
                mGestureDone = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchMode = ChartGesture.NONE;
                setParentScroll(true);
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureEnd(event, mLastGesture);
                }
                break;
        }
        return true;
    }

    private void onTouchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (mTouchMode == ChartGesture.X_ZOOM || mTouchMode == ChartGesture.Y_ZOOM
                || mTouchMode == ChartGesture.PINCH_ZOOM) {
            if (event.getPointerCount() < 2) {
                return;
            }
            float spreadX = Math.abs(event.getX(0) - event.getX(1));
            float spreadY = Math.abs(event.getY(0) - event.getY(1));
            float spread = (float) Math.hypot(spreadX, spreadY);
            float scaleX = 1f;
            float scaleY = 1f;
            if (mTouchMode == ChartGesture.PINCH_ZOOM) {
                scaleX = scaleY = mSpread > 0 ? spread / mSpread : 1f;
            } else if (mTouchMode == ChartGesture.X_ZOOM) {
                scaleX = mSpreadX > 0 ? spreadX / mSpreadX : 1f;
            } else {
                scaleY = mSpreadY > 0 ? spreadY / mSpreadY : 1f;
            }
            mSpreadX = spreadX;
            mSpreadY = spreadY;
            mSpread = spread;
            mViewPortHandler.zoom(scaleX, scaleY, (event.getX(0) + event.getX(1)) / 2,
                    (event.getY(0) + event.getY(1)) / 2);
            mLastGesture = mTouchMode;
            if (mGestureListener != null) {
                mGestureListener.onChartScale(event, scaleX, scaleY);
            }
            prepare();
            invalidate();
            return;
        }
        if (mTouchMode == ChartGesture.NONE && mDragEnabled && !mGestureDone
                && Math.hypot(x - mTouchStartX, y - mTouchStartY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            mTouchMode = ChartGesture.DRAG;
            mLastGesture = ChartGesture.DRAG;
            mPanning = !mViewPortHandler.isFullyZoomedOut();
            setParentScroll(false);
        }
        if (mTouchMode == ChartGesture.DRAG) {
            if (mPanning) {
                float dX = x - mLastTouchX;
                float dY = y - mLastTouchY;
                mViewPortHandler.translate(dX, dY);
                if (mGestureListener != null) {
                    mGestureListener.onChartTranslate(event, dX, dY);
                }
                prepare();
                invalidate();
            } else {
                Highlight h = highlightAt(x, y);
                if (h != null && !same(h, mLastHighlighted)) {
                    highlight(h);
                }
            }
        }
        mLastTouchX = x;
        mLastTouchY = y;
    }
}
