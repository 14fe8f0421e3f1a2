package unnamed

import androidx.datastore.preferences.core.MutablePreferences

/**
 * AuthTokenSetter class provides functionality to set and remove the authentication token in the Data Store.
 *
 * @param content The authentication token to be set. If null, the existing token will be removed.
 */
class AuthTokenSetter(private val content : String?) {
    /**
     * Invokes the setter to either set or remove the authentication token in the provided `MutablePreferences` object.
     *
     * @param preferences The MutablePreferences object to be updated.
     */
    suspend operator fun invoke(preferences: MutablePreferences) {
        // A null token clears the key rather than storing anything, so a later read finds no token
        // at all. Any non-null string, even an empty one, is stored as given.
        if (content != null) {
            preferences[DataStoreRepo.CONFIG_AUTH_TOKEN] = content
        } else {
            preferences.remove(DataStoreRepo.CONFIG_AUTH_TOKEN)
        }
    }
}
