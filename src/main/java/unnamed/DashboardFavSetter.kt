package unnamed

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Class responsible for setting the dashboard favorites flag in preferences.
 */
class DashboardFavSetter(private val content: Boolean) {
    /**
     * Invokes the function to set the dashboard favorites flag in the provided MutablePreferences object.
     *
     * @param preferences the MutablePreferences object to be updated.
     */
    suspend operator fun invoke(preferences : MutablePreferences) {
        // Always writes the flag, true or false. Unlike the nullable setters, this key is never
        // removed here.
        preferences[DataStoreRepo.CONFIG_DASHBOARD_FAVS_ON] = content
    }
}
