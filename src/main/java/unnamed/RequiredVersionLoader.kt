/*
 * Reads the stored required-version JSON and parses it into AndroidVersionData, which is held in
 * the caller's reference.
 */
package unnamed

import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.AbstractMessage
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.AndroidVersionData
import kotlin.jvm.internal.Ref

suspend fun loadRequiredVersion(result: Ref.ObjectRef<AndroidVersionData>) {
    // When no string is stored, returns early and leaves result unchanged.
    val versionJson = DataStoreRepo.getStringFlowFirst(DataStoreRepo.CONFIG_REQUIRED_VERSION) ?: return
    result.element = AbstractMessage.fromJsonString(versionJson, AndroidVersionData::class.java)
}
