/*
 * Builds and drives an MPAndroidChart line chart of one tank's level samples, with a loading
 * spinner and a "no samples" message that take the chart's place. The caller sets tank (or
 * setHyDip) and title, calls renderView to build the views, then calls loadSampler to plot
 * tank.samples and setLoading to swap the chart for the spinner. renderView must run first: until
 * it sets graphRendered, both loadSampler and setLoading return without doing anything. The class
 * is also the chart's gesture listener and passes gesture start and end on to graphListener.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.LinearLayout.LayoutParams
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.TimeFormats
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSample
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.joda.time.DateMidnight
import org.joda.time.DateTime

class GraphV3(private val context: Context) : OnChartGestureListener {
    @Transient
    var tank: LocalTank? = null
        set(value) {
            field = value
            maxHyDipCapacity = field!!.tankMaxCapacity!!
            safeFill = field!!.tankSafeFill!!
            mv?.setUnit(field!!.tankUnitLong + "s")
        }
    var max: Long = 5
    var min: Long = 0
    @Transient
    private var graphView: DetailLineChart? = null
    @Transient
    private var loadingView: LinearLayout? = null
    @Transient
    private var noResultView: TextView? = null
    @Transient
    private var progressBar: ProgressBar? = null
    @Transient
    private var isLoading = false
    var title: String? = null
    @Transient
    var onGraphRenderedAction: Runnable? = null
    private var xUnit: String? = null
    private var yUnit: String? = null
    @Transient
    var graphListener: GraphV3Listener? = null
    /**
     * Read only by loadSampler: a non-null, non-zero value fixes the y-axis maximum, and together
     * with a non-zero safeFill it adds both limit lines.
     */
    @Transient
    private var maxHyDipCapacity: Double? = null
    @Transient
    private var safeFill: Double? = null
    /**
     * Set by renderView; guards setLoading and loadSampler so they never touch views that
     * createGraphView has not built yet.
     */
    @Transient
    private var graphRendered = false
    override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartGesture) {
        if (graphListener != null) {
            graphListener!!.onGestureStarted()
        }
    }

    /**
     * Clears the highlight after any gesture except a single tap, so a tapped point's marker stays
     * visible but one left over from a drag or zoom does not.
     */
    override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartGesture) {
        if (lastPerformedGesture != ChartGesture.SINGLE_TAP) {
            graphView!!.highlightValues(null)
        }
        if (graphListener != null) {
            graphListener!!.onGestureEnded()
        }
    }

    override fun onChartLongPressed(me: MotionEvent) {
    }

    override fun onChartDoubleTapped(me: MotionEvent) {
    }

    override fun onChartSingleTapped(me: MotionEvent) {
    }

    override fun onChartFling(me1: MotionEvent, me2: MotionEvent, velocityX: Float, velocityY: Float) {
    }

    override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {
    }

    override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {
    }

    fun setHyDip(maxHyDipCapacity: Double?, safeFill: Double?) {
        this.maxHyDipCapacity = maxHyDipCapacity
        this.safeFill = safeFill
    }

    /**
     * Called with samples.size > 1, so a single sample counts as no data. While loading, the
     * no-data case changes nothing and the spinner stays up. The available case only shows the
     * chart; it does not hide loadingView.
     */
    private fun notifyDataAvailable(available: Boolean) {
        setGraphTitle(title)
        if (available) {
            graphView?.visibility = View.VISIBLE
        } else if (!isLoading) {
            graphView?.visibility = View.GONE
            loadingView?.visibility = View.VISIBLE
            progressBar?.visibility = View.GONE
            noResultView?.visibility = View.VISIBLE
        }
    }

    /**
     * Synchronized so overlapping calls apply their visibility changes one whole call at a time.
     * Loading shows the spinner and hides the chart and the no-result text; not loading hides
     * loadingView and shows the chart.
     */
    @Synchronized
    fun setLoading(loading: Boolean) {
        if (!graphRendered) {
            return
        }
        isLoading = loading
        setGraphTitle(title)
        if (loadingView != null) {
            loadingView!!.visibility = if (loading) View.VISIBLE else View.GONE
        }
        if (loading) {
            progressBar?.visibility = View.VISIBLE
            noResultView?.visibility = View.GONE
        }
        if (graphView != null) {
            graphView!!.visibility = if (loading) View.GONE else View.VISIBLE
        }
    }

    /**
     * Must run before loadSampler or setLoading. It builds the chart, stacks chart and loadingView
     * in a new wrapper, marks the graph as rendered, and only then runs onGraphRenderedAction, so
     * that callback can already load data.
     */
    fun renderView(activity: FragmentActivity): View {
        createGraphView(activity)
        // The getter builds a new layout on every read, so it is read once and kept in a local.
        val wrapperLayout = wrapperLayout
        wrapperLayout.orientation = LinearLayout.VERTICAL
        setGraphTitle(title)
        wrapperLayout.addView(graphView)
        wrapperLayout.addView(loadingView)
        graphRendered = true
        if (tank != null) {
            val samples = tank!!.needLoadingSamples
        }
        if (onGraphRenderedAction != null) onGraphRenderedAction!!.run()
        return wrapperLayout
    }

    private val wrapperLayout: LinearLayout
        private get() {
            // A fresh layout on each access: full width, height that wraps its children, vertical.
            val linearLayout = TouchAwareLinearLayout(context)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.topMargin = 0
            linearLayout.orientation = LinearLayout.VERTICAL
            linearLayout.layoutParams = layoutParams
            return linearLayout
        }

    fun setTitlePartVisible(visible: Boolean) {
    }

    /**
     * Values from 10000 up get no decimal and values below get one, and values of 1000 or more are
     * divided by 1000 with a "k" suffix. For example, 850 gives "850 ", 2500 gives "2.5k " and
     * 12345 gives "12k ".
     */
    private inner class YValueFormatter : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            var value = value
            var decimalFormat: DecimalFormat? = decimalFormat
            if (value < 10000) {
                decimalFormat = decimalFormatOneAfter
            }
            val postFix: String
            if (value >= 1000) {
                value = value / 1000
                postFix = "k "
            } else {
                postFix = " "
            }
            return decimalFormat!!.format(value.toDouble()) + postFix
        }
    }

    /**
     * Axis x values are epoch seconds, so they are multiplied by 1000 to get the milliseconds that
     * Date expects.
     */
    private inner class XValueFormatter : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            return TimeFormats.defaultGraphDateFormat.format(Date(value.toLong() * 1000))
        }
    }

    private fun createGraphView(activity: FragmentActivity) {
        loadingView = LinearLayout(activity)
        // The chart and loadingView get the same 125dp height, so switching between them leaves
        // the wrapper the same size.
        val height = ViewUtils.convertDpToPixel(125f, activity).toInt()
        val loadingLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            height
        )
        loadingLayoutParams.gravity = Gravity.CENTER
        loadingView!!.layoutParams = loadingLayoutParams
        loadingView!!.gravity = Gravity.CENTER
        // The spinner and the no-result text share loadingView; setLoading and notifyDataAvailable
        // choose which of the two is visible.
        progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleLarge)
        progressBar!!.isIndeterminate = true
        loadingView!!.addView(progressBar)
        noResultView = TextView(activity)
        val textSize = activity.resources.getDimension(R.dimen.uigen_text_size)
        noResultView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        noResultView!!.text = "No samples available"
        noResultView!!.visibility = View.GONE
        loadingView!!.addView(noResultView)
        loadingView!!.visibility = View.GONE
        graphView = DetailLineChart(activity)
        val graphLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            height
        )
        graphView!!.layoutParams = graphLayoutParams
        graphView!!.legend.isEnabled = false
        graphView!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        graphView!!.description.isEnabled = false
        graphView!!.setTouchEnabled(true)
        graphView!!.isDragEnabled = true
        graphView!!.setScaleEnabled(true)
        graphView!!.setPinchZoom(false)
        graphView!!.axisRight.isEnabled = false
        val format = DTPv3MarkerView.dateFormat
        // The marker's unit is the tank's long unit plus "s" if tank is already set, otherwise
        // null. The tank setter fills it in later.
        mv = DTPv3MarkerView(
            activity,
            R.layout.custom_graphv3_marker, if (tank == null) null else tank!!.tankUnitLong + "s"
        )
        mv!!.chartView = graphView
        graphView!!.marker = mv
        graphView!!.onChartGestureListener = this
        val xAxis = graphView!!.xAxis
        xAxis?.setLabelCount(3, false)
        xAxis?.textColor = ContextCompat.getColor(context, R.color.usual_text_color)
        xAxis?.disableAxisLineDashedLine()
        xAxis?.setDrawLabels(true)
        xAxis?.valueFormatter = XValueFormatter()
        val yAxis = graphView!!.axisLeft
        if (yAxis != null) {
            yAxis.removeAllLimitLines()
            yAxis.valueFormatter = YValueFormatter()
            // A placeholder range only; loadSampler replaces both bounds whenever it plots data.
            yAxis.axisMaximum = 200f
            yAxis.axisMinimum = 0f
            yAxis.enableGridDashedLine(10f, 10f, 0f)
            yAxis.setDrawLimitLinesBehindData(true)
        }
        graphView!!.setAutoScaleMinMaxEnabled(true)
        val padding = activity.resources.getDimension(R.dimen.uigen_graph_padding).toInt()
        graphView!!.setPadding(padding, 0, padding, 0)
    }

    fun loadSampler() {
        // The chart is cleared before any early return, so a tank with no samples leaves an empty
        // chart rather than the old data.
        if (!graphRendered) return
        graphView?.clear()
        val samples: Array<Array<Double?>> = tank?.samples ?: return
        val graphView: DetailLineChart = this.graphView ?: return notifyDataAvailable(samples.size > 1)
        if (samples.isEmpty()) return notifyDataAvailable(false)
        val yAxis: YAxis = graphView.axisLeft
        yAxis.removeAllLimitLines()
        yAxis.textColor = ContextCompat.getColor(context, R.color.usual_text_color)
        val sampleEntries: MutableList<Entry> = ArrayList()
        var from: Double = 0.0
        var to: Double = 0.0
        var viewMax = 0.0
        var last = 0.0
        for (sample in samples) {
            // Each sample is read as [time in epoch seconds, value].
            val sampleAny: Array<Double> = sample as Array<Double>
            // from starts at 0.0, so the first sample's time seeds it; otherwise min() would keep
            // it at 0.
            if (from == 0.0) from = sampleAny[0]
            from = Math.min(from, sampleAny[0])
            to = Math.max(to, sampleAny[0])
            sampleEntries.add(
                Entry(
                    sampleAny[0].toFloat(),
                    sampleAny[1].toFloat()
                )
            )
            viewMax = Math.max(viewMax, sampleAny[1])
            last = Math.max(last, sampleAny[0])
        }
        var startPlannedEntries: MutableList<Entry>? = null

        // Turns the newest sample's time from seconds into a DateTime in the default time zone.
        // The filler's end point is taken from it.
        val fromDate = DateTime().withMillis((from * 1000).toLong())
        val toDate = DateTime().withMillis((to * 1000).toLong())


        // Midnight at the start of the day after the newest sample. For example, a newest sample
        // at 15:30 gives 00:00 the next day.
        val plannedTo = toDate.plusDays(1).withTimeAtStartOfDay()
        var start = fromDate
        // Zero-valued filler from the newest sample to the start of the next day
        if (toDate.isBefore(plannedTo)) {
            var startPlannedDate: Long
            val startPlanned = LocalSample()
            // The filler starts one second after the newest sample with value 0 and ends at
            // plannedTo with value 0. Both entries go into a separate data set, so the plotted
            // range reaches the end of the current day.
            startPlannedDate = last.toLong() + 1
            startPlanned.sampleTime = startPlannedDate
            startPlanned.sampleValue = 0.0
            startPlannedEntries = ArrayList()
            startPlannedEntries.add(Entry(startPlanned.sampleTime.toFloat(), startPlanned.sampleValue.toFloat(), true))
            last = Math.max(last, startPlanned.sampleTime.toDouble())
            start = plannedTo
            startPlannedDate = start.millis / 1000
            val endPlanned = LocalSample()
            endPlanned.sampleTime = startPlannedDate
            endPlanned.sampleValue = 0.0
            startPlannedEntries.add(Entry(endPlanned.sampleTime.toFloat(), endPlanned.sampleValue.toFloat(), true))
            last = Math.max(last, endPlanned.sampleTime.toDouble())
        }
        // Both limit lines are added only when capacity and safe fill are both set and non-zero; a
        // zero for either means no lines at all.
        if (maxHyDipCapacity != null && safeFill != null && maxHyDipCapacity != 0.0 && safeFill != 0.0) {
            val maximumLevelLine: LimitLine? = maxHyDipCapacity?.toFloat()?.let {
                LimitLine(it, "")
            }
            maximumLevelLine?.let {
                it.lineColor = Color.parseColor("#e23636")
                it.lineWidth = 2f
            }
            val safeFillLine: LimitLine? = safeFill?.toFloat()?.let {
                LimitLine(it, "")
            }
            safeFillLine?.let {
                it.lineWidth = 2f
                it.lineColor = Color.parseColor("#e48c2e")
                it.enableDashedLine(25f, 15f, 0f)
            }
            graphView.setYAxisSafeZonePaintColor(Color.parseColor("#e23636"))
            yAxis.addLimitLine(maximumLevelLine)
            yAxis.addLimitLine(safeFillLine)
        }
        // The y-axis tops out at the tank capacity when it is known, for example 0 to 5000 for a
        // capacity of 5000. Otherwise it uses the largest sample value, so the peak touches the
        // top.
        if (maxHyDipCapacity != null && maxHyDipCapacity != 0.0) {
            yAxis.axisMaximum = maxHyDipCapacity!!.toFloat()
        } else {
            yAxis.axisMaximum = viewMax.toFloat()
        }
        yAxis.axisMinimum = 0f
        val sampleDataSet = LineDataSet(sampleEntries, null)
        sampleDataSet.setDrawValues(false)
        sampleDataSet.setDrawFilled(true)
        sampleDataSet.setDrawCircles(false)
        sampleDataSet.setDrawHorizontalHighlightIndicator(false)
        sampleDataSet.fillColor = Color.parseColor("#0072bd")
        sampleDataSet.lineWidth = 2f
        sampleDataSet.highLightColor = ContextCompat.getColor(context, R.color.chart_hl)
        sampleDataSet.highlightLineWidth = 7f
        sampleDataSet.color = Color.parseColor("#0072bd")
        sampleDataSet.fillAlpha = 255
        val lineDataSets: MutableList<ILineDataSet> = ArrayList()
        lineDataSets.add(sampleDataSet)
        // The filler uses the same fill as the samples but has a zero line width and cannot be
        // highlighted, so tapping it never shows the marker.
        if (startPlannedEntries != null) {
            val startPlannedDataSet = LineDataSet(startPlannedEntries, null)
            startPlannedDataSet.setDrawValues(false)
            startPlannedDataSet.setDrawFilled(true)
            startPlannedDataSet.setDrawCircles(false)
            startPlannedDataSet.fillColor = Color.parseColor("#0072bd")
            startPlannedDataSet.lineWidth = 0f
            startPlannedDataSet.highlightLineWidth = 7f
            startPlannedDataSet.highLightColor = Color.parseColor("#e8eff9")
            startPlannedDataSet.color = Color.parseColor("#0072bd")
            startPlannedDataSet.fillAlpha = 255
            startPlannedDataSet.setDrawHighlightIndicators(false)
            startPlannedDataSet.isHighlightEnabled = false
            lineDataSets.add(startPlannedDataSet)
        }
        val lineData = LineData(lineDataSets)
        graphView.data = lineData
        graphView.xAxis.setDrawLabels(true)
        graphView.xAxis.disableAxisLineDashedLine()
        graphView.xAxis.disableGridDashedLine()
        // The x-axis styling is applied again after each data load, after the data is set. The
        // padding and offset keep the time labels clear of the plot.
        graphView.xAxis.spaceMin = 40f
        graphView.xAxis.setDrawAxisLine(false)
        graphView.xAxis.axisLineColor = ContextCompat.getColor(context, R.color.usual_text_color)
        graphView.xAxis.axisLineWidth = 0f
        graphView.xAxis.setDrawGridLines(false)
        graphView.xAxis.position = XAxis.XAxisPosition.BOTTOM
        graphView.xAxis.textSize = 10f
        graphView.xAxis.yOffset = 15f
        // Only now, with the data set, is the chart shown, or the no-result text if there were
        // fewer than two samples.
        notifyDataAvailable(samples.size > 1)
    }

    private fun setGraphTitle(title: String?) {}

    /**
     * Receives gesture start and end from the chart gesture callbacks.
     */
    interface GraphV3Listener {
        fun onGestureStarted()
        fun onGestureEnded()
        fun onGraphDateUpdated(startDate: Date, endDate: Date, graph: GraphV3)
    }

    companion object {
        private val decimalFormat = DecimalFormat("#")
        private val decimalFormatOneAfter = DecimalFormat("#.#")
        const val TAG = "graph"
        /**
         * Returns local midnight five days before today as a Calendar in the default locale.
         */
        fun getDefaultStartingDate(): Calendar {
            return DateMidnight().minusDays(5).toCalendar(null)
        }
    }
    var mv: DTPv3MarkerView? = null

}
