/*
 * Line chart that paints a filled band for each left-axis limit line before the normal chart
 * drawing and pins highlight markers to the top of the content area. init creates the band paint
 * and sets a light grey grid background. onDraw paints the bands and then delegates to LineChart,
 * while drawMarkers replaces the base marker placement. Both colour setters change the same band
 * paint.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class DetailLineChart extends LineChart {


    public DetailLineChart(Context context) {
        super(context);
    }

    public DetailLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Custom Rendering
    protected Paint mYAxisSafeZonePaint;
    /**
     * mYAxisSafeZonePaint has no field initializer, so the Paint created here while the base
     * constructor runs init is not cleared when this class's construction continues.
     */
    @Override
    protected void init() {
        super.init();
        mYAxisSafeZonePaint = new Paint();
        mYAxisSafeZonePaint.setStyle(Paint.Style.FILL);

        // Override the default grid background color
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    public void setYAxisSafeZonePaintColor(int color) {
        mYAxisSafeZonePaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {


        for(LimitLine ll: mAxisLeft.getLimitLines()){
            // fill a band from the limit up by the line width
            float[] pts = new float[4];
            // Only the y slots are set, and x stays 0 because the rectangle spans the full content
            // width. With a limit of 50 and a line width of 2, the band runs from value 50 to 52
            // before pixel conversion.
            pts[1] = ll.getLimit();
            pts[3] = ll.getLimit() + ll.getLineWidth();

            mLeftAxisTransformer.pointValuesToPixel(pts);

            canvas.drawRect(mViewPortHandler.contentLeft(), pts[1], mViewPortHandler.contentRight(), pts[3], mYAxisSafeZonePaint);
        }

        // The bands are painted first, so everything the base chart draws lands over them.
        super.onDraw(canvas);

    }


    // Redraw Marker at top
    @Override
    protected void drawMarkers(Canvas canvas) {

        // if there is no marker view or drawing marker is disabled
        if (mMarker == null || !isDrawMarkersEnabled() || mIndicesToHighlight == null) {
            Log.e("chart", "not drawing marker");
            return;
        }

        for (int i = 0; i < mIndicesToHighlight.length; i++) {

            Highlight highlight = mIndicesToHighlight[i];

            IDataSet set = ((LineData)mData).getDataSetByIndex(highlight.getDataSetIndex());

            Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);

            int entryIndex = set.getEntryIndex(e);
            // Skips entries the X animation has not revealed yet: with 100 entries at phase 0.5,
            // any entry index above 50 is skipped.
            if (e == null || entryIndex > set.getEntryCount() * mAnimator.getPhaseX())
                continue;

            float[] pos = getMarkerPosition(highlight);

            // clamp the X position into the content area when out of bounds
            if (!mViewPortHandler.isInBounds(pos[0], pos[1]) && !getViewPortHandler().isInBoundsX(pos[0])) {
                if (pos[0] < getContentRect().left) {
                    pos[0] = getContentRect().left;
                }
                if (pos[0] > getContentRect().right) {
                    pos[0] = getContentRect().right - 100;
                }
            }

            // Every marker is drawn at the content top, whatever the entry's value.
            pos[1] = getContentRect().top;

            // callbacks to update the content
            mMarker.refreshContent(e, highlight);

            // draw the marker
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }



    public void setSafeZoneColor(int color){

        mYAxisSafeZonePaint.setColor(color);
    }
}
