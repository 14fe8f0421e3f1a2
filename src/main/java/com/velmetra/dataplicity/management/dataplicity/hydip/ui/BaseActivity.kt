/*
 * Serves as the shared base for the app's screens. In onCreate it installs a custom action bar
 * with an offline banner, keeps the fresh* fields in step with DataStore flows, and registers an
 * ActivityReceiver for app-wide broadcasts. onEvent routes each broadcast event code to an open
 * hook that subclasses override. Menu bar choices go through onMenuItemSelected, which checks
 * camera, location or Bluetooth permissions before opening a screen; onRequestPermissionsResult
 * resumes that choice once the user answers. signOutAction clears local state off the main thread,
 * broadcasts EVENT_SIGNOUT to every registered screen and then opens the login screen.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui

import android.Manifest
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.BitmapUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.MenuOption
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.UIUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.credentials.CredentialsHandler
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.tracking.FirebaseHandler
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.AbstractMessage
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.UserAccount
import com.velmetra.dataplicity.management.dataplicity.hydip.core.receivers.ActivityReceiver
import com.velmetra.dataplicity.management.dataplicity.hydip.core.receivers.ActivityReceiverCoreDef
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.ARActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.HYDIPDeviceActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.LCDDeviceActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.LoginHDActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.SettingsActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.MenuBar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.DataStoreRepo

/**
 * Implements ActivityReceiver's listener so the receiver built in setUpReceivers can call onEvent.
 * Implements MenuBar's listener so menu choices reach onMenuItemSelected.
 */
open class BaseActivity : AppCompatActivity(), ActivityReceiver.ActivityReceiverListener,
    MenuBar.MenuBarListener {
    var switchDevMode: Boolean = false

    /**
     * Set to true on the main thread by signOutAction, right after the sign-out broadcast is sent.
     */
    protected var loggedOut: Boolean = false

    /**
     * Left and right accessory containers of the custom action bar, where subclasses can place
     * extra views. Like every ab* view, they stay null when the activity has no support action
     * bar.
     */
    protected var abLeftAccessory: ViewGroup? = null

    protected var abRightAccessory: ViewGroup? = null

    protected var abBackButton: View? = null

    protected var abMenuButton: View? = null
    
    /**
     * Holds the custom action bar's tvTitle view. onCreate fills it with the activity title. Only
     * this class and its subclasses can replace it.
     */
    var abTitleView: TextView? = null
        protected set

    /**
     * The banner that setOffline slides and fades in and out.
     */
    protected var abOfflineBar: View? = null
    
    /**
     * The action bar content that setOffline shifts up by 12dp while the banner shows.
     */
    protected var abMainWrapper: View? = null

    /**
     * Overwritten by a collector started in onCreate each time the stored token changes, so it can
     * be null until the first value arrives.
     */
    var freshAuthToken: String? = null

    var freshUser: UserAccount? = null

    var freshCurrentNetwork: LocalNetwork? = null

    var freshCurrentCompany: LocalCompany? = null

    /**
     * Created and registered in setUpReceivers. Unregistered in onDestroy.
     */
    private var receiver: ActivityReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before any content is added to the window. That is
        // why this call comes before super.onCreate and before setCustomView.
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS)

        super.onCreate(savedInstanceState)

        // The current company and network are read once here, so subclasses find them right after
        // onCreate. Each of the four collectors runs until lifecycleScope is cancelled in
        // onDestroy, so the fresh* fields follow later DataStore changes.
        freshCurrentCompany = DataStoreRepo.getCurrentCompany()
        freshCurrentNetwork = DataStoreRepo.getCurrentNetwork()
        // Each collect lambda runs inside withContext(Dispatchers.IO), so the DataStore reads and
        // JSON parsing stay off the main thread. It also means the fresh* fields are written from
        // an IO thread.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val token: Flow<String?> = DataStoreRepo.getAuthTokenFlow()
                token.collect { value ->
                    freshAuthToken = value
                }
            }
        }

        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val userAccountJson: Flow<String?> = DataStoreRepo.getUserAccountFlow()
                // A null stored value sets freshUser back to null instead of keeping the last
                // account. The network and company collectors below follow the same rule.
                userAccountJson.collect { value ->
                    freshUser = value?.let { AbstractMessage.fromJsonString<UserAccount>(it, UserAccount::class.java) }
                }
            }
        }

        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val networkJson: Flow<String?> = DataStoreRepo.getCurrentNetworkFlow()
                networkJson.collect { value ->
                    freshCurrentNetwork =
                        value?.let { AbstractMessage.fromJsonString<LocalNetwork>(it, LocalNetwork::class.java) }
                }
            }
        }

        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val companyJson: Flow<String?> = DataStoreRepo.getCurrentCompanyFlow()
                companyJson.collect { value ->
                    freshCurrentCompany =
                        value?.let { AbstractMessage.fromJsonString<LocalCompany>(it, LocalCompany::class.java) }
                }
            }
        }

        // Registered in every onCreate; onDestroy pairs it with unregisterReceiver.
        this.setUpReceivers()

        val ab = this.getSupportActionBar()

        // Without a support action bar none of the ab* views are looked up. setOffline and its
        // callers reach these views only through ?. so they still work in that case.
        if (ab != null) {
            ab.setDisplayOptions(
                ActionBar.DISPLAY_USE_LOGO or ActionBar.DISPLAY_SHOW_HOME or ActionBar.DISPLAY_SHOW_TITLE
            )

            // The one-argument setDisplayOptions replaces the whole option set, so after this call
            // only DISPLAY_SHOW_CUSTOM is in effect.
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)


            ab.setCustomView(R.layout.custom_action_bar)

            // custom_action_bar must contain tvTitle, backButton and offlineBar. The !! uses below
            // throw if any of them is missing.
            this.abTitleView = ab.getCustomView().findViewById<View>(R.id.tvTitle) as TextView?
            this.abTitleView!!.setText(getTitle())
            this.abOfflineBar  = ab.getCustomView().findViewById<View>(R.id.offlineBar)
            this.abMainWrapper  = ab.getCustomView().findViewById<View>(R.id.mainWrapper)
            
            this.abBackButton = ab.getCustomView().findViewById<View>(R.id.backButton)
            this.abMenuButton = ab.getCustomView().findViewById<View>(R.id.menuButton)

            this.abLeftAccessory  = ab.getCustomView().findViewById<View>(R.id.leftAccessory) as ViewGroup?
            this.abRightAccessory  = ab.getCustomView().findViewById<View>(R.id.rightAccessory) as ViewGroup?
            
            this.abBackButton!!.setOnClickListener(
                View.OnClickListener { this@BaseActivity.finish() })
            
            // The cast needs the custom view's parent to be a Toolbar. Zeroing its padding and
            // content insets lets the custom layout use the bar's full width.
            val parent = ab.getCustomView().getParent() as Toolbar
            parent.setPadding(0, 0, 0, 0)
            parent.setContentInsetsAbsolute(0, 0)

            val cm: ConnectivityManager =
                this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            // The starting state is set without animation: offline when there is no active
            // network, or when it is neither connected nor connecting. Later changes arrive
            // through EVENT_ONLINE and EVENT_OFFLINE and are animated.
            val networkInfo: NetworkInfo? = cm.getActiveNetworkInfo()
            if (networkInfo != null &&
                networkInfo.isConnectedOrConnecting()
            ) {
                this.setOffline(false, false)
            } else {
                this.setOffline(true, false)
            }

            this.abOfflineBar!!.setOnClickListener(
                View.OnClickListener {
                    this@BaseActivity.onOfflineRefreshRequested()
                })
        }

        // The same fade pair is applied after finish, startActivity, startActivityForResult and
        // onNewIntent. As a result every screen change made through these methods uses one
        // transition.
        this.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout)


    }

    override fun finish() {
        super.finish()
        this.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout)
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        this.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        this.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout)
    }

    /**
     * Returns null here; a subclass overrides this to name its page.
     */
    protected open fun getPageName(): String? {
        return null
    }

    override fun onMenuRefreshRequested() {
    }

    /**
     * Signs out and then restarts at the login screen. With switchDevMode true it also flips the
     * stored dev mode. All the stored-data steps run before the broadcast and the screen change.
     */
    protected fun signOutAction(switchDevMode: Boolean) {
        // This scope is not tied to lifecycleScope, so the cleanup continues even if this activity
        // is destroyed before it ends.
        CoroutineScope(Dispatchers.IO).launch {
            DMServiceDispatcher.getInstance().logout()
            CredentialsHandler(
                this@BaseActivity,
                {}).signOutAsync()

            DMDatabase.getDatabase(this@BaseActivity).clearAllTables()

            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.cancelAll()


            BitmapUtils.cleanTempDir(DMApp.getInstance(), null)


            // The dev branch is read before clearDataStore wipes it, then saved again afterwards,
            // so it survives sign-out.
            val prevBranch = DataStoreRepo.getDevBranch()

            // keep the dev mode across sign-out, or flip it when switching modes
            if (!switchDevMode) {
                val prevMode: Boolean = DataStoreRepo.getDevMode()
                DataStoreRepo.clearDataStore()
                DataStoreRepo.setDevMode(prevMode)
            } else {
                val newMode: Boolean = !DataStoreRepo.getDevMode()
                DataStoreRepo.clearDataStore()
                DataStoreRepo.setDevMode(newMode)
            }
            DataStoreRepo.saveDevBranch(prevBranch)
            // Read after setDevMode, so it reports the mode that was just stored. For example, if
            // dev mode was true and switchDevMode is true, newMode is false and the toast says
            // "App now uses Production API".
            val isDev: Boolean = DataStoreRepo.getDevMode()

            // Broadcasting, starting the activity and showing the toast all touch the UI, so they
            // switch to the main thread.
            withContext(Dispatchers.Main) {
                val intent =
                    Intent(ActivityReceiver.ACTION_ACTIVITY)

                // Setting the package limits delivery to this app. Every registered BaseActivity
                // gets EVENT_SIGNOUT, and by default onSignOut finishes it.
                intent.setPackage(this@BaseActivity.getPackageName())
                intent.putExtra(
                    "eventType",
                    ActivityReceiverCoreDef.EVENT_SIGNOUT
                )
                DMApp.getInstance().sendBroadcast(intent)

                loggedOut = true
                // The login screen opens only if this activity is not already finishing. When it
                // does open, "firstLaunched" is set and this activity finishes afterwards.
                if (!this@BaseActivity.isFinishing()) {
                    val loginIntent =
                        Intent(this@BaseActivity, LoginHDActivity::class.java)
                    loginIntent.putExtra("firstLaunched", true)
                    this@BaseActivity.startActivity(loginIntent)

                    if (switchDevMode) {
                        Toast.makeText(
                            this@BaseActivity,
                            (if (isDev) "App now uses DEV API" else "App now uses Production API"),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    this@BaseActivity.finish()
                }
            }
        }
    }

    /**
     * Shows or hides the offline banner. Offline means the banner is fully opaque at its normal
     * position and the main wrapper is shifted up 12dp. Online means the banner is transparent and
     * pushed 24dp down and the wrapper is back at 0. The animated and direct paths end in the same
     * visible state.
     */
    open fun setOffline(offline: Boolean, animated: Boolean) {
        if (animated) {
            // Clearing any running animation first drops the fill-after state of an earlier call,
            // so the new animation starts from the view's real properties.
            this.abMainWrapper?.clearAnimation()
            this.abOfflineBar?.clearAnimation()


            var startOffset = 0f
            var endOffset = 0f
            var alphaOffset = 0f
            var alphaTargetAlpha = 0f
            var transY2Start = 0f
            var transY2End = 0f

            if (offline) {
                startOffset = 24f
                endOffset = 0f
                alphaOffset = 0f
                alphaTargetAlpha = 1f

                // Resetting alpha and translation to neutral lets the animations alone decide what
                // is drawn. TranslateAnimation deltas are measured from the view's current
                // translation.
                this.abOfflineBar?.setAlpha(1f)
                this.abOfflineBar?.setTranslationY(0f)
                this.abMainWrapper?.setTranslationY(0f)

                transY2Start = 0f
                // Negative Y moves up. Going offline, the wrapper slides from 0 to -12dp while the
                // banner slides from 24dp below up into place.
                transY2End = ViewUtils.convertDpToPixel( -12f, this)
            } else {
                startOffset = 0f
                endOffset = 24f
                alphaOffset = 1f
                alphaTargetAlpha = 0f

                this.abOfflineBar?.setAlpha(1f)
                this.abOfflineBar?.setTranslationY(0f)
                this.abMainWrapper?.setTranslationY(0f)

                transY2Start = ViewUtils.convertDpToPixel( -12f, this)
                transY2End = 0f
            }

            // The deltas are given in dp and converted to pixels. Offline goes from 24dp to 0;
            // online goes from 0 to 24dp.
            val translateAnimation2 = TranslateAnimation(
                0f, 0f,
                ViewUtils.convertDpToPixel( startOffset, this),
                ViewUtils.convertDpToPixel( endOffset, this)
            )
            translateAnimation2.setDuration(500)
            translateAnimation2.setFillAfter(true)
            translateAnimation2.setInterpolator(AccelerateDecelerateInterpolator())

            // The fade runs 700 ms, against 500 ms for the slides. With fillAfter, the final alpha
            // (1 offline, 0 online) stays after the animation ends.
            val anim1 = AlphaAnimation(alphaOffset, alphaTargetAlpha)
            anim1.setDuration(700)
            anim1.setFillAfter(true)
            anim1.setInterpolator(AccelerateDecelerateInterpolator())

            // With false, each child animation keeps its own AccelerateDecelerateInterpolator
            // instead of sharing the set's.
            val animationSet = AnimationSet(false)
            animationSet.setFillAfter(true)
            animationSet.addAnimation(translateAnimation2)
            animationSet.addAnimation(anim1)


            this.abOfflineBar?.startAnimation(animationSet)

            val translateAnimation3 = TranslateAnimation(0f, 0f, transY2Start, transY2End)
            translateAnimation3.setDuration(500)
            translateAnimation3.setFillAfter(true)
            translateAnimation3.setInterpolator(AccelerateDecelerateInterpolator())
            this.abMainWrapper?.startAnimation(translateAnimation3)
        } else {
            this.abMainWrapper?.clearAnimation()
            this.abOfflineBar?.clearAnimation()

            // Sets the same end states straight on the view properties, with no animation.
            if (offline) {
                this.abOfflineBar?.setAlpha(1f)
                this.abOfflineBar?.setTranslationY(0f)
                this.abMainWrapper?.setTranslationY(ViewUtils.convertDpToPixel(-12f, this))
            } else {
                this.abOfflineBar?.setAlpha(0f)
                this.abOfflineBar?.setTranslationY(ViewUtils.convertDpToPixel( 24f, this))
                this.abMainWrapper?.setTranslationY(0f)
            }
        }
    }

    open fun onBroadcastLoading(loading: Boolean, hashCode: Int?) {
    }

    protected fun onOfflineRefreshRequested() {
    }

    open fun onCloseSingleTasks() {
    }

    /**
     * Does nothing when no view has focus, since the keyboard is hidden through the focused view's
     * window token.
     */
    protected open fun hideKeyboard() {
        val view = this.getCurrentFocus()
        if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    protected open fun onMenuItemSelected(option: MenuOption) {
        // Handle item selection
        when (option) {
            MenuOption.Sites -> UIUtils.determineNetworksLaunch(this, null, null)
            MenuOption.SignOut -> this.onSignOutRequested()
            // Camera must be granted. The location test accepts ACCESS_FINE_LOCATION or
            // ACCESS_COARSE_LOCATION.
            MenuOption.NearbyDevices -> if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED && (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED)
            ) {
                this.launchAR()
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.CAMERA
                ) && (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) || !ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ))
            ) {
                // Asks directly when the system would show no rationale for the camera and for at
                // least one location permission. Otherwise the explanation dialog comes first, and
                // its OK button sends this same request. Either way, the answer arrives in
                // onRequestPermissionsResult under REQUEST_CAM.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf<String>(
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    BaseActivity.Companion.REQUEST_CAM
                )
            } else {
                showCamExplanation(
                    "Camera and GPS needed.",
                    "We need your camera and location to show sites."
                )
            }

            MenuOption.Settings -> {
                val settings =
                    Intent(this, SettingsActivity::class.java)
                // REORDER_TO_FRONT brings an existing instance of the screen to the front instead
                // of stacking a second one.
                settings.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                this.startActivity(settings)
            }

            // When permission is missing, nothing opens now. openLCDDeviceView runs later from
            // onRequestPermissionsResult if both Bluetooth permissions are granted.
            MenuOption.LCD -> if (this.checkAndRequestBTPermissionIfNeeded(
                    BaseActivity.Companion.REQUEST_BLUETOOTH_FOR_LCD_DEVICE
                )
            ) {
                this.openLCDDeviceView()
            }

            MenuOption.LCDHYDIP -> if (this.checkAndRequestBTPermissionIfNeeded(
                    BaseActivity.Companion.REQUEST_BLUETOOTH_FOR_HYDIP_DEVICE
                )
            ) {
                this.openHYDIPDeviceView()
            }

            // Switches modes by signing out with the stored dev mode flipped, with no confirmation
            // dialog.
            MenuOption.ModeSwitch -> this.signOutAction(true)

            else -> {}
        }
    }

    /**
     * Returns true when the screen can open at once. Returns false after sending a request for
     * BLUETOOTH_CONNECT and BLUETOOTH_SCAN under the given request code, which
     * onRequestPermissionsResult uses to choose the screen. Below Android 12 (S) it always returns
     * true.
     */
    private fun checkAndRequestBTPermissionIfNeeded(perm: Int): Boolean {
        if (!checkBTPermissions() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf<String>(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
                ),
                perm
            )
            return false
        }
        return true
    }

    /**
     * Below Android 12 (S) these runtime permissions do not exist, so it returns true. From S on,
     * both BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be granted.
     */
    private fun checkBTPermissions(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true
        return if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_DENIED
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_SCAN
            ) != PackageManager.PERMISSION_DENIED
        ) {
            true
        } else {
            false
        }
    }


    private fun launchAR() {
        this.startActivity(Intent(this, ARActivity::class.java))
    }


    /**
     * Checks the permissions again because it is also reached from onRequestPermissionsResult. If
     * they are still missing it shows a toast pointing to system settings instead of opening the
     * screen.
     */
    private fun openLCDDeviceView() {
        if (this.checkBTPermissions()) {
            val ldc =
                Intent(this, LCDDeviceActivity::class.java)
            ldc.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            this.startActivity(ldc)
        } else {
            Toast.makeText(
                this,
                "Please grant Bluetooth permission for the app in system settings",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun openHYDIPDeviceView() {
        if (this.checkBTPermissions()) {
            val hDevice =
                Intent(this, HYDIPDeviceActivity::class.java)
            hDevice.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            this.startActivity(hDevice)
        } else {
            Toast.makeText(
                this,
                "Please grant Bluetooth permission for the app in system settings",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * The "signed_out" event is tracked when the dialog is shown, before the user confirms or
     * cancels. Only the OK button calls signOutAction(false), which keeps the current dev mode.
     */
    private fun onSignOutRequested() {
        FirebaseHandler.getInstance(this).trackEvent("signed_out")
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.main_signout_title)
            .setMessage(R.string.main_signout_content)
            .setCancelable(false)
            .setPositiveButton(R.string.common_ok, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    this@BaseActivity.signOutAction(false)
                }
            })
            .setNegativeButton(R.string.common_cancel, null)

        builder.create().show()
    }

    /**
     * OK sends the same three-permission request as onMenuItemSelected. Dismissing the dialog
     * sends nothing.
     */
    private fun showCamExplanation(title: String?, query: String) {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle(title)
            .setMessage(query)
            .setPositiveButton(android.R.string.ok) { d, i ->
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf<String>(
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    BaseActivity.Companion.REQUEST_CAM
                )
            }

        dialog.create().show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Example: results [GRANTED, DENIED, GRANTED] mean camera and coarse location are granted,
        // so AR launches. [DENIED, GRANTED, GRANTED] does not launch it.
        if (requestCode == BaseActivity.Companion.REQUEST_CAM) {
            // AR opens when the camera and either location permission are granted, in the order of
            // the array sent with REQUEST_CAM.
            if (grantResults.size == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && (grantResults[1] == PackageManager.PERMISSION_GRANTED || grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                launchAR()
            }
        } else if (grantResults.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // Reached only when both Bluetooth permissions were granted. The request code, set in
            // checkAndRequestBTPermissionIfNeeded, decides which device screen opens.
            when (requestCode) {
                BaseActivity.Companion.REQUEST_BLUETOOTH_FOR_LCD_DEVICE -> this.openLCDDeviceView()
                BaseActivity.Companion.REQUEST_BLUETOOTH_FOR_HYDIP_DEVICE -> this.openHYDIPDeviceView()
            }
        }
    }

    /**
     * Listens only for ActivityReceiver.ACTION_ACTIVITY, the action signOutAction broadcasts. From
     * Android O on, the registration also passes RECEIVER_NOT_EXPORTED.
     */
    private fun setUpReceivers() {
        this.receiver = ActivityReceiver(this)

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            registerReceiver(
                receiver,
                IntentFilter(ActivityReceiver.ACTION_ACTIVITY),
                RECEIVER_NOT_EXPORTED
            )
        }else{
            registerReceiver(
                receiver,
                IntentFilter(ActivityReceiver.ACTION_ACTIVITY)
            )
        }
    }

    // event codes broadcast through ActivityReceiver
    override fun onEvent(event: Int, vararg extras: Any?) {
        // Only the first extra is read, and only when it is a Bundle. Any other type leaves data
        // null.
        val data = if (extras.isEmpty()) null else extras[0] as? Bundle
        var callerHash: Int? = null
        if (data != null) {
            // Bundle.getInt returns 0 when "callerHash" is absent, so a Bundle without it gives 0,
            // not null.
            callerHash = data.getInt("callerHash")
        }
        when (event) {
            ActivityReceiverCoreDef.EVENT_ONLINE -> this.onOnline()
            ActivityReceiverCoreDef.EVENT_OFFLINE -> this.onOffline()
            ActivityReceiverCoreDef.EVENT_LOADING -> this.onBroadcastLoading(true, callerHash)
            ActivityReceiverCoreDef.EVENT_LOADED -> this.onBroadcastLoading(
                false,
                callerHash
            )

            ActivityReceiverCoreDef.EVENT_SHUTDOWN -> this.onShutDown()
            ActivityReceiverCoreDef.EVENT_SIGNOUT -> this.onSignOut()
            ActivityReceiverCoreDef.EVENT_SESSION_EXPIRED -> this.onNoSessionOrExpired()
            ActivityReceiverCoreDef.EVENT_CLOSE_SINGLE_TASKS -> this.onCloseSingleTasks()
            // The company event is ignored without a Bundle. With one, getLong returns 0 when
            // "companyKey" is missing.
            ActivityReceiverCoreDef.EVENT_REQUESTED_COMPANY_SELECT -> if (data != null) onReceiveCompanySelected(
                data.getLong(
                    "companyKey"
                )
            )

            ActivityReceiverCoreDef.EVENT_LOGIN_DONE -> this.onLoginDone()
        }
    }

    open fun onOnline() {
        this.setOffline(false, true)
    }

    open fun onOffline() {
        this.setOffline(true, true)
    }

    open fun onShutDown() {
        this.finish()
    }

    open fun onSignOut() {
        this.finish()
    }

    /**
     * The login screen skips this, so it does not restart itself. Other screens open login with
     * "firstLaunched" and CLEAR_TOP, then finish.
     */
    open fun onNoSessionOrExpired() {
        if (this !is LoginHDActivity) {
            val intent =
                Intent(this, LoginHDActivity::class.java)
            intent.putExtra("firstLaunched", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            this.startActivity(intent)
            this.finish()
        }
    }

    override fun onDestroy() {
        // Undoes the registration made in onCreate, before the base class tears the activity down.
        unregisterReceiver(this.receiver)

        super.onDestroy()
    }

    private var visible = false

    open fun onLoginDone() {
    }

    open fun onReceiveCompanySelected(companyKey: Long) {
    }

    open fun requestCloseActivities(vararg classes: Class<*>) {
    }

    override fun onResume() {
        super.onResume()
        this.visible = true
    }

    override fun onPause() {
        this.visible = false

        super.onPause()
    }

    /**
     * Forwards to onMenuItemSelected, which subclasses can override to add or change options.
     */
    override fun onMenuBarOptionSelected(option: MenuOption) {
        this.onMenuItemSelected(option)
    }

    /**
     * The three request codes are distinct, so onRequestPermissionsResult can tell the camera
     * request and the two Bluetooth requests apart. EXTRA_FIRST_ON_ACTIVITY_STACK matches the
     * "firstLaunched" key written in signOutAction and onNoSessionOrExpired.
     */
    companion object {
        private const val REQUEST_BLUETOOTH_FOR_LCD_DEVICE = 10
        private const val REQUEST_BLUETOOTH_FOR_HYDIP_DEVICE = 11
        private const val REQUEST_CAM = 60
        const val EXTRA_FIRST_ON_ACTIVITY_STACK: String = "firstLaunched"
    }
}
