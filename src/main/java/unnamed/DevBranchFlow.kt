/*
 * Maps each preferences snapshot to the debug dev API domain string, emitting null when unset.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

public fun Flow<Preferences>.devBranchFlow(): Flow<String?> {
    return this.map { it[DataStoreRepo.CONFIG_DEBUG_DEV_API_DOMAIN] }
}
