package unnamed

import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.AbstractMessage
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.UserAccount

import kotlin.jvm.internal.Ref

/**
 * UserAccountReader is a functional class that reads the userAccount from the DataStore
 * and stores it in the reference object specified by the result parameter.
 */
class UserAccountReader(private val result: Ref.ObjectRef<UserAccount>) {
    /**
     * Invokes the operator function to retrieve the user account data from the data store.
     * If a JSON string value is found for the key [DataStoreRepo.CONFIG_USER_ACCOUNT], it is deserialized into a UserAccount object
     * using [AbstractMessage.fromJsonString]. The deserialized object is then stored in the [result] object reference.
     */
    suspend operator fun invoke() {
        // When no string is stored, result.element is left untouched, so the caller keeps whatever
        // value it placed there beforehand. Only a found string is deserialized and written into
        // the shared reference.
        DataStoreRepo.getStringFlowFirst(DataStoreRepo.CONFIG_USER_ACCOUNT)?.let { value ->
            result.element = AbstractMessage.fromJsonString(value, UserAccount::class.java)
        }
    }
}
