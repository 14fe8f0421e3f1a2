package unnamed

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

// Maps each upstream Preferences snapshot to the value stored under key, null when unset.
class IntValueCollector<T>(
    private val collector: FlowCollector<Int?>,
    private val key: Preferences.Key<Int>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException if upstream emits anything other than Preferences.
        val actualValue: Int? = (value as Preferences)[key]
        collector.emit(actualValue)
    }
}
