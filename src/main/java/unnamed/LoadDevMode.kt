/*
 * Reads the debug dev-mode flag once and leaves result untouched when no value is stored.
 */
package unnamed

import kotlin.jvm.internal.Ref

public suspend fun loadDevMode(result: Ref.BooleanRef) {
      val sn: Boolean? = DataStoreRepo.getBooleanFlowFirst(DataStoreRepo.CONFIG_DEBUG_DEV_MODE)
      if (sn != null) {
         result.element = sn as Boolean
      }
   }
