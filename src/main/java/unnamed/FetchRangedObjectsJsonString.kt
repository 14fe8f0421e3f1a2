/*
 * Writes the stored ranged-objects JSON string into result without parsing it, overwriting it even
 * with null.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal suspend inline fun DataStoreRepo.fetchRangedObjectsJsonString(result: Ref.ObjectRef<String?>) {
    result.element = getStringFlowFirst(DataStoreRepo.CONFIG_AR_RANGED_OBJECTS)
}
