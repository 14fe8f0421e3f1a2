package unnamed

import androidx.datastore.preferences.core.MutablePreferences

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.AbstractMessage

/**
 * Class responsible for setting the current company in the DataStore.
 */
class CurrentCompanySetter(private val content: LocalCompany?) {
    /**
     * Invokes the process to set the current company in the provided MutablePreferences object.
     *
     * @param preferences The MutablePreferences object to be updated.
     */
    suspend operator fun invoke(preferences: MutablePreferences) {
        if(content != null) {
            // The company is stored as one serialized string and overwritten whole on each call.
            // Readers need the matching deserialization to get it back.
            preferences[DataStoreRepo.CONFIG_CURRENT_COMPANY] = AbstractMessage.serialize(content)
        } else {
            // A null company removes the key, so readers find it absent rather than holding a
            // stale earlier value.
            preferences.remove(DataStoreRepo.CONFIG_CURRENT_COMPANY)
        }
    }
}
