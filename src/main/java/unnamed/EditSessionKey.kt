/*
 * Saves the session key string in the given preferences, or removes it when the string is null.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

fun editSessionKey(
	preferences : MutablePreferences,
	content : String?
) {
	if (content != null) {
		preferences[DataStoreRepo.CONFIG_SESSION_KEY] = content
	} else {
		preferences.remove(key = DataStoreRepo.CONFIG_SESSION_KEY)
	}
}
