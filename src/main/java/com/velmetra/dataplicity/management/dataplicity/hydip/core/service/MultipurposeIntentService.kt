/*
 * Acknowledges or dismisses an alert from an intent, on the IntentService worker thread. The
 * intent's action code picks the operation, the alert is read from the local database by the key
 * in its extras, and the server is asked to apply the change. On success the local copy is deleted
 * or marked cleared, a toast is shown and the notification named in the extras is cancelled; on
 * failure only a toast appears.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.service

import android.app.IntentService
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class MultipurposeIntentService : IntentService(MultipurposeIntentService::class.java.name) {

    companion object {
        const val ACTION_ALERT_ACK: Int = 1
        const val ACTION_ALERT_DISMISS: Int = 2

        const val EXTRA_ACTION = "action"
        const val EXTRA_DEVICE_KEY = "deviceKey"
        const val EXTRA_NOTIFICATION_ID = "notificationId"
        const val EXTRA_ALERT_KEY = "alertKey"
    }


    override fun onHandleIntent(intent: Intent?) {
        // A null intent yields a null action and a missing extra yields 0, so neither matches a
        // branch and nothing happens.
        val action = intent?.getIntExtra(EXTRA_ACTION, 0)
        when (action) {
            ACTION_ALERT_ACK -> manageAlert(false, intent?.extras)
            ACTION_ALERT_DISMISS -> manageAlert(true, intent?.extras)
        }
    }

    private fun manageAlert(dismissAlert: Boolean, extras: Bundle?) {
        extras?.let {
            val alertKey = extras.getLong(EXTRA_ALERT_KEY)
            val localDb = DMDatabase.getDatabase(DMApp.instance)
            // Work runs on IO and blocks the worker thread until it completes, so it finishes
            // before onHandleIntent returns and the service stops.
            runBlocking<Unit>(Dispatchers.IO) {
                val isUpdateValid: Boolean
                // first() takes one emission of the query flow; with no matching alert the block
                // returns early, so no server call is made and the notification stays.
                val alertBlock =
                    localDb.alertDao().getOneBySerial(alertKey).first() ?: return@runBlocking

                val notificationId: Int = extras.getInt(EXTRA_NOTIFICATION_ID)
                val responseBlock = DMServiceDispatcher.instance.manageAlert(alertBlock.key, dismissAlert)
                isUpdateValid = (responseBlock.isValid)
                if (!isUpdateValid) {
                    // Toasts need the main thread, so UI work switches context while the IO block
                    // waits.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(applicationContext, "Couldn't ${if (dismissAlert) "dismissed." else "acknowledged."} the alert", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    if (dismissAlert) {
                        localDb.alertDao().deleteByKey(alertBlock.key)
                    } else {
                        // Acknowledged alerts stay in the database, stored again with cleared set
                        // to true.
                        alertBlock.cleared = true
                        localDb.alertDao().insert(alertBlock)
                    }
                    withContext(Dispatchers.Main) {
                        Toast.makeText(applicationContext, "Alert ${if (dismissAlert) "dismissed." else "acknowledged."}", Toast.LENGTH_LONG).show()
                        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                        notificationManager.cancel(notificationId)
                    }
                }
            }
        }
    }
}
