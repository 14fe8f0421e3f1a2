/*
 * SitesViewModel gives a sites screen LiveData streams for cached results, server-refreshed
 * results, error text and two loading flags. loadData posts grouped sites from the local database,
 * fetches sites and site groups through DMServiceDispatcher, stores them in DMDatabase, then
 * rereads and posts the grouped list. loadFavSitesWithTanks reads only the database and posts one
 * list to both favourite streams. All work runs on Dispatchers.IO inside viewModelScope, so it
 * stops when the ViewModel is cleared, and observers receive values through postValue.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabaseUtil
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSite
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSiteGroup
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SitesViewModel : ViewModel() {
    /**
     * Holds the list exactly as getGroupedSites returns it; the element type is Any, so observers
     * must check each item's type.
     */
    val onCachedData = MutableLiveData<List<Any>>()
    val onCachedFavData = MutableLiveData<ArrayList<Pair<LocalSite, List<LocalTank>>>>()
    val responseOKData = MutableLiveData<List<Any>>()
    val responseFavOKData = MutableLiveData<ArrayList<Pair<LocalSite, List<LocalTank>>>>()
    val responseErrorData = MutableLiveData<String>()
    val loadingStateSmall = MutableLiveData<Boolean>()
    val loadingStateBig = MutableLiveData<Boolean>()

    /**
     * Starts empty and is replaced only at the end of a loadData run, by the list reread from the
     * database.
     */
    var groupedSites = ArrayList<Any>()

    class SitesViewModelFactory : ViewModelProvider.Factory {
        // Returns a new SitesViewModel when the requested class is SitesViewModel or a supertype
        // of it, and throws IllegalArgumentException for any other class; the cast is unchecked
        // because T is erased at runtime.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(SitesViewModel::class.java)) {
                return SitesViewModel() as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    // Publishes the cached sites first, then refreshes sites and site groups from the server.
    fun loadData(company: LocalCompany, network: LocalNetwork) {
        // This is set before the coroutine starts, so the big indicator shows even before the
        // cached read returns.
        loadingStateBig.postValue(true)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val data = DMDatabaseUtil.getGroupedSites(DMApp.instance, company.key, network.networkId)
                // With cached rows on screen, the big indicator gives way to the small one while
                // the server refresh continues.
                if (data.isNotEmpty()) {
                    loadingStateBig.postValue(false)
                    loadingStateSmall.postValue(true)
                }
                onCachedData.postValue(data)

                loadingStateBig.postValue(false)
                loadingStateSmall.postValue(true)

                val db = DMDatabase.getDatabase(DMApp.instance)
                val companyKey = company.key
                val networkId = network.networkId

                // A failed site request only posts its error text; the site group request below
                // still runs.
                val serverSites = DMServiceDispatcher.instance.getSites(companyKey, networkId)
                if (serverSites.isValid) {
                    val sites = LocalSite.translate(serverSites.expectedResponse as List<Nothing>, companyKey, networkId)
                    // Sites are inserted without first deleting old rows, so sites absent from the
                    // server reply remain in the database.
                    db.siteDao().insertAll(sites)
                } else {
                    responseErrorData.postValue(serverSites.error.toString())
                }

                val serverSiteGroups = DMServiceDispatcher.instance.getSiteGroups(companyKey, networkId)
                if (serverSiteGroups.isValid) {
                    // Groups for this company and network are cleared only after a valid reply, so
                    // a failed request leaves the old groups in place.
                    db.siteGroupDao().deleteAll(companyKey, networkId)

                    val groups = LocalSiteGroup.Companion.translate(serverSiteGroups.expectedResponse as List<Nothing>, companyKey, networkId)
                    db.siteGroupDao().insertAll(groups)

                } else {
                    responseErrorData.postValue(serverSiteGroups.error.toString())
                }
                groupedSites = DMDatabaseUtil.getGroupedSites(DMApp.instance, companyKey, networkId)

                withContext(Dispatchers.Main) {
                    // This posts the groupedSites value read back from the database, which keeps
                    // the cached groups if the group request fails.
                    responseOKData.postValue(groupedSites)
                    // Both flags end false whether or not either request failed.
                    loadingStateBig.postValue(false)
                    loadingStateSmall.postValue(false)
                }
            }
        }
    }

    fun loadFavSitesWithTanks(company: LocalCompany, network: LocalNetwork) {
        loadingStateBig.postValue(true)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val data = DMDatabaseUtil.getFavSitesWithFavTanks(DMApp.instance, company.key, network.networkId)
                // Here both flags go false when the cache has rows, because no server call
                // follows.
                if (data.isNotEmpty()) {
                    loadingStateBig.postValue(false)
                    loadingStateSmall.postValue(false)
                }
                onCachedFavData.postValue(data)

                loadingStateBig.postValue(false)
                // This receives the same list object as onCachedFavData, with no network refresh
                // in between.
                responseFavOKData.postValue(data)
            }
        }
    }
}
