/*
 * Turns an upstream flow of Preferences snapshots into a cold flow of the dev mode flag,
 * collecting upstream again on each collect.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DataStoreRepoDevModeFlowMap<T>(private val upstream: Flow<T>) :
    Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        val valueCollector = DevModeValueCollector<T>(collector)
        upstream.collect(valueCollector)
    }
}
