/*
 * Saves the required version data as a string serialized by AbstractMessage, or clears the key
 * when the data is null.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.AbstractMessage
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.AndroidVersionData

fun editRequiredVersion(
	preferences : MutablePreferences,
	content : AndroidVersionData?
) {
	if (content != null) {
		// Serialization runs before the write, so if serialize throws, the stored value stays as
		// it was.
		preferences[DataStoreRepo.CONFIG_REQUIRED_VERSION] = AbstractMessage.serialize(content)
	} else {
		preferences.remove(key = DataStoreRepo.CONFIG_REQUIRED_VERSION)
	}
}
