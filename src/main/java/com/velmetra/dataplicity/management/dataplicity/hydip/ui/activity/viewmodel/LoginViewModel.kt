/*
 * Signs a user in and prepares the session in one coroutine per attempt. A successful login stores
 * the token, credentials and account through DataStoreRepo, then loads the company list into the
 * local database and picks a current company. Results reach observers only through the LiveData
 * fields: loadingState brackets the work, responseOKData or responseErrorData carry the outcome,
 * and loggedOutStateChanged gets false once companies are saved.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.Credentials
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.RPCError
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.UserAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DataStoreRepo

class LoginViewModel : ViewModel() {
    /**
     * Backup variable to hold the user credential that are being used to try login
     */
    var currentLogin: String? = null

    /**
     * Backup variable to hold the user credential that are being used to try login
     */
    var currentPassword: String? = null
    /**
     * Backup variable for the restoration of user session
     */
    var restoredLogin: String? = null

    /**
     * Backup variable for the restoration of user session
     */
    var restoredPassword: String? = null
    //Live data
    val loadingState = MutableLiveData<Boolean>()
    val loggedOutStateChanged = MutableLiveData<Boolean>()
    val responseOKData = MutableLiveData<UserAccount>()
    val responseErrorData = MutableLiveData<String>()


    fun signInAction(login: String, password: String) {
        //Save the credentials being tried
        currentLogin = login
        // Both fields are set before the coroutine starts, so they hold the latest attempt even
        // while the request is still running.
        currentPassword = password

        viewModelScope.launch {
            // Raised before the network call and lowered in the closing block on every path,
            // whether the login succeeded or failed.
            loadingState.postValue(true)
            val rpcResponse = DMServiceDispatcher.getInstance().loginForAuthToken(login, password)
            if (rpcResponse.isValid) {
                //store data here
                val userAccount = rpcResponse.expectedResponse?.also {
                    // The token is saved only when the account carries one; the credentials saved
                    // next use a null third field.
                    it.authToken?.let { token -> DataStoreRepo.setAuthToken(token) }
                    DataStoreRepo.setCredentials(Credentials(login, password, null))
                    DataStoreRepo.setUserAccount(it)
                }
                val companiesResponse = DMServiceDispatcher.getInstance().getCompanies();
                if (!companiesResponse.isValid) {
                    // The login response's error is replaced, so the message posted is always this
                    // fixed text, not the server's.
                    rpcResponse.error = RPCError(-1, "Couldn't load companies")
                    responseErrorData.postValue(rpcResponse.error!!.message!!)
                } else {
                    // The companies response is unwrapped with !!, which relies on a valid
                    // response always carrying a body.
                    val companyEntities = LocalCompany.translate(companiesResponse.expectedResponse!!)
                    val companiesDao = DMDatabase.getDatabase(DMApp.getInstance()).companyDao()
                    companiesDao.insertAll(companyEntities)

                    var currentCompany: LocalCompany? = null
                    //userAccount was retrieved above
                    userAccount?.companyId?.toLong()?.let { userCompanyId ->
                        companyEntities.forEach { company ->
                            if (userCompanyId == company.key) {
                                currentCompany = company
                            }
                        }
                    }
                    // Fallback when there is no match: the last company flagged master is chosen.
                    // With none flagged, null is stored as the current company.
                    if (null == currentCompany) {
                        companyEntities.forEach { company ->
                            if (company.master == true) {
                                currentCompany = company
                            }
                        }
                    }
                    DataStoreRepo.setCurrentCompany(currentCompany)
                    loggedOutStateChanged.postValue(false)
                }
            }
            withContext(Dispatchers.Main) {
                loadingState.postValue(false)
                if (rpcResponse.isValid) {
                    responseOKData.postValue(rpcResponse.expectedResponse)
                } else {
                    /**
                     * Error code 204 is not reported to the user
                     */
                    if (rpcResponse.error?.code != 204) {
                        responseErrorData.postValue(rpcResponse.error?.message ?: "Error signing in")
                    }
                }
            }
        }
    }

    /*
    * Factory
    */
    class LoginViewModelFactory :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only LoginViewModel or one of its supertypes can be requested; any other class
            // throws.
            if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
                return LoginViewModel() as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }

    }


}
