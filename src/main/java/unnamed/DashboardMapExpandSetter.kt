package unnamed

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Class responsible for setting the dashboard map expanded state in preferences.
 */
class DashboardMapExpandSetter(private val content: Boolean) {
    /**
     * Sets the value of the CONFIG_DASHBOARD_MAP_EXPAND_ON preference to the value of the `content` parameter.
     *
     * @param preferences The MutablePreferences object to be updated.
     */
    suspend operator fun invoke(preferences : MutablePreferences) {
        // Stores the boolean as given on every call. The key is never deleted by this setter, so
        // false is written explicitly.
        preferences[DataStoreRepo.CONFIG_DASHBOARD_MAP_EXPAND_ON] = content
    }
}
