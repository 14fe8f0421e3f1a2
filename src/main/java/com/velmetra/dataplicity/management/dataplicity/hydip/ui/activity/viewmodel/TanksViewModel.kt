/*
 * Loads the tanks of one company and network for display, cached data first and then refreshed
 * from the server. loadData reads the grouped tanks from the local database and publishes them,
 * then fetches tanks and tank groups in turn. Each valid response replaces that company's and
 * network's stored rows, and the grouping is rebuilt from the database and published. The two
 * loading flags pick between a full-screen state when nothing is cached and a lighter one while
 * cached data is shown during the refresh.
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
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTankGroup
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.Tank
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.TankGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TanksViewModel : ViewModel() {

    /**
     * Holds the last grouping read from the database after a refresh.
     */
    var groupedTanks: ArrayList<Any> = arrayListOf()
    /**
     * Receives the database grouping before any network call, even when it is empty.
     */
    val onCachedData = MutableLiveData<List<Any>>()
    /**
     * True from the start of loadData until the cache turns out non-empty or the refresh ends.
     */
    val loadingStateBig = MutableLiveData<Boolean>()
    /**
     * True only while a refresh runs over non-empty cached data.
     */
    val loadingStateSmall = MutableLiveData<Boolean>()
    /**
     * Posted at the end of every loadData, even when both requests fail, and then carries the
     * unchanged cached grouping.
     */
    val responseOKData = MutableLiveData<List<Any>>()
    val responseErrorData = MutableLiveData<String>()
    var openTank: LocalTank? = null

    fun loadData(company: LocalCompany, network: LocalNetwork) {
        // postValue is used instead of setValue because the later updates come from the IO thread,
        // and it keeps the update order consistent.
        loadingStateBig.postValue(true)
        val db = DMDatabase.getDatabase(context = DMApp.instance)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {

                // Publish cached tanks first, then refresh them from the server
                val cachedTanks =
                    DMDatabaseUtil.getGroupedTanks(DMApp.instance, company.key, network.networkId)
                // With an empty cache the big loading state stays on until the end of the refresh.
                if (cachedTanks.isNotEmpty()) {
                    loadingStateBig.postValue(false)
                    loadingStateSmall.postValue(true)
                }

                onCachedData.postValue(cachedTanks)

                val networkResponse =
                    DMServiceDispatcher.instance.getTanks(company.key, network.networkId)
                // Deleting before inserting drops tanks the server no longer returns for this
                // company and network. An invalid response leaves the stored rows untouched.
                if (networkResponse.isValid) {
                    db.tankDao().deleteAll(company.key, network.networkId)
                    db.tankDao().insertAll(
                        LocalTank.translate(
                            networkResponse.expectedResponse as MutableList<Tank>,
                            companyId = company.key,
                            networkId = network.networkId,
                            siteId = null
                        )
                    )
                }

                val tankGroupsResponse = DMServiceDispatcher.instance.getTankGroups(
                    company.key,
                    network.networkId
                )
                if (tankGroupsResponse.isValid) {
                    db.tankGroupDao().deleteAll(company.key, network.networkId)
                    db.tankGroupDao().insertAll(
                        LocalTankGroup.translate(
                            tankGroupsResponse.expectedResponse as MutableList<TankGroup>,
                            company.key, network.networkId
                        )
                    )
                } else {
                    // Only the tank group request reports its error here. The method still goes on
                    // to publish the grouping.
                    responseErrorData.postValue(tankGroupsResponse.error.toString())
                }

                // Re-read from the database only after both tables are refreshed, so the grouping
                // joins the new tanks with the new groups, or with the cached ones when the group
                // request failed.
                groupedTanks = DMDatabaseUtil.getGroupedTanks(
                    DMApp.instance,
                    company.key,
                    network.networkId
                )
                loadingStateBig.postValue(false)
                loadingStateSmall.postValue(false)
                responseOKData.postValue(groupedTanks)
            }
        }
    }

    class TanksViewModelFactory() : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only TanksViewModel or one of its supertypes passes this check. Any other class gets
            // the exception below.
            if (modelClass.isAssignableFrom(TanksViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return TanksViewModel() as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
