/*
 * Checks the network layer's calls end to end against the stub server process, which runs
 * separately and serves the users, companies and records of its data file. The single dispatcher
 * instance is shared by every test, so each test gets a clean start from setUp instead: a freshly
 * restarted server, an emptied data store, then the dev setting pointing at localhost. Tests that
 * need a session call login() first, because later calls need the stored token. The assertions
 * read results both from the returned response wrapper and from what the data store holds
 * afterwards.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network

import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.Alert
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.UserAccount
import com.velmetra.dataplicity.management.dataplicity.hydip.core.receivers.ActivityReceiver
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.ApiStub
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.DataStoreRepo

/**
 * The network layer as the app calls it, against the API stand-in (stubs/api) in its own process.
 * The users, companies and records named here are those of stubs/api/data.json.
 */
@RunWith(RobolectricTestRunner::class)
class DMServiceDispatcherTest {
    /**
     * The dispatcher comes from getInstance(), so the same object serves every test and any state
     * it keeps is not reset by JUnit; the setUp steps do the resetting.
     */
    private val dispatcher = DMServiceDispatcher.getInstance()

    @Before
    fun setUp() {
        // Restarting the server drops earlier logins, logouts and alert changes, so a test never
        // sees what another one did.
        ApiStub.restart()
        runBlocking { DataStoreRepo.clearDataStore() }
        // This must run after clearDataStore, because clearing also resets the dev setting
        // (DataStoreRepoTest checks that getDevMode is false after a clear), and calls would then
        // go to the normal host.
        ApiStub.useStub()
    }

    /** Logs in and keeps the token, as the login screen does. */
    private suspend fun login(): UserAccount {
        // The dispatcher stores the account and credentials by itself (see the next test), but the
        // token is set here by the caller, and later calls need it.
        val account = dispatcher.loginForAuthToken(USER, PASSWORD).expectedResponse!!
        DataStoreRepo.setAuthToken(account.authToken!!)
        return account
    }

    /**
     * With both page arguments null the whole alert list of the company comes back;
     * alertsComeInPages counts seven.
     */
    private suspend fun alerts(): List<Alert> = dispatcher.getAlerts(null, null, BRIGHTWELL).expectedResponse!!

    @Test
    fun loginWithGoodCredentialsStoresAccountAndCredentials() = runBlocking<Unit> {
        val response = dispatcher.loginForAuthToken(USER, PASSWORD)

        assertTrue(response.isValid)
        val account = response.expectedResponse!!
        assertNotNull(account.authToken)
        assertEquals(BRIGHTWELL, account.companyId)
        assertEquals("Brightwell Fuels", account.companyName)
        assertEquals(account.authToken, DataStoreRepo.getUserAccount()?.authToken)
        assertEquals(7301L, DataStoreRepo.getUserAccount()?.userId)
        val credentials = DataStoreRepo.getCredentials()!!
        assertEquals(USER, credentials.login)
        assertEquals(PASSWORD, credentials.password)
    }

    @Test
    fun loginWithBadPasswordGivesErrorAndStoresNothing() = runBlocking<Unit> {
        val response = dispatcher.loginForAuthToken(USER, "not-the-password")

        assertEquals(403, response.error?.code)
        assertEquals("Incorrect login or password. Please try again.", response.error?.message)
        assertNull(response.expectedResponse)
        assertNull(DataStoreRepo.getUserAccount())
        assertNull(DataStoreRepo.getCredentials())
    }

    @Test
    fun callAfterTokenIsGoneClearsSessionAndBroadcastsEvent6() = runBlocking<Unit> {
        login()
        // The logout succeeds on the server, so the next call meets a 401 response.
        assertEquals(true, dispatcher.logout().expectedResponse)

        val response = dispatcher.getCompanies()

        assertFalse(response.isValid)
        assertEquals(401, response.error?.code)
        assertEquals("Invalid or missing auth token", response.error?.message)
        assertNull(DataStoreRepo.getAuthToken())
        assertNull(DataStoreRepo.getUserAccount())
        assertNull(DataStoreRepo.getCredentials())
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
        // Only the action and the eventType extra are checked; any other broadcasts sent are
        // ignored.
        assertTrue(sent.any { it.action == ActivityReceiver.ACTION_ACTIVITY && it.getIntExtra("eventType", 0) == 6 })
    }

    @Test
    fun resetPasswordForKnownAndUnknownAddress() = runBlocking<Unit> {
        val known = dispatcher.resetPassword("j.osei@osei-agri.test")
        assertTrue(known.isValid)
        assertTrue(known.expectedResponse!!.contains("j.osei@osei-agri.test"))

        val unknown = dispatcher.resetPassword("nobody@nowhere.test")
        assertEquals(404, unknown.error?.code)
        assertNull(unknown.expectedResponse)
    }

    @Test
    fun sitesAndTanksOfOneNetworkOnly() = runBlocking<Unit> {
        login()

        val sites = dispatcher.getSites(BRIGHTWELL, "nw-bw-coast")
        val tanks = dispatcher.getTanks(BRIGHTWELL, "nw-bw-coast")

        assertEquals(listOf("st-bw-11", "st-bw-12"), sites.expectedResponse!!.map { it.id })
        assertEquals(listOf("tk-bw-11a", "tk-bw-12a"), tanks.expectedResponse!!.map { it.id })
    }

    @Test
    fun alertsComeInPages() = runBlocking<Unit> {
        login()
        val all = alerts()

        // Page numbers start at 1. With a page size of 3 the seven alerts split as 3, 3 and 1, and
        // page 4 comes back as an empty list rather than an error.
        val pages = (1..4).map { dispatcher.getAlerts(3, it, BRIGHTWELL).expectedResponse!! }

        assertEquals(7, all.size)
        assertEquals(listOf(3, 3, 1, 0), pages.map { it.size })
        assertEquals(all.map { it.key }, pages.flatten().map { it.key })
        // The list is expected newest first: sorting the dates in descending order must leave them
        // unchanged.
        assertEquals(all.map { it.dateTime }.sortedByDescending { it }, all.map { it.dateTime })
    }

    @Test
    fun manageAlertClearsIt() = runBlocking<Unit> {
        login()
        assertEquals(false, alerts().first { it.key == 9007L }.cleared)

        // The call's own result is true, and the test then reads the alerts back from the server
        // to show that the change was stored there.
        val response = dispatcher.manageAlert(9007L, false)

        assertEquals(true, response.expectedResponse)
        assertEquals(true, alerts().first { it.key == 9007L }.cleared)
    }

    @Test
    fun downloadOfAMissingFileFailsAndWritesNothing() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "firmware.bin")

        // This call is not suspending and returns a Boolean, so the test needs no runBlocking; a
        // failed download must also leave no partial file behind.
        assertFalse(dispatcher.downloadFileToLocation(app, "https://localhost/hydip/fw/missing.bin", file))
        assertFalse(file.exists())
    }

    @Test
    fun withStandInStoppedCallEndsInNoConnectionError() = runBlocking<Unit> {
        ApiStub.stop()

        val response = dispatcher.getCompanies()

        // With nothing listening on the port, the error has code 0 and the app's no-connection
        // string as its message, not a server text.
        assertEquals(0, response.error?.code)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dc_no_connection), response.error?.message)
    }

    /**
     * These values must match a user and company in the server's data file; 1201 is the company
     * key that the account's companyId is compared against.
     */
    companion object {
        const val USER = "m.keller"
        const val PASSWORD = "Tide-42-harbor"
        const val BRIGHTWELL = 1201L
    }
}
