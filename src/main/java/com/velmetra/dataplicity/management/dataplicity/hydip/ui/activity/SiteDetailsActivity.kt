/*
 * Shows one site's details: a pager with a dips page and a devices page under two tab indicators,
 * plus device markers on a map. onCreate reads the intent extras before building anything.
 * prepareViews then wires the pager, runs the fine-location permission flow and observes three
 * view-model streams, and onStart asks the view model to load data. Cached and fresh data both
 * rebuild the marker icons, show or hide the devices tab and place markers; fresh data and errors
 * also count down a counting idling resource shared through the companion. A background coroutine
 * reads the site, from the database or from a serialized extra, to set the action bar title.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import androidx.test.espresso.idling.CountingIdlingResource
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.MarkerDescriptors
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.UIUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.UserLocationProvider
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNewDevice
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSite
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.tracking.FirebaseHandler
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.AbstractMessage
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.Site
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.ActivitySiteDetailsBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.BaseActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel.SiteDetailsViewModel
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.SiteTankDevicesFragment
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.SiteTankDipsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SiteDetailsActivity : BaseActivity() {
    /**
     * Null when the extra is missing; SectionsPagerAdapter's init needs it non-null.
     */
    private var extraCompanyId: Long? = null
    private var extraSiteId: String? = null
    private var extraSiteName: String? = null
    private var extraNetworkId: String? = null
    private var extraSerializedSite: String? = null


    /**
     * Created lazily on first access through the custom factory.
     */
    private val viewModel: SiteDetailsViewModel by viewModels { SiteDetailsViewModel.SiteDetailsViewModelFactory() }
    private lateinit var mSectionsPagerAdapter: SectionsPagerAdapter
    /**
     * Gates icon creation and marker placement; false means no markers are ever added.
     */
    private var gmsInitializationSuccess = false
    private var mapView: GoogleMap? = null
    /**
     * Together with a non-null mapView, this decides isMapReady.
     */
    private var mapLayoutReady = false
    /**
     * Maps each placed marker to its device; the containsValue checks in this class keep a device
     * from getting a second marker.
     */
    private val deviceMarkers = HashMap<Marker, LocalNewDevice>()
    private lateinit var binding: ActivitySiteDetailsBinding

    override fun getPageName(): String
        = "SiteDetails"

    override fun onCreate(savedInstanceState: Bundle?) {
        // getLong returns -1 when the key is absent, and that -1 is mapped to null just below. The
        // fields must be filled before prepareViews, because the pager adapter reads them in its
        // init.
        intent.extras?.let { extras ->
            extraCompanyId = extras.getLong(EXTRA_COMPANY_ID, -1)
            if (extraCompanyId == -1L) extraCompanyId = null
            extraSiteId = extras.getString(EXTRA_SITE_ID)
            extraSiteName = extras.getString(EXTRA_SITE_NAME)
            extraNetworkId = extras.getString(EXTRA_NETWORK_ID)
            extraSerializedSite = extras.getString(EXTRA_SERIALIZED_SITE)
        }
        super.onCreate(savedInstanceState)
        binding = ActivitySiteDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prepareViews()
    }


    /**
     * Controls swiping only; taps on the indicators still change pages.
     */
    fun setPagingEnabled(enabled: Boolean) {
        binding.viewPager.isUserInputEnabled = enabled
    }

    private fun prepareViews() {
        // Reads the property only so that the companion's shared counting resource is created now.
        idlingResource
        abBackButton?.visibility = View.VISIBLE
        // initialize returns a status code, so only an exact SUCCESS enables the map work.
        gmsInitializationSuccess = MapsInitializer.initialize(DMApp.instance) == ConnectionResult.SUCCESS
        mSectionsPagerAdapter = SectionsPagerAdapter(this)
        binding.indicator1.setOnClickListener(indicatorTouchListener)
        binding.indicator2.setOnClickListener(indicatorTouchListener)
        // With at most two pages, a limit of 6 keeps both fragments attached.
        binding.viewPager.offscreenPageLimit = 6
        binding.viewPager.adapter = mSectionsPagerAdapter
        binding.viewPager.currentItem = 0
        // Not animated, so the inactive bar is hidden at once on first display.
        setActiveIndicator(0, false)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setActiveIndicator(position, true)
                // Every page change turns swiping off; it stays off until setPagingEnabled(true)
                // is called.
                setPagingEnabled(false)
            }
        })
        // If granted, my-location is enabled on the map. If the user denied before, an explanation
        // dialog asks first. Otherwise the permission is requested directly, and the answer
        // arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mapView?.isMyLocationEnabled = true
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this@SiteDetailsActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showExplanation("GPS needed.", "We need your GPS location show your position on the map.")
            } else {
                ActivityCompat.requestPermissions(this@SiteDetailsActivity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), UserLocationProvider.TAG_CODE_PERMISSION_LOCATION)
            }
        }

        // Descriptors must be set before distributeMarkers, because insertMarker skips devices
        // whose descriptors are null.
        viewModel.onCachedData.observe(this) {
            setupDevicesDescriptors()
            distributeMarkers(viewModel.devices)
            mSectionsPagerAdapter.setDevicesFragmentAvailable(viewModel.devices.isNotEmpty())
        }

        // createFragment returns the adapter's held instances, not new ones, so these casts reach
        // the same fragments the pager shows. A failed cast or notify is only logged, and markers
        // are still placed afterwards.
        viewModel.responseOKData.observe(this) {
            setupDevicesDescriptors()
            mSectionsPagerAdapter.setDevicesFragmentAvailable(viewModel.devices.isNotEmpty())
            try {
                (mSectionsPagerAdapter.createFragment(0) as SiteTankDipsFragment).notifyFragment(true)
                (mSectionsPagerAdapter.createFragment(1) as SiteTankDevicesFragment).notifyFragment()
            } catch (ex: Exception) {
                Log.e(this.javaClass.name, "exception", ex)
            }
            distributeMarkers(viewModel.devices)
            calmIdlingResources()
        }
        // The error value is shown as a long toast, and the idling counter is released as on
        // success.
        viewModel.responseErrorData.observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_LONG).show()
            calmIdlingResources()
        }

        // Runs on the IO dispatcher; extraSiteId is required, and first() waits for the DAO flow's
        // first emission.
        CoroutineScope(Dispatchers.IO).launch {
           val db =  DMDatabase.getDatabase(this@SiteDetailsActivity)
           var site = db.siteDao().getByUid(extraSiteId!!).first()
            // The event uses the database row, even when a serialized site replaces it below.
            FirebaseHandler.getInstance(this@SiteDetailsActivity).trackEvent("site_open", site?.siteId)

            // A serialized site extra takes precedence over the database row for the title; its
            // parse result must be non-null.
            if (extraSerializedSite != null) {
                val mSerializedSite: Site? = AbstractMessage.fromJsonString(extraSerializedSite!!, Site::class.java)
                site = LocalSite(mSerializedSite!!, extraCompanyId, extraNetworkId)
            }

                // The title is a view, so it is set on the main thread.
                if (site != null && abTitleView != null) {
                    // Views may only be touched on the main thread, so the title is posted there.
                    runOnUiThread { abTitleView?.text = site?.name }
                }
        }

    }


    override fun onStart() {
        super.onStart()
        // Data is reloaded on every start, not only on creation.
        preloadObjectsTask()
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result of this activity's location request is checked.
        if (requestCode == UserLocationProvider.TAG_CODE_PERMISSION_LOCATION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mapView?.isMyLocationEnabled = true
            }
        }
    }

    private fun showExplanation(title: String, message: String) {
        val builder = AlertDialog.Builder(this)
        // Only the OK button requests the permission again; dismissing the dialog requests
        // nothing.
        builder.setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok) { dialog: DialogInterface?, id: Int -> ActivityCompat.requestPermissions(this@SiteDetailsActivity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), UserLocationProvider.TAG_CODE_PERMISSION_LOCATION) }
        builder.create().show()
    }

    /**
     * Sets the indicator and the page. The page callback then calls setActiveIndicator again with
     * animation if the page really changed.
     */
    private val indicatorTouchListener = View.OnClickListener { view ->
        if (view == binding.indicator1) {
            setActiveIndicator(0, true)
            binding.viewPager.currentItem = 0
        } else if (view == binding.indicator2) {
            setActiveIndicator(1, true)
            binding.viewPager.currentItem = 1
        }
    }

    private fun preloadObjectsTask() {
        // Nothing loads while freshCurrentCompany is null; network and site ids must both be
        // present.
        freshCurrentCompany?.let { viewModel.loadData(it.key, extraNetworkId!!, extraSiteId!!) }
    }

    private val isMapReady: Boolean
        get() = if (mapView == null) false else mapLayoutReady

    /**
     * Does nothing until the map is ready, so data that arrives earlier is not placed.
     */
    private fun distributeMarkers(devices: List<LocalNewDevice>) {
        if (!isMapReady || devices.isEmpty()) {
            return
        }

        //Insert markers
        val firstCoords = devices[0].formattedCoords
        // The bounds start from the first device's formattedCoords even if that device has no
        // coordinates. Only devices with coordinates widen them. Example: devices at (1,2) and
        // (3,4) give south-west (1,2) and north-east (3,4).
        var upLat = firstCoords.latitude
        var downLat = firstCoords.latitude
        var upLong = firstCoords.longitude
        var downLong = firstCoords.longitude
        for (dmDevice in devices) {
            if (dmDevice.hasCoords()) {
                upLat = java.lang.Double.max(upLat, dmDevice.gpsLatitude!!)
                downLat = java.lang.Double.min(downLat, dmDevice.gpsLatitude!!)
                upLong = java.lang.Double.max(upLong, dmDevice.gpsLongitude!!)
                downLong = java.lang.Double.min(downLong, dmDevice.gpsLongitude!!)
                // Already-mapped devices are skipped here, so their markers are not moved from
                // this path.
                if (!deviceMarkers.containsValue(dmDevice)) {
                    insertMarker(dmDevice)
                }
            }
        }

        //Set bounds
        val positionsBoundary = LatLngBounds(LatLng(downLat, downLong), LatLng(upLat, upLong))
        val cameraUpdate: CameraUpdate
        // The count includes devices without coordinates. Several devices fit the bounds to the
        // screen size with 260 px padding; one device centres at zoom 10.
        if (devices.size > 1) {
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(positionsBoundary, resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels, 260)
        } else {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(downLat, downLong), 10f)
        }
        mapView?.animateCamera(cameraUpdate)
    }

    /**
     * A new device gets a marker with its default descriptor, and only once descriptors exist. For
     * a mapped device, its stored marker moves to formattedCoords when the raw GPS values differ
     * from the marker position.
     */
    private fun insertMarker(dmDevice: LocalNewDevice) {
        if (!deviceMarkers.containsValue(dmDevice)) {
            if (dmDevice.descriptors != null) {
                val marker = placeMarker(dmDevice, dmDevice.descriptors?.descriptorDefault)
                if (marker != null) {
                    deviceMarkers[marker] = dmDevice
                }
            }
        } else {
            val marker = dmDevice.markerData
            if (marker != null) {
                if (marker.position.latitude != dmDevice.gpsLatitude || marker.position.longitude != dmDevice.gpsLongitude) {
                    marker.position = dmDevice.formattedCoords
                }
            }
        }
    }


    /**
     * Every device gets the same blue icon drawn from its initials. BitmapDescriptorFactory needs
     * initialized Maps, hence the gms check.
     */
    private fun setupDevicesDescriptors() {
        if (gmsInitializationSuccess) {
            for (device in viewModel.devices)
            {
                val color = UIUtils.DeviceColorResource.COLOR_BLUE
                val icon: Bitmap = UIUtils.generateDeviceIcon(device.initials, color, color.parsedColor, resources)
                device.descriptors = MarkerDescriptors(null, BitmapDescriptorFactory.fromBitmap(icon), null)
            }
        }
    }

    /**
     * Returns null without GMS; otherwise mapView must be non-null. The anchor (0.5, 1) puts the
     * icon's bottom centre on the coordinates. The marker is also stored on the device for later
     * moves.
     */
    private fun placeMarker(device: LocalNewDevice, descriptor: BitmapDescriptor?): Marker? {
        if (gmsInitializationSuccess) {
            val markerOptions = MarkerOptions().position(device.formattedCoords).title(device.name).icon(descriptor).anchor(0.5f, 1f)
            val marker = mapView!!.addMarker(markerOptions)
            device.markerData = marker
            return marker
        }
        return null
    }

    /**
     * index must be 0 or 1, or indicatorBar stays null and the assertion below fails. Both tabs
     * are first reset to inactive, then the chosen one is styled active.
     */
    private fun setActiveIndicator(index: Int, animated: Boolean) {
        binding.indicatorTitle1.applyTextStyle(Typeface.NORMAL, this)
        binding.indicatorTitle2.applyTextStyle(Typeface.NORMAL, this)
        binding.indicator1.setBackgroundColor(ContextCompat.getColor(this@SiteDetailsActivity, R.color.tab_indicator_inactive))
        binding.indicator2.setBackgroundColor(ContextCompat.getColor(this@SiteDetailsActivity, R.color.tab_indicator_inactive))
        binding.indicatorBar1.setBackgroundColor(ContextCompat.getColor(this@SiteDetailsActivity, R.color.tab_indicator_bar_inactive))
        binding.indicatorBar2.setBackgroundColor(ContextCompat.getColor(this@SiteDetailsActivity, R.color.tab_indicator_bar_inactive))

        var indicatorBar: View? = null
        if (index == 0) {
            indicatorBar = binding.indicatorBar1
            binding.indicatorTitle1.applyTextStyle(Typeface.BOLD, this@SiteDetailsActivity)
            binding.indicator1.setBackgroundColor(ContextCompat.getColor(this@SiteDetailsActivity, R.color.tab_indicator_active))
            binding.indicatorBar1.setBackgroundColor(ContextCompat.getColor(this@SiteDetailsActivity, R.color.tab_indicator_bar_active))
        } else if (index == 1) {
            indicatorBar = binding.indicatorBar2
            binding.indicatorTitle2.applyTextStyle(Typeface.BOLD, this@SiteDetailsActivity)
            binding.indicator2.setBackgroundColor(ContextCompat.getColor(this@SiteDetailsActivity, R.color.tab_indicator_active))
            binding.indicatorBar2.setBackgroundColor(ContextCompat.getColor(this@SiteDetailsActivity, R.color.tab_indicator_bar_active))
        }
        // Full opacity is set before the fade. Animated mode fades the others out and this bar in
        // over 300 ms; otherwise the others are hidden at once.
        indicatorBar!!.alpha = 1f
        if (animated) {
            if (binding.indicatorBar1 !== indicatorBar) ViewUtils.applyFadeAnimation(false, binding.indicatorBar1, 300)
            if (binding.indicatorBar2 !== indicatorBar) ViewUtils.applyFadeAnimation(false, binding.indicatorBar2, 300)
            ViewUtils.applyFadeAnimation(true, indicatorBar, 300)
        } else {
            if (binding.indicatorBar1 !== indicatorBar) binding.indicatorBar1.alpha = 0f
            if (binding.indicatorBar2 !== indicatorBar) binding.indicatorBar2.alpha = 0f
        }

        // Inactive titles get a normal typeface and the header text colour; the active title keeps
        // the bold style set above.
        if (binding.indicatorBar1 !== indicatorBar) {
            binding.indicatorTitle1.setTypeface(binding.indicatorTitle1.typeface, Typeface.NORMAL)
            binding.indicatorTitle1.setTextColor(ContextCompat.getColor(this@SiteDetailsActivity, R.color.tab_header_text))
        }
        if (binding.indicatorBar2 !== indicatorBar) {
            binding.indicatorTitle2.setTypeface(binding.indicatorTitle2.typeface, Typeface.NORMAL)
            binding.indicatorTitle2.setTextColor(ContextCompat.getColor(this@SiteDetailsActivity, R.color.tab_header_text))
        }
    }


    companion object {
        @JvmField
        val EXTRA_COMPANY_ID = "companyId"

        @JvmField
        val EXTRA_SITE_ID = "siteId"

        @JvmField
        val EXTRA_SITE_NAME = "siteName"

        @JvmField
        val EXTRA_NETWORK_ID = "networkId"

        @JvmField
        val EXTRA_SERIALIZED_SITE = "serialized_site"
        /**
         * Held in the companion, so every instance of this activity shares one counter. It is
         * created on first access with debug counting on.
         */
        private var ires: CountingIdlingResource? = null
        val idlingResource: CountingIdlingResource
            get() {
                if (ires == null) ires = CountingIdlingResource(this::class.java.name, true)
                return ires!!
            }
    }

    /**
     * CountingIdlingResource throws when decremented below zero, so an idle counter is left alone.
     */
    fun calmIdlingResources() {
        if (!idlingResource.isIdleNow) idlingResource.decrement()
    }

    /**
     * Both fragments are created once, and they share the same argument Bundle. The fragment list
     * sets only the page count; createFragment picks by position.
     */
    inner class SectionsPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        var fragments: MutableList<Fragment> = ArrayList()
        var dipsFragment: SiteTankDipsFragment
        var devicesFragment: SiteTankDevicesFragment

        init {
            val arg = Bundle()
            // The company id must be non-null here.
            arg.putLong("company_id", extraCompanyId!!)
            arg.putString("network_id", extraNetworkId)
            arg.putString("site_name", extraSiteName)
            arg.putString("site_id", extraSiteId)
            dipsFragment = SiteTankDipsFragment()
            dipsFragment.arguments = arg
            fragments.add(dipsFragment)

            devicesFragment = SiteTankDevicesFragment()
            devicesFragment.arguments = arg
            fragments.add(devicesFragment)

        }

        /**
         * Showing the devices tab gives each indicator half the width; hiding it lets the first
         * indicator fill the row. notifyDataSetChanged makes the pager re-read the item count.
         */
        fun setDevicesFragmentAvailable(available: Boolean) {
            if (available) {
                if (!fragments.contains(devicesFragment)) {
                    fragments.add(devicesFragment)
                }
                binding.indicator2.visibility = View.VISIBLE
                (binding.indicator1.layoutParams as LinearLayout.LayoutParams).weight = 0.5f
            } else {
                if (fragments.contains(devicesFragment)) {
                    fragments.remove(devicesFragment)
                }
                binding.indicator2.visibility = View.GONE
                (binding.indicator1.layoutParams as LinearLayout.LayoutParams).weight = 1f

            }
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return fragments.size
        }

        /**
         * Any position other than 1 returns the dips fragment.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> dipsFragment
                1 -> devicesFragment
                else -> dipsFragment
            }
        }
    }

}
