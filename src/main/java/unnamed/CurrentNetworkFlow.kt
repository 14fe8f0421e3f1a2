/*
 * Maps each preferences snapshot to the stored current-network string, emitting null when the key
 * is unset.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

public fun Flow<Preferences>.currentNetworkFlow(): Flow<String?> {
    return this.map { it[DataStoreRepo.CONFIG_CURRENT_NETWORK] }
}
