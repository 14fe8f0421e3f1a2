package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * <p>Implementation of real {@link kotlinx.coroutines.flow.FlowCollector} for preference key of ringtone URI.</p>
 */
class RingtoneUriMapCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits null when no ringtone URI has been stored; callers must handle a missing URI
        // themselves.
        collector.emit(value[DataStoreRepo.CONFIG_NOTIFICATION_RINGTONE_URI])
    }
}
