/*
 * Saves a notification setting into the given preferences by its option value, and removes the key
 * when the setting is null.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.NotificationSetting

fun editNotifocationSetting(
	preferences : MutablePreferences,
	content : NotificationSetting?
) {
	if (content != null) {
		// Only optionValue is stored, not the whole setting object.
		preferences[DataStoreRepo.CONFIG_ALERT_MODE] = content.optionValue
	} else {
		preferences.remove(key = DataStoreRepo.CONFIG_ALERT_MODE)
	}
}
