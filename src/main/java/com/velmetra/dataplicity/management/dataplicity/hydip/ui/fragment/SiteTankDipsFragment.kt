package com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.FragmentSiteTankDipsBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.SiteDetailsActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.TankDetailsActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter.ShimmerAdapter
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.GraphV3
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.TankChartView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import unnamed.DataStoreRepo
import java.util.Date

/**
 * Displays tank charts for a single site, along with its favourite toggle.
 */
class SiteTankDipsFragment : BaseRestorableFragment(), GraphV3.GraphV3Listener {

    /**
     * Date range changes on the graph need no action here.
     */
    override fun onGraphDateUpdated(startDate: Date, endDate: Date, graph: GraphV3) {}

    companion object{
        const val EXTRA_SITE_ID = "site_id"
        const val EXTRA_SITE_NAME = "site_name"
        const val EXTRA_NETWORK_ID = "network_id"
        const val EXTRA_COMPANY_ID = "company_id"
    }

    private var tanks: List<LocalTank> = ArrayList()
    internal lateinit var binding: FragmentSiteTankDipsBinding

    private var shimmerAdapter: ShimmerAdapter? = null

    private var companyId: Long? = null
    private var networkId: String? = null
    private var siteId: String? = null
    private var siteName: String? = null

    init {
        // The retained instance keeps tanks and the argument fields across configuration changes,
        // while onCreateView still inflates a new binding each time.
        retainInstance = true
        setHasOptionsMenu(true)
    }

    override fun readArguments(args: Bundle?) {
        siteId = args?.getString(EXTRA_SITE_ID)
        siteName = args?.getString(EXTRA_SITE_NAME)
        networkId = args?.getString(EXTRA_NETWORK_ID)
        // Bundle.getLong returns 0 when the key is absent, and it is only skipped when args itself
        // is null, so companyId is null only when there are no arguments at all.
        companyId = args?.getLong(EXTRA_COMPANY_ID)
    }

    /**
     * Reads the site's tanks once from the database on the IO dispatcher, then rebuilds
     * the views on the main thread.
     *
     * @param apiLoaded Passed on to [updateViews].
     */
    fun notifyFragment(apiLoaded: Boolean) {
        // The site's tanks are queried by company, network and site, so without all three
        // arguments nothing is loaded and the shimmer shown in onCreateView stays up.
        if (companyId == null || networkId == null || siteId == null) return
        CoroutineScope(Dispatchers.IO).launch {
            // `.first()` takes a single value from the DAO's Flow.
            tanks = DMDatabase.getDatabase(DMApp.instance).tankDao()
                .getAll(companyId!!, networkId!!, siteId!!).first()
            withContext(Dispatchers.Main) {
                updateViews(apiLoaded)
            }
        }
    }

    private fun openTank(t: LocalTank) {
        val intent = Intent(activity, TankDetailsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        intent.putExtra("tank_uid", t.tankId)
        startActivity(intent)
    }

    /**
     * Rebuilds the chart view with the latest [tanks] list.
     *
     * Called on the main thread (via withContext) from notifyFragment().
     * @param apiLoaded True to hide the list shimmer and show either the scroll view or the no-result view.
     */
    internal fun updateViews(apiLoaded: Boolean) {
        activity?.let { context ->
            binding.chartsHolder.removeAllViews()
            // The chart gets its own copy, so a later notifyFragment replacing tanks from the IO
            // coroutine does not change the list it is drawing.
            val ts = ArrayList(tanks)
            val cv = TankChartView()
            cv.setTankChartViewListener(object: TankChartView.TankChartViewListener {
                override fun onHeaderTapped(t: LocalTank?) {
                    openTank(t!!)
                }
            })
            cv.setGraphListener(this)
            cv.setDeviceData(ts)
            val tankView = cv.renderView(context)
            binding.chartsHolder.addView(tankView)

            // Count tanks that actually have stored sample data.
            var tanksWithData = 0
            ts.forEach { tank ->
                val sj = tank.samplesStringJson
                // A tank with a record but an empty or null samples string counts as having no
                // data, so a site whose tanks all lack samples shows the no-result view once the
                // API has loaded.
                if (sj != null && sj.isNotEmpty()) {
                    tanksWithData += 1
                }
            }

            if (apiLoaded) {
                setListShimmers(false)
                if (tanksWithData > 0) {
                    binding.scrollView.visibility = View.VISIBLE
                    binding.noResultView.visibility = View.GONE
                } else {
                    binding.scrollView.visibility = View.GONE
                    binding.noResultView.visibility = View.VISIBLE
                }
            } else {
                // Still loading — keep shimmer up while there are no tanks yet,
                // but dismiss it once any tank records exist.
                if (tanks.isNotEmpty()) setListShimmers(false)
            }

            // Prevent outer viewpager interference with touch gestures
            if (activity != null) (activity as SiteDetailsActivity?)?.setPagingEnabled(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSiteTankDipsBinding.inflate(inflater)

        shimmerAdapter = ShimmerAdapter(requireActivity(), R.layout.adapter_tank_v4_skeleton)
        // Twenty placeholder items fill the skeleton list; their content is never read, only the
        // row count matters.
        val dummy = MutableList<Any>(20) { Any() }
        binding.loadingListView.adapter = shimmerAdapter
        shimmerAdapter?.setItems(dummy)
        // Disabled so the skeleton rows cannot be tapped.
        binding.loadingListView.isEnabled = false

        binding.favToggle.setOnCheckedChangeListener { _, isChecked -> favChangeRequested(isChecked) }
        binding.siteNameLabel.text = siteName

        // The shimmer is shown before loading starts, and notifyFragment(false) keeps it up until
        // at least one tank record is found.
        setListShimmers(true)
        notifyFragment(false)

        updateFavState(false)

        return binding.root
    }

    /**
     * Controls which loading placeholder is visible.
     *
     * @param shimmers True = show the gradient shimmer in place of the tank chart scroll view.
     */
    private fun setListShimmers(shimmers: Boolean) {
        binding.listShimmer.visibility = if (shimmers) View.VISIBLE else View.GONE
        binding.scrollView.visibility = if (shimmers) View.GONE else View.VISIBLE
        if (shimmers) binding.listShimmer.startShimmer()
        else binding.listShimmer.stopShimmer()
    }

    /**
     * Reads the saved favourites list from DataStore on IO and sets the star icon.
     * @param isUpdate True when triggered by a user toggle (updates icon only, not the switch state).
     *                 False on initial load (also syncs the switch state).
     */
    private fun updateFavState(isUpdate: Boolean){
        CoroutineScope(Dispatchers.IO).launch {
            val siteIds: MutableList<String> = DataStoreRepo.getFavedSiteIds()
            val favourited = siteIds.contains(siteId)
            withContext(Dispatchers.Main) {
                binding.favIcon.setImageResource(if (favourited) R.drawable.icon_favourite_on else R.drawable.icon_favourit_off)
                // The switch is set only on the initial load, because setting it programmatically
                // fires the checked listener, which would write the favourites again and call back
                // here.
                if (!isUpdate) binding.favToggle.isChecked = favourited
            }
        }
    }

    private fun favChangeRequested(faved: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            val siteIds: MutableList<String> = DataStoreRepo.getFavedSiteIds()
            var contains = siteIds.contains(siteId)
            if (faved && !contains) {
                // Adding only when absent keeps the stored list free of duplicates, so repeated
                // toggles cannot add the same site twice.
                siteIds.add(siteId!!)
            }
            if (!faved && contains) {
                siteIds.remove(siteId)
            }
            DataStoreRepo.setFavedSiteIds(siteIds)
            // The icon is refreshed from a fresh read of DataStore after the write, so it shows
            // what was stored rather than the requested state.
            updateFavState(true)
        }
    }

    override fun onGestureStarted() {
        if (activity != null) (activity as SiteDetailsActivity?)?.setPagingEnabled(false) //we disable outer viewpager to avoid interference with touch gestures
    }

    /**
     * Paging is re-enabled only when a chart gesture ends; updateViews disables it too, so it
     * stays off until the first gesture ends.
     */
    override fun onGestureEnded() {
        if (activity != null) (activity as SiteDetailsActivity?)?.setPagingEnabled(true)
    }

}
