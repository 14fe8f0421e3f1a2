package unnamed

import androidx.datastore.preferences.core.MutablePreferences

/**
 * DevBranchSetter class provides a functional interface to set the developer backend branch in the Data Store.
 * It is used to store the preference for which development backend branch the user wishes to target.
 *
 * @param branch The development backend branch as a string, or null to remove the preference.
 */

class DevBranchSetter(private val branch : String?) {
    /**
     * Invokes the operator function to update the MutablePreferences object with the given branch.
     *
     * @param preferences The MutablePreferences object to be updated.
     */
    suspend operator fun invoke(preferences: MutablePreferences) {
        branch?.let {
            // A non-null branch overwrites any earlier value. A null branch takes the elvis path
            // and deletes the key instead, so readers then see the key as absent rather than as an
            // empty string.
            preferences[DataStoreRepo.CONFIG_DEBUG_DEV_API_DOMAIN] = it
        } ?: preferences.remove(DataStoreRepo.CONFIG_DEBUG_DEV_API_DOMAIN)
    }
}
