/*
 * Drives LoginHDActivity and the reset screen it opens against the API, checking sign-in, input
 * refused on the device, server errors and the dev or production switch. type fills a field, login
 * opens the login screen with both fields filled but not sent, and resetScreen taps reset and
 * opens the started screen with an e-mail filled in. The results are read from nextScreen,
 * DataStoreRepo and the company DAO, or from the info view, toasts and dialogs. Each test starts
 * from freshApp().
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.ApiStub
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.freshApp
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.nextScreen
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.open
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.settle
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.signedIn
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.tap
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.view
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.DataStoreRepo

/**
 * Log in, reset password and the dev/production switch on the login screen, against the API
 * stand-in (stubs/api/data.json). Robolectric has no Play services, so every login screen here
 * also shows that CredentialsHandler's request for saved credentials fails cleanly: nothing is
 * signed in until the user types.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun setUp() = freshApp()

    private fun Activity.type(id: Int, text: String) = view<EditText>(id).setText(text)
    private fun Activity.info(): TextView = view(R.id.infoView)

    /**
     * Does not submit, so each test picks the Next button or the keyboard's Done action.
     */
    private fun login(user: String, password: String): Activity = open(LoginHDActivity::class.java).apply {
        type(R.id.loginInput, user)
        type(R.id.passwordInput, password)
    }

    @Test
    fun nextButtonSignsInCachesCompaniesAndOpensNetworkChoice() = runBlocking<Unit> {
        val screen = login("m.keller", "Tide-42-harbor")

        // This account has two companies, so after sign-in company 1201 is stored, both companies
        // are cached and the network choice opens.
        screen.tap(R.id.nextButton)

        assertEquals(NetworksActivity::class.java.name, nextScreen().component!!.className)
        assertTrue(screen.isFinishing)
        assertEquals(1201L, DataStoreRepo.getCurrentCompany()?.key)
        val cached = DMDatabase.getDatabase(screen).companyDao().getAll().first()
        // Compared as a set, because the cache order is not checked.
        assertEquals(setOf("Brightwell Fuels", "Harlow Water Co"), cached.map { it.name }.toSet())
    }

    @Test
    fun keyboardDoneWithOneCompanyAndNetworkOpensMain() {
        val screen = login("j.osei", "Gravel#Lantern9")

        // Done on the password field submits like the Next button; with one company and one
        // network, the main screen opens directly with both stored.
        screen.view<EditText>(R.id.passwordInput).onEditorAction(EditorInfo.IME_ACTION_DONE)

        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
        assertEquals(1410L, DataStoreRepo.getCurrentCompany()?.key)
        assertEquals("nw-oa-farm", DataStoreRepo.getCurrentNetwork()?.networkId)
    }

    @Test
    fun emptyPasswordIsRefusedWithMessage() = runBlocking<Unit> {
        val screen = login("m.keller", "")

        screen.view<EditText>(R.id.passwordInput).onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Runs posted work so that any dialog or message would be in place before the checks.
        ShadowLooper.idleMainLooper()

        assertFalse(screen.view<View>(R.id.nextButton).isEnabled)
        assertEquals("Password and username are required", screen.info().text.toString())
        assertNull(ShadowDialog.getLatestDialog())
        // The empty password is refused before any request: no dialog is shown and no token is
        // stored.
        assertNull(DataStoreRepo.getAuthToken())
    }

    @Test
    fun wrongPasswordShowsServerError() {
        val screen = login("m.keller", "not-the-password")

        screen.tap(R.id.nextButton)

        // The server's error arrives later, so the test waits for the info view to be shown.
        settle { screen.info().visibility == View.VISIBLE }
        assertEquals("Incorrect login or password. Please try again.", screen.info().text.toString())
        assertFalse(screen.isFinishing)
    }

    private fun resetScreen(email: String): Activity {
        open(LoginHDActivity::class.java).tap(R.id.resetButton)
        // Opens the screen the reset button started, using the intent nextScreen returns.
        return open(nextScreen()).apply { type(R.id.emailInput, email) }
    }

    @Test
    fun resetForKnownAddressConfirmsAndCloses() {
        val screen = resetScreen("j.osei@osei-agri.test")

        screen.tap(R.id.nextButton)

        // On success the screen closes on its own after showing the toast.
        settle { screen.isFinishing }
        assertEquals("Instructions has been sent on provided email.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun resetRefusesInvalidAddress() {
        // The address has no dot after the @, so it is refused on the device: Next stays disabled,
        // no dialog opens and the screen stays.
        val screen = resetScreen("j.osei@osei-agri")

        screen.view<EditText>(R.id.emailInput).onEditorAction(EditorInfo.IME_ACTION_DONE)
        ShadowLooper.idleMainLooper()

        assertFalse(screen.view<View>(R.id.nextButton).isEnabled)
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun resetForUnknownAddressShowsError() {
        val screen = resetScreen("nobody@nowhere.test")

        screen.tap(R.id.nextButton)

        settle { screen.info().visibility == View.VISIBLE }
        // The server's message names the unknown address.
        assertEquals("No account uses the e-mail address nobody@nowhere.test", screen.info().text.toString())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun devSwitchSignsOutAndFlipsToProduction() = runBlocking<Unit> {
        // A session exists first, so the switch has one to end; its token is kept for the check at
        // the end.
        signedIn("j.osei", "Gravel#Lantern9", 1410)
        val token = DataStoreRepo.getAuthToken()!!
        val screen = open(LoginHDActivity::class.java)
        // The dev controls are shown only after the screen has read the stored dev mode.
        settle { screen.view<View>(R.id.devInfoHolder).visibility == View.VISIBLE }

        screen.tap(R.id.devSwitchButton)

        // The switch restarts the login screen, closes this one, turns dev mode off, resets the
        // branch to "localhost" and clears the company and its cache.
        assertEquals(LoginHDActivity::class.java.name, nextScreen().component!!.className)
        settle { screen.isFinishing }
        assertEquals("App now uses Production API", ShadowToast.getTextOfLatestToast())
        assertFalse(DataStoreRepo.getDevMode())
        assertEquals("localhost", DataStoreRepo.getDevBranch())
        assertNull(DataStoreRepo.getCurrentCompany())
        assertEquals(0, DMDatabase.getDatabase(RuntimeEnvironment.getApplication()).companyDao().getCount().first())
        // the stand-in has ended the session
        ApiStub.useStub()
        // The old token is put back so the companies call carries it; the result being invalid
        // shows the switch also ended the session on the server.
        DataStoreRepo.setAuthToken(token)
        assertFalse(DMServiceDispatcher.getInstance().getCompanies().isValid)
    }

    @Test
    fun devInfoAsksForTheBranchStoresItAndSignsOut() = runBlocking<Unit> {
        val screen = open(LoginHDActivity::class.java)
        settle { screen.view<View>(R.id.devInfoHolder).visibility == View.VISIBLE }

        screen.tap(R.id.devInfoButton)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The branch field is the first child of the dialog's custom FrameLayout and is prefilled
        // with the stored branch.
        val input = dialog.findViewById<FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as EditText
        settle { input.text.toString() == "localhost" }
        input.setText("qa-branch.test")
        // Confirming stores the new branch, turns dev mode on and restarts the login screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertEquals(LoginHDActivity::class.java.name, nextScreen().component!!.className)
        settle { screen.isFinishing }
        assertEquals("qa-branch.test", DataStoreRepo.getDevBranch())
        assertTrue(DataStoreRepo.getDevMode())
    }
}
