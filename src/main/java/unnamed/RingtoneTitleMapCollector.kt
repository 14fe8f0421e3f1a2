package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * <p>Implementation of real {@link kotlinx.coroutines.flow.FlowCollector} for preference key of ringtone title.</p>
 */
class RingtoneTitleMapCollector(private val collector: FlowCollector<String?>): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits null when no ringtone title has been stored; there is no default title
        // substituted.
        collector.emit(value[DataStoreRepo.CONFIG_NOTIFICATION_RINGTONE_TITLE])
    }
}
