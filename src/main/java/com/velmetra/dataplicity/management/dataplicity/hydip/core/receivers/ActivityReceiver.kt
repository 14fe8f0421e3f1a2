/*
 * Relays broadcast intents to a listener given at construction, passing the integer event type and
 * the intent's extras bundle as the single vararg argument.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ActivityReceiver(private val listener: ActivityReceiverListener) : BroadcastReceiver() {

    companion object {
        const val EXTRA_EVENT_TYPE = "eventType"
        var ACTION_ACTIVITY = "com.velmetra.dataplicity.management.ACTION_ACTIVITY"
    }
    override fun onReceive(context: Context, intent: Intent) {
        intent.extras?.let {
            // Intents without extras or without the event-type key are dropped.
            if (it.containsKey(EXTRA_EVENT_TYPE)) {
                listener.onEvent(it.getInt(EXTRA_EVENT_TYPE), it)
            }
        }
    }

    interface ActivityReceiverListener {
        fun onEvent(event:Int, vararg extras: Any?)
    }
}
