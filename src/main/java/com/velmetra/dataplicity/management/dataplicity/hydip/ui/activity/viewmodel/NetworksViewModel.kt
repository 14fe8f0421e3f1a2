/*
 * Loads a company's networks cache-first: it posts the stored rows, then fetches the same
 * company's networks from the service, writes them to the database and posts them as fresh data. A
 * call can give observers two lists, the cached one on onCachedData and the fetched one on
 * responseOKData, and loadingStateSmall is set true before this work and false after it.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.Network
import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NetworksViewModel : ViewModel() {

    val onCachedData = MutableLiveData<List<LocalNetwork>>()
    val responseOKData = MutableLiveData<List<LocalNetwork>>()
    val responseErrorData = MutableLiveData<String>()
    val loadingStateSmall = MutableLiveData<Boolean>()

    /**
     * Runs in viewModelScope, so the work is cancelled when the view model is cleared; callers
     * read results from the LiveData fields, not from a return value.
     */
    fun loadDataTask(company: LocalCompany) {
        viewModelScope.launch {
            // ---------------- PREPARE DATA --------------------------------------------------
            val db = DMDatabase.getDatabase(DMApp.instance)
            loadingStateSmall.postValue(true)
            withContext(Dispatchers.IO) {

                // Load data from cache

                val cachedData = db.networkDao().getByCompany(company.key).first()
                // postValue is needed because this runs on the IO dispatcher; first() takes a
                // single snapshot, so later database changes are not pushed here.
                onCachedData.postValue(cachedData)

                // Load data from web

                val dmResponse = DMServiceDispatcher.instance.getNetworks(company.key)
                // On an invalid response only the loading flag is cleared; nothing is inserted and
                // responseOKData is not posted, so the cached list stays the latest data.
                if (!dmResponse.isValid()) {
                    loadingStateSmall.postValue(false)
                    return@withContext
                }

                // Update cache and finish task

                val data =
                    LocalNetwork.translate((dmResponse.expectedResponse as List<Network>), company.key)
                // Rows are stored before being posted, so they are already in the database when
                // observers receive responseOKData.
                db.networkDao().insertAll(data)
                withContext(Dispatchers.Main) {
                    responseOKData.postValue(data)
                }
                loadingStateSmall.postValue(false)
            }
        }
    }

    class NetworksViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(NetworksViewModel::class.java)) {
                return NetworksViewModel() as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
