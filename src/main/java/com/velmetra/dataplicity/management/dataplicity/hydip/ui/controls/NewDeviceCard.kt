package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalDevice
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNewDevice
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.CardNewDeviceBinding
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The device representation for the new device card
 */
class NewDeviceCard : LinearLayout {

    /**
     * A single SimpleDateFormat is held for every card, so format calls should stay on the main
     * thread, where fillViews runs after the loader switches back.
     */
    companion object {
        // shared instance of a SimpleDateFormat to show the last updated time
        val timeFormat = SimpleDateFormat("dd/MMM/yyyy HH:mm:ss")
    }

    // flag for whether the view is inflated yet
    private var viewInflated = false

    private lateinit var binding: CardNewDeviceBinding

    private var data: LocalNewDevice? = null
    private var fullDevice: LocalDevice? = null

    constructor(context: Context) : super(context) {
        inflateSelf()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflateSelf()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle) {
        inflateSelf()
    }

    /**
     * Sets up the display for a device
     */
    fun setDeviceData(data: LocalNewDevice) {
        this.data = data
        fillViews()
        // Every call starts a new load that is not tied to the view's lifetime, so rebinding the
        // card to another device can let an earlier load overwrite fullDevice.
        loadDeviceDetailsTask(data.key)
    }

    private fun inflateSelf() {
        binding = CardNewDeviceBinding.inflate(LayoutInflater.from(context))
        this.addView(binding.root)

        // remove the horizontal margins of the layout root
        val layoutParams = binding.root.layoutParams as LayoutParams
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        this.layoutParams = binding.root.layoutParams

        viewInflated = true

        fillViews()
    }

    internal fun fillViews() {

        // cancel if nothing to fill or not inflated yet
        if (data == null || !viewInflated)
            return

        // set the texts
        binding.apply {
            titleView.text = data?.name

            // Serial, class name and last updated time stay as they are until a full device has
            // been loaded, first from the database and then from the server.
            fullDevice?.let {
                serialView.text = it.serial
                classNameView.text = it.className
                val dateString = if (it.lastSyncTime == null) {
                    "no data"
                } else{
                    // lastSyncTime is taken as seconds, so it is multiplied by 1000 for the
                    // milliseconds that Date expects; 1700000000 becomes 1700000000000.
                    val date = Date(it.lastSyncTime!! * 1000)

                    timeFormat.format(date)
                }
                lastUpdatedView.text = dateString
            }
        }
    }

    /**
     * Coroutine that gets the full device details from the local database and the server
     */
    private fun loadDeviceDetailsTask(deviceUid: String) {

        // the IO scope
        CoroutineScope(Dispatchers.IO).launch {

            // load the local database
            val database = DMDatabase.getDatabase(context)

            // try to get the device from the local database
            val localDevice = database.deviceDao().getByKey(deviceUid).first()
            // A cached row is shown straight away, so the card has details before the slower
            // server request returns.
            localDevice?.let {
                fullDevice = it

                // fillViews touches views, so it must run on the main thread; fullDevice is set on
                // the IO thread before the switch.
                withContext(Dispatchers.Main) {
                    fillViews()
                }
            }

            // make a request to the server to get the actual info
            val response = DMServiceDispatcher.getInstance().getDeviceWithUid(deviceUid)
            // An invalid response leaves whatever the database supplied on screen, or nothing if
            // there was no row.
            if (response.isValid) {
                response.expectedResponse?.let {  expectedResponse ->
                    val device = LocalDevice(expectedResponse)

                    // store it in the local database
                    database.deviceDao().insert(device)
                    fullDevice = device

                    withContext(Dispatchers.Main) {
                        fillViews()
                    }
                }
            }
        }
    }
}
