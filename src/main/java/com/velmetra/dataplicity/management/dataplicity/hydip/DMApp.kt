/*
 * Application subclass that sets up Firebase messaging at creation, then stores itself so other
 * code can reach the running app through getInstance() or instance.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip

import android.app.Application
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.tracking.HydipFirebaseMessagingService

class DMApp : Application() {

    companion object {
        private lateinit var _instance: DMApp

        fun getInstance(): DMApp {
            return _instance
        }

        val instance: DMApp
            @JvmName("instance") get() = _instance
    }

    override fun onCreate() {
        super.onCreate()

        HydipFirebaseMessagingService.setupFirebaseMessaging(this)
        // Assigned only after the Firebase setup returns, so reading instance before this line
        // throws UninitializedPropertyAccessException.
        _instance = this
    }

}
