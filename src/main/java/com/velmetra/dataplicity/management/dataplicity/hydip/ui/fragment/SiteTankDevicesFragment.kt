/*
 * Shows one site's tank devices in two ways: as a row of device cards and as markers on a Google
 * map, together with a circle for the site's radius. notifyFragment reads the site and its devices
 * from the local database on the IO dispatcher, then on the main thread rebuilds the cards and
 * redraws the markers. Map setup waits one second after inflation: it initializes the Maps SDK,
 * builds the marker icons, adds a child ExtendedMapFragment and then configures the map in
 * getMapAsync. distributeMarkers draws nothing until the map exists, its holder has been laid out
 * and SDK initialization succeeded, so the data load and the first layout pass can finish in
 * either order. Tapping a marker looks up its device and loads that device's details, first from
 * the database and then from the server.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.common.ConnectionResult.SUCCESS
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.MarkerDescriptors
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.UIUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalDevice
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNewDevice
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSite
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.FragmentSiteTankDevicesBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.SiteDetailsActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter.MapWindowAdapter
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.NewDeviceCard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements MapFragmentListener so the child map fragment can report its view creation and touch
 * events; both are handled as no-ops here.
 */
class SiteTankDevicesFragment : BaseRestorableFragment(),
    ExtendedMapFragment.MapFragmentListener {

    companion object {
        /**
         * Argument keys read by readArguments.
         */
        const val EXTRA_SITE_ID = "site_id"
        const val EXTRA_NETWORK_ID = "network_id"
        const val EXTRA_COMPANY_ID = "company_id"
    }

    private lateinit var binding: FragmentSiteTankDevicesBinding

    private var siteId: String? = null
    private var networkId: String? = null
    /**
     * Bundle.getLong returns 0 when the key is missing, so this is null only when no extras bundle
     * was passed.
     */
    private var companyId: Long? = null

    private var site: LocalSite? = null
    /**
     * Replaced as a whole by notifyFragment; this fragment also writes descriptors and markerData
     * into each device object.
     */
    private var devices: List<LocalNewDevice> = mutableListOf()

    private var mapFragment: ExtendedMapFragment? = null
    private var mapView: GoogleMap? = null
    /**
     * False until the first global layout after map setup, and reset whenever a new map fragment
     * is created.
     */
    private var mapLayoutReady = false

    private var userLocationMarkerBitmap: BitmapDescriptor? = null
    private var userLocationMarker: Marker? = null
    /**
     * Maps each drawn marker back to its device for click handling and to detect devices already
     * drawn; it is emptied together with the map.
     */
    private val deviceMarkers = hashMapOf<Marker, LocalNewDevice>()

    private var circle: Circle? = null

    /**
     * Gates both icon creation and marker drawing, because BitmapDescriptorFactory needs an
     * initialized Maps SDK.
     */
    private var gmsInitializationSuccess = false

    private val db : DMDatabase = DMDatabase.getDatabase(DMApp.getInstance())

    init {
        // The instance is retained, so the ids, map fragment and device list survive a
        // configuration change.
        retainInstance = true
        setHasOptionsMenu(true)
    }

    override fun readArguments(extras: Bundle?) {
        siteId = extras?.getString(EXTRA_SITE_ID)
        networkId = extras?.getString(EXTRA_NETWORK_ID)
        companyId = extras?.getLong(EXTRA_COMPANY_ID)
    }

    /**
     * Does nothing without a site id. first() takes one snapshot of each Flow instead of observing
     * it, so later database changes appear only when this is called again. companyId!! and
     * networkId!! throw if those arguments were absent.
     */
    fun notifyFragment() {
        siteId?.let {
            lifecycleScope.launch {
                withContext(Dispatchers.IO){
                    site = db.siteDao().getByUid(it).first()
                    devices = db.newDeviceDao().getAll(companyId!!, networkId!!, it).first()
                    // Views and the map must be touched on the main thread; if the map is not
                    // ready yet, distributeMarkers returns early and the layout listener draws the
                    // markers later.
                    withContext(Dispatchers.Main){
                        updateViews()
                        distributeMarkers(devices)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSiteTankDevicesBinding.inflate(inflater)

        // Map setup is deferred so the holder view is attached first
        binding.mapFrafmentHolder.postDelayed({
            // Marker icons and markers are created only if the initialize result equals SUCCESS.
            gmsInitializationSuccess = MapsInitializer.initialize(DMApp.getInstance()) == SUCCESS
            // Icons must exist before markers are drawn, because insertMarker skips any device
            // without descriptors.
            setupDevicesDescriptors()
            createMapFragment()
            setUpMapIfNeeded()
        }, 1000)

        // The data load runs at the same time as the delayed map setup; either one may finish
        // first.
        notifyFragment()

        return binding.root
    }

    override fun onPause() {
        super.onPause()
    }

    private fun createMapFragment() {
        // With the instance retained, onCreateView can run again, and this check prevents adding a
        // second map fragment.
        if (mapFragment == null && activity != null) {
            mapLayoutReady = false
            mapFragment = ExtendedMapFragment().apply {
                setListener(this@SiteTankDevicesFragment)
            }
            val fragmentTransaction = childFragmentManager.beginTransaction()

            fragmentTransaction.add(binding.mapFrafmentHolder.id, mapFragment!!, "MapFragment")
            // Lets the commit go through even after state has been saved, in which case the add
            // may not be restored later.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    private fun setUpMapIfNeeded() {
        mapFragment?.getMapAsync {
            if (activity == null)
                return@getMapAsync

            mapView = it
            if (mapView === null) {
                Toast.makeText(
                    requireActivity(),
                    "Couldn't load map",
                    Toast.LENGTH_SHORT
                ).show()
                return@getMapAsync
            }


            val nightModeFlags = DMApp.getInstance().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                val mapStyleOptions = MapStyleOptions.loadRawResourceStyle(
                    requireContext(),
                    R.raw.style_json
                )

                mapView!!.setMapStyle(mapStyleOptions)
            }

            mapView!!.uiSettings.isCompassEnabled = true
            // All gestures are off, so the camera moves only through animateCamera in
            // distributeMarkers.
            mapView!!.uiSettings.setAllGesturesEnabled(false)

            // setMyLocationEnabled throws a SecurityException without the fine-location
            // permission, so it is enabled only when that permission is granted.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                mapView!!.setMyLocationEnabled(true)
            }
            // Returning true consumes the click, which suppresses the default behaviour of opening
            // the info window and centering the camera on the marker.
            mapView!!.setOnMarkerClickListener { marker ->
                val deviceData = deviceMarkers[marker]!!
                loadDeviceDetails(deviceData.key)

                true
            }

            mapView!!.setInfoWindowAdapter(MapWindowAdapter(requireActivity()))
            mapView!!.uiSettings.isZoomControlsEnabled = false

            // The cast assumes the host is a SiteDetailsActivity.
            if (activity != null)
                (activity as SiteDetailsActivity).setPagingEnabled(false)
        }

        if (activity == null)
            return

        // Runs on every layout pass. The first pass marks the layout as ready and draws the
        // markers; later passes only disable paging again.
        binding.mapFrafmentHolder.viewTreeObserver?.addOnGlobalLayoutListener {
            if (mapLayoutReady) {
                if (activity != null)
                    (activity as SiteDetailsActivity).setPagingEnabled(false)
            } else {
                mapLayoutReady = true
                distributeMarkers(devices)
            }
        }
    }

    private fun clearMap() {
        if (mapView == null)
            return

        // clear() removes every marker and the site circle, so the marker index is emptied to
        // match the map.
        mapView!!.clear()
        deviceMarkers.clear()
        userLocationMarker = null
    }

    private fun isMapReady() : Boolean {
        return !(mapView === null || !mapLayoutReady)
    }

    /**
     * A device not yet drawn gets a new marker with its default icon. A device already drawn keeps
     * its marker, which is moved only when its stored coordinates differ from the marker's
     * position. The containsValue check depends on how LocalNewDevice defines equality.
     */
    private fun insertMarker(device: LocalNewDevice){
        if (!deviceMarkers.containsValue(device)) {
            if (device.descriptors == null)
                return

            val descriptors = device.descriptors!!

            val marker = placeMarker(device, descriptors.descriptorDefault)
            deviceMarkers[marker] = device
        } else {

            if (device.markerData == null)
                return
            val markerData = device.markerData!!
            if (markerData.position.latitude == device.gpsLatitude!!
                && markerData.position.longitude == device.gpsLongitude!!) {
                return
            }

            markerData.position = device.formattedCoords
        }
    }

    private fun placeMarker(device: LocalNewDevice, mapIcon: BitmapDescriptor) : Marker {

        val options = MarkerOptions()
            .position(device.formattedCoords)
            .title(device.name)
            .icon(mapIcon)
            .anchor(0.5f, 1f)

        val marker = mapView!!.addMarker(options)!!
        device.markerData = marker

        return marker
    }


    /**
     * Example: two devices at (10, 5) and (12, 8) give southwest (10, 5) and northeast (12, 8),
     * and the camera fits that box.
     */
    private fun distributeMarkers(deviceList: List<LocalNewDevice>){
        if (!isMapReady() || deviceList.isEmpty() || !gmsInitializationSuccess)
            return

        clearMap()

        // The bounds start from the first device's coordinates and then grow outward.
        var minLat = deviceList[0].formattedCoords.latitude
        var maxLat = deviceList[0].formattedCoords.latitude
        var minLng = deviceList[0].formattedCoords.longitude
        var maxLng = deviceList[0].formattedCoords.longitude

        for (device in deviceList) {
            // Devices without coordinates are left out of both the bounds and the markers.
            if (!device.hasCoords()) continue

            maxLat = maxLat.coerceAtLeast(device.gpsLatitude!!)
            minLat = minLat.coerceAtMost(device.gpsLatitude!!)
            maxLng = maxLng.coerceAtLeast(device.gpsLongitude!!)
            minLng = minLng.coerceAtMost(device.gpsLongitude!!)

            // deviceMarkers is empty after clearMap, so every device with coordinates is inserted
            // here.
            if (!deviceMarkers.containsValue(device)) {
                insertMarker(device)
            }
        }

        site?.run {
            if (gpsLat != null && gpsLng != null && siteRadius != null) {
                // CircleOptions.radius is in meters and is centred on the site's stored GPS point.
                circle = mapView?.addCircle(CircleOptions()
                    .center(LatLng(gpsLat!!, gpsLng!!))
                    .radius(siteRadius!!)
                    .strokeColor(Color.WHITE)
                    .strokeWidth(1F)
                    .fillColor(Color.parseColor("#773F8DAA"))
                )

            }
        }

        val southwest = LatLng(minLat, minLng)
        val northeast = LatLng(maxLat, maxLng)
        val bounds = LatLngBounds(southwest, northeast)

        val cameraUpdate =
            if (deviceList.size > 1) {
                CameraUpdateFactory.newLatLngBounds(
                    bounds,
                    resources.displayMetrics.widthPixels,
                    resources.displayMetrics.heightPixels,
                    260
                )
            } else {
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(minLat, minLng),
                    4.5f
                )
            }

        if (activity === null)
            return

        requireActivity().runOnUiThread {
            // The wrapper is shown only if at least one marker was actually placed.
            if (deviceMarkers.size > 0) {
                Log.e("", "SHOWING MAP")
                binding.mapFragmentWrapper.visibility = View.VISIBLE
            } else {
                Log.e("", "HIDING MAP")
                binding.mapFragmentWrapper.visibility = View.GONE
            }
        }

        mapView?.animateCamera(cameraUpdate)
    }

    internal fun updateViews(){
        if (activity == null){
            return
        }

        // measure(0, 0) uses UNSPECIFIED specs. The posted block runs after a layout pass and
        // gives each card the holder's measured width.
        binding.devicesHolder.measure(0, 0)
        binding.devicesHolder.post {
            // Removing the old cards first keeps repeated calls from stacking duplicate cards.
            binding.devicesHolder.removeAllViews()
            Log.e(this.javaClass.name, "devicesHolder width : ${binding.devicesHolder.measuredWidth}")

            for (deviceData in devices) {
                val card = NewDeviceCard(requireActivity())
                card.setDeviceData(deviceData)
                binding.devicesHolder.addView(card)
                val params = card.layoutParams
                params.width = binding.devicesHolder.measuredWidth
                card.layoutParams = params

                card.measure(0, 0)

                card.post {
                    Log.e(this.javaClass.name, "NewDeviceCard width : ${card.measuredWidth}")
                }
            }
        }

        // Rebuilds icons for the newly loaded device objects. This runs before the posted card
        // block, and does nothing until SDK initialization has succeeded.
        setupDevicesDescriptors()
    }

    private fun setupDevicesDescriptors(){
        if (!gmsInitializationSuccess)
            return

        for (device in devices) {
            // Every device gets the same blue color; the device's initials are what set its icon
            // apart.
            val color = UIUtils.DeviceColorResource.COLOR_BLUE

            // Only the second MarkerDescriptors argument is set; the first and third are null.
            device.descriptors = MarkerDescriptors(
                null,
                BitmapDescriptorFactory.fromBitmap(UIUtils.generateDeviceIcon(
                    device.initials,
                    color,
                    color.parsedColor,
                    resources)),
                null
            )
        }
    }

    private fun loadDeviceDetails(deviceUid: String) {
        // The scope is not tied to the fragment's lifecycle, so the work continues even after the
        // fragment is destroyed.
        CoroutineScope(Dispatchers.IO).launch {
            val localDevice = db.deviceDao().getByKey(deviceUid).first()
            // The cached copy is delivered first, if one exists. A valid server response is then
            // stored and delivered, so the callback can run twice.
            if (localDevice != null){
                withContext(Dispatchers.Main){
                    onSelectedDeviceLoaded(localDevice)
                }
            }
            val serverService = DMServiceDispatcher.getInstance()
            val response = serverService.getDeviceWithUid(deviceUid)
            if (response.isValid && response.expectedResponse !== null){
                val fetchedDevice = LocalDevice(response.expectedResponse!!)
                db.deviceDao().insert(fetchedDevice)
                withContext(Dispatchers.Main){
                    onSelectedDeviceLoaded(fetchedDevice)
                }
            }
        }
    }

    internal fun onSelectedDeviceLoaded(device: LocalDevice){

    }

    override fun onViewCreated() { }

    override fun onFragmentViewTouched(event: MotionEvent) { }

}
