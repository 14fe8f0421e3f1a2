package unnamed

import androidx.datastore.preferences.core.MutablePreferences

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.Credentials
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.AbstractMessage

/**
 * A utility class for setting and removing temporary credentials in the
 * DataStore.
 *
 * @param content The credentials to be set. If null, the credentials will be
 * removed.
 */
class CredentialsSetter(private val content : Credentials?) {
    /**
     * Invokes the serialization of the provided Credentials object and sets it as the
     * value for the CONFIG_TEMP_CREDENTIALS key in the provided MutablePreferences instance,
     * or removes that key when there are no credentials.
     *
     * @param preferences The MutablePreferences instance where the serialized Credentials object will be stored.
     */
    suspend operator fun invoke(preferences: MutablePreferences) {
        if(content != null) {
            // The credentials are kept as a serialized string under one key, so the whole object
            // is replaced on each write. Readers must deserialize it with the matching type.
            preferences[DataStoreRepo.CONFIG_TEMP_CREDENTIALS] = AbstractMessage.serialize(content)
        } else {
            // Removing the key on null means there is no separate cleared marker; absence is the
            // only signal that no credentials are stored.
            preferences.remove(DataStoreRepo.CONFIG_TEMP_CREDENTIALS)
        }
    }
}
