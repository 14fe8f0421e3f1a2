/*
 * Writes the stored session key into result, even a null one.
 */
package unnamed

import kotlin.jvm.internal.Ref

suspend fun loadSessionKey(result: Ref.ObjectRef<String>) {
    result.element = DataStoreRepo.getStringFlowFirst(DataStoreRepo.CONFIG_SESSION_KEY)
}
