/*
 * Sends a dismiss or clear request for an alert off the main thread, mirrors a valid result in the
 * local alert table and reloads the fragment's alerts, then re-enables and refreshes the list on
 * the main thread. An invalid response only shows a toast and leaves local data untouched.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.main

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalAlert
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun dismissAlertTask(alert: LocalAlert, dismiss: Boolean, db: DMDatabase, fragment: DashboardFragment, safeActivity: FragmentActivity) {
        withContext(Dispatchers.IO) {
            val response = DMServiceDispatcher.getInstance().manageAlert(alert.key, dismiss)
            if (!response.isValid()) {
                // Toasts need a Looper thread
                withContext(Dispatchers.Main) {
                    Toast.makeText(safeActivity,
                        "Couldn't update alert", Toast.LENGTH_LONG).show()
                }
            } else {
                // Dismissing deletes the row by key; clearing keeps the alert stored but marked
                // cleared.
                if (dismiss) {
                    db.alertDao().deleteByKey(alert.key)
                } else {
                    alert.cleared = true
                    db.alertDao().insert(alert)
                }
                fragment.preloadAlertsTask(continueFromApi = false)
            }
        }
        // Runs after both outcomes, so the list is re-enabled even when the request failed.
        withContext(Dispatchers.Main) {
            fragment.setListViewEnabled(true)
            fragment.alertsAdapter?.notifyDataSetChanged()
        }
    }
