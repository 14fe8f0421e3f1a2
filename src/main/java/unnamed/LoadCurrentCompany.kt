/*
 * Reads the stored current-company JSON and, when it is present, parses it into a LocalCompany
 * placed in the caller's ObjectRef.
 */
package unnamed

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.AbstractMessage

import kotlin.jvm.internal.Ref

internal suspend fun loadCurrentCompany(result: Ref.ObjectRef<LocalCompany?>) {
    val companyJson = DataStoreRepo.getStringFlowFirst(DataStoreRepo.CONFIG_CURRENT_COMPANY)
    // Null JSON leaves result unchanged rather than clearing it.
    companyJson?.let {
        result.element = AbstractMessage.fromJsonString(it, LocalCompany::class.java)
    }
}
