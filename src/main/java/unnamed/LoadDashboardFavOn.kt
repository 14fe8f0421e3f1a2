/*
 * Reads the dashboard favourites flag once and overwrites result only when a value is stored.
 */
package unnamed

import kotlin.jvm.internal.Ref

public suspend fun loadDashboardFavOn(result: Ref.BooleanRef) {
      val sn: Boolean? = DataStoreRepo.getBooleanFlowFirst(DataStoreRepo.CONFIG_DASHBOARD_FAVS_ON)
      if (sn != null) {
         result.element = sn as Boolean
      }
   }
