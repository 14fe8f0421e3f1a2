package com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.BitmapUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.UserLocationProvider
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.maps.SphericalMercatorProjection
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalDevice
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.NearbyDevicesMapBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter.MapWindowAdapter
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.main.DashboardFragment

class NearbyDevicesMapFragment : BaseRestorableFragment, ExtendedMapFragment.MapFragmentListener, LocationListener {

    /**
     * The [DashboardFragment] this map belongs to
     */
    private var dashboardFragment: DashboardFragment? = null
    /**
     * Reference to the parent fragment of this child fragment
     */
    private val hostingFragment: DashboardFragment
        get() = parentFragment as DashboardFragment

    private var mapFragment: ExtendedMapFragment? = null

    private lateinit var binding: NearbyDevicesMapBinding

    private var mapView: GoogleMap? = null

    private var userLocationMarker: Marker? = null
    private var userLocationMarkerBitmap: BitmapDescriptor? = null
    private var locationProvider: UserLocationProvider? = null

    /**
     * Devices by the markers placed for them on the map
     */
    private val deviceMarkers = HashMap<Marker, LocalDevice>()
    private var deviceData = ArrayList<LocalDevice>()
    var deviceKeyFromList: Long? = null

    private var selectedDevice: LocalDevice? = null
    /**
     * Changed flag. This should avoid not needed marker re-drawing
     */
    private var selectedDeviceChanged = false

    /**
     * Flag that the initial distribution of the markers has been done
     */
    private var markersDistributed = false
    /**
     * Callback for the parent fragment (or activity) that all markers has been distributed
     */
    var markersDistributedCallback: Runnable? = null

    /**
     * Flag that the map is ready to be used
     */
    private var mapLayoutReady = false
    /**
     * Flag for the current state of the map view that zooming to fit the markers
     * has been already performed
     */
    private var autozoomed = false

    constructor() {
        // Required empty public constructor
        retainInstance = true
    }

    constructor(dashboardFragment: DashboardFragment) : this() {
        this.dashboardFragment = dashboardFragment
    }

    override fun onViewCreated() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = NearbyDevicesMapBinding.inflate(inflater)

        binding.userLocationButton.setOnClickListener {
            if (isMapReady) {
                val lastLoc: Location? = UserLocationProvider
                        .getInstance(requireContext()).currentLocation
                // Without a fix the camera is left in place and a toast is shown.
                if (lastLoc == null) {
                    Toast.makeText(requireContext(), "Waiting for location", Toast.LENGTH_SHORT)
                            .show()
                    return@setOnClickListener
                }
                markUserLocation()
                mapView?.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                                LatLng(
                                        lastLoc
                                                .latitude,
                                        lastLoc
                                                .longitude
                                ), mapView!!.cameraPosition.zoom
                        )
                )
            }
        }

        setIndicatorStatus(NearbyDevicesMapFragment.LOCATION_SEARCHING, true)

        return binding.root
    }

    /**
     * Sets the location detection status to the control button
     * in the right bottom corner
     *
     * @param status Location status to indicate
     */
    private fun setIndicatorStatus(status: Int, force: Boolean) {

        // The drawable level holds the current status, so the animation is restarted only on a
        // real change or when forced.
        val lastStatus = binding.userLocationButton.drawable.level
        binding.userLocationButton.setImageLevel(status)
        if (lastStatus != status || force) {
            binding.userLocationButton.clearAnimation()
            if (status == NearbyDevicesMapFragment.Companion.LOCATION_FAILED || status == NearbyDevicesMapFragment.Companion.LOCATION_SEARCHING) {
                // if failed or searching, start 'blinking' the icon
                val anim = AlphaAnimation( /*start=*/1f, /*end=*/0f)
                anim.duration = 500 // Medium blinking speed
                anim.interpolator = LinearInterpolator()
                // Failed and searching blink forever, fading from opaque to clear and back every
                // 500 ms; found just clears the animation.
                anim.repeatCount = Animation.INFINITE
                anim.repeatMode = Animation.REVERSE // back to visible
                binding.userLocationButton.startAnimation(anim)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        createMapFragment()
        setUpMapIfNeeded()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * check if the map is ready
     */
    private val isMapReady: Boolean
        get() = mapView != null && mapLayoutReady

    override fun onFragmentViewTouched(event: MotionEvent) {
    }

    fun onBecameVisible() {
        // place markers only if it hasn't been done earlier
        if (!markersDistributed && deviceData.isNotEmpty()) {
            distributeMarkers(deviceData, true)
        }
    }

    /**
     * Called upon reception of data to be displayed and distributed over the map
     *
     * @param data Incoming data object to be used as [ArrayList] of [LocalDevice]
     */
    fun onDataReceived(data: Any?, updateMarkers: Boolean) {
        if (data != null) {
            // Unchecked cast: any non-null data must be a list of LocalDevice.
            val devices = data as ArrayList<LocalDevice>

            // if the current selected device is not in the list anymore then remove it
            if (!devices.contains(selectedDevice)) {
                selectedDevice = null
            }
            if (updateMarkers) {
                distributeMarkers(devices, true)
            }
        }
    }

    private fun setMarkerSelected(d: LocalDevice?, selected: Boolean) {
        // Devices flagged as migrated to sites are never selected on the map.
        if (d != null && d.migratedToSites != true) {
            // The map is only restyled when an icon set exists: other markers are reset to their
            // default icon and zIndex 0 only if the selected device has descriptors.
            for ((marker, device) in deviceMarkers) {
                if (device != d) {
                    // unselect all other devices
                    device.isMarkerSelected = false
                    if (d.descriptors != null) {
                        marker.setIcon(
                                if (device.descriptors == null) null else device.descriptors!!
                                        .descriptorDefault
                        )
                        marker.zIndex = 0f
                    }
                } else {
                    // select the current device only
                    device.isMarkerSelected = selected
                    if (device.descriptors != null) {
                        marker.setIcon(
                                if (selected) device.descriptors?.descriptorSelected else
                                    device.descriptors?.descriptorDefault
                        )
                    }
                    if (selected) {
                        // make it top
                        marker.zIndex = 9.0f
                        // and show
                        marker.showInfoWindow()
                    }
                }
            }
        }
    }

    /**
     * Selects the device belonging to the given marker
     *
     * @param marker                Marker as [Marker] that has been clicked
     * @param initSlidingPaneOnLoad passed on to [setSelectedDevice]
     */
    private fun onMarkerSelected(marker: Marker, initSlidingPaneOnLoad: Boolean) {
        // device of the clicked marker
        val dev = deviceMarkers[marker]
        if (dev != null && dev.migratedToSites != true) {
            setMarkerSelected(dev, true)
            setSelectedDevice(dev, initSlidingPaneOnLoad)
        }
    }

    /**
     * Right processing of the selected device needed by corresponding hosting fragment
     *
     * @param dev Device to be selected as [LocalDevice]
     * @param init boolean True on call from the map marker, false on call from list selection
     */
    fun setSelectedDevice(dev: LocalDevice, init: Boolean) {
        // A repeat selection of the same device does nothing, and the flag lets distributeMarkers
        // skip moving the camera again.
        val deviceChanged = dev != selectedDevice
        this.selectedDeviceChanged = deviceChanged
        if (!deviceChanged) {
            return
        }
        selectedDevice = dev
        // The stored list is replaced with just this device, so a later distribution places only
        // its marker.
        deviceData = ArrayList()
        deviceData.add(dev)
        // position map on the provided device
        selectDeviceOnMap(dev)
    }

    /**
     * Removes all markers
     */
    private fun clearMap() { // drop all markers and add just the user location
        if (this.mapView == null) {
            return
        }
        // Wiping the map removes the user marker too, so its field must be cleared before it is
        // redrawn.
        mapView!!.clear()
        deviceMarkers.clear()
        userLocationMarker = null
        markersDistributed = false

        markUserLocation()
    }

    /**
     * Adds one new marker to the map
     *
     * @param dev Device to be added to the map
     */
    private fun insertMarker(dev: LocalDevice) {
        // Marker lookup is by value, a linear scan of the map; a device already present is only
        // moved.
        if (!deviceMarkers.containsValue(dev)) {
            // not placed yet
            if (dev.descriptors == null) return
            val d = dev.descriptors!!.descriptorDefault
            deviceMarkers[placeMarker(dev, d)] = dev
        } else {
            // already placed, just reposition it
            val marker = dev.markerData
            if (marker != null) {
                // The fix coordinates are non-null asserted here, so a placed device that loses
                // its fix throws.
                if (marker.position.latitude != dev.lastGpsFixLat!! || marker.position.longitude != dev.lastGpsFixLng!!) {
                    marker.position = dev.formattedCoords
                }
            }
        }
    }

    /**
     * Distribute only not yet positioned markers on the map
     *
     * @param data devices to place on the map
     */
    private fun distributeMarkers(
            data: ArrayList<LocalDevice>, initSlidingPaneOnLoad: Boolean): Unit {
        deviceData = data
        // place markers only if it hasn't been done yet
        if (markersDistributed || !isMapReady) {
            return
        }

        // LatLng list to draw bounds for the autozoom
        if (data.size > 0) {
            val builder = LatLngBounds.Builder()

            val lastLoc: Location? = UserLocationProvider.getInstance(DMApp.getInstance())
                    .currentLocation
            var latLng: LatLng? = null
            // Without a user fix the first device seeds the bounds; with one, the user position is
            // included so the autozoom keeps the user on screen too.
            if (lastLoc == null) {
                latLng = data[0].formattedCoords
            } else {
                latLng = LatLng(lastLoc.latitude, lastLoc.longitude)
            }
            builder.include(latLng) // include the first location as the starting point

            // include all locations
            for (d in data) {
                if (d.hasCoords()) {
                    builder.include(d.formattedCoords)
                    if (!deviceMarkers.containsValue(d)) {
                        insertMarker(d)
                    }
                }
            }

            val forDevice = selectedDevice
            if (forDevice != null) {
                // go to device coords if selected
                if (selectedDeviceChanged) {
                    selectDeviceOnMap(forDevice)
                }
            } else if (!this.autozoomed) {
                this.autozoomed = true

                // zoom to the all markers
                val bounds = builder.build()
                // The full screen size is used for the bounds fit, not the map view size.
                val width = DMApp.getInstance().resources.displayMetrics.widthPixels
                val height = DMApp.getInstance().resources.displayMetrics.heightPixels
                // minimum distance in px from a marker to the map boundaries
                val margin = 60 + 160 + 40 // search bar height + bottom items height + margin
                val cameraUpdate = CameraUpdateFactory
                        .newLatLngBounds(bounds, width, height, margin)

                mapView?.animateCamera(cameraUpdate)
            }

            // Redrawing the user marker after the device markers keeps it on top.
            markUserLocation() // user location marker always on top

            // Set only when the list is non-empty, so an empty first list leaves later data free
            // to trigger the first distribution.
            markersDistributed = true
            // notify the listener that the markers have been distributed
            if (markersDistributedCallback != null) {
                markersDistributedCallback!!.run()
            }
        }
    }

    private fun selectDeviceOnMap(forDevice: LocalDevice) {
        setMarkerSelected(forDevice, true)
        // get current zoom value to apply later for the autozoom
        var zoom = mapView?.cameraPosition?.zoom ?: 0f
        // The camera never zooms out past its current level to show a device; below 10 it is
        // raised to 10, and a missing map counts as zoom 0, which also gives 10.
        if (zoom > 10.0f) {
            // allow the increase, but not decrease
        } else {
            zoom = 10.0f
        }
        // zoom to the selected device
        val devLatLng = LatLng(forDevice.lastGpsFixLat ?: 0.0, forDevice.lastGpsFixLng ?: 0.0)
        // Side length in pixels of the whole world at this zoom for 256 px tiles: at zoom 10 it is
        // 256 * 1024 = 262144 px. The projection below maps the device into this square.
        val globalSize = 256 * Math.pow(2.0, zoom.toDouble())

        val proj = SphericalMercatorProjection(globalSize.toFloat())
        // The point goes to pixels and straight back, so the camera target is the device position
        // as the projection rounds it; it is not offset from the device.
        val point = proj.toPoint(devLatLng)
        val devLatLngShifted = proj.toLatLng(
                point
        )
        mapView?.animateCamera(CameraUpdateFactory.newLatLngZoom(devLatLngShifted, zoom))
    }

    /**
     * Adds user location marker to the map
     */
    private fun markUserLocation() {
        val lastLoc: Location? = locationProvider?.currentLocation
        if (lastLoc != null) {
            placeUserLocation(LatLng(lastLoc.latitude, lastLoc.longitude))
        }
    }

    /**
     * Adds device marker to the map
     *
     * @param dev Device to be added to the map
     * @return Marker put on the map as [Marker]
     */
    private fun placeMarker(dev: LocalDevice, descriptor: BitmapDescriptor?): Marker {
        val marker = mapView?.addMarker(
                MarkerOptions().position(dev.formattedCoords)
                        .title(dev.name)
                        .icon(descriptor)
                        .anchor(0.5f, 1.0f)
        )
        dev.markerData = marker

        // Throws if the map is not set; callers only get here after the map-ready check in
        // distributeMarkers.
        return marker!!
    }

    private val userLocationMarkerBitmapDescriptor: BitmapDescriptor
        get() { // created once and then reused
            // Decoded and scaled once, then reused for every user marker, including after
            // clearMap.
            if (this.userLocationMarkerBitmap == null) {
                val bmp = BitmapUtils.decodeSampledBitmapFromResourceInt(
                        DMApp.getInstance().resources,
                        R.drawable.ic_location_place
                )
                // The icon is scaled to 80 by 500 dp.
                val height = ViewUtils.convertDpToPixel(500f, DMApp.getInstance())
                this.userLocationMarkerBitmap = BitmapDescriptorFactory.fromBitmap(
                        BitmapUtils.scaleBitmap(
                                ViewUtils.convertDpToPixel(80f, DMApp.getInstance()).toInt(),
                                height.toInt(), bmp
                        )
                )
            }
            return userLocationMarkerBitmap!!
        }

    /**
     * Instantiates user location marker with the set coordinates to the map
     *
     * @param latLng Target position for the marker wrapped into [LatLng]
     */
    private fun placeUserLocation(latLng: LatLng?): Marker? {
        // Location updates before the map is ready are dropped; the marker is placed later by
        // markUserLocation.
        if (!isMapReady) {
            return null
        }

        // The marker is created once and then only moved; clearMap sets the field to null so it is
        // recreated after the map is wiped.
        if (userLocationMarker == null) {
            userLocationMarker = mapView!!.addMarker(
                    MarkerOptions().position(latLng!!).icon(userLocationMarkerBitmapDescriptor)
            )
        }
        userLocationMarker?.position = latLng!!

        return userLocationMarker
    }

    /**
     * Creates a new instance of the map fragment
     */
    private fun createMapFragment() {
        // Reattaching the retained fragment keeps the existing map fragment instead of adding a
        // second one to the holder.
        if (mapFragment != null) {
            // protect from recreating when the fragment is detached - attached again
            return
        }
        mapLayoutReady = false // the map container wasn't created before that
        mapFragment = ExtendedMapFragment() // new map fragment
        val fm = childFragmentManager
        val ft = fm.beginTransaction()
        ft.add(binding.mapFragmentHolder.id, mapFragment!!)
        // Allowing state loss avoids a crash if the commit runs after the state has been saved.
        ft.commitAllowingStateLoss()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_refresh -> {
                if (isMapReady) {
                    clearMap()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun readArguments(args: Bundle?) {}

    /**
     * Resets the state of the fragment
     */
    override fun onVisibleInPager() {
        if (dashboardFragment?.context == null) {
            // the dashboard is not attached yet
            return
        }
        // Clears the markers, the user marker and the distributed flag, so requested data is
        // drawn again.
        if (isMapReady) {
            clearMap()
        }
        dashboardFragment?.requestData()

        markUserLocation() // user location marker always on top
    }

    /**
     * Requests the map and configures it once it is ready
     */
    private fun setUpMapIfNeeded() {
        val act: FragmentActivity?
        if (dashboardFragment != null) {
            act = dashboardFragment!!.activity
        } else {
            act = null
        }
        if (mapFragment != null) {
            mapFragment!!.getMapAsync(object : OnMapReadyCallback {
                override fun onMapReady(mapView: GoogleMap) {
                    this@NearbyDevicesMapFragment.mapView = mapView

                    when (mapView) {
                        null -> {
                            Toast.makeText(act, "Couldn't load map", Toast.LENGTH_SHORT).show()
                        }
                        else -> {
                            mapView.setOnMarkerClickListener { marker ->
                                onMarkerSelected(marker, true)
                                // Returning true consumes the click, so the map's default
                                // behaviour is skipped and the info window is shown by
                                // setMarkerSelected instead.
                                true
                            }
                            mapView.setOnMapClickListener {
                                // map has been clicked
                                Log.e(BitmapUtils::class.java.getName(), "map clicked")
                            }
                            val nightModeFlags: Int =
                                    DMApp.getInstance().getResources().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                            // The raw map style is applied only in night mode; day mode uses the
                            // default map style.
                            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                                val mapStyle: MapStyleOptions = MapStyleOptions
                                        .loadRawResourceStyle(DMApp.getInstance(), R.raw.style_json)
                                mapView.setMapStyle(mapStyle)
                            }

                            mapView.setInfoWindowAdapter(
                                MapWindowAdapter(act)
                            )

                            mapView.uiSettings.isZoomControlsEnabled = false

                            // The map counts as ready only from here on, after its listeners and
                            // style are set, so data arriving earlier is stored and not drawn.
                            mapLayoutReady = true

                            dashboardFragment?.requestData()
                            // fill the map with the markers received so far
                            distributeMarkers(deviceData, true)

                            markUserLocation() // user location marker always on top
                        }
                    }
                }
            })
        }
        locationProvider = UserLocationProvider.getInstance(DMApp.getInstance())
        // The indicator is forced to found when a fix is already known at setup.
        if ((locationProvider?.currentLocation ?: null) != null) setIndicatorStatus(NearbyDevicesMapFragment.Companion.LOCATION_FOUND, true)
    }

    /**
     * Register location trace
     */
    override fun onStart() {
        super.onStart()
        locationProvider = UserLocationProvider.getInstance(DMApp.getInstance())
        // The listener is added and removed only while fine location is granted; if the permission
        // changes between start and stop, adding and removing can get out of step.
        if (ContextCompat.checkSelfPermission(
                        DMApp.getInstance(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED) {
            locationProvider?.addLocationListener(this)
        }
    }

    /**
     * Remove location tracing to save energy
     */
    override fun onStop() {
        if (ContextCompat.checkSelfPermission(
                        DMApp.getInstance(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
        ) locationProvider?.removeLocationListener(this)
        super.onStop()
    }

    override fun onLocationChanged(newLocation: Location) {
        setIndicatorStatus(NearbyDevicesMapFragment.Companion.LOCATION_FOUND, false)
        placeUserLocation(LatLng(newLocation.latitude, newLocation.longitude))
    }

    /**
     * If resumed and have location then set found, if location is disabled then set failed
     */
    override fun onResume() {
        super.onResume()
        if (!UserLocationProvider.getInstance(DMApp.getInstance()).isLocationEnabled) {
            setIndicatorStatus(NearbyDevicesMapFragment.Companion.LOCATION_FAILED, false)
        } else {
            if (UserLocationProvider.getInstance(DMApp.getInstance())
                            .currentLocation != null
            ) setIndicatorStatus(NearbyDevicesMapFragment.Companion.LOCATION_FOUND, true)
        }
    }

    /**
     * When location provider changed status reset status flag
     */
    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        if (UserLocationProvider.getInstance(DMApp.getInstance())
                        .currentLocation != null
        ) setIndicatorStatus(NearbyDevicesMapFragment.Companion.LOCATION_FOUND, true)
    }

    /**
     * If provider was enabled reset failed flag
     */
    override fun onProviderEnabled(provider: String) {
        if (UserLocationProvider.getInstance(DMApp.getInstance())
                        .currentLocation != null
        ) setIndicatorStatus(
                NearbyDevicesMapFragment.Companion.LOCATION_FOUND,
                true
        ) else setIndicatorStatus(NearbyDevicesMapFragment.Companion.LOCATION_SEARCHING, false)
    }

    /**
     * If provider was disabled set failed flag
     */
    override fun onProviderDisabled(provider: String) {
        if (!UserLocationProvider.getInstance(DMApp.getInstance()).isLocationEnabled)
            setIndicatorStatus(NearbyDevicesMapFragment.Companion.LOCATION_FAILED, false)
    }

    /**
     * Remove selected device marker due to the sliding panel has been dismissed
     */
    fun onPaneDismissed() {
        // Deselecting restores the default icon but leaves the marker at zIndex 9 and its info
        // window open.
        if (selectedDevice != null) {
            setMarkerSelected(selectedDevice, false)
            selectedDevice = null
        }
    }

    /**
     * Select the marker of the device selected in the list
     *
     * @param data selected device
     */
    fun onPaneOpened(data: Any?) {
        // set the selected marker to show for the selected device
        setSelectedDevice(data as LocalDevice, false)
    }

    companion object {
        private const val LOCATION_FAILED = 0
        private const val LOCATION_SEARCHING = 1
        private const val LOCATION_FOUND = 2
    }
}
