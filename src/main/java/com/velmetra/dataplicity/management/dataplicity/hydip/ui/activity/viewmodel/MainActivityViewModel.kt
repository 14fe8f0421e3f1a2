/*
 * Keeps two pieces of activity UI state, a menu flag and a pager position, in a ViewModel. A
 * factory builds it only for its own class or a supertype and throws otherwise.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MainActivityViewModel : ViewModel() {
    var extraMenuRequested: Boolean = false
    /**
     * Starts at index 1, not 0.
     */
    var currentPagerPage = 1

    /*
    * Factory
    */
    class MainActivityViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(MainActivityViewModel::class.java)) {
                return MainActivityViewModel() as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
