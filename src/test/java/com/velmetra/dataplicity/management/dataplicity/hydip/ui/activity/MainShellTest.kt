/*
 * Checks MainActivity's pager and action bar, its More menu, the settings screen, sign-out and two
 * ways a session can end. setUp starts fresh, signs in for company 1201 and stores network
 * nw-bw-north, so every screen opened here has a company and a network. title reads the action bar
 * title, more taps the menu button and returns the newest dialog as a MenuDialog, and picker taps
 * the sound row and returns the intent it starts for a result. Most checks poll with settle,
 * because page changes and DataStore writes finish after the click.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.NotificationSetting
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.ApiStub
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.freshApp
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.nextScreen
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.open
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.pause
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.settle
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.signedIn
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.tap
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.view
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.MenuDialog
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.main.DashboardFragment
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.main.FavFragment
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.main.SitesFragment
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.main.TanksFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.DataStoreRepo

/**
 * The main shell, its More menu, settings, sign out and session expiry, against the API stand-in
 * (stubs/api/data.json): m.keller of Brightwell Fuels (and Harlow Water Co) on the North Yard
 * network.
 */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    @Before
    fun setUp() = runBlocking {
        freshApp()
        signedIn("m.keller", "Tide-42-harbor", 1201)
        DataStoreRepo.setCurrentNetwork(LocalNetwork().apply { networkId = "nw-bw-north"; networkName = "North Yard"; networkCompanyId = 1201 })
    }

    private fun title(screen: Activity) = screen.view<TextView>(R.id.tvTitle).text.toString()

    /** Opens the More menu from the action bar. */
    private fun more(screen: Activity): MenuDialog {
        screen.tap(R.id.menuButton)
        // The newest dialog must be the MenuDialog; the cast fails otherwise.
        return ShadowDialog.getLatestDialog() as MenuDialog
    }

    @Test
    fun pagerSwitchesWithMenuBarAndActionBarOpensSearchAndAR() {
        val screen = open(MainActivity::class.java)
        val pager = screen.view<ViewPager2>(R.id.viewPager)
        // The main screen opens on the Sites page, index 1.
        assertEquals("Sites", title(screen))

        val pages = listOf(R.id.optionDashboard to "Dashboard", R.id.optionSites to "Sites",
            R.id.optionTanks to "Tanks", R.id.optionFavs to "Favourites")
        // Each bar option moves the pager to its index (Dashboard 0, Sites 1, Tanks 2, Favourites
        // 3) and sets the matching title.
        pages.forEachIndexed { index, (option, name) ->
            screen.tap(option)
            settle { pager.currentItem == index }
            assertEquals(name, title(screen))
        }
        // ViewPager2 tags each page's fragment "f" and its position
        val fragments = (0..3).map { (screen as MainActivity).supportFragmentManager.findFragmentByTag("f$it")!! }
        assertEquals(listOf(DashboardFragment::class.java, SitesFragment::class.java, TanksFragment::class.java, FavFragment::class.java),
            fragments.map { it.javaClass })
        // All four pages are added and have views after being visited.
        assertTrue(fragments.all { it.isAdded && it.view != null })

        screen.tap(R.id.header_search_view)
        assertEquals(SearchActivity::class.java.name, nextScreen().component!!.className)

        // The AR button is the second child; its first click asks for the camera permission, and
        // after camera and both location permissions are granted, the second click starts
        // ARActivity.
        val ar = screen.view<ViewGroup>(R.id.rightAccessory).getChildAt(1)
        ar.performClick()
        assertTrue(Manifest.permission.CAMERA in shadowOf(screen).lastRequestedPermission.requestedPermissions)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ar.performClick()
        assertEquals(ARActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun theChosenPageIsKeptWhenTheScreenIsRecreated() {
        // Kept as a controller so the same screen can be recreated.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().tap(R.id.optionTanks)
        settle { controller.get().view<ViewPager2>(R.id.viewPager).currentItem == 2 }

        // Recreation rebuilds the activity; after the pause, page 2 and its title must still be
        // shown.
        controller.recreate()
        pause()
        assertEquals(2, controller.get().view<ViewPager2>(R.id.viewPager).currentItem)
        assertEquals("Tanks", title(controller.get()))
    }

    @Test
    fun moreMenuRowsOpenTheirScreens() {
        val screen = open(MainActivity::class.java)
        // Granted so the two remote rows start their screens rather than ask for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)

        var menu = more(screen)
        // The company row appears only once the stored company has been loaded into the menu.
        settle { menu.binding.menuCompany.visibility == View.VISIBLE }
        assertEquals("Brightwell Fuels", menu.binding.companyView.text.toString())
        assertEquals("Version: 2.114.5 (75)", menu.binding.versionTextView.text.toString())

        val rows = listOf(R.id.menuSettings to SettingsActivity::class.java, R.id.menuLcd to LCDDeviceActivity::class.java,
            R.id.menuLcdHydip to HYDIPDeviceActivity::class.java, R.id.menuCompany to CompanySelectionActivity::class.java)
        // A tap closes the menu, so it is opened again for each row; the wait for the company
        // row's click listener makes sure the rows are wired before clicking.
        rows.forEach { (row, target) ->
            menu = more(screen)
            settle { menu.binding.menuCompany.hasOnClickListeners() }
            menu.findViewById<View>(row)!!.performClick()
            assertEquals(target.name, nextScreen().component!!.className)
            assertFalse(menu.isShowing)
        }

        more(screen).binding.menuLogout.performClick()
        // Sign out asks for confirmation in an alert titled "Sign out" first.
        assertEquals("Sign out", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
    }

    /** Taps the sound row and gives the picker it opens. */
    private fun picker(screen: Activity): Intent {
        screen.tap(R.id.notificationButton)
        var started: Intent? = null
        // started is set inside the lambda and polled until the sound row has started the picker.
        settle { started = shadowOf(screen).nextStartedActivityForResult?.intent; started != null }
        return started!!
    }

    @Test
    fun settingsStorePickedOrSilentSoundAndAlertsSwitch() {
        val screen = open(SettingsActivity::class.java)
        val alerts = screen.view<CompoundButton>(R.id.alertsSettingSwitch)
        settle { alerts.isChecked }

        val picker = picker(screen)
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.action)
        val chosen = Uri.parse("content://media/internal/audio/media/7")
        // the device's sound, for Robolectric's media player
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, chosen), ShadowMediaPlayer.MediaInfo(800, 0))
        // Hands the result to the activity just as the picker would return it.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, chosen))
        settle { runBlocking { DataStoreRepo.getRingtoneUriFlow().first() } == chosen.toString() }
        val sound = screen.view<TextView>(R.id.notificationSoundName)
        // The shown name must equal the title the screen stored for the chosen sound.
        settle { sound.text.toString() == runBlocking { DataStoreRepo.getRingtoneTitleFlow().first() } }
        assertEquals(false, runBlocking { DataStoreRepo.getRingtoneSilentFlow().first() })

        // the picker's silent entry gives no URI
        shadowOf(screen).receiveResult(picker(screen), Activity.RESULT_OK, Intent())
        settle { runBlocking { DataStoreRepo.getRingtoneSilentFlow().first() } == true }
        settle { sound.text.toString() == "None" }
        assertNull(runBlocking { DataStoreRepo.getRingtoneUriFlow().first() })

        // alerts off: stored, and the sound row turns inactive
        alerts.performClick()
        // Turning alerts off stores NotificationSetting.None and dims the sound row to alpha 0.4.
        settle { DataStoreRepo.getNotifocationSetting() == NotificationSetting.None }
        settle { screen.view<View>(R.id.notificationButton).alpha == 0.4f }
    }

    @Test
    fun signOutFromMoreClearsSessionAndClosesEveryScreen() = runBlocking<Unit> {
        val token = DataStoreRepo.getAuthToken()!!
        // A second screen below the main one shows that sign-out closes every screen, not just the
        // one it was started from.
        val settings = open(SettingsActivity::class.java)
        val screen = open(MainActivity::class.java)

        more(screen).binding.menuLogout.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertEquals(LoginHDActivity::class.java.name, nextScreen().component!!.className)
        settle { screen.isFinishing && settings.isFinishing }
        assertNull(DataStoreRepo.getAuthToken())
        assertNull(DataStoreRepo.getCurrentNetwork())
        // Unlike the dev switch on the login screen, sign-out leaves dev mode on and resets the
        // branch to "localhost".
        assertTrue(DataStoreRepo.getDevMode())
        assertEquals("localhost", DataStoreRepo.getDevBranch())
        assertEquals(0, DMDatabase.getDatabase(screen).companyDao().getCount().first())
        // the stand-in has ended the session
        DataStoreRepo.setAuthToken(token)
        assertFalse(DMServiceDispatcher.getInstance().getCompanies().isValid)
    }

    @Test
    fun expiredSessionBringsUserBackToLogin() {
        // The restarted server no longer accepts the session from setUp, so the main screen's
        // first calls are refused.
        ApiStub.restart()

        val screen = open(MainActivity::class.java)

        val login = nextScreen()
        assertEquals(LoginHDActivity::class.java.name, login.component!!.className)
        // The login screen opens with FLAG_ACTIVITY_CLEAR_TOP, the main screen finishes and the
        // stored token is cleared.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        settle { screen.isFinishing }
        assertNull(runBlocking { DataStoreRepo.getAuthToken() })
    }

    @Test
    fun sessionPastItsLifetimeBringsUserBackToLogin() = runBlocking<Unit> {
        // the stand-in answers t.brandt's calls with RPC error 9 after two seconds
        signedIn("t.brandt", "Moss-Cinder-17", 1410)
        DataStoreRepo.setCurrentNetwork(LocalNetwork().apply { networkId = "nw-oa-farm"; networkName = "Farm"; networkCompanyId = 1410 })
        // Waiting 2500 ms passes the two-second mark, and a direct call confirms error code 9
        // before the screen opens, so the redirect comes from that error.
        Thread.sleep(2500)
        assertEquals(9, DMServiceDispatcher.getInstance().getCompanies().error!!.code)

        val screen = open(MainActivity::class.java)

        assertEquals(LoginHDActivity::class.java.name, nextScreen().component!!.className)
        settle { screen.isFinishing }
    }
}
