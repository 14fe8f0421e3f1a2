/*
 * Reads the dashboard map-expand flag once and overwrites result only when the key holds a value.
 */
package unnamed

import kotlin.jvm.internal.Ref

public suspend fun loadDashboardMapExpandOn(result: Ref.BooleanRef) {
      val sn: Boolean? = DataStoreRepo.getBooleanFlowFirst(DataStoreRepo.CONFIG_DASHBOARD_MAP_EXPAND_ON)
      if (sn != null) {
         result.element = sn as Boolean
      }
   }
