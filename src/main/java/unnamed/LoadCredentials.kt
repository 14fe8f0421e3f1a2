/*
 * Reads the stored temporary-credentials JSON and, when it is present, parses it into Credentials
 * placed in the caller's ObjectRef.
 */
package unnamed

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.Credentials
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.AbstractMessage

import kotlin.jvm.internal.Ref

internal suspend fun loadCredentials(result: Ref.ObjectRef<Credentials>) {
    val credentialsJson = DataStoreRepo.getStringFlowFirst(DataStoreRepo.CONFIG_TEMP_CREDENTIALS)
    // When no JSON is stored, result keeps its prior value.
    credentialsJson?.let {
        result.element = AbstractMessage.fromJsonString(it, Credentials::class.java)
    }
}
