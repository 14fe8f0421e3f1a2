/*
 * Writes the installation uid into the given preferences, or deletes its key when the uid is null.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

fun editInstallationUid(
	preferences : MutablePreferences,
	content : String?
) {
	if (content != null) {
		preferences[DataStoreRepo.CONFIG_INSTALLATION_UID] = content
	} else {
		preferences.remove(key = DataStoreRepo.CONFIG_INSTALLATION_UID)
	}
}
