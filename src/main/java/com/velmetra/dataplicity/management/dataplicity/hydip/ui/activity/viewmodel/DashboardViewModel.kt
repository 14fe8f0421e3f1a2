/*
 * Loads a company's alerts and map sites, first from the local database and then from the network
 * service, and publishes each stage through LiveData for the dashboard. For alerts,
 * preloadAlertData resets paging, publishes one cached snapshot and hands off to loadAlertData,
 * which fetches a page, stores it and re-reads the whole list. For sites, loadSiteData publishes
 * cached GPS devices, fetches fresh ones, stores them and attaches map marker descriptors built by
 * loadAndStoreDeviceImage. The two in-memory icon maps are shared by every site load and by the
 * background refresh that clears and rebuilds them.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.amulyakhare.textdrawable.TextDrawable
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.BitmapUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.MarkerDescriptors
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.MimetypedBitmap
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.UIUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.UIUtils.DeviceColorResource
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalAlert
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalDevice
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

class DashboardViewModel : ViewModel() {

    /**
     * Set true when an alert load starts and cleared only after loadAlertData has handled the
     * network response.
     */
    var loadingInProgress = false
    val loadingStateSites = MutableLiveData<Boolean>()
    val loadingStateAlertsSmall = MutableLiveData<Boolean>()
    val loadingStateAlertsBig = MutableLiveData<Boolean>()

    /**
     * Keyed by device initials, so every device with the same initials reuses one bitmap.
     */
    private val deviceClassIcons = HashMap<String, Bitmap>()
    /**
     * Keyed by "initials|colour", for example "AB|" followed by the colour's string form.
     */
    private val deviceDescriptors = HashMap<String, MarkerDescriptors>()

    val onCachedSiteData = MutableLiveData<List<LocalDevice>>()
    val onCachedAlertData = MutableLiveData<List<LocalAlert>>()

    val responseSiteOKData = MutableLiveData<List<LocalDevice>>()
    /**
     * Stays false until the first network response is handled, and preloadAlertData resets it.
     * Together with currentPage it decides whether the cached alerts get wiped.
     */
    var loadedFromApi = false
    val responseAlertOKData = MutableLiveData<List<LocalAlert>>()

    /**
     * Holds the latest full read of the company's alerts from the database. Both alert methods
     * replace it.
     */
    var alerts = ArrayList<LocalAlert>()
    var currentPage = 1
    /**
     * Becomes true when a fetched page translates to zero alerts.
     */
    var endOfStream = false
    /**
     * Number of alerts requested per page.
     */
    private val chunkSize = 15

    /**
     * Resets paging state before publishing cached alerts and starting the network load.
     */
    fun preloadAlertData(company: LocalCompany, network: LocalNetwork) {
        val db = DMDatabase.getDatabase(DMApp.instance)
        loadingInProgress = true
        loadedFromApi = false
        currentPage = 1
        endOfStream = false
        loadingStateAlertsBig.postValue(true)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val alertData = db.alertDao().getAllByCompany(company.key)
                // first() takes a single snapshot of the flow and does not keep observing it.
                alerts = ArrayList(alertData.first())
                // When cached alerts exist, the big loader is swapped for the small one, so the
                // cached list shows with a small progress indicator.
                if (alerts.isNotEmpty()) {
                    loadingStateAlertsBig.postValue(false)
                    loadingStateAlertsSmall.postValue(true)
                }
                onCachedAlertData.postValue(alerts)
                loadingInProgress = false
                loadingInProgress = true
                // loadAlertData launches its own coroutine, so this call returns at once rather
                // than waiting for the network.
                loadAlertData(company, network)
            }
        }
    }

    fun loadAlertData(company: LocalCompany, network: LocalNetwork) {
        var lData = ArrayList<LocalAlert>()
        val db = DMDatabase.getDatabase(DMApp.instance)
        loadingStateAlertsSmall.postValue(true) // show small loader each time

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Fetch data from API
                val response = DMServiceDispatcher.getInstance().getAlerts(chunkSize, currentPage, company.key)
                // On an invalid response the database is left untouched, and the previous alerts
                // list is published again below.
                if (response.isValid) {
                    lData = LocalAlert.translate(response.expectedResponse!! as List<Nothing>, company.key)
                    if (lData.size > 0) {
                        endOfStream = false
                    } else {
                        endOfStream = true
                    }
                    // Update local database; the first page replaces the cached alerts
                    if (currentPage <= 1 && !loadedFromApi) {
                        db.alertDao().deleteAllForCompany(company.key)
                    }
                    db.alertDao().insertAll(lData)

                    // Re-reading the whole company list means the published list holds every
                    // stored alert, not just the page that was fetched.
                    val alertData = db.alertDao().getAllByCompany(company.key)
                    alerts = ArrayList(alertData.first())
                }
                // Runs for valid and invalid responses alike, so the loaders are always hidden and
                // loadedFromApi is always set.
                loadingStateAlertsBig.postValue(false)
                loadingStateAlertsSmall.postValue(false)
                loadedFromApi = true
                loadingInProgress = false
                responseAlertOKData.postValue(alerts)
            }
        }
    }

    fun loadSiteData(company: LocalCompany, network: LocalNetwork) {
        val db = DMDatabase.getDatabase(DMApp.instance)
        loadingStateSites.postValue(true)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Load from database first
                val devices = db.deviceDao().getWithGPSLocation(company.key)

                // Snapshot of the stored devices that have a GPS location.
                val loadedDevices = devices.first()
                for (d in loadedDevices)
                    // Descriptors are attached before posting, so cached markers can be drawn at
                    // once.
                    loadAndStoreDeviceImage(d, false)
                // publish temp data
                onCachedSiteData.postValue(loadedDevices)
                // Fetch data from network
                val response = DMServiceDispatcher.getInstance().getDevicesWithCoords(company.key)

                // If the fetch fails, only the cached devices stay published and the loader is
                // hidden.
                if (!response.isValid) {
                    loadingStateSites.postValue(false)
                    return@withContext
                }
                // Devices that translate to null are dropped before they are stored or shown.
                val lData = LocalDevice.translateFromLite(response.expectedResponse as List<Nothing>?).filterNotNull()

                // Insert data into the local database
                db.deviceDao().insertAll(lData)
                // Records the initials whose icons existed before this refresh, so their temp
                // files can be deleted later.
                val allImages: MutableSet<String> = LinkedHashSet<String>()
                allImages.addAll(deviceClassIcons.keys)
                // The list copy lets the background job iterate after the map itself has been
                // cleared.
                val initialsList = ArrayList<String>()
                for (initials in allImages) {
                    if (!initialsList.contains(initials))
                        initialsList.add(initials)
                }

                val lfinalData = ArrayList<LocalDevice>(lData)
                // These descriptors come from the existing caches, so the posted list shows
                // markers right away.
                for (d in lfinalData)
                    loadAndStoreDeviceImage(d, false)

                // Publish the data to the UI
                responseSiteOKData.postValue(lfinalData)

                // clear and load dev icons
                CoroutineScope(Dispatchers.IO).launch {
                    // Runs in a scope not tied to viewModelScope and without being awaited. It
                    // wipes both caches and the old temp files, then rebuilds descriptors on the
                    // same device objects that were already posted.
                    deviceDescriptors.clear()
                    deviceClassIcons.clear()
                    for (initials in initialsList) {
                        val filename = getFilenameForDevice(initials)
                        BitmapUtils.deleteTempFile(DMApp.instance, filename)
                    }
                    for (device in lfinalData) {
                        loadAndStoreDeviceImage(device, false)
                    }
                }
                // Update the loading state
                loadingStateSites.postValue(false)
            }
        }
    }

    /**
     * Uses a cached descriptor when one exists. Otherwise it finds a bitmap in this order: memory,
     * then temp file, then a freshly drawn one. It then builds default and selected marker
     * descriptors and caches them.
     */
    private fun loadAndStoreDeviceImage(device: LocalDevice, forceDownload: Boolean) {
        var bm: Bitmap?
        val filename = getFilenameForDevice(device.initials)
        // Descriptors are cached per initials and status colour, not per device. Two devices with
        // the same initials and the same status colour share marker colours.
        val color = UIUtils.determineDeviceResourceColor(device)
        val descriptorKey = device.initials + "|" + color.toString()
        var descriptors: MarkerDescriptors? = deviceDescriptors[descriptorKey]
        if (descriptors != null) {
            device.descriptors = descriptors
            return
        }
        bm = deviceClassIcons[device.initials]
        // Used only to pick the text colour: black on yellow status, white otherwise.
        val status: BitmapUtils.DeviceColor = UIUtils.determineDeviceColor(device.lastSyncTime, device.severity)

        if (bm == null) { // not cached in memory, try the temp file before generating one
            bm = BitmapUtils.getTempBitmap(DMApp.instance, filename)
            var storeImage = false
            if (bm == null) {
                Log.e("","generating image "+device.initials)
                // Draws the initials as round 80×80 text on a transparent background.
                bm = BitmapUtils.drawableToBitmap(
                    TextDrawable.builder().beginConfig().textColor(if (status == BitmapUtils.DeviceColor.COLOR_YELLOW) Color.BLACK else Color.WHITE).endConfig().buildRound(device.initials, Color.TRANSPARENT),
                    false,
                    80,
                    80
                )
            }
            if (bm == null) {
                Log.e(""," MApMarker using default icon. Url is "+ device.iconUrl)
            } else {
                // Also true when the bitmap came from the temp file, so that file is written
                // again.
                storeImage = true
            }
            deviceClassIcons.put(device.initials, bm!!)
            if (storeImage) {
                val mb = MimetypedBitmap(bm, "image/png")
                BitmapUtils.saveBitmapInImageStore(DMApp.instance, mb, filename)
            }
        }
        // One icon is drawn in the status colour and one in the fixed selected colour, for the
        // default and selected marker states.
        val statusIcon = UIUtils.generateDeviceIcon(device.initials, color, color.parsedColor, DMApp.instance.resources)
        val selectedIcon = UIUtils.generateDeviceIcon(device.initials, DeviceColorResource.COLOR_SELECTED, DeviceColorResource.COLOR_SELECTED.parsedColor, DMApp.instance.resources)
        val descriptorDefault = BitmapDescriptorFactory.fromBitmap(statusIcon)
        val descriptorSelected = BitmapDescriptorFactory.fromBitmap(selectedIcon)
        descriptors = MarkerDescriptors(bm, descriptorDefault, descriptorSelected)
        device.descriptors = descriptors
        deviceDescriptors.put(descriptorKey, descriptors)
    }
    /**
     * Appends "map_pin" to the device-specific image filename for the given initials.
     */
    private fun getFilenameForDevice(key: String) = LocalDevice.getImageFilename(key)+"map_pin"

    // Factory class to create DashboardViewModel instances
    class DashboardViewModelFactory : ViewModelProvider.Factory {
        /**
         * Creates a DashboardViewModel when the requested class can hold one, and throws for any
         * other class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(DashboardViewModel::class.java)) {
                return DashboardViewModel() as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
