/*
 * Loads one site's tanks and devices, first from the local database and then from the server, and
 * replaces the stored rows with the server's copy. Inside a single IO coroutine, `loadData` reads
 * the cached rows into `tanks` and `devices`, signals `onCachedData`, fetches the site objects,
 * then deletes, translates, inserts and re-reads each kind before signalling `responseOKData`. If
 * the response is invalid, `responseErrorData` gets the message and the cached lists stay as they
 * are.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNewDevice
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

class SiteDetailsViewModel : ViewModel() {

    /**
     * Reassigned from the IO dispatcher inside `loadData`, so observers should read it only after
     * one of the signals below has been posted.
     */
    var devices: List<LocalNewDevice> = mutableListOf()
    var tanks: List<LocalTank> = mutableListOf()

    /**
     * These `Unit` signals carry no data and are only cues to reread `tanks` and `devices`;
     * `postValue` is used because they are set off the main thread.
     */
    val onCachedData = MutableLiveData<Unit>()
    val responseOKData = MutableLiveData<Unit>()
    val responseErrorData = MutableLiveData<String>()

    fun loadData(companyKey: Long, networkKey: String, siteKey: String) {
        val databaseHelper = DMDatabase.getDatabase(DMApp.instance)

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // `first()` takes a single snapshot of the DAO flow, so later database changes do
                // not update this list on their own.
                tanks = databaseHelper.tankDao().getAll(companyKey, networkKey, siteKey).first()
                devices = databaseHelper.newDeviceDao().getAll(companyKey, networkKey, siteKey).first()
                onCachedData.postValue(Unit)

                val response = DMServiceDispatcher.instance.getSiteObjects(companyKey, siteKey)

                // An invalid response leaves the database and the cached lists untouched, and
                // `responseOKData` is never posted.
                if (!response.isValid()) {
                    responseErrorData.postValue(response.error?.message ?: "Couldn't load site devices")
                    return@withContext
                }

                // Tanks

                databaseHelper.tankDao().deleteAll(companyKey, networkKey, siteKey)
                // The delete above runs first, so rows missing from this response are dropped and
                // not kept alongside the new ones.
                val localTanks = LocalTank.translate(response.expectedResponse?.tanks, companyKey, networkKey, siteKey)
                databaseHelper.tankDao().insertAll(localTanks)
                // Rereading from the database makes the list match the stored rows, not the
                // translated objects.
                tanks = databaseHelper.tankDao().getAll(companyKey, networkKey, siteKey).first()

                // Devices

                databaseHelper.newDeviceDao().delete(companyKey, networkKey, siteKey)
                val localDevices = LocalNewDevice.translate(response.expectedResponse?.devices, companyKey, networkKey, siteKey)
                databaseHelper.newDeviceDao().insertAll(localDevices)
                devices = databaseHelper.newDeviceDao().getAll(companyKey, networkKey, siteKey).first()

                // Posted only after both tanks and devices have been replaced.
                responseOKData.postValue(Unit)
            }
        }
    }

    class SiteDetailsViewModelFactory : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // This is true when `modelClass` is `SiteDetailsViewModel` or one of its supertypes;
            // any other class throws.
            if (modelClass.isAssignableFrom(SiteDetailsViewModel::class.java)) {
                return SiteDetailsViewModel() as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
