/*
 * Loads the sites and tanks of one company and network for a search screen. Three coroutines run
 * on the IO dispatcher with no set order between them: one reads cached rows from the local
 * database, and two fetch sites and tanks from the service. Each coroutine stores its result in
 * the public lists, then signals observers through LiveData: onCachedData after the cache read,
 * responseOKData after each successful fetch, and responseErrorData with a message after each
 * failed fetch.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSite
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

class SearchViewModel : ViewModel() {
    var searchQuery: String? = null
    // Data
    var tankResponse: List<LocalTank>? = null
    var siteResponse: List<LocalSite>? = null
    // Response
    val onCachedData = MutableLiveData<Unit>()
    val responseOKData = MutableLiveData<Unit>()
    val responseErrorData = MutableLiveData<String>()

    fun loadData(company: LocalCompany, network: LocalNetwork) {
        val dataBase = DMDatabase.getDatabase((DMApp.instance))

        CoroutineScope(Dispatchers.IO).launch {
            // first() takes only the first emission of the DAO flow and stops collecting, so later
            // database changes do not update these lists.
            siteResponse = dataBase.siteDao().getAll(company.key, network.networkId).first()
            tankResponse = dataBase.tankDao().getAll(company.key, network.networkId).first()
            withContext(Dispatchers.Main) {
                onCachedData.postValue(Unit)
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            val siteServiceResponse = DMServiceDispatcher.instance.getSites(company.key, network.networkId)
            // On an invalid response, the coroutine posts the error and returns before writing to
            // the database or the lists.
            if (siteServiceResponse.isValid().not()) {
                withContext(Dispatchers.Main) {
                    responseErrorData.postValue("Unable to load sites")
                }
                return@launch
            }
            // Each translated row is tagged with the company key and network id, which are the
            // keys the cached getAll reads by.
            val sites = LocalSite.translate(siteServiceResponse.expectedResponse, company.key, network.networkId)
            dataBase.siteDao().insertAll(sites)
            siteResponse = sites
            withContext(Dispatchers.Main) {
                responseOKData.postValue(Unit)
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            val tankServiceResponse = DMServiceDispatcher.instance.getTanks(company.key, network.networkId)
            if (tankServiceResponse.isValid().not()) {
                withContext(Dispatchers.Main) {
                    responseErrorData.postValue("Unable to load tanks")
                }
                return@launch
            }
            val tanks = LocalTank.translate(tankServiceResponse.expectedResponse, company.key, network.networkId, null)
            dataBase.tankDao().insertAll(tanks)
            tankResponse = tanks
            withContext(Dispatchers.Main) {
                // Both fetches post responseOKData, so observers can receive it twice, once per
                // list that finished loading.
                responseOKData.postValue(Unit)
            }
        }
    }

    class SearchViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom accepts a request for SearchViewModel or any of its supertypes, and
            // the factory builds it with no arguments.
            if (modelClass.isAssignableFrom(SearchViewModel::class.java)) {
                return SearchViewModel() as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
