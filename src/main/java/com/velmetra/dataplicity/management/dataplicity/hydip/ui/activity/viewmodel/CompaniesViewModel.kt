/*
 * Loads the company list in two stages: cached rows from the local database are posted to
 * onCachedData, then a network fetch is stored with insertAll and posted to responseOKData.
 * loadingStateSmall is set to true before the work and back to false when the network call ends,
 * whether its response is valid or not. The nested factory builds the view model when
 * ViewModelProvider asks for it.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

class CompaniesViewModel : ViewModel() {

    fun loadDataTask() {
        // viewModelScope cancels this job when the view model is cleared, so a fetch still running
        // stops with it.
        viewModelScope.launch {
            val db = DMDatabase.getDatabase(DMApp.instance)
            loadingStateSmall.postValue(true)

            withContext(Dispatchers.IO) {
                // Publish the cached companies first, then refresh them from the network
                val response = db.companyDao().getAll().first()
                onCachedData.postValue(response)

                val networkResponse = DMServiceDispatcher.instance.getCompanies()

                // On an invalid response the cached list stays the last data posted, and the
                // database is left unchanged.
                if (networkResponse.isValid().not()) {
                    loadingStateSmall.postValue(false)
                    return@withContext
                }

                // The same translated list is both saved and posted, so observers get exactly the
                // rows now in the cache.
                val toList = LocalCompany.translate(networkResponse.expectedResponse)
                db.companyDao().insertAll(
                    toList
                )

                withContext(Dispatchers.Main) {
                    responseOKData.postValue(toList)
                }

                loadingStateSmall.postValue(false)
                return@withContext
            }
        }
    }

    val onCachedData: MutableLiveData<List<LocalCompany>> = MutableLiveData()
    val responseOKData: MutableLiveData<List<LocalCompany>> = MutableLiveData()
    val responseErrorData: MutableLiveData<String> = MutableLiveData()

    val loadingStateSmall: MutableLiveData<Boolean> = MutableLiveData()

    class CompaniesViewModelFactory() : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // A request for CompaniesViewModel or any supertype of it gets a new instance, and any
            // other class throws.
            if (modelClass.isAssignableFrom(CompaniesViewModel::class.java)) {
                return CompaniesViewModel() as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }

    }
}
