/*
 * Sets the ringtone-silent flag in the given preferences, or deletes the key when the flag is null
 * so no value stays stored.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

fun editRingtoneSilent(
	preferences : MutablePreferences,
	content : Boolean?
) {
	if (content != null) {
		preferences[DataStoreRepo.CONFIG_NOTIFICATION_RINGTONE_SILENT] = content
	} else {
		preferences.remove(key = DataStoreRepo.CONFIG_NOTIFICATION_RINGTONE_SILENT)
	}
}
