/*
 * Checks how the main screen's nearby-devices option opens ARActivity and how that screen places
 * sites. arButton() selects the option on a fresh MainActivity, with earlier started activities
 * cleared first. It either starts ARActivity at once or asks for camera and location permissions,
 * and the permission tests answer that request themselves. The placement test grants the
 * permissions and signs in against the stub server. It registers a rotation sensor, sets a fixed
 * location, then feeds sensor events and draws the overlay until a site's card appears. Tests run
 * in the order their steps are written: the sensor is added before the activity is built, and the
 * server is started before the activity loads sites.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.ar.AROverlayView
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.MenuOption
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.ApiStub
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import unnamed.DataStoreRepo

/** The AR view from the main screen's action bar, with sites from the API stand-in (stubs/api). */
@RunWith(RobolectricTestRunner::class)
class ARActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The order of this array matters: the request's permissions are compared with it element by
     * element, and the grant results passed back follow the same positions.
     */
    private val needed = arrayOf(CAMERA, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)

    @Before
    fun setUp() {
        // Clearing the store also resets the dev setting, so tests that talk to the server call
        // useStub again after it.
        runBlocking { DataStoreRepo.clearDataStore() }
    }

    /** The main screen after its action bar's AR button asked for the AR view. */
    private fun arButton(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Without clearing, an activity the main screen started while it was being set up could be
        // read instead of the one the option starts.
        shadowOf(main).clearNextStartedActivities()
        main.onMenuBarOptionSelected(MenuOption.NearbyDevices)
        return main
    }

    @Test
    fun sitesInRangeArePlacedFromLocationAndRotation() {
        // The permissions are granted before the option is selected, so the option starts
        // ARActivity directly instead of asking for them.
        shadowOf(app).grantPermissions(*needed)
        val intent = shadowOf(arButton()).nextStartedActivity
        assertEquals(ARActivity::class.java.name, intent.component?.className)
        // The server is started only now, after the intent was taken, and before ARActivity is
        // built and loads sites.
        ApiStub.start()
        ApiStub.useStub()
        runBlocking {
            val account = DMServiceDispatcher.getInstance().loginForAuthToken("m.keller", "Tide-42-harbor").expectedResponse!!
            DataStoreRepo.setAuthToken(account.authToken!!)
            // Company and network are set directly rather than fetched; only the keys matter for
            // the sites request.
            DataStoreRepo.setCurrentCompany(LocalCompany(key = 1201, name = "Brightwell Fuels"))
            DataStoreRepo.setCurrentNetwork(LocalNetwork().apply { networkId = "nw-bw-north" })
        }
        val sensors = app.getSystemService(SensorManager::class.java)
        val rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        // The sensor must be registered before ARActivity is set up, so that the activity finds it
        // when it looks for a rotation sensor.
        shadowOf(sensors).addSensor(rotation)
        val ar = Robolectric.buildActivity(ARActivity::class.java, intent).setup().get()

        // Half a kilometre south of Dyce Yard at its height, the phone upright with the camera to
        // the north: Dyce Yard is straight ahead, Bridge of Don (7 km) behind, Kintore out of range.
        val here = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 57.1974; longitude = -2.198; altitude = 64.0; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(here)
        val upright = SensorEventBuilder.newBuilder(rotation, floatArrayOf(0.70710677f, 0f, 0f, 0.70710677f)).build()
        val overlay = ar.findViewById<ViewGroup>(R.id.activity_ar)!!.children.first { it is AROverlayView }
        val frame = Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888))
        // Sites arrive from the network in the background, so the loop keeps sending the same
        // rotation event and drawing the overlay until a draw shows the site card.
        waitFor {
            shadowOf(sensors).sendSensorEventToListeners(upright)
            overlay.draw(frame)
            ar.findViewById<View>(R.id.tankDetailsCard)!!.visibility == View.VISIBLE
        }
        assertEquals("Dyce Yard", ar.findViewById<TextView>(R.id.deviceNameView)!!.text.toString())
        // The site straight ahead is expected to show two tanks in its card.
        assertEquals(2, ar.findViewById<ViewGroup>(R.id.tanksHolder)!!.childCount)
    }

    @Test
    fun withoutCameraAndLocationItAsksAndDoesNotOpen() {
        val main = arButton()
        val request = shadowOf(main).lastRequestedPermission
        assertArrayEquals(needed, request.requestedPermissions)
        shadowOf(main).clearNextStartedActivities()
        // All three permissions are refused, and no activity is started.
        main.onRequestPermissionsResult(request.requestCode, needed, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED))
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun cameraWithCoarseLocationAloneOpensIt() {
        val main = arButton()
        val request = shadowOf(main).lastRequestedPermission
        shadowOf(main).clearNextStartedActivities()
        // Camera and coarse location are granted and fine location is refused, which is enough for
        // ARActivity to open.
        main.onRequestPermissionsResult(request.requestCode, needed, intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED))
        assertEquals(ARActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)

        // Once camera and coarse location are already held, selecting the option again starts
        // ARActivity with no permission request and no result callback.
        shadowOf(app).grantPermissions(CAMERA, ACCESS_COARSE_LOCATION)
        main.onMenuBarOptionSelected(MenuOption.NearbyDevices)
        assertEquals(ARActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }
}
