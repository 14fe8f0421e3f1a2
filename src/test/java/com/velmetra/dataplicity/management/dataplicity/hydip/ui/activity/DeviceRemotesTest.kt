/*
 * Opens the LCD and HyDip remote screens from the More dialog and drives them against a GaugeStub
 * paired with Robolectric's shadowed Bluetooth adapter. setUp clears DataStoreRepo and switches
 * the adapter on; gauge() pairs a device of one model; moreRow builds MainActivity and clicks one
 * row of its MenuDialog. listAndConnect checks the paired list, acts out a discovery by sending
 * the scan broadcasts by hand and then connects. until moves the main looper forward in 60 ms
 * steps while polling, and disconnect leaves the connection with Back. Each test grants or answers
 * the Bluetooth permissions, pairs the gauge before building the remote screen, then lists,
 * connects and reads the screen.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity

import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.DialogMenuBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.waitFor
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.MenuDialog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.gauge.GaugeStub
import unnamed.DataStoreRepo

/**
 * The two Bluetooth remotes, opened from the More dialog, against the gauge stand-in
 * (stubs/gauge) under Robolectric's Bluetooth shadows. The system's scan broadcasts are sent here.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceRemotesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Taken from the Robolectric application's BluetoothManager, so shadowOf(adapter) controls
     * what the screens see.
     */
    private val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    /**
     * The two runtime permissions, in the order the screen's request must carry them for
     * assertArrayEquals to pass.
     */
    private val bluetooth = arrayOf(BLUETOOTH_CONNECT, BLUETOOTH_SCAN)

    @Before
    fun setUp() {
        runBlocking { DataStoreRepo.clearDataStore() }
        // The remote screens see Bluetooth as already switched on.
        shadowOf(adapter).setEnabled(true)
    }

    /**
     * Every gauge has the same name, address, serial and firmware 310, and only the model differs;
     * pair(adapter) adds it to the adapter's paired devices.
     */
    private fun gauge(model: String) =
        GaugeStub(model, "Gauge 42", "00:11:22:33:44:55", "0011223344556677889900AA", 310).pair(adapter)

    /** The main screen with a row of its More dialog tapped; the screens it started so far are dropped. */
    private fun moreRow(row: (DialogMenuBinding) -> View): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Drops what MainActivity started while being set up, so that nextStartedActivity
        // afterwards gives only what the dialog row started.
        shadowOf(main).clearNextStartedActivities()
        val dialog = MenuDialog(main, main)
        dialog.show()
        row(dialog.binding).performClick()
        return main
    }

    /** Lets the screen's poll timer run while the gauge answers on its own thread. */
    private fun until(condition: () -> Boolean) =
        waitFor { ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS); condition() }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id)!!.text.toString()

    /** The paired gauge is listed, a scan lists a found device, then the gauge is connected. */
    private fun listAndConnect(a: Activity) {
        val paired = a.findViewById<ViewGroup>(R.id.pairedDevicesItemHolder)!!
        assertEquals("Gauge 42", paired.getChildAt(0).findViewById<TextView>(R.id.nameView)!!.text)
        a.findViewById<View>(R.id.scanButton)!!.performClick()
        // After the scan button, the broadcasts for discovery started, device found and discovery
        // finished are sent in that order, and idleMainLooper delivers them before the title is
        // read; "(1)" counts the one found device.
        val found = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77")
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED))
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found))
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
        ShadowLooper.idleMainLooper()
        assertEquals("Devices Available (1)", text(a, R.id.unpairedDevicesTitleView))
        val listed = a.findViewById<ViewGroup>(R.id.unpairedDevicesItemHolder)!!.getChildAt(0)
        assertEquals("00:11:22:33:44:77", listed.findViewById<TextView>(R.id.addressView)!!.text)

        // Tapping the paired gauge's card starts the connection, and until waits for the connected
        // view to appear.
        paired.getChildAt(0).findViewById<View>(R.id.cardView)!!.performClick()
        until { a.findViewById<View>(R.id.connectedDeviceView)!!.visibility == View.VISIBLE }
    }

    /** Back while connected disconnects and shows the device lists again. */
    private fun disconnect(a: Activity) {
        a.onBackPressed()
        assertEquals(View.GONE, a.findViewById<View>(R.id.connectedDeviceView)!!.visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.deviceSelectionViewScroll)!!.visibility)
    }

    @Test
    fun lcdRemoteAsksBluetoothPermissionThenShowsAndDrivesTheScreen() {
        val main = moreRow { it.menuLcd }
        // Without the permissions, the LCD row asks for both; the permissions are then granted on
        // the application and the result is handed to the activity, which only then starts
        // LCDDeviceActivity.
        val request = shadowOf(main).lastRequestedPermission
        assertArrayEquals(bluetooth, request.requestedPermissions)
        // Cleared again so the next started activity is the one launched after the permission
        // result.
        shadowOf(main).clearNextStartedActivities()
        shadowOf(app).grantPermissions(*bluetooth)
        main.onRequestPermissionsResult(request.requestCode, bluetooth, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(LCDDeviceActivity::class.java.name, intent.component?.className)
        // Paired before the LCD screen is built, so the gauge is in the paired list when the
        // screen is created.
        gauge(GaugeStub.LCD)
        val lcd = Robolectric.buildActivity(LCDDeviceActivity::class.java, intent).setup().get()

        listAndConnect(lcd)
        // The serial and firmware shown are the ones gauge() gave the paired device.
        assertEquals("0011223344556677889900AA", text(lcd, R.id.deviceSerialView))
        assertEquals("310", text(lcd, R.id.deviceFirmwareView))
        until { text(lcd, R.id.screenTextView) == "Level 1234 mm" }
        // Pressing the screen's button moves the gauge from its level text to its volume text.
        lcd.findViewById<View>(R.id.buttonImage)!!.performClick()
        until { text(lcd, R.id.screenTextView) == "Volume 18500 L" }
        disconnect(lcd)
    }

    @Test
    fun lcdFirmwareCheckFailsCleanlyWhenTheHostCannotBeReached() {
        shadowOf(app).grantPermissions(*bluetooth)
        gauge(GaugeStub.LCD)
        val lcd = Robolectric.buildActivity(LCDDeviceActivity::class.java).setup().get()
        listAndConnect(lcd)

        lcd.findViewById<View>(R.id.updateCheckButton)!!.performClick()
        // The update check fails because no host can be reached, and until waits for the
        // AlertDialog that reports it.
        until { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(
            "The firmware could not be downloaded. Please check your internet connection and try again.",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
        // After the dialog is closed, the connection still answers: the next button press changes
        // the text as usual.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        lcd.findViewById<View>(R.id.buttonImage)!!.performClick()
        until { text(lcd, R.id.screenTextView) == "Volume 18500 L" }
        disconnect(lcd)
    }

    @Test
    fun hydipRemoteShowsFourLinesAndItsSixKeysMoveThroughTheMenu() {
        // Granted beforehand, so the HyDip row opens its screen directly with no permission
        // request.
        shadowOf(app).grantPermissions(*bluetooth)
        gauge(GaugeStub.HYDIP)
        val intent = shadowOf(moreRow { it.menuLcdHydip }).nextStartedActivity
        assertEquals(HYDIPDeviceActivity::class.java.name, intent.component?.className)
        val hd = Robolectric.buildActivity(HYDIPDeviceActivity::class.java, intent).setup().get()

        listAndConnect(hd)
        val rows = listOf(R.id.screenTextView1, R.id.screenTextView2, R.id.screenTextView3, R.id.screenTextView4)
        // Joins the four lines with "|", turning U+2004 spaces into plain ones and trimming, so
        // padding does not affect the comparison; an empty line shows as "||".
        fun screen() = rows.joinToString("|") { text(hd, it).replace('\u2004', ' ').trim() }
        until { screen() == "HyDip V2|Level 1234 mm|Volume 18500 L|MENU: settings" }
        // Each key press is followed by the four lines it must produce; the order matters because
        // each step starts from the menu state the one before left: Menu, Down to Alarms, Enter
        // into it, Left back, Up to Levels, Right into Levels.
        for ((key, shown) in listOf(
            R.id.inputButtonMenu to ">Levels|Alarms|Radio|Info",
            R.id.inputButtonDown to "Levels|>Alarms|Radio|Info",
            R.id.inputButtonEnter to "Alarms|No alarms||LEFT: back",
            R.id.inputButtonLeft to "Levels|>Alarms|Radio|Info",
            R.id.inputButtonUp to ">Levels|Alarms|Radio|Info",
            R.id.inputButtonRight to "Levels|Level 1234 mm||LEFT: back",
        )) {
            hd.findViewById<View>(key)!!.performClick()
            until { screen() == shown }
        }
        disconnect(hd)
    }
}
