/*
 * Keeps a single menu flag in a ViewModel. It is built by a factory that rejects any class that is
 * neither MenuViewModel nor a supertype.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MenuViewModel : ViewModel() {
    var extraMenuRequested: Boolean = false

    /*
 * Factory
 */
    class MenuViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(MenuViewModel::class.java)) {
                return MenuViewModel() as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
