package unnamed

import androidx.datastore.preferences.core.MutablePreferences

/**
 * The DevModeSetter class provides functionality to set the developer mode preference in the application's data store.
 *
 * @param content The boolean value indicating whether developer mode should be activated or deactivated.
 */
class DevModeSetter(private val content: Boolean) {
    /**
     * Invokes the function to set the developer mode preference in the preferences data store.
     *
     * @param preferences The MutablePreferences object to be updated.
     */
    suspend operator fun invoke(preferences : MutablePreferences) {
        // Both true and false are written explicitly, so after this call the key is always
        // present. This setter has no path that removes it.
        preferences[DataStoreRepo.CONFIG_DEBUG_DEV_MODE] = content
    }
}
