/*
 * Checks that DataStoreRepo keeps the session values it is given, that clearDataStore empties all
 * of them, and that prefsImport moves values from the old default SharedPreferences into the
 * store. Each test starts from a cleared store, because the store lives on between tests in the
 * same process. In the import test the old values are written with commit, so they are on disk
 * before prefsImport reads them. The test then checks what was imported and that the old
 * preferences are left empty.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.store

import android.preference.PreferenceManager
import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.NotificationSetting
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.Credentials
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DataStoreRepo

@RunWith(RobolectricTestRunner::class)
class DataStoreRepoTest {

    /**
     * The store keeps its contents between tests, so without this one test's session would show up
     * in the next.
     */
    @Before
    fun setUp() = runBlocking { DataStoreRepo.clearDataStore() }

    @Test
    fun storedSessionRoundTripsAndClearKeepsNothing() = runBlocking {
        DataStoreRepo.setAuthToken("token-1")
        DataStoreRepo.setCredentials(Credentials("ann@example.org", "secret", null))
        DataStoreRepo.setCurrentCompany(LocalCompany(key = 7, name = "Acme"))
        // The network is built with its fields set one by one rather than through a constructor;
        // the company id 7 is read back as a Long.
        DataStoreRepo.setCurrentNetwork(LocalNetwork().apply { networkId = "n1"; networkName = "Main"; networkCompanyId = 7 })
        DataStoreRepo.setFavedSiteIds(arrayListOf("s1", "s2"))
        DataStoreRepo.setFavedTankIds(arrayListOf("t1"))

        assertEquals("token-1", DataStoreRepo.getAuthToken())
        assertEquals("secret", DataStoreRepo.getCredentials()?.password)
        assertEquals("Acme", DataStoreRepo.getCurrentCompany()?.name)
        assertEquals(7L, DataStoreRepo.getCurrentNetwork()?.networkCompanyId)
        assertEquals("n1", DataStoreRepo.getCurrentNetwork()?.networkId)
        assertEquals(listOf("s1", "s2"), DataStoreRepo.getFavedSiteIds())
        assertEquals(listOf("t1"), DataStoreRepo.getFavedTankIds())

        // After the clear, reads give null for single values, an empty list for the favourites and
        // false for dev mode, not the values written before.
        DataStoreRepo.clearDataStore()
        assertNull(DataStoreRepo.getAuthToken())
        assertNull(DataStoreRepo.getCredentials())
        assertNull(DataStoreRepo.getCurrentCompany())
        assertTrue(DataStoreRepo.getFavedSiteIds().isEmpty())
        assertFalse(DataStoreRepo.getDevMode())
    }

    @Test
    fun prefsImportMovesOldSharedPreferencesValuesOver() = runBlocking {
        // The old values live in the app's default SharedPreferences, under the key names that
        // DataStoreRepo exposes as OLD_CONFIG_ constants.
        val old = PreferenceManager.getDefaultSharedPreferences(DMApp.instance)
        old.edit()
            .putString(DataStoreRepo.OLD_CONFIG_AUTH_TOKEN, "old-token")
            .putString(DataStoreRepo.OLD_CONFIG_TEMP_CREDENTIALS, "{\"login\":\"bob\",\"password\":\"pw\"}")
            .putString(DataStoreRepo.OLD_CONFIG_CURRENT_COMPANY, "{\"key\":9,\"name\":\"Old Co\"}")
            .putInt(DataStoreRepo.OLD_CONFIG_ALERT_MODE, NotificationSetting.Silent.optionValue)
            .putBoolean(DataStoreRepo.OLD_CONFIG_DEBUG_DEV_MODE, true)
            .commit()

        // The import turns the JSON strings for credentials and company back into objects: the
        // login "bob" and the key 9 come from those strings.
        DataStoreRepo.prefsImport()

        assertEquals("old-token", DataStoreRepo.getAuthToken())
        assertEquals("bob", DataStoreRepo.getCredentials()?.login)
        assertEquals(9L, DataStoreRepo.getCurrentCompany()?.key)
        assertEquals(NotificationSetting.Silent, DataStoreRepo.getNotifocationSetting())
        assertTrue(DataStoreRepo.getDevMode())
        // The import removes what it moves, so the old preferences are empty afterwards.
        assertTrue(old.all.isEmpty())
    }
}
