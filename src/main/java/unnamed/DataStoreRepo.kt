package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Log

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.NotificationSetting
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.Credentials
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.AbstractMessage
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.AndroidVersionData
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.UserAccount

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

object DataStoreRepo {
    const val OLD_CONFIG_DEBUG_DEV_MODE: String = "devMode"

    const val OLD_CONFIG_API_CALL_TOKEN_MAP: String = "apiCallTokenMap"
    const val OLD_CONFIG_SESSION_KEY: String = "sessionKey"
    const val OLD_CONFIG_INSTALLATION_UID: String = "installation_uid"
    const val OLD_CONFIG_REQUIRED_VERSION: String = "requiredVersion"
    const val OLD_CONFIG_AUTH_TOKEN: String = "authToken"

    const val OLD_CONFIG_ALERT_MODE: String = "alertNotificationMode"

    const val OLD_CONFIG_USER_ACCOUNT: String = "userAccount"
    const val OLD_CONFIG_CURRENT_COMPANY: String = "currentCompany"
    const val OLD_CONFIG_CURRENT_NETWORK: String = "currentNetwork"

    const val OLD_CONFIG_NOTIFICATION_RINGTONE_URI: String = "config_notification_ringtone_uri"
    const val OLD_CONFIG_NOTIFICATION_RINGTONE_TITLE: String = "config_notification_ringtone_title"
    const val OLD_CONFIG_NOTIFICATION_RINGTONE_SILENT: String =
        "config_notification_ringtone_silent"

    const val OLD_CONFIG_TEMP_CREDENTIALS: String = "creds"

    internal val CONFIG_AUTH_TOKEN: Preferences.Key<String> = stringPreferencesKey("authToken")
    internal val CONFIG_SESSION_KEY: Preferences.Key<String> = stringPreferencesKey("sessionKey")
    internal val CONFIG_DEBUG_DEV_MODE: Preferences.Key<Boolean> = booleanPreferencesKey("devMode")
    internal val CONFIG_DEBUG_DEV_API_DOMAIN: Preferences.Key<String> = stringPreferencesKey("dev_api_domain")
    /**
     * Same key name as the old SharedPreferences entry; the old names and new names match for
     * every migrated value, so only the storage backend changes.
     */
    internal val CONFIG_ALERT_MODE: Preferences.Key<Int> =
        intPreferencesKey(OLD_CONFIG_ALERT_MODE)

    internal val CONFIG_USER_ACCOUNT: Preferences.Key<String> = stringPreferencesKey("userAccount")
    internal val CONFIG_CURRENT_NETWORK: Preferences.Key<String> = stringPreferencesKey("currentNetwork")
    internal val CONFIG_CURRENT_COMPANY: Preferences.Key<String> = stringPreferencesKey("currentCompany")

    internal val CONFIG_REQUIRED_VERSION: Preferences.Key<String> = stringPreferencesKey("requiredVersion")

    internal val CONFIG_NOTIFICATION_RINGTONE_URI: Preferences.Key<String> =
        stringPreferencesKey("config_notification_ringtone_uri")
    internal val CONFIG_NOTIFICATION_RINGTONE_TITLE: Preferences.Key<String> =
        stringPreferencesKey("config_notification_ringtone_title")
    internal val CONFIG_NOTIFICATION_RINGTONE_SILENT: Preferences.Key<Boolean> =
        booleanPreferencesKey("config_notification_ringtone_silent")

    internal val CONFIG_INSTALLATION_UID: Preferences.Key<String> = stringPreferencesKey(OLD_CONFIG_INSTALLATION_UID)
    internal val CONFIG_TEMP_CREDENTIALS: Preferences.Key<String> = stringPreferencesKey(OLD_CONFIG_TEMP_CREDENTIALS)

    /**
     * Holds a raw JSON string written by callers; this object never parses it.
     */
    internal val CONFIG_AR_RANGED_OBJECTS: Preferences.Key<String> = stringPreferencesKey("ar_ranged_objects")

    /**
     * Stored as a Gson JSON array of ids; see getFavedTankIds for the empty versus null behaviour.
     */
    internal val CONFIG_FAVED_TANKS: Preferences.Key<String> = stringPreferencesKey("faved_tanks")
    internal val CONFIG_FAVED_SITES: Preferences.Key<String> = stringPreferencesKey("faved_sites")

    internal val CONFIG_DASHBOARD_FAVS_ON: Preferences.Key<Boolean> = booleanPreferencesKey("dashboard_favs_on")
    internal val CONFIG_DASHBOARD_MAP_EXPAND_ON: Preferences.Key<Boolean> = booleanPreferencesKey("dashboard_map_expand_on")


    /**
     * Property delegate so every Context shares one DataStore file named "HydipDM_Store";
     * DataStore requires a single instance per file in a process, so all access here goes through
     * DMApp.instance.
     */
    private val Context.dataStore : DataStore<Preferences>   by preferencesDataStore(name = "HydipDM_Store")

    @JvmName("dataStoreOf")
    private fun getDataStore(context: Context) : DataStore<Preferences> {
        return context.dataStore
    }

    /**
     * One-way copy of every known key from default SharedPreferences into DataStore, then the old
     * store is wiped. Each key is only copied when present, so a missing old value never
     * overwrites or removes a DataStore value.
     */
    suspend fun prefsImport() {
        val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(DMApp.instance)

        // Unlike the other string keys, a null here is passed through, and setSessionKey(null)
        // removes the DataStore session key.
        if (sharedPreferences.contains(DataStoreRepo.OLD_CONFIG_SESSION_KEY)) {
            val oldPref: String? = sharedPreferences.getString(DataStoreRepo.OLD_CONFIG_SESSION_KEY, null)

            setSessionKey(oldPref)
        }

        if (sharedPreferences.contains(DataStoreRepo.OLD_CONFIG_AUTH_TOKEN)) {
            val oldPref: String? = sharedPreferences.getString(DataStoreRepo.OLD_CONFIG_AUTH_TOKEN, null)

            if (oldPref != null) {
                setAuthToken(oldPref)
            }
        }

        if (sharedPreferences.contains(DataStoreRepo.OLD_CONFIG_TEMP_CREDENTIALS)) {
            val oldPref: String? = sharedPreferences.getString(DataStoreRepo.OLD_CONFIG_TEMP_CREDENTIALS, null)

            if (oldPref != null) {
                // Stored credentials are re-serialised with Gson in setCredentials, so the JSON
                // kept in DataStore can differ in form from the imported string.
                val creds: Credentials? = AbstractMessage.Companion.fromJsonString(
                    oldPref, Credentials::class.java
                )
                setCredentials(creds)
            }
        }

        if (sharedPreferences.contains(DataStoreRepo.OLD_CONFIG_INSTALLATION_UID)) {
            val oldPref: String? = sharedPreferences.getString(DataStoreRepo.OLD_CONFIG_INSTALLATION_UID, null)

            if (oldPref != null) {
                setInstallationUid(oldPref)
            }
        }

        if (sharedPreferences.contains(DataStoreRepo.OLD_CONFIG_ALERT_MODE)) {
            // The 0 default is never used, because contains() has already confirmed the key
            // exists.
            val oldPref: Int = sharedPreferences.getInt(DataStoreRepo.OLD_CONFIG_ALERT_MODE, 0)
            val mode: NotificationSetting? = NotificationSetting.getByValue(oldPref)

            // Stored back as content.value, so the new int key holds the same number the old prefs
            // held, provided getByValue maps the value back to itself.
            setNotifocationSetting(mode)
        }

        if (sharedPreferences.contains(DataStoreRepo.OLD_CONFIG_DEBUG_DEV_MODE)) {
            val oldPref: Boolean = sharedPreferences.getBoolean(DataStoreRepo.OLD_CONFIG_DEBUG_DEV_MODE, false)
            setDevMode(oldPref)
        }

        if (sharedPreferences.contains(DataStoreRepo.OLD_CONFIG_NOTIFICATION_RINGTONE_URI)) {
            val oldPref: String? = sharedPreferences.getString(DataStoreRepo.OLD_CONFIG_NOTIFICATION_RINGTONE_URI, null)
            if (oldPref != null) {
                setRingtoneUri(oldPref)
            }
        }

        if (sharedPreferences.contains(DataStoreRepo.OLD_CONFIG_NOTIFICATION_RINGTONE_TITLE)) {
            val oldPref: String? = sharedPreferences.getString(DataStoreRepo.OLD_CONFIG_NOTIFICATION_RINGTONE_TITLE, null)

            if (oldPref != null) {
                setRingtoneTitle(oldPref)
            }
        }

        if (sharedPreferences.contains(DataStoreRepo.OLD_CONFIG_NOTIFICATION_RINGTONE_SILENT)) {
            val oldPref: Boolean = sharedPreferences.getBoolean(DataStoreRepo.OLD_CONFIG_NOTIFICATION_RINGTONE_SILENT, false)

            setRingtoneSilent(oldPref)
        }

        if (sharedPreferences.contains(DataStoreRepo.OLD_CONFIG_USER_ACCOUNT)) {
            val oldPref: String? = sharedPreferences.getString(DataStoreRepo.OLD_CONFIG_USER_ACCOUNT, null)

            if (oldPref != null) {
                val userAccount: UserAccount? = AbstractMessage.Companion.fromJsonString(oldPref, UserAccount::class.java)
                setUserAccount(userAccount)
            }
        }

        if (sharedPreferences.contains(DataStoreRepo.OLD_CONFIG_CURRENT_COMPANY)) {
            val oldPref: String? = sharedPreferences.getString(DataStoreRepo.OLD_CONFIG_CURRENT_COMPANY, null)

            if (oldPref != null) {
                val currentCompany: LocalCompany? =
                    AbstractMessage.Companion.fromJsonString(oldPref, LocalCompany::class.java)
                setCurrentCompany(currentCompany)
            }
        }

        if (sharedPreferences.contains(DataStoreRepo.OLD_CONFIG_CURRENT_NETWORK)) {
            val oldPref: String? = sharedPreferences.getString(DataStoreRepo.OLD_CONFIG_CURRENT_NETWORK, null)

            if (oldPref != null) {
                val currentNetwork: LocalNetwork? =
                    AbstractMessage.Companion.fromJsonString(oldPref, LocalNetwork::class.java)
                setCurrentNetwork(currentNetwork)
            }
        }


        if (sharedPreferences.contains(DataStoreRepo.OLD_CONFIG_REQUIRED_VERSION)) {
            val oldPref: String? = sharedPreferences.getString(DataStoreRepo.OLD_CONFIG_REQUIRED_VERSION, null)

            if (oldPref != null) {
                val requiredVersion: AndroidVersionData? =
                    AbstractMessage.Companion.fromJsonString(oldPref, AndroidVersionData::class.java)
                setRequiredVersion(requiredVersion)
            }
        }

        // Runs only after every copy above has finished; if any fromJsonString call throws first,
        // this is never reached and the old prefs survive for the next attempt. commit() writes
        // synchronously, unlike apply().
        sharedPreferences.edit().clear().commit()
    }

//----------------------------------------------------------------------------------------------
//			FLOW RETURNERS
//----------------------------------------------------------------------------------------------

	fun getAuthTokenFlow() : Flow<String?> {
        // Emits again on every DataStore change, including changes to unrelated keys, each time
        // yielding the current token or null.
        return getDataStore(context = DMApp.instance).data.map { preferences -> preferences[CONFIG_AUTH_TOKEN] }
    }

    /**
     * Reads one snapshot; first() completes after the first emission and does not keep observing
     * changes.
     */
    suspend fun getStringFlowFirst(key : Preferences.Key<String>) : String? {
        return getDataStore(DMApp.instance).data.map { preferences -> preferences[key] }.first()
    }

    suspend fun getIntFlowFirst(key : Preferences.Key<Int>) : Int? {
        return getDataStore(DMApp.instance).data.map { preferences -> preferences[key] }.first()

    }

    suspend fun getBooleanFlowFirst(key : Preferences.Key<Boolean>) : Boolean? {
        return getDataStore(DMApp.instance).data.map { preferences -> preferences[key] }.first()
    }

    /**
     * Emits the raw stored JSON; parse it with getUserAccount's rule if an object is needed.
     */
    fun getUserAccountFlow() : Flow<String?> {
        return getDataStore(DMApp.instance).data.map { preferences -> preferences[CONFIG_USER_ACCOUNT] }
    }

    fun getRingtoneUriFlow() : Flow<String?> {
        return getDataStore(context = DMApp.instance).data.map { preferences -> preferences[CONFIG_NOTIFICATION_RINGTONE_URI] }
    }

    fun getDevModeFlow() : Flow<Boolean?> {
        return getDataStore(DMApp.instance).data.map { preferences -> preferences[CONFIG_DEBUG_DEV_MODE] }
    }

    fun getDevBranchFlow() : Flow<String?> {
        return getDataStore(DMApp.instance).data.map { preferences -> preferences[CONFIG_DEBUG_DEV_API_DOMAIN] }
    }

    fun getRingtoneSilentFlow() : Flow<Boolean?> {
        return getDataStore(DMApp.instance).data.map { preferences -> preferences[CONFIG_NOTIFICATION_RINGTONE_SILENT] }
    }

    fun getRingtoneTitleFlow() : Flow<String?> {
        return getDataStore(DMApp.instance).data.map { preferences -> preferences[CONFIG_NOTIFICATION_RINGTONE_TITLE] }
    }

    fun getCurrentCompanyFlow() : Flow<String?> {
        return getDataStore(DMApp.instance).data.map { preferences -> preferences[CONFIG_CURRENT_COMPANY] }
    }

    fun getCurrentNetworkFlow() : Flow<String?> {
        return getDataStore(DMApp.instance).data.map { preferences -> preferences[CONFIG_CURRENT_NETWORK] }
    }

//----------------------------------------------------------------------------------------------
//			GETTER & SETTER
//----------------------------------------------------------------------------------------------


    //                                  AUTH TOKEN
    

	suspend fun getAuthToken() : String? {

		// Declared suspend yet reads through runBlocking, so a call blocks its thread until the
		// first DataStore emission arrives.
		var authToken: String? = null

		runBlocking {
			authToken = getAuthTokenFlow().first()
		}

		return authToken
	}

    suspend fun setAuthToken(content : String) {
        getDataStore(DMApp.instance).edit { preferences ->
            preferences[CONFIG_AUTH_TOKEN] = content
        }
    }


    //                                  FAVED TANKS
    

    suspend fun getFavedTankIds() : ArrayList<String> {
        // Starts as an empty list, so a missing key returns an empty list, not null. A stored JSON
        // "null" would make Gson return null here instead.
        var content : ArrayList<String> = ArrayList()

        runBlocking {
            val json = getDataStore(DMApp.instance).data.map { preferences -> preferences[CONFIG_FAVED_TANKS] }.first()
            if (json != null) {
                // The anonymous TypeToken keeps the generic element type, which a plain class
                // literal would erase.
                content = Gson().fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
            }
        }

        return content
    }

    suspend fun setFavedTankIds(content : ArrayList<String>?) {
        getDataStore(DMApp.instance).edit { preferences ->
            if (content == null) {
                preferences.remove(CONFIG_FAVED_TANKS)
            } else {
                preferences[CONFIG_FAVED_TANKS] = Gson().toJson(content)
            }
        }
    }


    //                                  FAVED Sites
    

    suspend fun getFavedSiteIds() : ArrayList<String> {
        // Same rule as the tank list: an absent key gives an empty list.
        var content : ArrayList<String> = ArrayList()

        runBlocking {
            val json = getDataStore(DMApp.instance).data.map { preferences -> preferences[CONFIG_FAVED_SITES] }.first()
            if (json != null) {
                content = Gson().fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
            }
        }

        return content
    }

    suspend fun setFavedSiteIds(content : ArrayList<String>?) {
        getDataStore(DMApp.instance).edit { preferences ->
            if (content == null) {
                preferences.remove(CONFIG_FAVED_SITES)
            } else {
                preferences[CONFIG_FAVED_SITES] = Gson().toJson(content)
            }
        }
    }

    //                                  GEO DATA


    suspend fun getRangedObjectsJsonString() : String? {
        var content : String? = null

        runBlocking {
            content = getDataStore(DMApp.instance).data.map { preferences -> preferences[CONFIG_AR_RANGED_OBJECTS] }.first()
        }

        return content
    }

    suspend fun setRangedObjectsJsonString(content : String?) {
        getDataStore(DMApp.instance).edit { preferences ->
            if (content == null) {
                preferences.remove(CONFIG_AR_RANGED_OBJECTS)
            } else {
                preferences[CONFIG_AR_RANGED_OBJECTS] = content
            }
        }
    }
    
    //                                  CREDENTIALS
    

    fun getCredentials() : Credentials? {
        // Returns null when no credentials were ever stored or they were cleared with
        // setCredentials(null).
        var content: Credentials? = null

        runBlocking {
            val json = getDataStore(DMApp.instance).data.map { preferences -> preferences[CONFIG_TEMP_CREDENTIALS] }.first()
            if (json != null) {
                // Read with fromJsonString but written with Gson().toJson, so both sides must
                // agree on the field names of Credentials.
                content = AbstractMessage.Companion.fromJsonString(json, Credentials::class.java)
            }
        }

        return content
    }

    suspend fun setCredentials(content : Credentials?) {
        getDataStore(DMApp.instance).edit { preferences ->
            if (content == null) {
                preferences.remove(CONFIG_TEMP_CREDENTIALS)
            } else {
                preferences[CONFIG_TEMP_CREDENTIALS] = Gson().toJson(content)
            }
        }
    }

    //                                  Installation UID
    

    fun getInstallationUid() : String? {
        // Null until a uid has been set or imported; nothing in this object creates one.
        var content: String? = null

        runBlocking {
            content = getDataStore(DMApp.instance).data.map { preferences -> preferences[CONFIG_INSTALLATION_UID] }.first()
        }

        return content
    }

    suspend fun setInstallationUid(content : String?) {
        getDataStore(DMApp.instance).edit { preferences ->
            if (content == null) {
                preferences.remove(CONFIG_INSTALLATION_UID)
            } else {
                preferences[CONFIG_INSTALLATION_UID] = content
            }
        }
    }

    //                                  DEV MODE
    

    suspend fun setDevMode(content : Boolean) {
        getDataStore(DMApp.instance).edit { preferences ->
            preferences[CONFIG_DEBUG_DEV_MODE] = content
        }
    }

    /**
     * An unset flag reads as false.
     */
    fun getDevMode() : Boolean {
        var temp = false

        runBlocking {
            temp = getDevModeFlow().first() ?: false
        }

        return temp
    }

    //                                  DASHBOARD FAVS SHOWING
    

    suspend fun setDashboardFavOn(content : Boolean) {
        getDataStore(DMApp.instance).edit { preferences ->
            preferences[CONFIG_DASHBOARD_FAVS_ON] = content
        }
    }

    /**
     * Defaults to false until setDashboardFavOn has been called.
     */
    fun getDashboardFavOn() : Boolean {
        var temp = false

        runBlocking {
            temp = getDataStore(DMApp.instance).data.map { preferences -> preferences[CONFIG_DASHBOARD_FAVS_ON] }.first() ?: false
        }

        return temp
    }

    //                                  DASHBOARD MAP EXPANDED
    

    suspend fun setDashboardMapExpandOn(content : Boolean) {
        getDataStore(DMApp.instance).edit { preferences ->
            preferences[CONFIG_DASHBOARD_MAP_EXPAND_ON] = content
        }
    }

    /**
     * Defaults to false until setDashboardMapExpandOn has been called.
     */
    fun getDashboardMapExpandOn() : Boolean {
        var temp = false

        runBlocking {
            temp = getDataStore(DMApp.instance).data.map { preferences -> preferences[CONFIG_DASHBOARD_MAP_EXPAND_ON] }.first() ?: false
        }

        return temp
    }

    //                                  DEV BRANCH
    

    suspend fun saveDevBranch(branch : String) {
        getDataStore(DMApp.instance).edit { preferences ->
            preferences[CONFIG_DEBUG_DEV_API_DOMAIN] = branch
        }
        // Logs at error level under the class name on every save.
        Log.e(javaClass.name, "saved auth token: ${branch}")
    }

    /**
     * Never returns null: falls back to the built-in domain when nothing has been saved.
     */
    fun getDevBranch() : String {
        var content: String? = null

        runBlocking {
            content = getDevBranchFlow().first()
        }

        if (content == null) {
            content = "dev.backend.example"
        }

        // Safe to assert here because the branch above has just replaced null.
        return content!!
    }

    //                                  SESSION TOKEN
    

    suspend fun setSessionKey(content : String?) {
        getDataStore(DMApp.instance).edit { preferences ->
            if (content == null) {
                preferences.remove(CONFIG_SESSION_KEY)
            } else {
                preferences[CONFIG_SESSION_KEY] = content
            }
        }
    }

    /**
     * Blocks the calling thread until the stored value is read; avoid calling from the main
     * thread.
     */
    fun getSessionKey() : String? {
        var content: String? = null

        runBlocking {
            content = getDataStore(DMApp.instance).data.map { preferences -> preferences[CONFIG_SESSION_KEY] }.first()
        }

        return content
    }

    //                                  REQUIRED VERSION
    

    suspend fun setRequiredVersion(content : AndroidVersionData?) {
        getDataStore(DMApp.instance).edit { preferences ->
            if (content == null) {
                preferences.remove(CONFIG_REQUIRED_VERSION)
            } else {
                preferences[CONFIG_REQUIRED_VERSION] = Gson().toJson(content)
            }
        }
    }

    /**
     * Null means no required version has been stored or it was removed by passing null to the
     * setter.
     */
    fun getRequiredVersion() : AndroidVersionData? {
        var content: AndroidVersionData? = null

        runBlocking {
            val json = getDataStore(DMApp.instance).data.map { preferences -> preferences[CONFIG_REQUIRED_VERSION] }.first()
            if (json != null) {
                content = AbstractMessage.Companion.fromJsonString(json, AndroidVersionData::class.java)
            }
        }

        return content
    }

    //                                  CURRENT COMPANY
    

    fun getCurrentCompany() : LocalCompany? {
        // The getter parses the same string that getCurrentCompanyFlow emits, so the flow gives
        // raw JSON and this gives the object.
        var content: LocalCompany? = null

        runBlocking {
            val json = getCurrentCompanyFlow().first()
            if (json != null) {
                content = AbstractMessage.Companion.fromJsonString(json, LocalCompany::class.java)
            }
        }

        return content
    }

    suspend fun setCurrentCompany(content : LocalCompany?) {
        getDataStore(DMApp.instance).edit { preferences ->
            if (content == null) {
                preferences.remove(CONFIG_CURRENT_COMPANY)
            } else {
                preferences[CONFIG_CURRENT_COMPANY] = Gson().toJson(content)
            }
        }
    }

    //                                  CURRENT NETWORK
    

    fun getCurrentNetwork() : LocalNetwork? {
        // Parses the JSON stored by setCurrentNetwork; null when the key is absent.
        var content: LocalNetwork? = null

        runBlocking {
            val json = getCurrentNetworkFlow().first()
            if (json != null) {
                content = AbstractMessage.Companion.fromJsonString(json, LocalNetwork::class.java)
            }
        }

        return content
    }

    suspend fun setCurrentNetwork(content : LocalNetwork?) {
        getDataStore(DMApp.instance).edit { preferences ->
            if (content == null) {
                preferences.remove(CONFIG_CURRENT_NETWORK)
            } else {
                preferences[CONFIG_CURRENT_NETWORK] = Gson().toJson(content)
            }
        }
    }

    //                                  USER ACCOUNT
    

    fun getUserAccount() : UserAccount? {
        // Parses the JSON stored by setUserAccount; null when the key is absent.
        var content: UserAccount? = null

        runBlocking {
            val json = getUserAccountFlow().first()
            if (json != null) {
                content = AbstractMessage.Companion.fromJsonString(json, UserAccount::class.java)
            }
        }

        return content
    }

    suspend fun setUserAccount(content : UserAccount?) {
        getDataStore(DMApp.instance).edit { preferences ->
            if (content == null) {
                preferences.remove(CONFIG_USER_ACCOUNT)
            } else {
                preferences[CONFIG_USER_ACCOUNT] = Gson().toJson(content)
            }
        }
    }

    //									AlERT MODE
    

    fun getNotifocationSetting() : NotificationSetting {
        // Only assigned when an int is stored; otherwise the fallback below applies.
        var mode: NotificationSetting? = null

        runBlocking {
            val value = getDataStore(DMApp.instance).data.map { preferences -> preferences[CONFIG_ALERT_MODE] }.first()
            if (value != null) {
                mode = NotificationSetting.getByValue(value)
            }
        }

        // With nothing stored, the setting defaults to Full.
        return mode ?: NotificationSetting.Full
    }

    /**
     * Persists the enum by its int value; null removes the key so reads fall back to Full.
     */
    suspend fun setNotifocationSetting(content : NotificationSetting?) {
        getDataStore(DMApp.instance).edit { preferences ->
            if (content == null) {
                preferences.remove(CONFIG_ALERT_MODE)
            } else {
                preferences[CONFIG_ALERT_MODE] = content.optionValue
            }
        }
    }

    //                                  RINGTONE STUFF
    

    suspend fun setRingtoneUri(content : String?) {
        getDataStore(DMApp.instance).edit { preferences ->
            if (content == null) {
                preferences.remove(CONFIG_NOTIFICATION_RINGTONE_URI)
            } else {
                preferences[CONFIG_NOTIFICATION_RINGTONE_URI] = content
            }
        }
    }

    /**
     * Null removes the key, so getRingtoneSilentFlow then emits null rather than false.
     */
    suspend fun setRingtoneSilent(content : Boolean?) {
        getDataStore(DMApp.instance).edit { preferences ->
            if (content == null) {
                preferences.remove(CONFIG_NOTIFICATION_RINGTONE_SILENT)
            } else {
                preferences[CONFIG_NOTIFICATION_RINGTONE_SILENT] = content
            }
        }
    }

    suspend fun setRingtoneTitle(content : String?) {
        getDataStore(DMApp.instance).edit { preferences ->
            if (content == null) {
                preferences.remove(CONFIG_NOTIFICATION_RINGTONE_TITLE)
            } else {
                preferences[CONFIG_NOTIFICATION_RINGTONE_TITLE] = content
            }
        }
    }

    /**
     * Removes every key in this store, including the installation uid, auth token and favourites,
     * not just session data.
     */
    suspend fun clearDataStore() {
        getDataStore(DMApp.instance).edit { preferences ->
            preferences.clear()
        }
    }
}
