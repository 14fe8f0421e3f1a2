package unnamed

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

// Maps each upstream Preferences snapshot to the stored dev mode flag, null when unset.
class DevModeValueCollector<T>(private val collector: FlowCollector<Boolean?>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException if upstream emits anything other than Preferences,
        // despite the generic T.
        val actualValue: Boolean? = (value as Preferences)[DataStoreRepo.CONFIG_DEBUG_DEV_MODE]
        collector.emit(actualValue)
    }
}
