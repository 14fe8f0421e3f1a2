/*
 * Keeps one boolean chart mode per tank in a ViewModel, so it outlives configuration changes.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank

class TankChartViewModel : ViewModel() {
    /**
     * Lookups depend on how `LocalTank` implements `equals` and `hashCode`.
     */
    var tankChartModes: HashMap<LocalTank, Boolean> = hashMapOf()

    class TankChartViewModelFactory : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(TankChartViewModel::class.java)) {
                return TankChartViewModel() as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
