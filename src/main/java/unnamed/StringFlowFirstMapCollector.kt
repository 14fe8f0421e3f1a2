package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * <p>Implementation of real {@link kotlinx.coroutines.flow.FlowCollector} for string preference key.</p>
 */
class StringFlowFirstMapCollector(
    private val collector: FlowCollector<String?>,
    private val key: Preferences.Key<String>
): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits null for an absent key, one emission per upstream snapshot, with no change
        // filtering.
        collector.emit(value[key])
    }
}
