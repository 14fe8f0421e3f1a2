package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.opengl.Matrix
import android.os.Bundle
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.velmetra.dataplicity.management.dataplicity.hydip.ar.AROverlayView
import com.velmetra.dataplicity.management.dataplicity.hydip.ar.ARPoint
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.RangedSite
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.RangedTank
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.ActivityArBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.ArFlagBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.ArTankViewBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.BaseActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel.ARViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DataStoreRepo

/**
 * Camera view with the nearby sites drawn over it as flags. The flag nearest the centre is
 * focused, and its tanks are listed on a card at the end of the line the overlay draws to it.
 */
@Suppress("DEPRECATION") // android.hardware.Camera: the plain preview needs nothing newer
class ARActivity : BaseActivity(), SensorEventListener, LocationListener, SurfaceHolder.Callback,
    AROverlayView.AROverlayViewListener {
    private lateinit var binding: ActivityArBinding
    private val viewModel: ARViewModel by viewModels { ARViewModel.ARViewModelFactory() }
    private var arOverlayView: AROverlayView? = null
    private var camera: Camera? = null
    private var cameraInfo: Camera.CameraInfo? = null
    private var sensorManager: SensorManager? = null
    private var locationManager: LocationManager? = null
    private var currentLocation: Location? = null
    /**
     * Where the last site request was started. It stays null until one starts, so the next fix
     * always loads.
     */
    private var loadedAt: Location? = null

    // Fields of view along the device's long and short sides, read from the camera when one opens.
    private var fovLong = 60f
    private var fovShort = 45f

    override fun getPageName(): String? = "AR"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityArBinding.inflate(layoutInflater)
        setContentView(binding.root)
        abBackButton?.visibility = View.VISIBLE
        abTitleView?.text = "Nearby sites"

        // Added as the last child of activityAr, so it draws above the children inflated before
        // it.
        arOverlayView = AROverlayView(this, this)
        binding.activityAr.addView(arOverlayView)
        binding.surfaceView.holder.addCallback(this)
        binding.tankDetailsCard.visibility = View.GONE
        binding.noResultView.visibility = View.GONE

        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager?
        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager?

        viewModel.onCachedData.observe(this) { showSites(it) }
        // Both sources rebuild every point, so whichever list arrives last is the one shown.
        viewModel.responseOKData.observe(this) { showSites(it) }
    }

    override fun onResume() {
        super.onResume()
        openCamera()
        sensorManager?.let { sm ->
            sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let { sm.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME) }
        }
        requestLocationUpdates()
    }

    override fun onPause() {
        sensorManager?.unregisterListener(this)
        locationManager?.removeUpdates(this)
        // Released on every pause so other apps can open the camera. openCamera opens it again on
        // resume.
        releaseCamera()
        super.onPause()
    }

    // CAMERA

    /**
     * Opens the first back camera. A device, or a test host, without one leaves the preview black
     * while the overlay still runs.
     */
    private fun openCamera() {
        // releaseCamera sets this back to null, so each resume opens the camera afresh.
        if (camera != null) return
        // Without camera permission nothing opens, and the permission is not asked for here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return
        try {
            val info = Camera.CameraInfo()
            for (id in 0 until Camera.getNumberOfCameras()) {
                Camera.getCameraInfo(id, info)
                if (info.facing != Camera.CameraInfo.CAMERA_FACING_BACK) continue
                // A null from Camera.open ends the search instead of trying the next back camera.
                val c = Camera.open(id) ?: return
                camera = c
                // The info object is reused by the loop, but the loop returns right after this, so
                // it keeps this camera's values.
                cameraInfo = info
                // The sensor's long side, the camera's horizontal angle, lies along the device's
                // long side.
                val params = c.parameters
                // A zero or negative angle from the camera keeps the defaults of 60 and 45
                // degrees.
                if (params.horizontalViewAngle > 0) fovLong = params.horizontalViewAngle
                if (params.verticalViewAngle > 0) fovShort = params.verticalViewAngle
                c.setDisplayOrientation(displayOrientation(info))
                // If the surface is not ready yet, surfaceCreated starts the preview later.
                if (binding.surfaceView.holder.surface.isValid) startPreview()
                return
            }
        } catch (e: Exception) {
            Log.e(javaClass.name, "camera not available", e)
            // A half-opened camera is released so that the next resume retries from scratch.
            releaseCamera()
        }
    }

    private fun displayOrientation(info: Camera.CameraInfo): Int {
        val degrees = when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // Adding 360 keeps the value non-negative before the modulo. For example, orientation 90
        // at ROTATION_270 gives (90 - 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360
    }

    private fun startPreview() {
        val c = camera ?: return
        try {
            // Stopping first lets this restart a running preview when the surface changes.
            c.stopPreview()
            c.setPreviewDisplay(binding.surfaceView.holder)
            c.startPreview()
        } catch (e: Exception) {
            Log.e(javaClass.name, "camera preview failed", e)
        }
    }

    private fun releaseCamera() {
        try {
            camera?.stopPreview()
            camera?.release()
        } catch (e: Exception) {
            Log.e(javaClass.name, "camera release failed", e)
        }
        // Cleared even when release threw, so openCamera will try again.
        camera = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // The rotation may change along with the surface size, so the orientation is set again
        // before the restart.
        cameraInfo?.let { info -> camera?.setDisplayOrientation(displayOrientation(info)) }
        startPreview()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        try {
            // The camera is only stopped, not released. startPreview resumes it on the next
            // surface.
            camera?.stopPreview()
        } catch (e: Exception) {
            Log.e(javaClass.name, "camera stop failed", e)
        }
    }

    // SENSOR

    /**
     * The rotation matrix comes row-major from the sensor and is read column-major by Matrix, so it
     * turns east-north-up into device axes. The projection keeps the device z (below zero in front
     * of the camera) and divides by the distance, scaled so the screen edges fall at plus or minus
     * one half, as the overlay expects.
     */
    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ROTATION_VECTOR) return
        val rotationMatrix = FloatArray(16)
        // A 16-element array receives the 4x4 form, which multiplyMM needs.
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)

        val projection = FloatArray(16)
        // x lies along the short side. With fovShort at 45°, the scale is 0.5 / tan 22.5° ≈ 1.207,
        // so a point at the edge angle lands at x/w = 0.5.
        projection[0] = (0.5 / Math.tan(Math.toRadians(fovShort / 2.0))).toFloat()
        // With fovLong at 60°, the scale is 0.5 / tan 30° ≈ 0.866.
        projection[5] = (0.5 / Math.tan(Math.toRadians(fovLong / 2.0))).toFloat()
        projection[10] = 1f
        // In column-major order, [11] is row 3, column 2, so w = -z, which is positive in front of
        // the camera and is the divisor for x and y.
        projection[11] = -1f

        val rotatedProjectionMatrix = FloatArray(16)
        // The product is projection × rotation, so the rotation is applied first to an
        // east-north-up vector.
        Matrix.multiplyMM(rotatedProjectionMatrix, 0, projection, 0, rotationMatrix, 0)
        // The array is new on each event, so the overlay may keep the reference without it
        // changing later.
        arOverlayView?.updateRotatedProjectionMatrix(rotatedProjectionMatrix)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    // LOCATION

    private fun requestLocationUpdates() {
        val lm = locationManager ?: return
        // Either fine or coarse permission is enough. With neither, no updates are requested and
        // no sites ever load.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
        for (provider in arrayOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            try {
                lm.requestLocationUpdates(provider, LOCATION_MIN_TIME, LOCATION_MIN_DISTANCE, this)
                // GPS is asked first, so its last known fix wins. A network fix is used only if no
                // fix has come yet.
                lm.getLastKnownLocation(provider)?.let { if (currentLocation == null) onLocationChanged(it) }
            } catch (e: Exception) {
                // A provider the device lacks, or a permission withdrawn meanwhile
                Log.e(javaClass.name, "no updates from $provider", e)
            }
        }
    }

    /**
     * Sites are asked for at the first fix and again once the user has moved far from where they
     * were last asked for.
     */
    override fun onLocationChanged(location: Location) {
        currentLocation = location
        arOverlayView?.updateCurrentLocation(location)
        val last = loadedAt
        // A fix that arrives during a running request starts nothing, and the next fix checks the
        // distance again.
        if (viewModel.taskInProgress) return
        // The distance is in metres from loadedAt. For example, 1000.5 m reloads and 999 m does
        // not.
        if (last == null || last.distanceTo(location) > RELOAD_DISTANCE) loadData(location)
    }

    private fun loadData(location: Location) {
        lifecycleScope.launch {
            // freshCurrentCompany is used when set; otherwise the stored value is read on the IO
            // dispatcher.
            val company = freshCurrentCompany ?: withContext(Dispatchers.IO) { DataStoreRepo.getCurrentCompany() }
            val network = freshCurrentNetwork ?: withContext(Dispatchers.IO) { DataStoreRepo.getCurrentNetwork() }
            // Without a company or network nothing loads and loadedAt stays unset, so the next fix
            // tries again.
            if (company == null || network == null) return@launch
            // Set before the request so that fixes within RELOAD_DISTANCE of here do not ask
            // again.
            loadedAt = location
            viewModel.loadData(company.key, network.networkId, location)
        }
    }

    // OVERLAY

    /**
     * Sites without coordinates are left out. A site without an altitude is put at the user's, so
     * its flag shows at eye level.
     */
    private fun showSites(sites: List<RangedSite>?) {
        // A null list gives no points, which shows the no-result view.
        val points = ArrayList<ARPoint>()
        sites?.filter { it.hasCoords() }?.forEach { site ->
            // The overlay can only place, and so focus, points that have a bitmap.
            val bitmap = flagBitmap(site) ?: return@forEach
            // The altitude falls back to 0.0 when there is no fix yet either.
            val altitude = site.altitude?.toDouble() ?: currentLocation?.altitude ?: 0.0
            val point = ARPoint(site.name ?: "", site.gps!![0]!!.toDouble(), site.gps!![1]!!.toDouble(), altitude)
            point.device = site
            point.bitmap = bitmap
            // The site keeps its point so that showSiteCard can ask whether it lies above centre.
            site.point = point
            points.add(point)
        }
        arOverlayView?.setPoints(points)
        binding.noResultView.visibility = if (points.isEmpty()) View.VISIBLE else View.GONE
        // With no points nothing can be focused, so a card left from an earlier list is hidden.
        if (points.isEmpty()) binding.tankDetailsCard.visibility = View.GONE
    }

    private fun flagBitmap(site: RangedSite): Bitmap? {
        val flag = ArFlagBinding.inflate(layoutInflater)
        val count = site.tanks?.size ?: 0
        // For example, "Depot\n1 tank" or "Depot\n3 tanks". Null tanks read as "0 tanks".
        flag.tanksView.text = "${site.name ?: ""}\n$count ${if (count == 1) "tank" else "tanks"}"
        // The view is never attached, so it is measured unbounded and laid out by hand to get a
        // size to draw at.
        flag.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        if (flag.root.measuredWidth <= 0 || flag.root.measuredHeight <= 0) return null
        flag.root.layout(0, 0, flag.root.measuredWidth, flag.root.measuredHeight)
        return SearchActivity.loadBitmapFromView(flag.root)
    }

    private fun showSiteCard(site: RangedSite) {
        binding.deviceNameView.text = site.name
        // The card is reused for every focused site, so the old rows go first.
        binding.tanksHolder.removeAllViews()
        val tanks = site.tanks ?: emptyList()
        tanks.forEach { fillTankView(ArTankViewBinding.inflate(layoutInflater, binding.tanksHolder, true), it) }
        binding.noTanksView.visibility = if (tanks.isEmpty()) View.VISIBLE else View.GONE
        binding.tanksScroll.visibility = if (tanks.isEmpty()) View.GONE else View.VISIBLE
        // Scrolled back to the top so a new site's list does not open where the last one was left.
        binding.tanksScroll.scrollTo(0, 0)
        placeCard(site.point?.isAboveCenter() == true)
        binding.tankDetailsCard.visibility = View.VISIBLE
    }

    /**
     * Same values as the tank fill view: the dip, its share of the safe fill, the maximum and safe
     * fill, and the ullage up to the safe fill.
     */
    private fun fillTankView(v: ArTankViewBinding, tank: RangedTank) {
        val unit = tank.unitShort ?: ""
        val dip = tank.lastSampleLevel?.toDouble()
        val safeFill = tank.safeFill?.toDouble()
        val maxFill = tank.maxCapacity?.toDouble()
        v.tankNameView.text = tank.name

        if (dip != null) v.valueDipView.text = "${Math.round(dip)} $unit" else v.holderDip.visibility = View.GONE
        // For example, a dip of 750 against a safe fill of 1000 shows "(75% of SFL)". toLong
        // truncates, so 99.9% shows 99. A zero or missing safe fill shows "-".
        v.valueSFLView.text = if (dip != null && safeFill != null && safeFill > 0) "(${((dip / safeFill) * 100).toLong()}% of SFL)" else "-"
        if (maxFill != null) v.valueMaxFillView.text = "${Math.round(maxFill)} $unit" else v.holderMaxFill.visibility = View.GONE
        if (safeFill != null) v.valueSafeFillView.text = "${Math.round(safeFill)} $unit" else v.holderSafeFill.visibility = View.GONE
        // The ullage goes negative when the dip exceeds the safe fill; for example, 1050 against
        // 1000 shows -50.
        if (dip != null && safeFill != null) v.valueUllageView.text = "${Math.round(safeFill - dip)} $unit" else v.holderUllage.visibility = View.GONE
    }

    /**
     * The overlay ends its line near the top when the focused flag is flagged above centre, and
     * near the bottom otherwise; the card follows.
     */
    private fun placeCard(top: Boolean) {
        val lp = binding.tankDetailsCard.layoutParams as RelativeLayout.LayoutParams
        // The opposite rule is removed first, because both rules together would pin the card to
        // both edges.
        lp.removeRule(if (top) RelativeLayout.ALIGN_PARENT_BOTTOM else RelativeLayout.ALIGN_PARENT_TOP)
        lp.addRule(if (top) RelativeLayout.ALIGN_PARENT_TOP else RelativeLayout.ALIGN_PARENT_BOTTOM)
        // Setting the params again requests a new layout.
        binding.tankDetailsCard.layoutParams = lp
    }

    // The overlay calls these while drawing, so view changes are posted to run after the frame.

    override fun onItemSelected(site: RangedSite?) {
        // A null selection keeps the current card; only a loss of focus hides it.
        if (site != null) binding.root.post { showSiteCard(site) }
    }

    override fun onItemFocused(s: RangedSite?) {
        binding.root.post {
            if (s != null) showSiteCard(s) else binding.tankDetailsCard.visibility = View.GONE
        }
    }

    /**
     * This is 0 before the first layout.
     */
    override fun getViewHeight(): Float = binding.root.height.toFloat()

    override fun onfocusedDirectionChange(isUpwards: Boolean) {
        binding.root.post { placeCard(isUpwards) }
    }

    /**
     * The card alpha of 0..1 is scaled to 0..255; for example, 0.5 gives 127.
     */
    override fun getViewsAlpha(): Int = (binding.tankDetailsCard.alpha * 255).toInt()

    companion object {
        // Updates come at most every 2000 ms or after 5 m moved. RELOAD_DISTANCE is in metres, as
        // Location.distanceTo returns.
        private const val LOCATION_MIN_TIME = 2000L
        private const val LOCATION_MIN_DISTANCE = 5f
        private const val RELOAD_DISTANCE = 1000f
    }
}
