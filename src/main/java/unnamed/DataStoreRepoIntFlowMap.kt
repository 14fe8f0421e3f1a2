/*
 * Turns an upstream Preferences flow into a cold flow of the Int stored under one key, emitting
 * null for each snapshot where that key is unset.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DataStoreRepoIntFlowMap(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<Int>
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        val valueCollector = IntValueCollector<Preferences>(collector, key)
        // Suspends until upstream completes, passing each snapshot downstream in order.
        upstream.collect(valueCollector)
    }
}
