/*
 * Receives Firebase Cloud Messaging pushes and token refreshes and turns them into background
 * work. A message with a data payload enqueues a one-time NotificationReceivedWorker through
 * WorkManager, while a notification payload is only logged. A refreshed token is sent to the
 * server on an IO coroutine, but only when an auth token is stored. The companion's setup creates
 * the default notification channel on Android O and later, also only when an auth token exists.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.tracking

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.DataStoreRepo

class HydipFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(javaClass.name, "From: ${remoteMessage.from}")
        if (remoteMessage.data.isNotEmpty()) { // Check if message contains a data payload.
            Log.d(javaClass.name, "Message data payload: ${remoteMessage.data}")
            scheduleJob()
        }
        remoteMessage.notification?.let {
            Log.d(javaClass.name, "Message Notification Body: ${it.body}")
        }
    }

    override fun onNewToken(token: String) {
        Log.d(javaClass.name, "Refreshed token: $token")
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val authToken = DataStoreRepo.getAuthToken()
            // With no stored auth token the refreshed token is dropped here, and nothing in this
            // class sends it later.
            if (authToken.isNullOrEmpty()) return@launch
            // The stored auth token goes with the call; the refreshed FCM token is the registration id.
            DMServiceDispatcher.getInstance().unifiedRegisterForPushService(token)
        }
    }

    private fun scheduleJob() {
        val work = OneTimeWorkRequest.Builder(NotificationReceivedWorker::class.java).build()
        // Each data message enqueues its own request, and beginWith starts a chain that holds only
        // this one worker.
        WorkManager.getInstance().beginWith(work).enqueue()
    }

    private fun handleNow() {
        Log.d(javaClass.name, "Short lived task is done.")
    }

    companion object {
        /**
         * Runs asynchronously, so the caller returns before the channel exists, and ctx is used
         * later on a background thread.
         */
        fun setupFirebaseMessaging(ctx: Context) {
            // Setup firebase..
            CoroutineScope(Dispatchers.IO).launch {
                val authToken = DataStoreRepo.getAuthToken()
                if (authToken.isNullOrEmpty()) return@launch
                withContext(Dispatchers.Main) {
                }
                // Create a notification channel
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val id = ctx.getString(R.string.default_notification_channel_id)
                    val name = ctx.getString(R.string.default_notification_channel_name)
                    val notificationManager = ctx.getSystemService(NotificationManager::class.java)
                    // An IMPORTANCE_LOW channel shows its notifications without sound.
                    val channel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW)
                    // Creating a channel whose id already exists does not add a second one, so
                    // repeated setup calls leave one channel.
                    notificationManager?.createNotificationChannel(channel)
                }
            }
        }
    }
}
