/*
 * Checks which screen SplashActivity starts at launch: LoginHDActivity after setUp's freshApp with
 * no sign-in, and MainActivity once signedIn has run, when DataStoreRepo's current network is also
 * expected to be nw-oa-farm.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity

import com.velmetra.dataplicity.management.dataplicity.hydip.testing.freshApp
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.nextScreen
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.open
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.signedIn
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DataStoreRepo

/** The app's start from its launcher screen, against the API stand-in (stubs/api/data.json). */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = freshApp()

    @Test
    fun withNoStoredTokenSplashOpensLogin() {
        open(SplashActivity::class.java)

        // The !! fails the test with a NullPointerException if the next intent names no component.
        assertEquals(LoginHDActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun withStoredSessionAndOneNetworkSplashOpensMain() {
        signedIn("j.osei", "Gravel#Lantern9", 1410)

        open(SplashActivity::class.java)

        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
        // The test expects the splash to set this network as current without any choice from the
        // user.
        assertEquals("nw-oa-farm", DataStoreRepo.getCurrentNetwork()?.networkId)
    }
}
