/*
 * Loads a list of ranged sites near a location for observers, first from a cache and then from the
 * network. On the IO dispatcher, a non-empty cached JSON list is parsed into siteData and posted
 * to onCachedData. Then the sites request is made with the location's coordinates. A valid
 * response is serialized back into the cache and posted to responseOKData. The nested factory
 * creates this view model.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel

import android.location.Location

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.google.gson.reflect.TypeToken
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.AbstractMessage
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.RangedSite

import java.lang.reflect.Type

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.DataStoreRepo

class ARViewModel : ViewModel() {
    /**
     * Set to true on the caller's thread when loadData starts, and set back to false once the
     * network step on the IO thread finishes.
     */
    internal var taskInProgress: Boolean = false
    var siteData: List<RangedSite>? = ArrayList()
    val onCachedData = MutableLiveData<List<RangedSite>>()
    val responseOKData: MutableLiveData<List<RangedSite>> = MutableLiveData<List<RangedSite>>()

    fun loadData(companyKey: Long, networkKey: String, location: Location) {
        taskInProgress = true

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val metaInfoTypeToken: Type = object : TypeToken<List<RangedSite>>() {}.type
                var cachedJson = DataStoreRepo.getRangedObjectsJsonString()
                // The cached list is posted before the network call, so observers can show stored
                // sites first; a null or empty cache skips this step.
                if (cachedJson != null && cachedJson.isNotEmpty()) {
                    siteData =
                        AbstractMessage.fromJsonString(cachedJson, metaInfoTypeToken) as List<RangedSite>?
                    onCachedData.postValue(siteData)
                }

                val dispatcher: DMServiceDispatcher =
                    DMServiceDispatcher.getInstance()
                val response = dispatcher.getSitesWithCoords(
                    companyKey,
                    networkKey,
                    10000,
                    location.latitude,
                    location.longitude
                )
                // Only a valid response replaces the cache and siteData; otherwise the cached list
                // posted earlier stays current.
                if (response.isValid) {
                    var jsonString = AbstractMessage.serialize(response.expectedResponse)
                    DataStoreRepo.setRangedObjectsJsonString(jsonString)
                    siteData = response.expectedResponse
                    // postValue is used because this code runs on an IO thread, not the main
                    // thread.
                    responseOKData.postValue(siteData)
                }
                taskInProgress = false
            }
        }
    }

    class ARViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom passes when the requested class is ARViewModel or one of its
            // supertypes.
            if (modelClass.isAssignableFrom(ARViewModel::class.java)) {
                return ARViewModel() as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

}
