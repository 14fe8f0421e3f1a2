/*
 * Stores the ranged-objects text exactly as given, or removes its key when the text is null.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

fun editRangedObjectsJsonString(
	preferences : MutablePreferences,
	content : String?
) {
	if (content != null) {
		preferences[DataStoreRepo.CONFIG_AR_RANGED_OBJECTS] = content
	} else {
		preferences.remove(key = DataStoreRepo.CONFIG_AR_RANGED_OBJECTS)
	}
}
