/*
 * Shows a dashboard that splits the screen between a child map of nearby devices and a paged list
 * of alerts, with a sliding pane for device details. bindViews runs once per created view: it adds
 * the map fragment, wires the pane and the swipe handling, and registers observers on
 * DashboardViewModel. The load methods read the current company and network from the host activity
 * and hand them to the view model. Alert results come back through update, which fills the list,
 * and site results go to the map through pushDataToFragments. Location permission is checked in
 * onStart, and the provider listener is added in onStart and removed in onStop.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.main

import android.Manifest
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.espresso.idling.CountingIdlingResource
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.maps.MapsInitializer
import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.PaneData
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.UserLocationProvider
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.geocoding.DataplicityGeocoder
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalAlert
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalDevice
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.FragmentMainDashboardBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.MergeDeviceDetailsPaneBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.BaseActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel.DashboardViewModel
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter.AlertsRecyclerAdapter
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter.AlertsViewHolder
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter.ShimmerAdapter
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter.TankAdapter
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.BaseRestorableFragment
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.NearbyDevicesMapFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DataStoreRepo

/**
 * Also serves as the alert adapter's selection listener, so a tapped alert can move the map to its
 * device.
 */
class DashboardFragment : BaseRestorableFragment(), LocationListener, AlertsRecyclerAdapter.AlertSelectionListener {
    /**
     * Assigned in onCreateView before bindViews runs; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: FragmentMainDashboardBinding
    var layoutManager: LinearLayoutManager? = null
    internal var alertsAdapter: AlertsRecyclerAdapter? = null
    private var tankAdapter: TankAdapter? = null
    private var taskInProgress: Boolean = false
    /**
     * Set in onCreate. While false, requestData returns at once and no site data is requested.
     */
    private var gmsInitializationSuccess: Boolean = false
    private var viewsBound = false
    private lateinit var bindingPane: MergeDeviceDetailsPaneBinding
    private lateinit var detailsPaneData: PaneData
    private var shimmerAdapter: ShimmerAdapter? = null
    private var mapFragment: NearbyDevicesMapFragment? = null
    /**
     * Replaced on every observer delivery with a new ArrayList copy of the view model's list.
     */
    private var alerts = ArrayList<LocalAlert>()
    /**
     * Scoped to this fragment by the viewModels delegate, so it outlives view re-creation and
     * keeps its paging state and loaded data.
     */
    private val viewModel: DashboardViewModel by viewModels { DashboardViewModel.DashboardViewModelFactory() }
    override val pageName: String = "Dashboard"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // MapsInitializer.initialize returns a ConnectionResult code, and only SUCCESS counts as
        // usable.
        gmsInitializationSuccess = MapsInitializer.initialize(DMApp.getInstance()) == ConnectionResult.SUCCESS
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments
        // Both bindings must exist before bindViews, because it reads from both.
        binding = FragmentMainDashboardBinding.inflate(inflater)
        bindingPane = MergeDeviceDetailsPaneBinding.inflate(inflater)
        // Cleared so that update builds a new adapter for the new RecyclerView instead of reusing
        // one tied to a destroyed view.
        alertsAdapter = null
        bindViews()
        return binding.root
    }

    override fun readArguments(args: Bundle?) {}
    override fun onStart() {
        super.onStart()
        // Three outcomes: if granted, listen now; if Android advises a rationale, explain first;
        // otherwise request directly. Answers arrive in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            UserLocationProvider.getInstance(requireContext()).addLocationListener(this)
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                showExplanation("GPS needed.", "We need your GPS coordinates to show your location.")
            } else {
                ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), UserLocationProvider.TAG_CODE_PERMISSION_LOCATION)
            }
        }
    }

    /**
     * Takes back the listener that onStart or a granted request added, so the provider does not
     * keep the fragment after it stops; onStart adds it again.
     */
    override fun onStop() {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            UserLocationProvider.getInstance(requireContext()).removeLocationListener(this)
        }
        super.onStop()
    }

    /**
     * The dialog has only an OK button, which makes the same request as onStart. Closing it any
     * other way leaves the permission unrequested until the next onStart.
     */
    private fun showExplanation(title: String, message: String) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { dialog, id ->
                    ActivityCompat.requestPermissions(requireActivity(),
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            UserLocationProvider.TAG_CODE_PERMISSION_LOCATION)
                }
        builder.create().show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == UserLocationProvider.TAG_CODE_PERMISSION_LOCATION) {
            // Only one permission is ever requested, so only index 0 is checked. An interrupted
            // request gives an empty array, and then no listener is added.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UserLocationProvider.getInstance(requireContext()).addLocationListener(this@DashboardFragment)
            }
        }
    }

    private fun bindViews() {
        // Without an activity nothing is wired, and no observers are registered for this view.
        val activity = activity ?: return
        bindingPane.deviceDetailsButton.visibility = View.GONE
        viewsBound = true
        detailsPaneData = PaneData()
        // swallow touches so they don't reach the map below the pane
        bindingPane.paneContent.setOnTouchListener { _, _ -> true }
        // Posted so the pane is set up after the holder has gone through layout.
        binding.mapFragmentHolder.post { preparePaneLayout(detailsPaneData, null) }
        mapFragment = NearbyDevicesMapFragment(this)
        childFragmentManager.beginTransaction().apply {
            // The commit is asynchronous, so calls made on mapFragment right after it may run
            // before the child's view exists.
            add(binding.mapFragmentHolder.id, mapFragment!!, "mapFragment")
            commit()
        }
        mapFragment?.markersDistributedCallback = Runnable { }
        // Keeps paneState in step with the drawer when the user closes it by dragging, and hides
        // the handle.
        binding.detailsPane.setOnDrawerCloseListener {
            detailsPaneData.paneState = false
            mapFragment?.onPaneDismissed()
            binding.handle.alpha = 0f
            binding.handle.visibility = View.GONE
        }
        // Opening makes the wrapper visible, because it starts INVISIBLE and hidePane sets it back
        // to INVISIBLE.
        binding.detailsPane.setOnDrawerOpenListener {
            binding.handle.alpha = 1f
            binding.handle.visibility = View.VISIBLE
            binding.drawerWrapper.visibility = View.VISIBLE
            detailsPaneData.paneState = true
            mapFragment?.onPaneOpened(detailsPaneData.deviceData)
        }
        binding.drawerWrapper.visibility = View.INVISIBLE

        // Reads the stored map-expand flag on the IO dispatcher, then switches to Main because
        // applying it touches views.
        CoroutineScope(Dispatchers.IO).launch {
            val mapExpandedStateOn = DataStoreRepo.getDashboardMapExpandOn()
            withContext(Dispatchers.Main) {
                applyMapExpandState(this@DashboardFragment, mapExpandedStateOn)
            }
        }

        val favFilterImage = binding.favFilterImage
        binding.swipeRefreshLayout.setOnRefreshListener(
                SwipeRefreshLayout.OnRefreshListener {
                    // Posted so the spinner shows even when the refresh is started while a layout
                    // pass is under way.
                    binding.swipeRefreshLayout.post {
                        binding.swipeRefreshLayout.setRefreshing(
                                true
                        )
                    }
                    reloadAlertsAction()
                })

        // use a linear layout manager
        layoutManager = LinearLayoutManager(activity)
        binding.alertsRecyclerView.setLayoutManager(layoutManager)
        setUpItemTouchHelper()
        // The placeholder list holds 20 items (0..19 inclusive) drawn from the skeleton card
        // layout. It is disabled so it takes no input.
        shimmerAdapter = ShimmerAdapter(requireActivity(), R.layout.adapter_alert_card_skeleton)
        val items: MutableList<Any> = ArrayList<Any>()
        for (i in 0..19) {
            items.add(Any())
        }
        binding.alertsLoadingListView.setAdapter(shimmerAdapter)
        shimmerAdapter?.setItems(items)
        binding.alertsLoadingListView.setEnabled(false)
        setListShimmers(true)
        // These observers are tied to the fragment view's lifecycle, so they stop when this view
        // is destroyed and each new view registers a fresh set.
        viewModel.loadingStateAlertsBig.observe(viewLifecycleOwner) { alertsBigLoaded ->
            setListShimmers(alertsBigLoaded)
        }

        // The small loading state drives only the pull-to-refresh spinner, while the big state
        // swaps the shimmers for the list.
        viewModel.loadingStateAlertsSmall.observe(viewLifecycleOwner) { alertsSmallLoaded ->
            binding.swipeRefreshLayout.setRefreshing(alertsSmallLoaded)
        }

        // Cached and API deliveries take the same path: copy the list, re-enable the list view,
        // then rebuild the adapter contents.
        viewModel.onCachedAlertData.observe(viewLifecycleOwner) { alerts ->
            this.alerts = ArrayList(alerts)
            setListViewEnabled(true)
            update(this.alerts)
        }

        viewModel.responseAlertOKData.observe(viewLifecycleOwner) { alerts ->
            this.alerts = ArrayList(alerts)
            setListViewEnabled(true)
            update(this.alerts)
        }

        // A true value shows the progress bar over the map; false hides it.
        viewModel.loadingStateSites.observe(viewLifecycleOwner) { sitesLoaded ->
            setMapLoading(sitesLoaded)
        }

        viewModel.onCachedSiteData.observe(viewLifecycleOwner) { sites ->
            pushDataToFragments(sites)
        }

        viewModel.responseSiteOKData.observe(viewLifecycleOwner) { sites ->
            pushDataToFragments(sites)
        }

        // LiveData hands its last value to new observers, so a recreated view refills itself. A
        // fresh preload runs only when the view model holds no alerts.
        if (viewModel.alerts.isEmpty()) preloadAlertsTask(true)

    }

    /**
     * Sets the weights of the map holder and the alert container, then rotates the toggle arrow.
     * With mapExpandOn true, the map gets 0.18 and the list 0.82, and the arrow turns from 0 to
     * 180 degrees; with false, both get 0.5 and it turns back. When animate is false the duration
     * is 1 ms, so the arrow jumps.
     */
    internal fun animateSizeToggle(mapExpandOn: Boolean, animate: Boolean) {
        val listWeight  = if (mapExpandOn) 0.82f else 0.5f
        val mapWeight = if (mapExpandOn) 0.18f else 0.5f
        // The existing LayoutParams objects are changed in place, so requestLayout is needed for
        // the new weights to take effect.
        var param = binding.mapFragmentHolder.layoutParams as LinearLayout.LayoutParams
        param.weight = mapWeight
        binding.mapFragmentHolder.requestLayout()
        param = binding.alertsContainer.layoutParams as LinearLayout.LayoutParams
        param.weight = listWeight
        binding.alertsContainer.requestLayout()
        val animator = ValueAnimator.ofFloat(if (mapExpandOn) 0f else 180f, if (mapExpandOn) 180f else 0f)
        animator.duration = (if (animate) 400 else 1).toLong()
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener { animation -> binding.expandCollapseView.rotation = animation.animatedValue as Float }
        animator.start()
        // The measured height is logged only after the post, once the new layout has run.
        binding.mapFragmentHolder.measure(0, 0)
        binding.mapFragmentHolder.post { Log.e(javaClass.name, "map height : " + binding.mapFragmentHolder.measuredHeight) }
    }

    private fun setMapLoading(loading: Boolean) {
        binding.generalProgressBar.visibility = if (loading) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Shimmers and the real list are mutually exclusive: true hides the refresh layout and the
     * list and starts the shimmer, while false does the reverse.
     */
    private fun setListShimmers(shimmers: Boolean) {
        binding.alertsListShimmer.visibility = if (shimmers) View.VISIBLE else View.GONE
        binding.swipeRefreshLayout.visibility = if (shimmers) View.GONE else View.VISIBLE
        binding.alertsRecyclerView.visibility = if (shimmers) View.GONE else View.VISIBLE

        if (shimmers) {
            binding.alertsListShimmer.startShimmer()
        } else {
            binding.swipeRefreshLayout.visibility = View.VISIBLE
            binding.alertsListShimmer.stopShimmer()
        }
    }

    /**
     * The RecyclerView's clickable flag serves as the current state, so repeated calls with the
     * same value do nothing and don't restart the fade. A change fades alpha between 0.5 and 1.0
     * over 400 ms, but only while the refresh layout is visible; for example, enabling fades from
     * 0.5 to 1.0.
     */
    internal fun setListViewEnabled(enabled: Boolean) {
        val currentlyEnabled = binding.alertsRecyclerView.isClickable
        if (currentlyEnabled != enabled) {
            binding.alertsRecyclerView.setClickable(enabled)
            binding.alertsRecyclerView.clearAnimation()
            binding.alertsRecyclerView.setEnabled(enabled)
            if (binding.swipeRefreshLayout.getVisibility() == View.VISIBLE) {
                val from = if (enabled) 0.5f else 1.0f
                val to = if (enabled) 1.0f else 0.5f
                ViewUtils.applyAlphaAnimation(binding.alertsRecyclerView, from, to, 400)
            }
        }
    }


    override fun onLocationChanged(location: Location) {

    }

    override fun onStatusChanged(s: String?, i: Int, bundle: Bundle?) {

    }

    override fun onProviderEnabled(s: String) {

    }

    override fun onProviderDisabled(s: String) {

    }

    /**
     * Starts the paged alert feed over: page 1, end-of-stream cleared, not marked as loaded from
     * the API, with shimmers shown until the load state clears them.
     */
    private fun reloadAlertsAction() {
        viewModel.currentPage = 1
        viewModel.endOfStream = false
        setListShimmers(true)
        viewModel.loadedFromApi = false
        loadAlertsTask()
    }

    /**
     * Loads further pages as the list scrolls. Once the adapter holds 20 alerts, a last visible
     * position of 18 returns early, while 19 sets the in-progress flag, moves to the next page and
     * loads.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(view: RecyclerView, scrollState: Int) {
        }

        override fun onScrolled(recyclerView: RecyclerView, xOffset: Int, yOffset: Int) {
            super.onScrolled(recyclerView, xOffset, yOffset)
            // The in-progress flag is set before the load so that scroll events during a request
            // don't ask for the same page again.
            if (viewModel.loadingInProgress || viewModel.endOfStream) return
            val lastVisibleItem = if (layoutManager != null) layoutManager!!.findLastVisibleItemPosition() else 0
            if (lastVisibleItem < (if (alertsAdapter != null) alertsAdapter!!.itemCount else 0) - 1) {
                return
            }
            viewModel.loadingInProgress = true
            viewModel.currentPage++
            loadAlertsTask()
        }
    }

    fun requestData() {
        // Site loading depends on the Maps initialisation done in onCreate.
        if (!gmsInitializationSuccess) return
        if (!taskInProgress) loadDevicesTask()
    }

    override fun onResume() {
        super.onResume()
        if (mapFragment != null) mapFragment!!.onBecameVisible()
    }

    /**
     * Also passes the base class's visibility flag, so the map can tell whether it is shown in the
     * pager.
     */
    private fun pushDataToFragments(devices: List<LocalDevice>) {
        if (mapFragment != null) mapFragment!!.onDataReceived(devices, isVisibleInViewPager)
    }

    private fun loadDevicesTask() {
        val activity = activity ?: return
        // The host must be a BaseActivity, or the cast throws ClassCastException. A missing
        // company or network ends the request silently.
        val host = (activity as BaseActivity)
        val company = host.freshCurrentCompany ?: return
        val network = host.freshCurrentNetwork ?: return
        viewModel.loadSiteData(company, network)
    }

    internal fun preloadAlertsTask(continueFromApi: Boolean) {
        val activity = activity ?: return
        val host = (activity as BaseActivity)
        val company = host.freshCurrentCompany ?: return
        val network = host.freshCurrentNetwork ?: return
        // Unlike loadAlertsTask, this calls the view model's preload entry rather than the paged
        // load.
        viewModel.preloadAlertData(company, network)
    }

    /**
     * Callers set viewModel.currentPage before calling this, as reloadAlertsAction and the scroll
     * listener do.
     */
    private fun loadAlertsTask() {

        val activity = activity ?: return
        val host = (activity as BaseActivity)
        val company = host.freshCurrentCompany ?: return
        val network = host.freshCurrentNetwork ?: return
        viewModel.loadAlertData(company, network)
    }

    private fun dismissTask(alert: LocalAlert, dismiss: Boolean) {
        // Dims and disables the list first, so the user can't act on other alerts during the
        // dismissal.
        setListViewEnabled(false)
        val activity = activity

        if(activity != null) {
            val dao = DMDatabase.getDatabase(activity)

            // Runs on lifecycleScope, so the work is cancelled when the fragment is destroyed. It
            // receives the database, this fragment and the activity.
            lifecycleScope.launch {
                dismissAlertTask(alert, dismiss, dao, this@DashboardFragment, activity)
            }
        }
    }

    private fun update(list: ArrayList<LocalAlert>) {
        // The adapter and its scroll listener are created together, once per adapter, so the
        // listener is never added twice.
        if (alertsAdapter == null) {
            alertsAdapter = AlertsRecyclerAdapter(requireActivity())
            alertsAdapter!!.listener = this
            binding.alertsRecyclerView.setAdapter(alertsAdapter)
            binding.alertsRecyclerView.addOnScrollListener(scrollListener)
        }
        alerts = list
        if (alerts.size > 0) {
            binding.swipeRefreshLayout.visibility = View.VISIBLE
            binding.noResultView.visibility = View.GONE
            binding.alertsNoResultView.visibility = View.GONE
            alertsAdapter?.setAlertItems(alerts)
        } else {
            // Stops any fade running from setListViewEnabled and puts alpha back to 1, so the list
            // is not left half-faded when results come back later.
            if (binding.alertsRecyclerView.animation != null) {
                binding.alertsRecyclerView.animation.cancel()
                binding.alertsRecyclerView.animation.reset()
                binding.alertsRecyclerView.clearAnimation()
                binding.alertsRecyclerView.alpha = 1.0f
            }
            binding.swipeRefreshLayout.visibility = View.GONE
            binding.alertsNoResultView.visibility = View.VISIBLE
        }
    }

    /**
     * Wires the tank list and the pane's two buttons. Both click handlers read
     * detailsPaneData.deviceData with !!, so the pane must only be open while a device is set.
     */
    private fun preparePaneLayout(paneData: PaneData, wrappingView: View?) {
        tankAdapter = TankAdapter(activity)
        bindingPane.paneHydipTanksList.setAdapter(tankAdapter)
        bindingPane.paneNavigationIcon.setOnClickListener {
            DataplicityGeocoder.launchNavigation(detailsPaneData.deviceData!!.formattedCoords, activity)
            togglePane(detailsPaneData) //close pane
        }
        bindingPane.showOnMapButton.setOnClickListener {
            hidePane()
            // The device is copied out before deviceData is cleared, then handed to the map as the
            // selection from the list.
            val device = detailsPaneData.deviceData
            detailsPaneData.deviceData = null
            mapFragment?.deviceKeyFromList = device!!.key
            mapFragment?.setSelectedDevice(device, true)
        }
    }

    /**
     * Closes the drawer without animation and hides the wrapper again.
     */
    private fun hidePane() {
        detailsPaneData.paneState = false
        binding.detailsPane.close()
        binding.drawerWrapper.visibility = View.INVISIBLE
    }

    /**
     * Flips paneState at once; the drawer's open and close listeners set the same value when the
     * animation ends.
     */
    private fun togglePane(paneData: PaneData) {
        val open: Boolean = paneData.paneState
        if (open) {
            binding.detailsPane.animateClose()
        } else {
            if (binding.drawerWrapper.visibility == View.INVISIBLE) binding.drawerWrapper.visibility = View.VISIBLE
            // Posted so the wrapper's visibility change is laid out before the open animation
            // starts.
            binding.detailsPane.post { binding.detailsPane.animateOpen() }
        }
        paneData.paneState = !open
    }

    private fun setUpItemTouchHelper() {
        // No drag directions. Swipe left and right are declared, but getSwipeDirs narrows each row
        // to right only or to none.
        val callback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            // Created on first draw by init, and initiated stops it being created again.
            var ackBackground: Drawable? = null
            var initiated = false
            private fun init() {
                ackBackground = ColorDrawable(Color.parseColor("#bbFF6D00"))
                initiated = true
            }

            override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val pos = viewHolder.adapterPosition
                val item = alertsAdapter?.getItem(pos)
                if (item != null) {
                    // An alert whose cleared flag is true can't be swiped; a null flag counts as
                    // not cleared.
                    return if (item.cleared == true) 0 else ItemTouchHelper.RIGHT
                }
                return super.getSwipeDirs(recyclerView, viewHolder)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDir: Int) {
                val pos = viewHolder.adapterPosition
                val item = alertsAdapter?.getItem(pos)
                if (item != null) {
                    // A right swipe acknowledges the alert by calling dismissTask with false.
                    if (swipeDir == ItemTouchHelper.RIGHT) {
                        dismissTask(item, false)
                    }
                }
            }

            override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                val itemView = viewHolder.itemView
                // Looked up before the position check, so every row layout must contain an
                // alertCard or this throws.
                val llp = itemView.findViewById<View>(R.id.alertCard)!!.layoutParams as LinearLayout.LayoutParams
                // NO_POSITION means the row is leaving the adapter. Returning here also skips
                // super.onChildDraw, so the row is not translated.
                if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) {
                    return
                }
                if (!initiated) {
                    init()
                }

                Log.e("", "onChildDraw:$dX/$dY/$actionState/$isCurrentlyActive")
                val paint = Paint()
                paint.setStyle(Paint.Style.FILL)
                paint.setColor(Color.BLACK)
                paint.setTextSize(50.0f)
                // The background covers the card's height between its margins, and spans from the
                // item's left edge to the swipe offset plus the left margin.
                val iconTop = itemView.top + llp.topMargin
                val iconTopEnd = itemView.bottom - llp.bottomMargin
                val yMid = itemView.top + itemView.height / 2
                //Draw acknowledge background and label
                if (dX > 0) {
                    paint.setColor(Color.BLACK)
                    ackBackground?.setBounds(itemView.left, iconTop, itemView.left + dX.toInt() + llp.leftMargin, iconTopEnd)
                    val textBounds = Rect()
                    // 11 is the length of "Acknowledge". Its measured width right-aligns the label
                    // 50 px behind the swipe edge; for example, with left 0, dX 400 and width 250,
                    // the text starts at x = 100.
                    paint.getTextBounds("Acknowledge", 0, 11, textBounds)
                    ackBackground?.draw(c)
                    c.drawText("Acknowledge", (itemView.left + dX.toInt() - textBounds.width() - 50).toFloat(), yMid.toFloat(), paint)
                }
                // isCurrentlyActive is always passed as true, whatever the actual gesture state.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, true)
            }

            override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
                // A row must be dragged 90% of its width before the swipe counts.
                return 0.90f
            }

            override fun getMoveThreshold(viewHolder: RecyclerView.ViewHolder): Float {
                return 0.90f
            }

            override fun isLongPressDragEnabled(): Boolean  = false
        }
        ItemTouchHelper(callback).attachToRecyclerView(binding.alertsRecyclerView)
    }

    /**
     * A device with coordinates is selected on the map; a null device or one without coordinates
     * shows a toast instead.
     */
    override fun onSelected(holder: AlertsViewHolder, selected: LocalDevice?) {
        if (mapFragment == null) return
        if (selected != null && selected.hasCoords()) mapFragment!!.setSelectedDevice(selected, false)
        else Toast.makeText(getActivity(), "This device doesn't have GPS data", Toast.LENGTH_SHORT).show()
    }

    fun calmIdlingResources() {
        // Decrements only when the count is above zero, so extra calls can't push the counter
        // negative, which CountingIdlingResource rejects.
        if (!idlingResource.isIdleNow) idlingResource.decrement()
    }

    companion object {
        /**
         * Held in the companion, so all fragment instances share one counter.
         */
        private var ires: CountingIdlingResource? = null
        fun newInstance(): DashboardFragment {
            return DashboardFragment()
        }

        val idlingResource: CountingIdlingResource
            get() {
                // Created lazily with debug counting on. Inside this getter, javaClass is the
                // companion object's class.
                if (ires == null) ires = CountingIdlingResource(javaClass.name, true)
                return ires!!
            }
    }
}
