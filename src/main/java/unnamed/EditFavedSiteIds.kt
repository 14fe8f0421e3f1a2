/*
 * Stores the list of site ids as one serialized string in the given preferences.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.AbstractMessage

fun editFavedSiteIds(
	preferences : MutablePreferences,
	content : ArrayList<String>
) {
	// An empty list is still serialized and written, because this function has no branch that
	// removes the key.
	val s : String = AbstractMessage.serialize(content)
	preferences[DataStoreRepo.CONFIG_FAVED_SITES] = s
}
