package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.ApiStub
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import unnamed.DataStoreRepo

/** The app's start from its launcher screen, against the API stand-in (stubs/api/data.json). */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = runBlocking {
        ApiStub.start()
        withContext(Dispatchers.IO) { DMDatabase.getDatabase(RuntimeEnvironment.getApplication()).clearAllTables() }
        DataStoreRepo.clearDataStore()
        ApiStub.useStub()
    }

    private fun nextScreen(): Class<*> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: android.content.Intent? = null
        waitFor { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); next = shadowOf(splash).nextStartedActivity; next != null }
        return Class.forName(next!!.component!!.className)
    }

    @Test
    fun withNoStoredTokenSplashOpensLogin() {
        assertEquals(LoginHDActivity::class.java, nextScreen())
    }

    @Test
    fun withStoredSessionAndOneNetworkSplashOpensMain() = runBlocking<Unit> {
        val account = DMServiceDispatcher.getInstance().loginForAuthToken("j.osei", "Gravel#Lantern9").expectedResponse!!
        DataStoreRepo.setAuthToken(account.authToken!!)
        DataStoreRepo.setCurrentCompany(LocalCompany().apply { key = 1410; name = "Osei Agri" })

        assertEquals(MainActivity::class.java, nextScreen())
        assertEquals("nw-oa-farm", DataStoreRepo.getCurrentNetwork()?.networkId)
    }
}
