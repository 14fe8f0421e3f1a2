/*
 * Saves the user account in the given preferences as a string serialized by AbstractMessage, or
 * removes the account key when it is null.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.AbstractMessage
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.UserAccount

fun editUserAccount(
	preferences : MutablePreferences,
	content : UserAccount?
) {
	if (content != null) {
		// The account is stored as a single string that replaces any earlier one.
		preferences[DataStoreRepo.CONFIG_USER_ACCOUNT] = AbstractMessage.serialize(content)
	} else {
		preferences.remove(key = DataStoreRepo.CONFIG_USER_ACCOUNT)
	}
}
