/*
 * Shows a splash screen while stored preferences are imported on a background thread, then routes
 * the user onward after a half-second delay. onCreate increments a shared counting idling
 * resource, initializes the maps and blur libraries, and reads an optional target activity class
 * from the launching intent. startNextActivity then opens that class, sends users with no stored
 * auth token to the login screen, or hands off to UIUtils network launch logic. The overridden
 * finish() decrements the idling resource, so Espresso sees the app as idle once the splash
 * closes.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.FragmentActivity
import androidx.test.espresso.idling.CountingIdlingResource
import com.google.android.gms.maps.MapsInitializer
import com.google.common.base.Strings
import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.UIUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.ActivitySplashBinding
import io.alterac.blurkit.BlurKit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DataStoreRepo

class SplashActivity : FragmentActivity() {

    private lateinit var binding: ActivitySplashBinding

    val EXTRA_ADDITIONAL_ACTIVITY = "additionalActivity"
    /**
     * Set from the launching intent's extra, and cleared once launched so a later call to
     * startNextActivity does not open it again.
     */
    private var additionalActivityClass: Class<*>? = null

    fun calmIdlingResources() {
        // The idle check keeps the counter from going negative, because finish() may be called
        // more than once. CountingIdlingResource throws if it is decremented below zero.
        if (!idlingResource.isIdleNow) {
            idlingResource.decrement()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Marks the app busy until finish() runs calmIdlingResources.
        idlingResource.increment()
        MapsInitializer.initialize(DMApp.instance)
        BlurKit.init(this)
        if (intent != null && intent.extras != null) {
            val extras = intent.extras
            // Stays null when the extra is absent; any non-Class value in the extra would fail
            // this cast with ClassCastException.
            additionalActivityClass = extras?.getSerializable(EXTRA_ADDITIONAL_ACTIVITY) as Class<*>?
        }
        // The import must finish before startNextActivity reads the auth token, and the 500 ms
        // delay keeps the splash visible for at least that long after it.
        CoroutineScope(Dispatchers.IO).launch {
            DataStoreRepo.prefsImport()
            withContext(Dispatchers.Main) {
                Handler().postDelayed(
                    {
                        startNextActivity()
                    }, 500
                )
            }
        }
    }

    fun startNextActivity() {
        CoroutineScope(Dispatchers.IO).launch {
            val token = DataStoreRepo.getAuthToken()
            withContext(Dispatchers.Main) {
                // This branch returns after finish(), so the token check below does not start
                // another activity.
                if (additionalActivityClass != null) {
                    val intent =
                        Intent(this@SplashActivity, additionalActivityClass)
                    // If an instance of the target activity already exists in the task, it is
                    // brought forward instead of a new one being created.
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                    additionalActivityClass = null
                    finish()
                    return@withContext
                }
                // Both a null and an empty token count as logged out.
                if (Strings.isNullOrEmpty(token)) {
                    showIntro()
                } else {
                    UIUtils.determineNetworksLaunch(
                        this@SplashActivity,
                        object : UIUtils.NetworkLoadCallback {
                            // The splash closes only when this callback fires.
                            override fun onDefaultNetwork(localNetwork: LocalNetwork?) {
                                finish()
                            }
                        },
                        null)
                }
            }
        }
    }

    override fun finish() {
        calmIdlingResources()
        super.finish()
    }

    fun showIntro() {
        val intent = Intent(this@SplashActivity, LoginHDActivity::class.java)
        // Tells the login screen that it was reached straight from the splash.
        intent.putExtra("firstLaunched", true)
        startActivity(intent)
        finish()
    }

    companion object {

        private var ires: CountingIdlingResource? = null

        /**
         * Created lazily on first access and then shared by every splash instance; the true flag
         * turns on debug logging of counter changes.
         */
        val idlingResource: CountingIdlingResource
            get() {
                if (ires == null) {
                    ires = CountingIdlingResource(javaClass.name, true)
                }
                return ires!!
            }
    }
}
