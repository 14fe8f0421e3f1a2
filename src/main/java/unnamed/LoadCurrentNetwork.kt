/*
 * Reads the stored current-network JSON once and parses it into a LocalNetwork written through the
 * caller's reference.
 */
package unnamed

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.AbstractMessage
import kotlin.jvm.internal.Ref

public suspend fun loadCurrentNetwork(result: Ref.ObjectRef<LocalNetwork>) {
      val sn: String? = DataStoreRepo.getStringFlowFirst(DataStoreRepo.CONFIG_CURRENT_NETWORK)
      // When the key is unset, result keeps the caller's prior value.
      if (sn != null) {
         result.element = AbstractMessage.fromJsonString(sn, LocalNetwork::class.java)
      }
   }
