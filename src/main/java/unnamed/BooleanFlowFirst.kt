/*
 * Turns a Preferences flow into a Boolean? flow for the key given at construction, collecting the
 * source through a new BooleanFlowFirstCollector on each collect call.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanFlowFirst(
    private val source: Flow<Preferences>,
    private val key: Preferences.Key<Boolean>
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        source.collect(BooleanFlowFirstCollector<Any?>(collector, key))
    }
}
