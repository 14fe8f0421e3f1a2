package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * <p>Implementation of {@link kotlinx.coroutines.flow.Flow} for preference key of ringtone silent flag.</p>
 */
class RingtoneSilentFlow(private val upstream: Flow<Preferences>): Flow<Boolean?> {
    /**
     * Each upstream Preferences snapshot yields exactly one emission, so unchanged values are
     * emitted again rather than being deduplicated.
     */
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(RingtoneSilentMapCollector(collector))
    }
}
