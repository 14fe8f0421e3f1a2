/*
 * Runs HDPureBTHandler against Robolectric's Bluetooth shadows: permissions granted, the adapter
 * enabled and one bonded device. The test then enables the handler, lists paired devices,
 * connects, writes, reads and disconnects. A Recorder callback captures what the handler reports.
 * The call order is setCallback, onActivityCreate, tryStart, then tryEnable before any device
 * work. Connection and incoming bytes arrive asynchronously, so those steps are awaited with
 * waitFor.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBluetoothDevice

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HDPureBTHandlerTest {

    /**
     * Recorder keeps the last connected device and the last issue, and appends every received byte
     * in arrival order. The search and bind callbacks are ignored.
     */
    private class Recorder : HDPureBTHandler.HDPureBTHandlerCallback {
        var enabled = false
        var connected: BluetoothDevice? = null
        var issue: Exception? = null
        val received = mutableListOf<Byte>()
        override fun onBTHandlerEnabled() { enabled = true }
        override fun onBTHandlerSearchDeviceStarted() {}
        override fun onBTHandlerSearchDeviceFinished() {}
        override fun onBTHandlerSearchDeviceFound(device: BluetoothDevice) {}
        override fun onBTHandlerBindStateChanged(device: BluetoothDevice) {}
        override fun onBTHandlerDeviceConnected(device: BluetoothDevice) { connected = device }
        override fun onBTHandlerConnectionIssue(device: BluetoothDevice, ex: Exception) { issue = ex }
        override fun onBTMessageReceived(message: ByteArray) { received.addAll(message.toList()) }
    }

    /** Runs the main looper until the handler's thread has posted what the test waits for. */
    private fun waitFor(done: () -> Boolean) {
        // The loop polls every 10 ms for up to 5 seconds, and the final assert fails the test if
        // the condition never held.
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done())
    }

    @Test
    fun connectsToPairedDeviceAndPassesBytesBothWays() {
        val app = RuntimeEnvironment.getApplication()
        // Both permissions are granted on the shadow application before the handler touches the
        // adapter.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        val device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        // The shadow device is marked bonded, which is why getPairedDevices is expected to return
        // exactly this one device.
        shadowOf(adapter).setBondedDevices(setOf(device))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val recorder = Recorder()
        val handler = HDPureBTHandler()
        handler.setCallback(recorder)
        handler.onActivityCreate(activity)
        assertTrue(handler.tryStart())
        handler.tryEnable(activity)
        assertTrue(recorder.enabled)
        assertEquals(listOf(device), handler.getPairedDevices())

        handler.connectTo(device)
        waitFor { recorder.connected != null }
        assertTrue(handler.isConnected())
        // The test reads the shadow socket for the device's SPP_UUID record and expects it to be
        // the socket the handler connected through.
        val socket = shadowOf(device.createRfcommSocketToServiceRecord(HDPureBTHandler.SPP_UUID))

        // The four written bytes should appear unchanged, and only those four, in the socket's
        // output sink.
        handler.writeMessage(byteArrayOf(0x55, 0x01, 0x00, 0x80.toByte()))
        val sent = ByteArray(4)
        assertEquals(4, socket.outputStreamSink.read(sent))
        assertArrayEquals(byteArrayOf(0x55, 0x01, 0x00, 0x80.toByte()), sent)

        socket.inputStreamFeeder.write(byteArrayOf(0x55, 0x03, 0x00))
        socket.inputStreamFeeder.flush()
        // Received bytes are appended, so the wait holds whether the three bytes come in one
        // message or several.
        waitFor { recorder.received.size == 3 }
        assertEquals(listOf<Byte>(0x55, 0x03, 0x00), recorder.received)

        handler.disconnect()
        assertFalse(handler.isConnected())
        // A normal disconnect is expected not to report a connection issue.
        assertEquals(null, recorder.issue)
        handler.onActivityDestroy(activity)
    }
}
