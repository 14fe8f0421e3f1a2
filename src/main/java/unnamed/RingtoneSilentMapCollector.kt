package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * <p>Implementation of real {@link kotlinx.coroutines.flow.FlowCollector} for preference key of ringtone silent flag.</p>
 */
class RingtoneSilentMapCollector(private val collector: FlowCollector<Boolean?>): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits null when the silent flag key is absent, so collectors must treat null as "never
        // set" rather than false.
        collector.emit(value[DataStoreRepo.CONFIG_NOTIFICATION_RINGTONE_SILENT])
    }
}
