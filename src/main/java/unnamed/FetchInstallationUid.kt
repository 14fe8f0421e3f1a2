/*
 * Writes the CONFIG_INSTALLATION_UID string into result, overwriting it even when that string is
 * null.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal suspend inline fun DataStoreRepo.fetchInstallationUid(result: Ref.ObjectRef<String?>) {
    result.element = getStringFlowFirst(DataStoreRepo.CONFIG_INSTALLATION_UID)
}
