/*
 * Writes the stored auth token into the caller's ObjectRef holder.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal suspend fun loadAuthToken(result: Ref.ObjectRef<String?>) {
    result.element = DataStoreRepo.getStringFlowFirst(DataStoreRepo.CONFIG_AUTH_TOKEN)
}
