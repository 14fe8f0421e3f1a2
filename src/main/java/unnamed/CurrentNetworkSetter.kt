package unnamed

import androidx.datastore.preferences.core.MutablePreferences

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.AbstractMessage

/**
 * Represents a class responsible for setting the current network.
 */
class CurrentNetworkSetter(private val content: LocalNetwork?) {
    /**
     * Invokes the setter function with the provided preferences object.
     *
     * @param preferences The preferences object to be updated.
     */
    suspend operator fun invoke(preferences: MutablePreferences) {
        if(content != null) {
            // The network is serialized into a single string value, replacing any earlier entry. A
            // null argument deletes the key instead of storing an empty value.
            preferences[DataStoreRepo.CONFIG_CURRENT_NETWORK] = AbstractMessage.serialize(content)
        } else {
            preferences.remove(DataStoreRepo.CONFIG_CURRENT_NETWORK)
        }
    }
}
