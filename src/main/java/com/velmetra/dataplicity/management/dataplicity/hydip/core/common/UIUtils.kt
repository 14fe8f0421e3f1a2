/*
 * Holds UI helpers for drawing device pin icons with initials, for choosing which screen to open
 * once the current company's networks are loaded, and for turning a device's last sync time and
 * severity into a color. determineNetworksLaunch does its service call and database work on the IO
 * dispatcher, then moves to the main thread to start an activity and run the callbacks. Both color
 * methods apply the same rules: a sync older than 60 days gives gray, otherwise severity picks the
 * color. The returned DeviceColorResource supplies the pin drawable that generateDeviceIcon draws
 * on.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.common

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface

import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalDevice
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.Network
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.CompanySelectionActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.MainActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.NetworksActivity

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.DataStoreRepo

object UIUtils {

    /**
     * Called on the main thread at the end of determineNetworksLaunch; the network is non-null
     * only when the company has exactly one network.
     */
    interface NetworkLoadCallback {
        fun onDefaultNetwork(network: LocalNetwork?)
    }

    /**
     * Pairs a hex color string with a pin drawable, so one constant gives both the tint and the
     * icon background.
     */
    enum class DeviceColorResource(var colorValue: String, var iconResource: Int) {
        COLOR_GRAY("#a0b2bc", R.drawable.pin_grey),
        COLOR_YELLOW("#dbc521", R.drawable.pin_yellow),
        COLOR_BLUE("#433fef", R.drawable.pin_blue),
        COLOR_GREEN("#9ec624", R.drawable.pin_green),
        COLOR_RED("#d82b2b", R.drawable.pin_red),
        COLOR_SELECTED("#000000", R.drawable.pin_selected),
        ;

        /**
         * Parsed again on every read; each value here is a valid #rrggbb string.
         */
        val parsedColor: Int
            get() = Color.parseColor(colorValue)

    }

    fun generateDeviceIcon(initials: String, color: DeviceColorResource, textColor: Int, res: Resources) : Bitmap {
        val bMap = BitmapUtils.decodeSampledBitmapFromResourceInt(res, color.iconResource);

        // Falls back to ARGB_8888 when the decoded bitmap reports no config. The copy with mutable
        // set to true is required because a Canvas can only draw on a mutable bitmap.
        val config = bMap.config ?: Bitmap.Config . ARGB_8888;
        val d = res.displayMetrics.density
        val pointsWidth = 44.0;
        // Converts 44 points to pixels, rounding by adding 0.5; at density 2.0 this gives 88.5, so
        // 88 px. The icon is scaled to a square whatever the source aspect ratio.
        val widthSource = (pointsWidth * d + 0.5f).toInt()
        val scaledIcon = Bitmap.createScaledBitmap(bMap, widthSource, widthSource, false).copy(config, true) ;

        val bitmap: Bitmap;
        val mHeight = scaledIcon . height;
        val mWidth = scaledIcon . width;
        // Same object as scaledIcon, so the text is drawn into the returned bitmap in place.
        bitmap = scaledIcon;
        val canvas = Canvas(bitmap);
        val paint = Paint(Paint.ANTI_ALIAS_FLAG);

        paint.color = textColor;
        // Truncated to whole pixels; at density 2.0 this is 26.4, so 26.
        paint.textSize = (13.2 * d).toInt().toFloat()
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        val bounds = Rect();
        // The measured bounds position the text. On an 88 px icon with text 30 wide and 20 tall, x
        // = (88-30)/2 = 29 and the baseline is (88+20)/2.7 = 40, above the center.
        paint.getTextBounds(initials, 0, initials.length, bounds);
        //*** x => (mHeight - bounds.width())/2
        //*** y => ((mWidth + bounds.height())/2.7)
        canvas.drawText(initials, ((mHeight - bounds.width()) /2).toFloat(), ((mWidth + bounds.height())/2.7f).toInt().toFloat(), paint);

        paint.color = Color.parseColor("#ffffff");
        paint.textSize = (22 * d).toInt().toFloat();
        return bitmap
    }

    fun determineNetworksLaunch(context: Context, onFinished: NetworkLoadCallback?, beforeFinish: Runnable?) {
        // Runs in a new IO scope that is not tied to any lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            var currentNetLoc: LocalNetwork? = null
            var currentCompLoc: LocalCompany? = null
            var networks: MutableList<LocalNetwork> = ArrayList()

            val currentComp: LocalCompany? = DataStoreRepo.getCurrentCompany()
            if (currentComp != null) {
                currentCompLoc = currentComp
                val res = DMServiceDispatcher.getInstance().getNetworks(currentComp.key)
                if (res.isValid) {
                    val resultingList: List<Network>? = res.expectedResponse
                    val locList: List<LocalNetwork> = LocalNetwork.translate(resultingList, currentComp.key)
                    DMDatabase.getDatabase(context).networkDao().insertAll(locList)
                }
                // Reads the stored list even when the request fails, so networks already in the
                // database still decide the route. first() takes the Flow's current emission.
                DMDatabase.getDatabase(context).networkDao().getByCompany(currentComp.key).first().let { extracted ->
                    networks = ArrayList(extracted)
                }
            }
            // Starting activities and running callbacks is UI work. beforeFinish runs before any
            // navigation.
            withContext(Dispatchers.Main) {
                beforeFinish?.run()
                // With no current company, the user goes to company selection. With exactly one
                // network, it is saved and the user goes to MainActivity. With zero or several,
                // the user goes to the networks list.
                if (currentCompLoc == null) {
                    val mainIntent = Intent(context, CompanySelectionActivity::class.java).apply {
                        putExtra("firstLaunched", true)
                        // Brings an existing instance of the activity to the front instead of
                        // stacking a new one.
                        setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    }

                    context.startActivity(mainIntent)
                } else if (networks.size == 1) {
                    currentNetLoc = networks[0]
                    val mainIntent = Intent(context, MainActivity::class.java).apply {
                        putExtra("firstLaunched", true)
                        setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    }
                    // Saving finishes before MainActivity starts, so the stored current network is
                    // already in place when it opens.
                    withContext(Dispatchers.IO) {
                        DataStoreRepo.setCurrentNetwork(currentNetLoc)
                    }
                    context.startActivity(mainIntent)
                } else {
                    val mainIntent = Intent(context, NetworksActivity::class.java).apply {
                        putExtra("firstLaunched", true)
                        setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    }

                    context.startActivity(mainIntent)
                }
                onFinished?.onDefaultNetwork(currentNetLoc)
            }
        }
    }


    fun determineDeviceColor(deviceLastSync: Long?, severity: Int?) : BitmapUtils.DeviceColor {
        // A device not synced for more than 60 days is shown as gray
        val staleAfterMs: Long = 60L * 24 * 60 * 60 * 1000
        // The sync time is in seconds, so it is scaled to milliseconds. The cutoff is
        // 5,184,000,000 ms. A sync exactly 60 days old is not stale because the test is strict,
        // and a future timestamp gives a negative difference.
        if (deviceLastSync != null) {
            val now = Date()
            val diff: Long = now.time - deviceLastSync * 1000
            if (diff > staleAfterMs) {
                return BitmapUtils.DeviceColor.COLOR_GRAY
            }
        }

        // Severity takes effect only for devices synced within the cutoff or never synced. Null is
        // green, below 9 is blue, below 20 is yellow, and 20 or more is red.
        return when {
            severity == null -> BitmapUtils.DeviceColor.COLOR_GREEN
            // Negative severities also fall here and show as blue.
            severity < 9 -> BitmapUtils.DeviceColor.COLOR_BLUE
            severity < 20 -> BitmapUtils.DeviceColor.COLOR_YELLOW
            severity >= 20 -> BitmapUtils.DeviceColor.COLOR_RED
            else -> BitmapUtils.DeviceColor.COLOR_GRAY
        }
    }

    /**
     * Applies the same rules as determineDeviceColor to a LocalDevice, returning the constant that
     * also carries the pin drawable.
     */
    fun determineDeviceResourceColor(device: LocalDevice) : DeviceColorResource {
        // A device not synced for more than 60 days is shown as gray
        val lastSyncTime = device.lastSyncTime
        val staleAfterMs: Long = 60L * 24 * 60 * 60 * 1000
        if (lastSyncTime != null) {
            val now = Date()
            // lastSyncTime is in seconds, so it is scaled to milliseconds to compare with the
            // current time.
            val diff: Long = now.time - lastSyncTime * 1000
            if (diff > staleAfterMs) {
                return DeviceColorResource.COLOR_GRAY
            }
        }
        val severity = device.severity
        return when {
            severity == null -> DeviceColorResource.COLOR_GREEN
            severity < 9 -> DeviceColorResource.COLOR_BLUE
            severity < 20 -> DeviceColorResource.COLOR_YELLOW
            severity >= 20 -> DeviceColorResource.COLOR_RED
            else -> DeviceColorResource.COLOR_GRAY
        }
    }

}
