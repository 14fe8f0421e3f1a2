/*
 * Builds a vertically stacked list of tank cards, one per tank in the supplied data that has more
 * than two sample rows or still needs its samples fetched. Each card stacks a header, a frame
 * overlaying a fill-level view and a GraphV3 chart, and a switcher row. The switch button
 * cross-fades between the two views. Which tanks are in chart mode is kept in an activity-scoped
 * TankChartViewModel, so the modes survive a rebuild by renderView. A shared
 * CountingIdlingResource counts pending chart loads for Espresso tests.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.LinearLayout.LayoutParams
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.espresso.idling.CountingIdlingResource
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.tracking.FirebaseHandler
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.AbstractMessage
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.BaseActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel.TankChartViewModel
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TankChartView {

    @Transient
    private var graphListener: GraphV3.GraphV3Listener? = null
    @Transient
    private var tankData: List<LocalTank>? = null
    /**
     * Receives header taps; a null listener makes taps do nothing.
     */
    private var listener: TankChartViewListener? = null

    private lateinit var viewModel: TankChartViewModel
    /**
     * Shared by every card and recomputed at the start of each toggle from the tapped card's graph
     * visibility; the fade end actions read it later.
     */
    private var chartMode = false
    @Transient
    private var rootWrapper: ViewGroup? = null
    @Transient
    internal var activity: Activity? = null

    fun setGraphListener(graphListener: GraphV3.GraphV3Listener?) {
        this.graphListener = graphListener
    }

    fun setTankChartViewListener(listener: TankChartViewListener?) {
        this.listener = listener
    }

    fun setDeviceData(tankData: List<LocalTank>?) {
        this.tankData = tankData
    }

    /**
     * The listeners and tank data must be set before this call, because fillView reads them at
     * once. The activity must be a BaseActivity or the cast throws. Because the view model belongs
     * to the activity, a second call keeps the chart modes stored by the first.
     */
    fun renderView(activity: Activity): View{
        this.activity = activity
        this.viewModel = ViewModelProvider(this.activity as BaseActivity).get(TankChartViewModel::class.java)
        this.rootWrapper = getWrapperLayout(activity)
        fillView()
        return this.rootWrapper!!
    }


    /**
     * Returns a TouchAwareLinearLayout laid out to full width and content height.
     */
    private fun getWrapperLayout(context: Context): LinearLayout {
        val wrapperLayout = TouchAwareLinearLayout(context)
        val params: LayoutParams = LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        wrapperLayout.orientation = LinearLayout.VERTICAL
        wrapperLayout.layoutParams = params
        return wrapperLayout
    }

    /**
     * Uses LinearLayout.LayoutParams because the frame is added to the card's vertical
     * LinearLayout.
     */
    private fun getWrapperFrameLayout(context: Context): FrameLayout {
        val wrapperLayout = TouchAwareFrameLayout(context)
        val params: LayoutParams = LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        wrapperLayout.layoutParams = params
        return wrapperLayout
    }


    /**
     * Clears and rebuilds the whole list from tankData, so it can be called again after the data
     * changes.
     */
    private fun fillView(){
        rootWrapper!!.removeAllViews()
        if (tankData != null && tankData!!.size > 0) {
            var ind = 0
            for (h in this.tankData!!) {
                // Restore samples from their cached JSON form
                if(h.samples == null){
                    h.samples = AbstractMessage.fromJsonString(h.samplesStringJson ?: "", Array<Array<Double?>>::class.java) as Array<Array<Double?>>?
                }else if (h.samplesStringJson != null && h.samplesStringJson!!.isNotEmpty()) {
                    h.samples = AbstractMessage.fromJsonString(h.samplesStringJson!!, Array<Array<Double?>>::class.java) as Array<Array<Double?>>?
                }
                // New tanks start in the fill-view mode; existing entries keep their remembered
                // mode.
                if(!viewModel.tankChartModes.containsKey(h)){
                    viewModel.tankChartModes[h] = false
                }
                // Tanks with two or fewer sample rows are skipped unless samples are still to be
                // fetched. ind counts only the cards added, so the test tags run 0, 1, 2 without
                // gaps. For example, if the middle of three tanks is skipped, the third card gets
                // index 1.
                if(( h.samples != null && h.samples!!.size > 2) || h.needLoadingSamples) {
                    addTankView(h, rootWrapper, activity, ind)
                    ind++;
                }
            }
        }
    }


    fun clearStates(){
        viewModel.tankChartModes.clear()
    }

    /**
     * Holds one card's views so that its switch-button handler can toggle them without looking
     * them up again.
     */
    private class TankViewHolder {
        var switchImageView: ImageView? = null
        var graph: GraphV3? = null
        var tankView: NewTankFillView? = null
        var graphView: LinearLayout? = null

    }

    /**
     * Builds one card and adds it to viewGroup. Both must be non-null or the !! operators throw.
     */
    private fun addTankView(hydipData: LocalTank,
                            viewGroup: ViewGroup?,
                            activity: Activity?, ind: Int) {
        val context: Context = activity!!
        val cardView = CardView(context)
        val params: LayoutParams = LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.bottomMargin = ViewUtils.convertDpToPixel(5.0F, context).toInt()
        params.leftMargin = ViewUtils.convertDpToPixel(20.0F, context).toInt()
        params.topMargin = ViewUtils.convertDpToPixel(29.0F, context).toInt()
        params.rightMargin = ViewUtils.convertDpToPixel(20.0F, context).toInt()
        cardView.layoutParams = params
        cardView.cardElevation = ViewUtils.convertDpToPixel(4.0F, context).toInt().toFloat()
        cardView.maxCardElevation = ViewUtils.convertDpToPixel(10.0F, context).toInt().toFloat()
        cardView.clipChildren = true
        cardView.preventCornerOverlap = true
        cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.card_bkg))
        cardView.radius = ViewUtils.convertDpToPixel(5.0F, context).toInt().toFloat()
        val cardWrapper = LinearLayout(context)
        cardWrapper.orientation = LinearLayout.VERTICAL
        cardWrapper.layoutParams = LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val graphFrom = getWrapperFrameLayout(context)
        graphFrom.setPadding(0, 0, 0, 0)

        cardView.addView(cardWrapper)


        val graph = GraphV3(context)
        graph.setHyDip(hydipData.tankMaxCapacity, hydipData.tankSafeFill)
        graph.title = hydipData.tankName
        graph.tank = hydipData
        graph.graphListener = graphListener
        // After rendering, reports the default range, from GraphV3's default starting date to now,
        // to the graph listener.
        graph.onGraphRenderedAction = Runnable {
            if(graphListener != null) {
                graphListener!!.onGraphDateUpdated(GraphV3.getDefaultStartingDate().time, java.util.Date(), graph)
            }
        }
        val graphView = graph.renderView(activity as FragmentActivity) as LinearLayout
        val height = ViewUtils.convertDpToPixel(135.0F, context).toInt()
        val graphParams = LayoutParams( LayoutParams.MATCH_PARENT, height)
        graphParams.setMargins(0, ViewUtils.convertDpToPixel(12.0F, context).toInt(), 0, ViewUtils.convertDpToPixel(12.0F, context).toInt())
        graphView.layoutParams = graphParams
        val padding = ViewUtils.convertDpToPixel(14.0F, context).toInt()
        graphView.setPadding(padding, 0, padding, padding)

        graphFrom.addView(graphView)


        // Reuses graphParams so the fill view covers the same 135dp area as the chart inside the
        // frame.
        val fillView = NewTankFillView(context)
        fillView.layoutParams = graphParams
        fillView.setTankData(hydipData)
        graphFrom.addView(fillView)


        val title = LayoutInflater.from(context).inflate(R.layout.control_new_tank_title_view, null)
        title.setOnClickListener { if (listener != null) listener!!.onHeaderTapped(hydipData) }
        cardWrapper.addView(title)

        title.findViewById<TextView>(R.id.titleView)!!.text = hydipData.tankName
        title.findViewById<TextView>(R.id.productView)!!.text = hydipData.tankProduct


        cardWrapper.addView(graphFrom)

        val controls = LayoutInflater.from(context).inflate(R.layout.control_new_tank_switcher, null)
        cardWrapper.addView(controls)

        var time: String
        var date: String
        if (hydipData.tankLastSampleTime != null) {
            // tankLastSampleTime is in seconds and Date expects milliseconds, so a value of 90
            // becomes 90,000 ms. The date pattern adds its own space and parentheses, and the
            // "(-)" fallback matches that form.
            time = formatTime.format(Date(hydipData.tankLastSampleTime!!.toLong() * 1000))
            date = formatDate.format(Date(hydipData.tankLastSampleTime!!.toLong() * 1000))
        } else {
            time = "-"
            date = "(-)"
        }


        val buttonSwitch: View = controls.findViewById<View>(R.id.switchButton)!!
        val switchIcon = controls.findViewById<ImageView>(R.id.switchImageView)


        val viewHolder = TankViewHolder()
        viewHolder.switchImageView = switchIcon
        viewHolder.tankView = fillView
        // Stable tags let UI tests find each card's graph and switch button by index.
        graphView.contentDescription = "tankGraph_$ind"
        viewHolder.graph = graph
        viewHolder.graphView = graphView
        buttonSwitch.setOnClickListener {
            toggleChartMode(true, hydipData, viewHolder, ind)
        }
        buttonSwitch.contentDescription = "tankSwitchButton_$ind"

        // Every card starts in the fill view; a remembered chart mode is restored below.
        graphView.visibility = View.GONE
        val timeTextView = controls.findViewById<TextView>(R.id.timeView)!!
        val dateTextView = controls.findViewById<TextView>(R.id.dateView)!!

        timeTextView.text = time
        dateTextView.text = date


        viewGroup!!.addView(cardView)

        // The card header already shows the tank name, so the graph's own title area is hidden.
        graph.setTitlePartVisible(false)

        // Restores the chart mode saved in the view model, for example after clearStates was not
        // called and the list is rebuilt.
        if(viewModel.tankChartModes.containsKey(hydipData)){
            if(viewModel.tankChartModes[hydipData] == true){
                toggleChartMode(false, hydipData, viewHolder, ind)
            }
        }
    }

    /**
     * Works out the current mode from the graph's visibility, not from the view model. It saves
     * the new mode, swaps the switch icon and cross-fades the two views.
     */
    private fun toggleChartMode(animated: Boolean, hydipData: LocalTank, viewHolder: TankViewHolder, ind: Int) {
        chartMode = viewHolder.graphView != null && viewHolder.graphView!!.visibility == View.VISIBLE

        if(chartMode) {
            viewModel.tankChartModes[hydipData] = false
            if (viewHolder.switchImageView != null) {
                viewHolder.switchImageView!!.setImageResource(R.drawable.chart_switch)
            }
        }else{
            FirebaseHandler.getInstance(activity).trackEvent("tank_chart_mode_turened_on", hydipData.tankId)

            // Marks the app busy for Espresso until the chart has loaded; each path below balances
            // this with calmIdlingResources.
            idlingResource.increment()
            viewModel.tankChartModes[hydipData] = true
            if(hydipData.needLoadingSamples){
                viewHolder.graph?.setLoading(true)
                // Fetches samples off the main thread. Only a valid response is stored and saved
                // with the tank DAO. The loading state is cleared and the sampler is loaded on the
                // main thread whether or not the fetch succeeded.
                CoroutineScope(Dispatchers.IO).launch {
                    val response = DMServiceDispatcher.getInstance().getTankSamples(hydipData.tankId)
                    if(response.isValid){
                        hydipData.samples = response.expectedResponse as Array<Array<Double?>>
                        hydipData.needLoadingSamples = false
                        val dao = DMDatabase.getDatabase(activity!!).tankDao()
                        dao.insert(hydipData)
                    }
                    withContext(Dispatchers.Main) {
                        viewHolder.graph?.setLoading(false)
                        viewHolder.graph?.loadSampler()
                        calmIdlingResources()
                    }
                }
            }else{
                viewHolder.graph?.loadSampler()
                calmIdlingResources()
            }
            if (viewHolder.switchImageView != null) {
                viewHolder.switchImageView!!.setImageResource(R.drawable.numbers)
            }
        }

        // Both views are made visible first so that both can be seen during the cross-fade. The
        // end actions then hide the one that is not selected.
        if (viewHolder.graphView != null) {
            viewHolder.graphView!!.visibility = View.VISIBLE
        }
        if (viewHolder.tankView != null) {
            viewHolder.tankView!!.visibility = View.VISIBLE
        }

        // The two fade calls pass opposite flags and share the same end action, so either one
        // finishing leaves graph and fill view in the state chartMode selects.
        ViewUtils.applyFadeAnimation(chartMode, viewHolder.tankView, 200, {
            if (viewHolder.graphView != null) viewHolder.graphView!!.visibility = if (chartMode) View.GONE else View.VISIBLE
            if (viewHolder.tankView != null) viewHolder.tankView!!.visibility = if (chartMode) View.VISIBLE else View.GONE
        }, 0F)
        ViewUtils.applyFadeAnimation(!chartMode, viewHolder.graphView, 200, {
            if (viewHolder.graphView != null) viewHolder.graphView!!.visibility = if (chartMode) View.GONE else View.VISIBLE
            if (viewHolder.tankView != null) viewHolder.tankView!!.visibility = if (chartMode) View.VISIBLE else View.GONE
        }, 0F)

    }

    /**
     * Decrements only while the counter is above zero. CountingIdlingResource throws if decrement
     * would take it below zero.
     */
    fun calmIdlingResources() {
        if(!idlingResource.isIdleNow()) {
            idlingResource.decrement()
        }    }

    /**
     * Gets the tank whose card header was tapped.
     */
    interface TankChartViewListener {
        fun onHeaderTapped(tank: LocalTank?)
    }

    companion object{

        private var ires: CountingIdlingResource? = null

        /**
         * Created on first access and shared by every TankChartView, so pending loads from all
         * instances add to one counter.
         */
        val idlingResource: CountingIdlingResource
            get() {
                if (ires == null) {
                    ires = CountingIdlingResource(this::class.java.name, true)
                }
                return ires!!
            }

        val formatTime = SimpleDateFormat("HH:mm:ss")
        val formatDate = SimpleDateFormat(" (dd MMM yyyy)")
    }


}
