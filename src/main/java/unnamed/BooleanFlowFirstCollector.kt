/*
 * Forwards the value stored under the given Boolean key in each Preferences snapshot downstream.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class BooleanFlowFirstCollector<T>(
    private val collector: FlowCollector<Boolean?>,
    private val key: Preferences.Key<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits null when the key is unset.
        collector.emit(value[key])
    }
}
