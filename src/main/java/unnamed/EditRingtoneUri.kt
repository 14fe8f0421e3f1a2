/*
 * Writes the ringtone uri string into the given preferences, or deletes the uri key when it is
 * null.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

fun editRingtoneUri(
	preferences : MutablePreferences,
	content : String?
) {
	if (content != null) {
		preferences[DataStoreRepo.CONFIG_NOTIFICATION_RINGTONE_URI] = content
	} else {
		preferences.remove(key = DataStoreRepo.CONFIG_NOTIFICATION_RINGTONE_URI)
	}
}
