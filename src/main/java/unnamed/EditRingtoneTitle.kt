/*
 * Writes the ringtone title into the given preferences, or deletes the title key when the title is
 * null.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

fun editRingtoneTitle(
	preferences : MutablePreferences,
	content : String?
) {
	if (content != null) {
		preferences[DataStoreRepo.CONFIG_NOTIFICATION_RINGTONE_TITLE] = content
	} else {
		preferences.remove(key = DataStoreRepo.CONFIG_NOTIFICATION_RINGTONE_TITLE)
	}
}
